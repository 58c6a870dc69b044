package mellano.oms.apqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.DoubleHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.AgreementDispService;
import mellano.oms.apbiz.DispBillableItem;
import mellano.oms.apbiz.DispTotalCharge;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApVersion;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.gui.UpUserProfile;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.NativeQueryHolder;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Success;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.infra.domains.FilterComboBoxTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.TreeViewDisplayModeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oqs.AssignmentPool;
import mellano.oms.oqs.QsDynamicBase;
import mellano.oms.osact.foundation.AttachmentsTab;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcName;
import mellano.oms.pc.VersionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class QsCollapsedTree extends Tree
	implements Persistent, NonTransactional
{
	public static final String atch$QsCollapsedTree$NoTransaction = "yes";
	public static final String atch$QsCollapsedTree$PrimaryKey = "ObjName";
	/**
	 * OBSOLETE
	 */
	public final static String OBSOLETE_GUI_STRING_ID = "1008359";
	/**
	 * CURRENT
	 */
	public final static String CURRENT_GUI_STRING_ID = "1008360";
	/**
	 * FUTURE
	 */
	public final static String FUTURE_GUI_STRING_ID = "1008361";
	
// SET ATTRIBUTES
	
    public static IlEntity find(String pk)
	{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(QsCollapsedTree.class, pk);
	}

    public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(QsCollapsedTree.class, pk);
	}

    protected abstract Date getapCTDBCreDateTime();

    protected abstract void setapCTDBCreDateTime(Date p0);

    public abstract String getcustomerId();

    public abstract void setcustomerId(String p0);

    public abstract AttachmentsTab getattachmentsTab();

    public abstract void setattachmentsTab(AttachmentsTab p0);

    public abstract String getcustomerName();

    public abstract void setcustomerName(String p0);

    public abstract String getorderReferenceNumber();

    public abstract void setorderReferenceNumber(String p0);

    public abstract String getorderActionReferenceNumber();

    public abstract void setorderActionReferenceNumber(String p0);

    public abstract Date getdueDate();

    public abstract void setdueDate(Date p0);

	public abstract String getinstallationAddressId();

	public abstract void setinstallationAddressId(String p0);

    public abstract String getversionStateCodeForGui();

    public abstract void setversionStateCodeForGui(String p0);

    public abstract ActionTypeTP.ActionType getactionType();

    public abstract void setactionType(ActionTypeTP.ActionType p0);

    protected abstract String getextOARefNum();

    protected abstract void setextOARefNum(String p0);

// METHOD ATTRIBUTES

	public final static Attribute _attachmentsTab = Utils.requireAttribute(QsCollapsedTree.class, "attachmentsTab");
	public static final String atch$getOpCollapsedTree$Signature = "mellano.oms.apqs.QsCollapsedTree[] getOpCollapsedTree( java.lang.String)";
	public static final String atch$getApCollapsedTree$Signature = "mellano.oms.apqs.QsCollapsedTree[] getApCollapsedTree( java.lang.String, java.util.Date, java.lang.String)";
	public static final String atch$getPricePlans$Signature = "mellano.oms.apbiz.DispBillableItem[] getPricePlans( )";
	public static final String atch$getVersionsByApId$Signature = "mellano.oms.apqs.QsCollapsedTree[] getVersionsByApId( java.lang.String)";
	public static final String atch$getAllProductsForLocateGrid$Signature = "mellano.oms.apqs.QsCollapsedTree[] getAllProductsForLocateGrid( java.lang.String, java.util.Date)";
	public static final String atch$getAllOffersForLocateGrid$Signature = "mellano.oms.apqs.QsCollapsedTree[] getAllOffersForLocateGrid( java.lang.String, java.util.Date,java.lang.String,java.lang.String,java.lang.String)";
	
	public String getOrderReferenceNumberVal()
	{/* Getting order reference number val */
		try
		{
			return(getorderReferenceNumber());
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(null);
		}
	}
	
	public ErrorCode setOrderReferenceNumberVal(String newval)
	{/* Setting order reference number val */
		try
		{
			setorderReferenceNumber(newval);
			return(ErrorCode.successCN);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(ErrorCode.errorCN);
		}
	}
	
	public String getOrderActionReferenceNumberVal()
	{/* Getting order action ref number */
		try
		{
			return(getorderActionReferenceNumber());
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(null);
		}
	}

	public ErrorCode setOrderActionReferenceNumberVal(String newval)
	{/* Setting order action ref number*/
		try
		{
			setorderActionReferenceNumber(newval);
			return(ErrorCode.successCN);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(ErrorCode.errorCN);
		}
	}
	
	
	public Date getDueDateVal()
	{/* Getting due date */
		try
		{
			return(getdueDate());
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(null);
		}
	}

	public ErrorCode setDueDateVal(Date newval)
	{/* Setting due date */
		try
		{
			setdueDate(newval);
			return(ErrorCode.successCN);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(ErrorCode.errorCN);
		}
	}

	
	public ErrorCode setActionTypeVal(ChargeEventTP.ChargeEvent iActionType)
	{/* Setting activity type */
		try{
			ActionTypeTP.ActionType actTp = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(iActionType.getCode());
			setactionType(actTp);
			return(ErrorCode.successCN);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(ErrorCode.errorCN);
		}
	}
	
	public ActionTypeTP.ActionType getActionTypeVal(){
	/* retrieving activity type */
		try
		{
			return(getactionType());
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(null);
		}
	}
	
	public String getCustomerIdVal(){
	/* retrieving customer id */
		try
		{
	
			return(getcustomerId());
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(null);
		}
	}
	
	public ErrorCode setCustomerIdVal(String newval){
	/* setting customer id */
		try
		{
			setcustomerId(newval);
			return(ErrorCode.successCN);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(ErrorCode.errorCN);
		}
	}

	public String getCustomerNameVal()
	{/* Getting customer name */
		try
		{
			return(getcustomerName());
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(null);
		}
	}

	public ErrorCode setCustomerNameVal(String newval)
	{/* Setting customer name */
		try
		{
			setcustomerName(newval);
			return(ErrorCode.successCN);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(ErrorCode.errorCN);
		}
	}
	public String getExtOARefNumVal()
	{
		try
		{
			return(getextOARefNum());
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(null);
		}
	}

	public ErrorCode setExtOARefNumVal(String newval)
	{
		try
		{
			setextOARefNum(newval);
			return(ErrorCode.successCN);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(ErrorCode.errorCN);
		}
	}

	private static int compareAPQS_objects(QsCollapsedTree obj1,
											QsCollapsedTree obj2 )
	{
		try{
			
			if(obj1.getinstallationAddressId() != null || obj2.getinstallationAddressId() != null)
			{
				if(obj1.getinstallationAddressId() == null) return 1;
				if(obj2.getinstallationAddressId() == null) return -1;

				int lex = obj1.getinstallationAddressId().toString().compareTo(obj2.getinstallationAddressId().toString());
				if (lex > 0)
					return(1);
				else if (lex < 0)
					return(-1);
			}

			if(obj1.getitemCaption() != null || obj2.getitemCaption() != null)
			{
				if(obj1.getitemCaption() == null) return 1;
				if(obj2.getitemCaption() == null) return -1;

                                int lex = Ilstring.compareWithCollator(obj1.getitemCaption().toString(), obj2.getitemCaption().toString());
				if (lex > 0)
					return(1);
				else if (lex < 0)
					return(-1);
			}

			if(obj1.getproductStatus() != null || obj2.getproductStatus() != null)
			{
				if(obj1.getproductStatus() == null) return 1;
				if(obj2.getproductStatus() == null) return -1;

				int lex = obj1.getproductStatus().toString().compareTo(obj2.getproductStatus().toString());
				if (lex > 0)
					return(1);
				else if (lex < 0)
					return(-1);
			}
 
			if(obj1.getdueDate() != null || obj2.getdueDate() != null)
			{
				if(obj1.getdueDate() == null) return -1;
				if(obj2.getdueDate() == null) return 1;

				int lex = obj1.getdueDate().compareTo(obj2.getdueDate());
				if (lex > 0)
					return(1);
				else if (lex < 0)
					return(-1);
			}
			if(obj1.getserviceId() != null || obj2.getserviceId() != null)
			{
				if(obj1.getserviceId() == null) return 1;
				if(obj2.getserviceId() == null) return -1;

				int lex = obj1.getserviceId().toString().compareTo(obj2.getserviceId());
				if (lex > 0)
					return(1);
				else if (lex < 0)
					return(-1);
			}
			if(obj1.getextOARefNum() != null || obj2.getextOARefNum() != null)
			{
				if(obj1.getextOARefNum() == null) return 1;
				if(obj2.getextOARefNum() == null) return -1;

                                int lex = Ilstring.compareWithCollator(obj1.getextOARefNum().toString(), obj2.getextOARefNum().toString());
				if (lex > 0)
					return(1);
				else if (lex < 0)
					return(-1);
			}

			if(obj1.getsecretIndicator() == null && obj2.getsecretIndicator() == null)
				return 0; // equal
			if(obj1.getsecretIndicator() == null) return 1;
			if(obj2.getsecretIndicator() == null) return -1;

			int lex = obj1.getsecretIndicator().toString().compareTo(obj2.getsecretIndicator().toString());
			if (lex > 0)
				return(1);
			else if (lex < 0)
				return(-1);
			return(0);
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(-2147483647);	
		}
	}	
	
	public static ListSet getOpCollapsedTree(String iOrderActionId)
	{ /* It brings the collapsed tree for order service action frame, according
	   * to the order id given. In case the id of the order is not given or if the returned list is 
       * null, the method will return empty typed list.*/
 
		try{
                        OmOrderAction orderAction = null; // order action retrieved from DB
                        ApItem product = null;
                        ErrorCode stat = null;
			ListSet collapseItems = new TypedListSet(QsCollapsedTree.class);
			ListSet mainItems = new TypedListSet(ApItem.class);
			IlMessageStack msgStack = IlSession.getSession().getMESSAGE_STACKVal();
			List objList = new ArrayList();
			boolean getActive = false;
			NativeQuery query = null;
			boolean isMigrate = false;
			ConfigurationTP.Configuration config = ConfigurationTP.I;
			LanguageTP.Language language = IlSession.getCorrectLanguage();

			// The id of the current instance of the main item. This field will be set
			// to all the child items, so it will be easy to answer the question which
			// instance of this main tree they actually belong to. It is like an 
			// ID key for the tree itself.
			String contextId = IdGen.uniqueId();
			
			if (iOrderActionId == null){
				msgStack.push(398, 
									  EpiCollections.singletonTypedList(String.class,"i_orderActionId"),
									  null, null, null, null, 0);
					return(EpiCollections.EMPTY_LISTSET);
			}

            
			// Bring the order from the DB
			OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
			stat = OmOrderAction.getOrderActionByUnitId(iOrderActionId, 
									  getActive, orderActionH);
                      orderAction =  orderActionH.value;
			if (stat != ErrorCode.successCN)
					return(EpiCollections.EMPTY_LISTSET);

			// get the AP_TRX from the DB according to the order action id and the configuration. 
			// Transaction frame when launched from PA needs to display a different tree, so 
			// instead of  passing a transaction, we use the configuration to describe the
			//childrens of the current tree		
			if (ApController.isParentMigrateOA(orderAction.getOrderTypeNameVal())){
				// It is a migrate order and not a price adaptor. The query will be executed 
				// only for Resources. Each instance of the product (setup and flow) is a 
				// separate item in the collapse tree 
				isMigrate = true;
				config = ConfigurationTP.R;
			}
			
			if (orderAction.getConfigOAVal() == Ilconstant.quantity || isMigrate)
			{
				//This is a Price Adaptor or a Migrate Order. The items are not related. 
				//The query retreive all crm OP_ITEM that their product id match the 
				// product id of the configuration and take all the main items 
				// 1. GET QUERY
				IlQueryHolder queryH = new IlQueryHolder(query);
				IlQuery.getTheQuery("APQS_GetOpCollapsedTree", queryH);
                                query = (NativeQuery)queryH.value;
				// 2. ADD THE QUERY PARAMETERS
				if (query != null)
				{
					query.addParameter(iOrderActionId);
					query.addParameter(config);
					query.addParameter(language);
					
					// 3. RUN QUERY AND RETURN THE RESNAME VECTOR
					query.executeQuery(objList);
				}
				
				// "Format" the result as tree.
				for(Object o : objList)
				{
					Tree tree = (Tree)o;
					tree.setversionDate(null);
					tree.setcontextId(contextId); //the context id of this tree
					tree.setisConstant(false);
					ApController.setClassAttrToUnknown(tree);		

					// 4.1 APND RESNAME TO ROOTLIST	
					collapseItems.add(tree);
				}
			
				if(collapseItems.isEmpty()){
					List _params = new ArrayList();
					_params.add(iOrderActionId);
					msgStack.push(3194,
										  _params,
										  null, null, null, null, 0);
				}
				
			}
			else{
				
				// The Offer instances are related and thus all the items in the main nodes are
				// retrieved (see following comments):
				// Bring all the items that are locked by the current order action
				// and retrieve the item that is not sub item (maybe we have more then
				// one item as service order). Build a tree from locked_by foramt.
				// formatCollapsedTree is responsible to handle the tree creation
				ApContext.setUser(contextId);
				product = QsEntity.initMainItemByOA(orderAction);
				ApContext.resetUser();
				// This is a retention or winback order. The collapsed tree is built from all
				// the main items that are locked by the order, connected with their sub items,
				// and attachments and discounts to these sub items. 
				if (product == null || !product.isMain())
					return(EpiCollections.EMPTY_LISTSET);
				
				mainItems.add(product);
				
				ListSetHolder collapseItemsH =  new ListSetHolder(collapseItems);
				formatCollapsedTree(mainItems, iOrderActionId, collapseItemsH);
				collapseItems = new ProtectableListSet(collapseItemsH.value);
				
				for(Object o : collapseItems)
				{
					QsCollapsedTree r = (QsCollapsedTree)o;
					ApController.setClassAttrToUnknown(r);
					r.setcontextId(contextId);
				}
			}
			
			return(collapseItems);
		}
		catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(EpiCollections.EMPTY_LISTSET);
		}
	}
	
	private static void formatCollapsedTree(ListSet iApMainItems, String iOrderActionId,
															ListSetHolder io_oCollapsedTree)
	{
		//tihs method will take all the ap_main items and formats the collapsed tree with one node for each item. 
		//of the collapse tree. Each node will contain the default values of the content of the node.
		// This method is part of getOpCollapsedTree and hsould not be called directly from the gui
		 
		 try{
				io_oCollapsedTree.value = new ProtectableListSet(io_oCollapsedTree.value);
				
				QsCollapsedTree collapsedTree = null;
				IlMessageStack msgStack = IlSession.getSession().getMESSAGE_STACKVal();
				PcCatalogItem productDefinition = null;
				PcName name = null;

				
				// No main items handed, return empty typed list.
				if (iApMainItems.isEmpty()){
					msgStack.push(387, 
												EpiCollections.singletonTypedList(String.class,"i_apMainItems"),
										  null, null, null, null, 0);
					return;
				}
				
				if (iApMainItems.isEmpty() && iOrderActionId != null){
					msgStack.push(387,
											 EpiCollections.singletonTypedList(String.class,"i_apMainItems"),
										  null, null, null, null, 0);
					return;
				}

				
				for(Object o : iApMainItems){
						ApItem item = (ApItem)o;
						IlEntityHolder collapsedTreeH = new IlEntityHolder(collapsedTree);
						Factory.createEntity(QsCollapsedTree.class, collapsedTreeH);
                                                collapsedTree = (QsCollapsedTree)collapsedTreeH.value;
                                                
						if (collapsedTree == null) {
							msgStack.push(164, new TypedList(String.class), null, null, null, null, 0);
                                                        return;
                                        }
						collapsedTree.setapId(item.getAPId());
						collapsedTree.setversionId(item.getVersionIdVal());
						collapsedTree.setITEM(item);
						collapsedTree.setisConstant(false);
						collapsedTree.setorderActionId(iOrderActionId);
						collapsedTree.setserviceId(item.getServiceIdVal());
						collapsedTree.setserviceType(item.getServiceTypeVal());
						collapsedTree.setproductStatus(item.getItemStatusVal());
						collapsedTree.setVersionStateVal(item.getVersionStateVal());
						
						// Will help us to distinguish between xrio and migrated items
						collapsedTree.setentityType(Uti.GetClassNameFromMem(item));
						
						// Set the value of actionType field. Need to do this conversion from
						// ChargeEventTP -> ActionTypeTP.
						// This conversion relies on the fact that the codes for each corrsponding
						// value are the same.
						collapsedTree.setactionType((ActionTypeTP.ActionType)ActionTypeTP.def.findByCode(item.getActionTypeVal().getCode()));

						collapsedTree.setitemCaption("unknown"); // by defult			

                                              
						productDefinition = item.getProductDefinition();
						if(productDefinition != null){
							name = productDefinition.getNameByPurpose(null);
							if (name != null){
								collapsedTree.setitemCaption(Utils.strCast(name.getNameTextVal()));
							}
							else{
								msgStack.push(164, new TypedList(String.class), null, null, null, null, 0);
							}
						}
						else{
							msgStack.push(164, new TypedList(String.class), null, null, null, null, 0);

						}
			 
						io_oCollapsedTree.value.add(collapsedTree);
					}
         
					return;
		 }
		catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}

	public static ListSet getApCollapsedTree(String customerId, Date versionDate, String iItemId){
		
		//This method retrieves the ascendent AP tree based on the customer id and
		//the version date. If the versionDate recieved is null the tree will be filled with the current data on the date
		// In case of an item_id was mentioned, all other values except for the version date should be null.
	
		try{
			NativeQuery ilQuery = null;
			List resultList = new TypedList(Object.class); //represents the result table returned from the 'executeQuery' q
			ListSet collapsedTrees = new TypedListSet(QsCollapsedTree.class);
            QsCollapsedTree collapsedTree = null;
            Date currentDate = null;
			double diff = Double.NaN;
			QsTreeViewFilterBase filter = null;
			APStateTP.APState versionState = APStateTP.AS;
            String whereClause = "";
			QsTreeViewFilterBase tempFilter = null;
            boolean isDisabledForMigrateOrReplaceOffer = false;
            boolean inCompactView = false;
            IlSession session = IlSession.getSession();
			OmsSessionData sessionData = (OmsSessionData) session.getSessionData();
            UpUserProfile userProfile = (UpUserProfile)session.getGuiUserProfileVal();
            LanguageTP.Language language = IlSession.getCorrectLanguage();
			QsTreeViewFilterBase sessionFilter = (QsTreeViewFilterBase)userProfile.getLocateAPVal();
			int userTreeRownum = userProfile.getUserTreeRownumVal();
            	// The id of the current instance of the main tree. This field will be set
			// to all the child items, so it will be easy to answer the question which
			// instance of this main tree they actually belong to. It is like an 
			// ID key for the tree itself.
			String contextId = IdGen.uniqueId();

			if(iItemId != null){//item_id  exists then retreive this item directly.
				collapsedTree = getApCollapsedTreeById(iItemId);
				collapsedTrees.add(collapsedTree);
				return (collapsedTrees);
			}
			

			// Get the current date from the DB if versionDate is not specified
            // the method returns the SYSDATE from the DB.	
			DateHolder currentDateH = new DateHolder(currentDate);
                        DateTime.getCurrentDate(currentDateH);
                        currentDate = currentDateH.value;
                        
			if(versionDate == null){
				versionDate = currentDate;
			}
			else{
				DoubleHolder diffH = new DoubleHolder(diff);
                                DateTime.getDiffInHours(versionDate, currentDate, diffH);
                                diff = diffH.value;
				if(diff <= 1){
					versionDate = currentDate;
				}
			}
           	
			IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
			if (IlQuery.getTheQuery("APQSFilter", ilQueryH ) != ErrorCode.successCN)
				return(EpiCollections.EMPTY_LISTSET);
            ilQuery = (NativeQuery)ilQueryH.value;
			

			ilQuery.addParameter(customerId);
			ilQuery.addParameter(versionDate);
			ilQuery.addParameter(versionDate);
			ilQuery.addParameter(versionState);
			ilQuery.addParameter(language);
			ilQuery.addParameter(new Integer(userTreeRownum));
  
            whereClause = ilQuery.getwhereClause();

            filter  = (QsTreeViewFilterBase) QsDynamicBase.getObj("mellano.oms.apqs.QsTreeViewFilterBase");
            if (filter == null)  {
	          IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
	          return(EpiCollections.EMPTY_LISTSET);
	        }
	        
            filter.setCurrentDateVal(versionDate);
            filter.setVersionStateVal(versionState);

            //
            // in migrate we should get all the APs without any filter
            // we set the filter to be disabled so it will not filter anything
            // 
            if ( sessionData.getActivityNameVal() == ActivityNameForConstraintsTP.MI || sessionData.getActivityNameVal() == ActivityNameForConstraintsTP.RO ) {
                tempFilter = QsTreeViewFilterBase.getFilter(customerId);
                if (tempFilter  != null) {
                    isDisabledForMigrateOrReplaceOffer = tempFilter.getIsDisabledVal();
                    tempFilter.setIsDisabledVal(true);
                } 
            }
            //       
            // get the filer query and update the ilQuery with it
            //
            try {
            NativeQueryHolder ilQueryH2 = new NativeQueryHolder(ilQuery);
            if(filter.doFilter(ilQueryH2, customerId) != ErrorCode.successCN)
                return(EpiCollections.EMPTY_LISTSET);
             ilQuery = ilQueryH2.value;
            //
            // if need to use the compact view quwery because
            // 1. The filter did not change anything
            // 2. We are not in an activity which we should retreive all the APs without respect to the tree view mode
            // 3. The user tree view is compact
            //
            if (!whereClause.equals(ilQuery.getwhereClause())) {
                //
                // reset the query since the filter has changed something
                //
                whereClause =ilQuery.getwhereClause();
                ilQuery.setwhereClause(whereClause);
            }
            else {
                //
                // reset the query  let's check if we need to retrieve in full view or in compact view.
                //
                ilQueryH = new IlQueryHolder(ilQuery);
                if ( userProfile.getTreeViewModeVal().equals("CP") && Tree.APTreeViewDisplayMode != TreeViewDisplayModeTP.NO ) { 
                    inCompactView = true;
                    boolean displayAssociated = false;
                    displayAssociated = (Tree.APTreeViewDisplayMode == TreeViewDisplayModeTP.AS);
                    if ( displayAssociated ) {
                        if(IlQuery.getTheQuery("APQS_GetApCollapsedTreeCompactAS", ilQueryH)!= ErrorCode.successCN)
    				        return(EpiCollections.EMPTY_LISTSET);
                    }
                    else if(IlQuery.getTheQuery("APQS_GetApCollapsedTreeCompactDP", ilQueryH)!= ErrorCode.successCN)
				        return(EpiCollections.EMPTY_LISTSET);
                } else if(IlQuery.getTheQuery("APQS_GetApCollapsedTree", ilQueryH) != ErrorCode.successCN) {
                    return(EpiCollections.EMPTY_LISTSET);
                }
                ilQuery = (NativeQuery)ilQueryH.value;
                //  adding the parameters
                ilQuery.addParameter(customerId);
                ilQuery.addParameter(versionDate);
                ilQuery.addParameter(versionDate);
                ilQuery.addParameter(language);
                //
                // if we are in the compact view we will add more parameters
                //
                if ( inCompactView ) {
                    ilQuery.addParameter(versionDate); 
                    ilQuery.addParameter(versionDate); 
                    ilQuery.addParameter(versionDate); 
                    ilQuery.addParameter(versionDate); 
                    ilQuery.addParameter(customerId);
                }
                ilQuery.addParameter(new Integer(userTreeRownum));
            }
            } finally {
            //
            // now we should re-set the ongoing sessionFilter to be the same as before
            //
            if ( tempFilter != null ) 
                tempFilter.setIsDisabledVal(isDisabledForMigrateOrReplaceOffer);
            }
			//
			// 3. RUN QUERY AND RETURN THE RESNAME VECTOR
			//
			if(ilQuery.executeQuery(resultList) != ErrorCode.successCN) 
				return (EpiCollections.EMPTY_LISTSET);

                        // "Format" the result as tree.
			for(Object r : resultList){
                                    ((QsCollapsedTree)r).setVersionDateVal(versionDate);
					ApController.setClassAttrToUnknown(r);
					((QsCollapsedTree)r).setcontextId(contextId);
					((QsCollapsedTree)r).setisConstant(false);

				//when in migrate OA, need to check the salability of the AP and remove it from the tree if it is
				//not salable today. Of course that this should be done only if the boolean performSalabilityChecks is set to true
					if (ApController.performSalabilityChecks && sessionData.getActivityNameVal() == ActivityNameForConstraintsTP.MI) {
						if (!checkAPSalability(((QsCollapsedTree)r).getITEMVal())) continue; // this is not an error, just don't add this AP to the collapsedTrees              
					}
					// 4.1 APND RESNAME TO ROOTLIST
					collapsedTrees.add(r);
			}
			// an active QS filter returns the result as it is, otherwise the result is sorted
            if (sessionFilter != null && !sessionFilter.getIsDisabledVal() 
                     && sessionFilter.getFilterChoiceVal() != FilterComboBoxTP.AS){
				return (collapsedTrees);
			}
			
				if (!collapsedTrees.isEmpty() && collapsedTrees.size() > 0 )
				{ 
					List ul = new ArrayList(collapsedTrees);
					Collections.sort(ul, new Comparator() {
						public int compare(Object o1,Object o2 ) {
							return(QsCollapsedTree.compareAPQS_objects((QsCollapsedTree)o1, (QsCollapsedTree)o2));
						}
					});
					//move the sorted list into the collapsed trees   
					collapsedTrees.clear();
					collapsedTrees.addAll(ul);
				}
			
			return (collapsedTrees);

		}

		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(EpiCollections.EMPTY_LISTSET);

		}
	}
	
	// Retrieve offers list according to prod_def_id from LocateOffuer window.
	// Retrieve offer with product_definition_Id == prod_def_id
 	// that is not connected to APid (bothe direct aka. parentAPid or under by APid)
	public static ListSet getOffersCollapsedTree(String customerId, Date versionDate, String iItemId, String prodDefId, String dominantApId, boolean replaceofferModeTo){
		
		//This method retrieves the ascendent AP tree based on the customer id and
		//the version date. If the versionDate recieved is null the tree will be filled with the current data on the date
	
		try{
                    NativeQuery ilQuery = null;
                    List resultList = new TypedList(Object.class); //represents the result table returned from the 'executeQuery' q
                    ListSet collapsedTrees = new TypedListSet(QsCollapsedTree.class);
                    Date currentDate = null;
                    double diff = Double.NaN;
                    QsTreeViewFilterBase filter = null;
                    APStateTP.APState versionState = APStateTP.AS;
                    String whereClause = "";
                    QsTreeViewFilterBase tempFilter = null;
		    boolean isDisabledForReplaceOffer = false;
			
      LanguageTP.Language language = IlSession.getCorrectLanguage();
      IlSession session = IlSession.getSession();
      UpUserProfile userProfile = (UpUserProfile)session.getGuiUserProfileVal();
			QsTreeViewFilterBase sessionFilter = (QsTreeViewFilterBase)userProfile.getLocateAPVal();
			int userTreeRownum = userProfile.getUserTreeRownumVal();
			// The id of the current instance of the main tree. This field will be set
			// to all the child items, so it will be easy to answer the question which
			// instance of this main tree they actually belong to. It is like an 
			// ID key for the tree itself.
			String contextId = IdGen.uniqueId();
			
			int catalogVer = VersionManager.ms_PcVersionId;
			
			String[] arrTablesBeforeFilter = null;
			String[] arrTablesAfterFilter = null;
			String strFilterAddedTables = "FILTER_TABLES_TO_UPDATE";
			
			// Get the current date from the DB if versionDate is not specified
            // the method returns the SYSDATE from the DB
			DateHolder currentDateH = new DateHolder(currentDate);
                        DateTime.getCurrentDate(currentDateH);
			currentDate = currentDateH.value;
			
			if(versionDate == null){
				versionDate = currentDate;

			}
			else{
                DoubleHolder diffH = new DoubleHolder(diff);
                        DateTime.getDiffInHours(versionDate, currentDate, diffH);
                        diff = diffH.value;
				if(diff <= 1){
					versionDate = currentDate;
				}
			}
           	
			IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
			if(IlQuery.getTheQuery("APQSFilterOffRo", ilQueryH)!= ErrorCode.successCN) {
				return(EpiCollections.EMPTY_LISTSET);
			}
			ilQuery = (NativeQuery)ilQueryH.value;
				
			ilQuery.addParameter(prodDefId);
			ilQuery.addParameter(dominantApId);
			ilQuery.addParameter(new IntegerHolder(catalogVer));
			ilQuery.addParameter(customerId);
			ilQuery.addParameter(versionDate);
			ilQuery.addParameter(versionDate);
			ilQuery.addParameter(language);
			ilQuery.addParameter(new Integer(userTreeRownum));
			ilQuery.addParameter(versionDate);
			ilQuery.addParameter(versionDate);
			ilQuery.addParameter(strFilterAddedTables);
			ilQuery.addParameter(versionDate);
			ilQuery.addParameter(versionDate);
			
            whereClause = ilQuery.getwhereClause();

            filter  = (QsTreeViewFilterBase) QsDynamicBase.getObj("mellano.oms.apqs.QsTreeViewFilterBase");
            if (filter == null)  {
	          IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
	          return(EpiCollections.EMPTY_LISTSET);
	        }
	        
            filter.setCurrentDateVal(versionDate);
            filter.setVersionStateVal(versionState);
			
            // we set the filter to be disabled so it will not filter anything
            // 
            tempFilter = QsTreeViewFilterBase.getFilter(customerId);
			if(tempFilter != null) {
				isDisabledForReplaceOffer = tempFilter.getIsDisabledVal();
				tempFilter.setIsDisabledVal(true);
			}
            //       
	    // get the filer query and update the ilQuery with it
	    //            
			try {
			NativeQueryHolder ilQueryH2 = new NativeQueryHolder(ilQuery);
			arrTablesBeforeFilter = ilQuery.gettableNames();
			ilQuery.settableNames(new String[0]);
			if(filter.doFilter(ilQueryH2, customerId) != ErrorCode.successCN) {
				return (EpiCollections.EMPTY_LISTSET); 
			}
			ilQuery = ilQueryH2.value;
			arrTablesAfterFilter = ilQuery.gettableNames();
            //
	    // the replaceOffer query approves that the offer can not be connected to any AP
	    //
			if (!whereClause.equals(ilQuery.getwhereClause())) {
                whereClause =ilQuery.getwhereClause();
				whereClause += ")"  ;
                ilQuery.settableNames(arrTablesBeforeFilter);
				ilQuery.updateParam(strFilterAddedTables, getFilterTables(arrTablesAfterFilter));
				ilQuery.setwhereClause(whereClause);
            }
            else {
                //
                // replace offer if filter have no affect
                //
				ilQueryH = new IlQueryHolder(ilQuery);
				if(IlQuery.getTheQuery("APQS_GetOffCollapsedTreeRo", ilQueryH) != ErrorCode.successCN) {
					return(EpiCollections.EMPTY_LISTSET);
				} 
                ilQuery = (NativeQuery)ilQueryH.value;
					
				ilQuery.addParameter(prodDefId);
				ilQuery.addParameter(dominantApId);
				ilQuery.addParameter(new IntegerHolder(catalogVer));
				ilQuery.addParameter(customerId);
				ilQuery.addParameter(versionDate);
				ilQuery.addParameter(versionDate);
				ilQuery.addParameter(language);
				ilQuery.addParameter(versionDate);
				ilQuery.addParameter(versionDate);
				ilQuery.addParameter(versionDate);
				ilQuery.addParameter(versionDate);
                ilQuery.addParameter(new Integer(userTreeRownum));
            }
            //
			// now we should re-set the ongoing sessionFilter to be the same as before
			//
            } finally {
            if ( tempFilter != null ) {
				tempFilter.setIsDisabledVal(isDisabledForReplaceOffer);
            }
            }
			//
			// 3. RUN QUERY AND RETURN THE RESNAME VECTOR
			//
			if(ilQuery.executeQuery(resultList) != ErrorCode.successCN) 
				return (EpiCollections.EMPTY_LISTSET);

            // "Format" the result as tree.
			for(Object r : resultList){
					((QsCollapsedTree)r).setVersionDateVal(versionDate);
					ApController.setClassAttrToUnknown(r);
					((QsCollapsedTree)r).setcontextId(contextId);
					((QsCollapsedTree)r).setisConstant(false);
					
					// 4.1 APND RESNAME TO ROOTLIST
					collapsedTrees.add(r);
			}
			 
			// an active QS filter returns the result as it is, otherwise the result is sorted
            if (sessionFilter != null && !sessionFilter.getIsDisabledVal() 
                     && sessionFilter.getFilterChoiceVal() != FilterComboBoxTP.AS){
				return (collapsedTrees);
			}
			
				if (!collapsedTrees.isEmpty() && collapsedTrees.size() > 0 )
				{ 
					List ul = new ArrayList(collapsedTrees);
					Collections.sort(ul, new Comparator() {
						public int compare(Object o1,Object o2 ) {
							return(QsCollapsedTree.compareAPQS_objects((QsCollapsedTree)o1, (QsCollapsedTree)o2));
						}
					});
					//move the sorted list into the collapsed trees   
					collapsedTrees.clear();
					collapsedTrees.addAll(ul);
				}
			
			return (collapsedTrees);
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(EpiCollections.EMPTY_LISTSET);

		}
	}
	
	public String getCallBackFunctionNameForSort()
	{
		return("APQS_COLLAPSED_TREE::compareAPQS_objects");
	}

	public static QsCollapsedTree getApCollapsedTreeByIdAndContext(String iItemId, String context){
		if(context.equals("PR"))
			return getApCollapsedTreeById(iItemId);
		else
			return null;
	}
	
	public static QsCollapsedTree getApCollapsedTreeById(String iItemId){
		//This method is used by all the b2b collapsed trees, and is responsible for retrieving
		//the data of the AP_item with item_id = iItemId. There should be only one record with the following ID.
		try{
                        IlQuery ilQuery = null;
                        List resultList = new TypedList(Object.class); //represents the result table returned from the 'executeQuery' q
                        QsCollapsedTree collapsedTree = null;
                        Date currentDate = null;
                        LanguageTP.Language language = IlSession.getCorrectLanguage();
			// The id of the current instance of the main tree. This field will be set
			// to all the child items, so it will be easy to answer the question which
			// instance of this main tree they actually belong to. It is like an 
			// ID key for the tree itself.
			String contextId = IdGen.uniqueId();
			
			if(iItemId == null){
				IlSession.getSession().getMESSAGE_STACKVal().push(398, EpiCollections.singletonTypedList(String.class, Utils.strCast(iItemId)), null,
                        null, null, null, 0);
				return(null);
			}
			// Get the current date from the DB
            // the method returns the SYSDATE from the DB	
			DateHolder currentDateH = new DateHolder(currentDate);
                        DateTime.getCurrentDate(currentDateH);
                        currentDate = currentDateH.value;
			IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
            if(IlQuery.getTheQuery("APQS_GetApCollapsedTreeByAPId", ilQueryH)!= ErrorCode.successCN)
				return(null);
            ilQuery = ilQueryH.value;

			ilQuery.addParameter(iItemId);
			ilQuery.addParameter(currentDate);
			ilQuery.addParameter(currentDate);
			ilQuery.addParameter(language);

		    // 3. RUN QUERY AND RETURN THE RESNAME VECTOR
			if(ilQuery.executeQuery(resultList)!= ErrorCode.successCN || resultList.isEmpty()){
				IlSession.getSession().getMESSAGE_STACKVal().push(174, EpiCollections.singletonTypedList(String.class, Utils.strCast(iItemId)), null,
                        null, null, null, 0);
				return(null);
			}

			// there should be only one object with the following ID
			collapsedTree = (QsCollapsedTree) resultList.get(0);
			collapsedTree.setVersionDateVal(currentDate);
			ApController.setClassAttrToUnknown(collapsedTree);
			collapsedTree.setcontextId(contextId);
			collapsedTree.setisConstant(false);
			
			return collapsedTree;

		}

		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(null);

		}
	}
	
	public ListSet getPricePlans(){
		//This method reviece the AP_item from the APQS tree and returns a list of BillableItems (charges)
		//that belong to this instance of the product if there are any. In case of an error or if there are no
		//charges the method returns an empty typed list.
		try
		{
                    ListSet billItems = new TypedListSet(DispBillableItem.class);
                    AgreementDispService newAgrDispServ = null; //the new display service for this method
                    ListSet aPOTcharges = new TypedListSet(DispTotalCharge.class);
                    ListSet dummy1 = new TypedListSet(ApItem.class);
                    ListSet dummy2 = new TypedListSet(ApVersion.class);
                 
                    //create the agreement display service
                    IlEntityHolder newAgrDispServH = new IlEntityHolder(newAgrDispServ);
                    Factory.createEntity("mellano.oms.apbiz.AgreementDispService", newAgrDispServH);
                    newAgrDispServ =(AgreementDispService)newAgrDispServH.value;
			
                    if (newAgrDispServ == null){
                        IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null,
                        null, null, null, 0);
                        return(EpiCollections.EMPTY_LISTSET);
                    }

                    newAgrDispServ.setviewOnly(true);
                    //get the billable item from the display service
                    ListSetHolder aPOTchargesH = new ListSetHolder(aPOTcharges);
                    billItems = new ProtectableListSet(newAgrDispServ.getBillableItems(getITEMVal(), getorderActionId(), 
                                    aPOTchargesH));
                    aPOTcharges = new ProtectableListSet(aPOTchargesH.value);
					
            // Check the validity of the components status.
            ListSetHolder dummy1H = new ListSetHolder(dummy1);
            ListSetHolder dummy2H = new ListSetHolder(dummy2);
            ListSetHolder billItemsH = new ListSetHolder(billItems);
							
            if(Tree.checkValidComponentsStatus(getITEMVal(), dummy1H, dummy2H, billItemsH) != ErrorCode.successCN){
                    dummy1 = new ProtectableListSet(dummy1H.value);
                    dummy2 = new ProtectableListSet(dummy2H.value);
                    billItems = new ProtectableListSet(billItemsH.value);
                    return(EpiCollections.EMPTY_LISTSET);
            }
                    dummy1 = new ProtectableListSet(dummy1H.value);
                    dummy2 = new ProtectableListSet(dummy2H.value);
                    billItems = new ProtectableListSet(billItemsH.value);

		return(billItems);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(EpiCollections.EMPTY_LISTSET);
		}
	}
	
	public Date getInstallationDate()
	{/* Getting installation date from ap item */
         try
         {
        	 return getITEMVal().getInstallationDate();
		}
         catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
			return(null);
		}
       }

/**
 * method's signature contains an additional in/out parameter, to indicate
 * whether result is empty / null.
 */

public QsCollapsedTree ViewVersionByDateIndicateIfEmptyResult(Date iDate, Date iInstallationDate,
                                             ErrorCodeHolder oStatus,
                                             BooleanHolder isEmptyResultH) 
	{/**
	  * Returns the version of the item that is valid on the requested date.
	  * iDate							The selected date to view the item specified.
	  * iInstallationDate				The installed date of the item.
	  */
		
		try
		{
                    isEmptyResultH.value = false;
                    IlQuery myQuery = null;
                    IlMessageStack msgStack = IlSession.getSession().getMESSAGE_STACKVal();
                    List objList = new ArrayList(); 
                    LanguageTP.Language language = IlSession.getCorrectLanguage();
					double diff = Double.NaN;
                    String contextId = IdGen.uniqueId();
                    ApItem currentItem = null;
                    String currentApId = null;
                    int gracePeriodInMin = 1; // the GUI should allways compare in one minute resolution
					
                    oStatus.value = ErrorCode.errorCN;
                   
                    
                    // ***** Errors checking section - if there are / or should be errors - return Empty result ******
		            // check that the date is received
		            if(iDate == null){
		               msgStack.push(398, EpiCollections.singletonTypedList(String.class,"i_date"), null,
                        null, null, null, 0);
		               return(null);
		            }
		            
		            // the item on the server is dirty
                    if(getisConstant()){
                     IlSession.getSession().getMESSAGE_STACKVal().push(284, 
                        new TypedList(String.class),
                        null, null, null, null, 0);
                        return(null);
                    }
		
					// get current date
						DateHolder currentDateH = new DateHolder();
                        DateTime.getCurrentDate(currentDateH);
						Date currentDate1 = currentDateH.value;
					// Calculate the diff in minutes - between the current date and the
			            // requested date
			            DoubleHolder diffH = new DoubleHolder(diff);
                                    DateTime.getDiffInMinutes(iDate, currentDate1, diffH);
						diff = diffH.value;
					// if the requested date is within the grace period
			            // treat the requested date as the current date
			            if(diff <= gracePeriodInMin){
			            	currentDate1 = iDate;
			            }
			            
						
					// The requested date is not within installation-disconnection or current date 
		            if (iDate.compareTo(iInstallationDate) < 0
								|| currentDate1.compareTo(iDate) < 0) {
		               msgStack.push(285,
                                              new TypedList(String.class),
                                              null, null, null, null, 0);

		               return(null);
		            }
			// ***************************************
					
					// Get the versions of this item from the DB.
					IlQueryHolder myQueryH = new IlQueryHolder(myQuery);
					if(IlQuery.getTheQuery("APQS_GetVersionByDate", myQueryH)!= ErrorCode.successCN)
						 return(null);
                     myQuery = myQueryH.value;

					if (myQuery != null){
						// fitting result from master AP and not from DS
						currentItem = getITEMVal();
						if (currentItem != null && !currentItem.isMain())
            				currentApId = currentItem.getMainItem().getAPId();
						else
            				currentApId = getApIdVal();
          					
						myQuery.addParameter(currentApId);	
						myQuery.addParameter(iDate);
						myQuery.addParameter(iDate);
						myQuery.addParameter(language);
						// 3. RUN QUERY AND RETURN THE RESNAME VECTOR
						if(myQuery.executeQuery(objList)!= ErrorCode.successCN)
							return(null);
					}


            		//check that only one object was returned from the DB.
		            if(objList.isEmpty() || objList.size() > 1){
                                if(objList.isEmpty()){
                                	isEmptyResultH.value = true;
                                }
		               
		               msgStack.push(284,
                                              new TypedList(String.class),
                                              null, null, null, null, 0);
		               return(null);
		            }
                            QsCollapsedTree tree = (QsCollapsedTree)objList.get(0);
		            tree.setVersionDateVal(iDate);
					
		            oStatus.value = ErrorCode.successCN;
					ApController.setClassAttrToUnknown(tree);
							tree.setcontextId(contextId);
							tree.setisConstant(false);
							 
		            return (tree);
		}
		catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(null);
		}


	}

	public QsCollapsedTree ViewVersionByDate(Date iDate, Date iInstallationDate,
                                             ErrorCodeHolder oStatus) 
	{
		BooleanHolder isEmptyResult = new BooleanHolder(false);
		return (ViewVersionByDateIndicateIfEmptyResult(iDate, iInstallationDate, 
				oStatus, isEmptyResult)); 
		
	}

	public static QsCollapsedTree getVersionByApIdAndVersionId(String iApId, String iVersionId, ErrorCodeHolder oStatus){
		
	
	try
	{
                    IlQuery myQuery = null;
                    List objList = new ArrayList();
                    LanguageTP.Language language = IlSession.getCorrectLanguage();
                    String contextId = IdGen.uniqueId();
                    oStatus.value = ErrorCode.errorCN;

                    //read the asset obj from the BAS and return the template item in case the iApId and iVersionId are of the instance
                    ApObj obj = null;        
                    ApItem item = null;
                    
                    if(iApId == null){
                       IlSession.getSession().getMESSAGE_STACKVal().push(398, 
                        EpiCollections.singletonTypedList(String.class,"i_apId"), null,
                        null, null, null, 0);
                        return(null);
        
                    }else if(iVersionId == null){
                       IlSession.getSession().getMESSAGE_STACKVal().push(398,
                        EpiCollections.singletonTypedList(String.class,"i_versionId"), null,
                        null, null, null, 0);
                        return(null);
                    } // end error generation
                    obj = ApObj.getObjById(iApId);
                    if (obj == null) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(284,
                            new TypedList(String.class),
                            null, null, null, null, 0);
                        return(null);
                    }
                    item = (ApItem) obj.getVersion(iVersionId);
        				
            		// not the main item - use the ids of its main item
            		if(!item.isMain()){	
						ApContext.setUser("getVersionByApIdAndVersionId");
						item.setOwnContext(true);
						iApId = item.getMainItem().getAPId();
						iVersionId = item.getMainItem().getVersionIdVal();
			            ApContext.resetUser();
		            }
                            
            		// Get the versions of this item from the DB.
			IlQueryHolder myQueryH = new IlQueryHolder(myQuery);
			
			if(IlQuery.getTheQuery("APQS_GetVersionsByApIdAndVersionId", myQueryH)!= ErrorCode.successCN ){
                myQuery = myQueryH.value;
				// error generation
                                IlSession.getSession().getMESSAGE_STACKVal().push(284,
                                new TypedList(String.class),
                                null, null, null, null, 0);
				return(null);
			}
			myQuery = myQueryH.value;
			if (myQuery != null){
            	myQuery.addParameter(iApId);	
				
				myQuery.addParameter(iVersionId);
				myQuery.addParameter(language);
				// 3. RUN QUERY AND RETURN THE RESNAME VECTOR
				if(myQuery.executeQuery(objList)!= ErrorCode.successCN)
					return(null);
			}
			//check that one object was returned
            if(objList.isEmpty() || objList.size() > 1){
                                IlSession.getSession().getMESSAGE_STACKVal().push(284,
                                new TypedList(String.class),
                                null, null, null, null, 0);
				return(null);
			}
                        oStatus.value = ErrorCode.successCN;
             
            QsCollapsedTree tree = (QsCollapsedTree)objList.get(0);
					ApController.setClassAttrToUnknown(tree);
			tree.setcontextId(contextId);
			tree.setisConstant(false);
			return (tree);
		}
		catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(null);
		}
	
	}
	
	public ListSet getVersionsByApId
		(
			String apId
		){
			/**
			* get all the versions of the ap entity or <CR tree/order> from the system based on its Ap entity id
			* return teh result as a list of QSCollapseTree
			*/
		  try{
          
          IlQuery myQuery = null;
                    IlMessageStack msgStack = IlSession.getSession().getMESSAGE_STACKVal();
                    List objList = new TypedList(Object.class); 
                    LanguageTP.Language language = IlSession.getCorrectLanguage();
                    ListSet collapsedTrees = new TypedListSet(QsCollapsedTree.class);
                    ApCustomerProxy customerProxy = null;
                    ApItem item = null;
                    String contextId = IdGen.uniqueId();
                    
                    // ***** Errors checking section - if there are / or should be errors - return Empty result ******
		            // check that the id is received
		            if(apId == null){
		               msgStack.push(398,
                                              EpiCollections.singletonTypedList(String.class,"apId"),
                                              null, null, null, null, 0);
		               return(EpiCollections.EMPTY_LISTSET);
		            }
                    
                // Get the versions of this item from the DB
                IlQueryHolder myQueryH = new IlQueryHolder(myQuery);
                if(IlQuery.getTheQuery("APQSGetVersionsByApId", myQueryH)!= ErrorCode.successCN){
                     myQuery = myQueryH.value;
                     return(EpiCollections.EMPTY_LISTSET); 
                }
                myQuery = myQueryH.value;
                
            	if (myQuery != null){
					myQuery.addParameter(apId);	
					myQuery.addParameter(language);
					// 3. RUN QUERY AND RETURN THE RESNAME VECTOR
					if(myQuery.executeQuery(objList)!= ErrorCode.successCN){
		            	msgStack.push(174,
                                               EpiCollections.singletonTypedList(String.class,Utils.strCast(apId)),
                                               null, null, null, null, 0);
		             	return(EpiCollections.EMPTY_LISTSET);
					}
				}
        
		        //check that something was returned from the DB.
            	if(objList.isEmpty()) { return(EpiCollections.EMPTY_LISTSET);}
		
				for(Object r : objList){
				item = ((QsCollapsedTree)r).getITEMVal();
				if (item != null) {
					customerProxy = item.getCustomerProxy();
					if(customerProxy != null)
						((QsCollapsedTree)r).setCustomerNameVal(customerProxy.getCustomerName());
				}
				
				ApController.setClassAttrToUnknown(r);
				((QsCollapsedTree)r).setcontextId(contextId);
				
				// 4.1 APND RESNAME TO ROOTLIST
				collapsedTrees.add(r);
                    }

		        return(collapsedTrees);
            }
            catch (Exception e){
            	IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return(EpiCollections.EMPTY_LISTSET);

        	}
        
        }
		
 /** Counts the main active AP records of the customer on the version date.
	  */   
	public static int countApCollapsedTree(String customerId, Date versionDate){
		
		try
		{
             OmsSessionData sessionData = (OmsSessionData)IlSession.getSession().getSessionData();
             sessionData.clearContextsTable();
			 
             if(customerId == null){// no customer id -> no return list
                 IlSession.getSession().getMESSAGE_STACKVal().push(398, 
                 EpiCollections.singletonTypedList(String.class,"i_customerId"), null,
                 null, null, null, 0);
                 return (-2147483647);
             }
                
        	 	DateHolder currentDateH = new DateHolder();
                DateTime.getCurrentDate(currentDateH);
				Date currentDate1 = currentDateH.value;
				
           	    if(versionDate == null){
					versionDate = currentDate1;
				}
				else{
					double diff = Double.NaN;
					DoubleHolder diffH = new DoubleHolder(diff);
                                        DateTime.getDiffInHours(versionDate, currentDate1, diffH);
					diff = diffH.value;
					if(diff <= 1){
	            		versionDate = currentDate1;
	            	}
            	}
               	int counter = -2147483647; 
                // quotes in the id are doubled so they stay inside the SQL literal
                String sqlString = "SELECT COUNT(*) FROM TBAP_ITEM I  WHERE I.CUSTOMER_ID = '"+customerId.replace("'", "''")+"' AND  I.STATE = 'AS' AND I.MAIN_IND = '1' AND ";					      			
				sqlString+= DateTime.getRequestedDateToOracle(versionDate)+" >= I.START_DATE AND "+DateTime.getRequestedDateToOracle(versionDate)+" < I.END_DATE";  
				
				List resultList = new TypedList(String.class);
				ListHolder resultListH = new ListHolder(resultList);
				Success resStatus = AssignmentPool.getCounter(resultListH,sqlString);
				if ( resStatus == Success.succeedCN && !resultListH.value.isEmpty() ) {
					counter = Integer.parseInt((String)resultListH.value.get(0));
                    if ( counter == -2147483647 ) {
                        IlMessage msg = new IlMessage(387, "");
                        IlSession.getSession().getMessageStack().push(msg);
                    }                        
				} else {
					IlMessage msg = new IlMessage(387, "");
					IlSession.getSession().getMessageStack().push(msg);
				}

            	return counter;
			
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return (-2147483647);
		}
	}
	
	/*---------------Static methods to retrieve all products/offers for LocateGrid------------------*/

	public static ListSet getAllProductsForLocateGrid(String customerId, Date versionDate){
	/** method to retrieve all the products for the LocateAP frame in OMOES */
		try
		{
            NativeQuery ilQuery = null;
            List resultList = new TypedList(Object.class);
			ListSet collapsedTrees = new TypedListSet(QsCollapsedTree.class);
            Date currentDate = null;
            
            double diff = Double.NaN;
            
            LanguageTP.Language language = IlSession.getCorrectLanguage();
            QsTreeViewFilterBase sessionFilter = null;
            QsTreeViewFilterBase filter = null;
			APStateTP.APState versionState = APStateTP.OR;
			String contextId = IdGen.uniqueId();
            	
            QsTreeViewFilterBase tempFilter = null; 
            boolean isDisabledForMigrateOrReplaceOffer = false;
            IlSession session = IlSession.getSession();
            UpUserProfile userProfile = (UpUserProfile)session.getGuiUserProfileVal();
            OmsSessionData sessionData = (OmsSessionData)IlSession.getSession().getSessionData();
            sessionFilter = (QsTreeViewFilterBase)userProfile.getLocateAPVal();
            
            if(sessionFilter == null ||        //if it's an empty filter
               sessionFilter.getFilterChoiceVal() == FilterComboBoxTP.AS) //if it's ActiveandScheduled
            	return getApCollapsedTree(customerId, versionDate, null);
            			
            if(sessionFilter.getFilterChoiceVal() == FilterComboBoxTP.BO) //if both active and scheduled & obsolete
            	collapsedTrees = new ProtectableListSet(getApCollapsedTree(customerId, versionDate, null));
                        
            // Get the current date from the DB if versionDate is not specified
            // the method returns the SYSDATE from the DB
            DateHolder currentDateH = new DateHolder(currentDate);
            DateTime.getCurrentDate(currentDateH);
            currentDate = currentDateH.value;
            if(versionDate == null){
                versionDate = currentDate;
            }
            else{
                DoubleHolder diffH = new DoubleHolder(diff);
                DateTime.getDiffInHours(versionDate, currentDate, diffH);
                diff = diffH.value;
                if(diff <= 1){
                    versionDate = currentDate;
                }
            }
            
			IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
            if(IlQuery.getTheQuery("APQSLocateOrders", ilQueryH)!= ErrorCode.successCN)
				return(EpiCollections.EMPTY_LISTSET);
            ilQuery = (NativeQuery)ilQueryH.value;
			
			ilQuery.addParameter(customerId);
			ilQuery.addParameter(versionState);
			ilQuery.addParameter(language);
			
			filter  = (QsTreeViewFilterBase) QsDynamicBase.getObj("mellano.oms.apqs.QsTreeViewFilterBase");
            if (filter == null)  {
	          IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
	          return(EpiCollections.EMPTY_LISTSET);
	        }
	        
            filter.setCurrentDateVal(versionDate);
            filter.setVersionStateVal(versionState);
			
			if(sessionFilter.getFilterChoiceVal() == FilterComboBoxTP.BO)
				userProfile.setLocateAPVal(sessionFilter);
			
			//
            // in migrate we should get all the APs without any filter
            // we set the filter to be disabled so it will not filter anything
            // 
            if ( sessionData.getActivityNameVal() == ActivityNameForConstraintsTP.MI || sessionData.getActivityNameVal() == ActivityNameForConstraintsTP.RO ) {
                tempFilter = QsTreeViewFilterBase.getFilter(customerId);
                if (tempFilter  != null) {
                    isDisabledForMigrateOrReplaceOffer = tempFilter.getIsDisabledVal();
                    tempFilter.setIsDisabledVal(true);
                } 
            }
            //       
            // get the filer query and update the ilQuery with it
            //               
            NativeQueryHolder nativeQueryH = new NativeQueryHolder(ilQuery);
            filter.doFilter(nativeQueryH, customerId);
            ilQuery = nativeQueryH.value;
            //
            // now we should re-set the ongoing sessionFilter to be the same as before
            //
            if ( tempFilter != null ) 
                tempFilter.setIsDisabledVal(isDisabledForMigrateOrReplaceOffer);
			
            if(ilQuery.executeQuery(resultList) != ErrorCode.successCN) 
            	return (EpiCollections.EMPTY_LISTSET);
			
			// "Format" the result as tree.
			versionDate = null;
            for(Object r : resultList){
            	((QsCollapsedTree)r).setVersionDateVal(versionDate);
                ApController.setClassAttrToUnknown(r);
                ((QsCollapsedTree)r).setcontextId(contextId);
                ((QsCollapsedTree)r).setisConstant(false);
           		collapsedTrees.add(r);              
           	}
			
           	if (!collapsedTrees.isEmpty() && collapsedTrees.size() > 0 )
            { 
            	List ul = new ArrayList(collapsedTrees);
                Collections.sort(ul, new Comparator() {
                public int compare(Object o1,Object o2 ) {
                    return(QsCollapsedTree.compareAPQS_objects((QsCollapsedTree)o1, (QsCollapsedTree)o2));
				    }
				});
				//move the sorted list into the collapsed trees   
				collapsedTrees.clear();
				collapsedTrees.addAll(ul);
            }
			
			return (collapsedTrees);
		}
		catch(Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(EpiCollections.EMPTY_LISTSET);

		}
	
	}
	
	public static ListSet getAllOffersForLocateGrid(String customerId, Date versionDate, String productDefId, 
	                                                String apId, String apidDominant){
	/** method to retrieve all the offers for the LocateAP frame in OMOES */
		try
		{
            		NativeQuery ilQuery = null;
            		List resultList = new TypedList(Object.class); //represents the result table returned from the 'executeQuery' q
            		ListSet collapsedTrees = new TypedListSet(QsCollapsedTree.class);
            	
            		Date currentDate = null;
            
            		double diff = Double.NaN;
            
            		LanguageTP.Language language = IlSession.getCorrectLanguage();
            		QsTreeViewFilterBase sessionFilter = null;
            		QsTreeViewFilterBase filter = null;
            		APStateTP.APState versionState = APStateTP.OR;
			
            		String contextId = IdGen.uniqueId();
            		Map m = new HashMap();    	
			
            		QsTreeViewFilterBase tempFilter = null; 
            		boolean isDisabledForReplaceOffer = false;
            		IlSession session = IlSession.getSession();
            		UpUserProfile userProfile = (UpUserProfile)session.getGuiUserProfileVal();
	    		sessionFilter = (QsTreeViewFilterBase)userProfile.getLocateAPVal();
            		int catalogVer = VersionManager.ms_PcVersionId;
	    		boolean replaceofferModeTo = true;
			
            		if(sessionFilter == null ||        //if it's an empty filter
	       			   sessionFilter.getFilterChoiceVal() == FilterComboBoxTP.AS) //if it's ActiveandScheduled
	    			return getOffersCollapsedTree(customerId, versionDate, apId, productDefId, apidDominant, replaceofferModeTo);
            			
               		// if both active and scheduled & obsolete
            		if(sessionFilter.getFilterChoiceVal() == FilterComboBoxTP.BO){ 
	    			collapsedTrees = new ProtectableListSet(getOffersCollapsedTree(customerId, versionDate, apId, productDefId, apidDominant, replaceofferModeTo));
            		}
                       
            		// Get the current date from the DB if versionDate is not specified
            		// the method returns the SYSDATE from the DB
            		DateHolder currentDateH = new DateHolder(currentDate);
            		DateTime.getCurrentDate(currentDateH);
			currentDate = currentDateH.value;
			if(versionDate == null){
                		versionDate = currentDate;
            		}
            		else{
                		DoubleHolder diffH = new DoubleHolder(diff);
                		DateTime.getDiffInHours(versionDate, currentDate, diffH);
                		diff = diffH.value;
                		if(diff <= 1){
                    			versionDate = currentDate;
                		}
            		}
            
			IlQueryHolder ilQueryH = new IlQueryHolder(ilQuery);
			if(replaceofferModeTo) {
            			if(IlQuery.getTheQuery("APQSLocateOffersOrders", ilQueryH)!= ErrorCode.successCN)
					return(EpiCollections.EMPTY_LISTSET);
			} 
            		ilQuery = (NativeQuery)ilQueryH.value;
			if(replaceofferModeTo) {
				ilQuery.addParameter(productDefId);
				ilQuery.addParameter(apidDominant);
				ilQuery.addParameter(new IntegerHolder(catalogVer));
			}
			ilQuery.addParameter(customerId);
			ilQuery.addParameter(language);
			if(replaceofferModeTo) {
				ilQuery.addParameter(versionDate);
				ilQuery.addParameter(versionDate);
			}
            filter  = (QsTreeViewFilterBase) QsDynamicBase.getObj("mellano.oms.apqs.QsTreeViewFilterBase");
            if (filter == null)  {
	          IlSession.getSession().getMESSAGE_STACKVal().push(164, new TypedList(String.class), null, null, null, null, 0);
	          return(EpiCollections.EMPTY_LISTSET);
	        }
            
	        filter.setCurrentDateVal(versionDate);
            filter.setVersionStateVal(versionState);
			
			if(sessionFilter.getFilterChoiceVal() == FilterComboBoxTP.BO)
				userProfile.setLocateAPVal(sessionFilter);
			
			if(replaceofferModeTo) {
				tempFilter = QsTreeViewFilterBase.getFilter(customerId);
            			if (tempFilter  != null) {
                			isDisabledForReplaceOffer = tempFilter.getIsDisabledVal();
                			tempFilter.setIsDisabledVal(true);
			}    
            		}            // get the filer query and update the ilQuery with it     
            		NativeQueryHolder nativeQueryH = new NativeQueryHolder(ilQuery);
            		filter.doFilter(nativeQueryH, customerId);
            		ilQuery = nativeQueryH.value;
            
            		if(replaceofferModeTo) {
				// replaceOffer to check that we get offer with no apTo and from apTo we take main item of parent collapsedTree
				String whereClause = "" ;
				whereClause = ilQuery.getwhereClause();
				whereClause += ")"  ;
				ilQuery.setwhereClause(whereClause);
	     		}
	     		// now we should re-set the ongoing sessionFilter to be the same as before
            		if ( tempFilter != null )
				tempFilter.setIsDisabledVal(isDisabledForReplaceOffer);
			
			// Get offers of this collapsedTree (list of ap available at this step,
			//   we will filter this list from offers from resultList
			//   this way we will get resultList==offers already installed and updates of them without offers from collapesedTrees list)
			
			if(ilQuery.executeQuery(resultList) != ErrorCode.successCN) 
				return (EpiCollections.EMPTY_LISTSET);
			
			// "Format" the result as tree.
			versionDate = null;
			for (Object offer : collapsedTrees){
				String Id = ((QsCollapsedTree)offer).getApIdVal();
				m.put(Id, null);
			}
            		for(Object r : resultList){
                		((QsCollapsedTree)r).setVersionDateVal(versionDate);
                		ApController.setClassAttrToUnknown(r);
                		((QsCollapsedTree)r).setcontextId(contextId);
                		((QsCollapsedTree)r).setisConstant(false);
                		// if not in m from collapsedTrees then add
	    			if (!m.containsKey(((QsCollapsedTree)r).getApIdVal())) 
                    				collapsedTrees.add(r);
            		}
			
           		if (!collapsedTrees.isEmpty() && collapsedTrees.size() > 0 )
            		{ 
            			List ul = new ArrayList(collapsedTrees);
                		Collections.sort(ul, new Comparator() {
                  		public int compare(Object o1,Object o2 ) {
                      			return(QsCollapsedTree.compareAPQS_objects((QsCollapsedTree)o1, (QsCollapsedTree)o2));
				    }
				});
				//move the sorted list into the collapsed trees   
				collapsedTrees.clear();
				collapsedTrees.addAll(ul);
            		}
			return (collapsedTrees);
		}
		catch(Exception e){

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(EpiCollections.EMPTY_LISTSET);

		}
	
	}
	
	//*******Method to set versionStateCodeForGui attrbute when setting versionState*****			
    @Override
    protected void setVersionStateVal(APStateTP.APState newval)
    {
      try
      {
         String state = null;
          
	 state = Utils.strCast(newval);

         setversionState(newval);
         setversionStateCodeForGui(state);
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
    }   
	public final static String atch$VersionStateCodeForGuiVal$ExportAsMethod = null; 
  
  
	//*******Method to in order to fill out newly-calculated versionStateCodeForGui attrbute *****			
    public String getVersionStateCodeForGuiVal()
    {
      try
      {
         
          setversionStateCodeForGui(getversionState().toString()); 
          return getversionStateCodeForGui();
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
         return null;
      }
    }  

    public void setVersionStateCodeForGuiVal(String newval)
    {
      try
      {
	setversionStateCodeForGui(newval);
      }
      catch(Exception e)
      {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
    }  
	
/**
 * This method will return its attchment list that will be the export of its ITEM attch list.
 * The returned object is created only once.
 */
	public final static String atch$getAttachmentsTabVal$ExportAsMethod = null;
	public AttachmentsTab getAttachmentsTabVal(){
		try
		{
			AttachmentsTab attachObj = getattachmentsTab();
			if (attachObj != null)
				return(attachObj);
			
			String itemAndVersion = getITEMVal().getAPId()+"__"+getITEMVal().getVersionIdVal();
			setattachmentsTab(AttachmentsTab.New(ElementTypeTP.P, itemAndVersion, getITEMVal().getAttachments()));
			return(getattachmentsTab());
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(null);
		}
	}

	/**
	 * Creates new attachment in the AttachmentsTab and returns it 
	 * @return AttachmentsTab
	 */
	public AttachmentsTab createAttachmentsTab(){

		this.setattachmentsTab(null);

		return(this.getAttachmentsTabVal());
	}
	private static String getFilterTables(String[] arrTablesAfterFilter)
	{
		String strRetVal = "";
		int numTablesAfterFilter = 0;
			
		numTablesAfterFilter = arrTablesAfterFilter.length;
		
		if(numTablesAfterFilter > 0){
			for(int i = 0; i < numTablesAfterFilter; i++)
				strRetVal = strRetVal + "," + arrTablesAfterFilter[i];
		}
		
		return(strRetVal);
	}
	
	public static boolean checkAPSalability(ApItem iItem ){
	    //check that the AP and product definition valid on the context date SELL in activity context
		OmsSessionData sessionData = (OmsSessionData)IlSession.getSession().getSessionData();
		Date sellingDate = sessionData.getSalabilityChecksDate();
		if (iItem.getCatalogItem().isValidOnDate(DateContextTP.SL, sellingDate) &&
		    iItem.getProductDefinition().isValidOnDate(DateContextTP.SL, sellingDate) ) {
    	 	return true;
		}
		return false;
	}
}
