package mellano.oms.osact.foundation;

import mellano.epi.appserver.AppServerInfoFactory;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.foundation.InformationGrid;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApOaConstraint;
import mellano.oms.apcore.ApOaConstraintList;
import mellano.oms.apcore.ApProductBldr;
import mellano.oms.apcore.ApProductBldrHolder;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CancelModeHolder;
import mellano.oms.infra.domains.CancelModeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.ConstraintTypeTP;
import mellano.oms.infra.domains.MigrateTreeViewTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderActionTypeTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.domains.RequiredTP;
import mellano.oms.ocs.AmendOrderAction;
import mellano.oms.ocs.AmendOrderActionHolder;
import mellano.oms.ocs.CancelOrderAction;
import mellano.oms.ocs.CancelOrderActionHolder;
import mellano.oms.ocs.ScheduleMilestoneDate;
import mellano.oms.ocs.ScheduleMilestoneDateHolder;
import mellano.oms.ocs.ScheduleRendezvousDate;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Migrate activity. FROM_TREE and TO_TREE hold DispMigrateTree roots. bind and addExistingProducts
 * fill them, and migrate links source disps to destination disps. editEntityData then turns the
 * links into order actions under a fictitious parent order action and adds constraints to it.
 * Persistent state goes through the abstract accessors; migrateBusinessItems,
 * migrateSubscriberRoot and isOfferValidityBreakConfGridCreated are plain instance fields.
 */
public abstract class Migrate extends NegotiableActivity implements BusinessObject, NeedsAssignment, OnCreate {
	public static final String atch$Migrate$PrimaryKey = "ObjName";
	public static final String bothCN = "BO";
	
	/**
	 * True if business items are migrated (billing support is on)
	 */
	public boolean migrateBusinessItems = false;
  private DispMigrateTree migrateSubscriberRoot = null;
	
  
	public static IlEntity find(String pk) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(Migrate.class,pk);
	}
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity)DataManagerFactory.get().create(Migrate.class,pk);
	}

	/**
	 * Counter, flags and lists start empty. isValidForCancel and isValidForAmend start as null,
	 * which later checks read as false.
	 */
	public void onCreate() {
		super.onCreate();
		setmigrateCounter(0);
		setenabledMessage(Migrate.getTextFromErrorMessage(743,new TypedList(String.class)));
		setdisabledMessage(Migrate.getTextFromErrorMessage(744,new TypedList(String.class)));
		setisAuto(false);
		setisValidForCancel(null);
		setisValidForAmend(null);
		setscheduled(false);
		setisMigrateAllowed(false);
		setmigrateSchedulingDate(null);
		setm_migrateOffersList(EpiCollections.EMPTY_LISTSET);
		setm_currentTemplateId(null);
		setm_excludedOAs(EpiCollections.EMPTY_LISTSET);
		// Business items are migrated only when billing support is on.
		initMigrateBusinessItemsInd();
	}

	protected abstract ListSet getFROM_TREE();
	protected abstract void setFROM_TREE(ListSet val);
	protected abstract boolean addFROM_TREE(DispMigrateTree val);

	protected abstract ListSet getTO_TREE();
	protected abstract void setTO_TREE(ListSet val);
	protected abstract boolean addTO_TREE(DispMigrateTree val);
	protected abstract boolean removeTO_TREE(DispMigrateTree val);

	protected abstract OmOrderUnit getORDER_UNIT();
	protected abstract void setORDER_UNIT(OmOrderUnit val);

	protected abstract OmOrderAction getparentOA();
	protected abstract void setparentOA(OmOrderAction val);

	protected abstract ListSet getmigrateOAs();
	protected abstract void setmigrateOAs(ListSet val);
	protected abstract boolean addmigrateOAs(OmOrderAction val);

	protected abstract ListSet getcancelAndAmendOAs();
	protected abstract void setcancelAndAmendOAs(ListSet val);
	protected abstract boolean addcancelAndAmendOAs(OmOrderAction val);

	protected abstract ActionTypeTP.ActionType getmigrateType();
	protected abstract void setmigrateType(ActionTypeTP.ActionType val);

	protected abstract DummyProvideOffer getDUMMY_PROVIDE_OFFER();
	protected abstract void setDUMMY_PROVIDE_OFFER(DummyProvideOffer val);

	public abstract int getmigrateCounter();
	public abstract void setmigrateCounter(int val);

	public abstract String getinformationMessage();
	public abstract void setinformationMessage(String val);

	public abstract String getenabledMessage();
	public abstract void setenabledMessage(String val);

	public abstract String getdisabledMessage();
	public abstract void setdisabledMessage(String val);

	protected abstract boolean getisAuto();
	protected abstract void setisAuto(boolean val);

	protected abstract Boolean getisValidForCancel();
	protected abstract void setisValidForCancel(Boolean val);

	protected abstract Boolean getisValidForAmend();
	protected abstract void setisValidForAmend(Boolean val);

	protected abstract boolean getscheduled();
	protected abstract void setscheduled(boolean val);

	public static final Attribute _FROM_TREE = Utils.requireAttribute(Migrate.class, "FROM_TREE");
	public static final Attribute _TO_TREE = Utils.requireAttribute(Migrate.class, "TO_TREE");
	public static final Attribute _ORDER_UNIT = Utils.requireAttribute(Migrate.class, "ORDER_UNIT");
	public static final Attribute _parentOA = Utils.requireAttribute(Migrate.class, "parentOA");
	public static final Attribute _migrateOAs = Utils.requireAttribute(Migrate.class, "migrateOAs");
	public static final Attribute _cancelAndAmendOAs = Utils.requireAttribute(Migrate.class, "cancelAndAmendOAs");
	public static final Attribute _migrateType = Utils.requireAttribute(Migrate.class, "migrateType");
	public static final Attribute _DUMMY_PROVIDE_OFFER = Utils.requireAttribute(Migrate.class, "DUMMY_PROVIDE_OFFER");
	public static final Attribute _migrateCounter = Utils.requireAttribute(Migrate.class, "migrateCounter");
	public static final Attribute _informationMessage = Utils.requireAttribute(Migrate.class, "informationMessage");
	public static final Attribute _enabledMessage = Utils.requireAttribute(Migrate.class, "enabledMessage");
	public static final Attribute _disabledMessage = Utils.requireAttribute(Migrate.class, "disabledMessage");
	public static final Attribute _isAuto = Utils.requireAttribute(Migrate.class, "isAuto");
	public static final Attribute _isValidForCancel = Utils.requireAttribute(Migrate.class, "isValidForCancel");
	public static final Attribute _isValidForAmend = Utils.requireAttribute(Migrate.class, "isValidForAmend");
	public static final Attribute _scheduled = Utils.requireAttribute(Migrate.class, "scheduled");
	public static final Attribute _isMigrateAllowed = Utils.requireAttribute(Migrate.class, "isMigrateAllowed");
	public static final String atch$FROM_TREE$ElementType = "mellano.oms.osact.foundation.DispMigrateTree";
	public static final String atch$TO_TREE$ElementType = "mellano.oms.osact.foundation.DispMigrateTree";
	public static final String atch$migrateOAs$ElementType = "mellano.oms.oem.OmOrderAction";
	public static final String atch$cancelAndAmendOAs$ElementType = "mellano.oms.oem.OmOrderAction";
	/**
	 * productAtrs is static and shared by every Migrate instance. It gives the columns of the
	 * cancel/amend grid.
	 */
	public static List productAtrs = new TypedList(String.class);
	public static final String atch$m_migrateOffersList$ElementType = "mellano.oms.pc.PcCatalogItem";
	public static final String atch$m_excludedOAs$ElementType = "mellano.oms.oem.OmOrderAction";
	public static List getproductAtrs() {
		return productAtrs;
	}
	public static void setproductAtrs(List val) {
		// The list is replaced by a new typed copy, so later changes to val do not reach it.
		productAtrs = new TypedList(String.class);
		productAtrs.addAll(val);
	}
	protected abstract boolean getisMigrateAllowed();
	protected abstract void setisMigrateAllowed(boolean val);
	protected abstract Date getmigrateSchedulingDate();
	protected abstract void setmigrateSchedulingDate(Date val);
	protected abstract ListSet getm_migrateOffersList();
	protected abstract void setm_migrateOffersList(ListSet val);
	protected abstract boolean addm_migrateOffersList(PcCatalogItem val);
	protected abstract boolean removem_migrateOffersList(PcCatalogItem val);
	protected abstract String getm_currentTemplateId();
	protected abstract void setm_currentTemplateId(String val);
	protected abstract ListSet getm_excludedOAs();
	protected abstract void setm_excludedOAs(ListSet val);
	protected abstract boolean addm_excludedOAs(OmOrderAction val);
	protected abstract boolean removem_excludedOAs(OmOrderAction val);
	public String  getCurrentTemplateId() 
	{
		return this.getm_currentTemplateId();
	}
	
	public void  setCurrentTemplateId(String newVal) 
	{
		this.setm_currentTemplateId(newVal);
	}

	public ListSet  getMigrateOffersList() 
	{
		return getm_migrateOffersList();
	}
	
	public void  setMigrateOffersList(ListSet newVal) 
	{
		this.setm_migrateOffersList(newVal);
	}

	public ListSet getFromTree()
	{
		try
		{
			return getFROM_TREE();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return EpiCollections.EMPTY_LISTSET;
		}
	} //getFromTree
	public static final String atch$getFromTree$Signature = "mellano.oms.osact.foundation.DispMigrateTree[] getFromTree( )";

	public ListSet getToTree()
	{
		try
		{
			return getTO_TREE();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return EpiCollections.EMPTY_LISTSET;
		}
	} //getToTree
	public static final String atch$getToTree$Signature = "mellano.oms.osact.foundation.DispMigrateTree[] getToTree( )";

	public OmOrderUnit getORDER()
	{
		try
		{
			return getORDER_UNIT();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return null;
		}
	}

	public ActionTypeTP.ActionType getActionType()
	{
		try
		{
			return getmigrateType();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return null;
		}
	}

	public OmOrderAction getParentOAVal()
	{
		try
		{
			return getparentOA();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return null;
		}
	}  //getParentOAVal
	
	public void initMigrateBusinessItemsInd()
	{
		if ( ActivityServices.getm_supportBilling() )
		{
			setMigrateBusinessItemsInd(true);
		}
		else
		{
			setMigrateBusinessItemsInd(false);			
		}
	}
	public void setMigrateBusinessItemsInd(boolean newVal)
	{
		migrateBusinessItems = newVal;
	}
	
	public boolean getMigrateBusinessItemsInd()	
	{
		return migrateBusinessItems;
	}
	
  public void setMigrateSubscriberRoot(DispMigrateTree newVal) 
  {
    migrateSubscriberRoot = newVal;
  }

  public DispMigrateTree getMigrateSubscriberRoot() 
  {
    return migrateSubscriberRoot;
  }
  public ErrorCode setOrder(OmOrderUnit iOrderUnit)
	{
		try
		{
			setORDER_UNIT(iOrderUnit);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return ErrorCode.errorCN;
		}
	}

	public ErrorCode setMigrateTypeVal(ActionTypeTP.ActionType iMigrateType)
	{
		try
		{
			return setField(_migrateType,iMigrateType);
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return ErrorCode.errorCN;
		}
	}


	public ErrorCode setMigrateCounterVal(int newVal)
	{
		try
		{
			setmigrateCounter(newVal);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return ErrorCode.errorCN;
		}
	}

	public int getMigrateCounterVal()
	{
		try
		{
			return getmigrateCounter();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			// -2147483647 (Integer.MIN_VALUE + 1) is returned on failure.
			return -2147483647;
		}
	}

	private boolean isOfferValidityBreakConfGridCreated = false;
	public static final String atch$bind$Signature = "mellano.oms.infra.ErrorCode bind( java.lang.String[], mellano.oms.infra.domains.ActionTypeTP$ActionType, java.lang.String, mellano.oms.infra.domains.ProvideContextTP$ProvideContext)";
	public static final String atch$addExistingProducts$Signature = "mellano.oms.osact.foundation.DispMigrateTree[] addExistingProducts( java.lang.String[], mellano.oms.infra.domains.ProvideContextTP$ProvideContext, mellano.oms.infra.domains.MigrateTreeViewTP$MigrateTreeView, mellano.oms.infra.ErrorCode)";
	public static final String atch$migrate$Signature = "mellano.oms.infra.ErrorCode migrate( java.lang.String[], java.lang.String)";
	public static final String atch$isValidForMigrate$Signature = "boolean isValidForMigrate( java.lang.String[], java.lang.String, boolean)";
	public static final String atch$getMigrateOAsVal$Signature = "mellano.oms.oem.OmOrderAction[] getMigrateOAsVal( )";

	public String getInformationMessageVal()
	{
		try
		{
			return getinformationMessage();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return null;
		}
	}

	public String getEnabledMessageVal()
	{
		try
		{
			return getenabledMessage();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return null;
		}
	}

	public String getDisabledMessageVal()
	{
		try
		{
			return getdisabledMessage();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return null;
		}
	}

	public String getActDisplayNameVal()
	{
		try
		{
			boolean isMigrateType = OaNameGroup.getInstance().isMigrateOA(getActionType());
			if (!isMigrateType) {
				// Action types outside the migrate group get the migrate-and-move keys.
				return "ACTIVITY_DISP_NAME_acActMigrateAndMove";
			}
			return "ACTIVITY_DISP_NAME_acActMigrate";
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return null;
		}
	}

	public String getActDescriptionVal()
	{
		try
		{
			boolean isMigrateType = OaNameGroup.getInstance().isMigrateOA(getActionType());
			if (!isMigrateType) {
				return "ACTIVITY_DESCRIPTION_acActMigrateAndMove";
			}
			return "ACTIVITY_DESCRIPTION_acActMigrate";
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return null;
		}
	}

	public String getConfirmationButtons()
	{
		try
		{
			//	the first button is enabled only after at least one migrate was done
			if (getmigrateCounter() <= 0) {
				return "0,0,1,1";
			}
			return "1,0,1,1";
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return null;
		}
	}

	public ActionTypeTP.ActionType getMigrateChangeOA(boolean isAuto)
	{
		try
		{
			return ActionTypeTP.CG;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return null;
		}
	}

	public ActionTypeTP.ActionType getMigrateCeaseOA(boolean isAuto)
	{
		try
		{
			return ActionTypeTP.CI;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return null;
		}
	}
/***************************************************************************************************
 * Method Name:		bind                                                                   																	   
 * Method Description:	builds the FROM_TREE from the given IDs, either in the given context
 *			or, when no context is given, by the context prefix of every ID.
 * Logic Description:
 *	
 * @param iIDs List of IDs of the items to be added to FROM_TREE
 * 
 * @param iMigrateType Action type for the Activity
 *
 * @param iOrderUnit Id of the order unit; cancelled if empty and binding fails
 *
 * @param iObjectsContext Context of iIDs (OA, PR), or null if each ID carries its own context
 *
 * @return oStatus successCN if all went ok, else appropriate return code
 **************************************************************************************************/
	public ErrorCode bind(List iIDs, ActionTypeTP.ActionType iMigrateType, String iOrderUnit, ProvideContextTP.ProvideContext iObjectsContext) {
		try {
			
//			declarations

			//	used for creating migrate tree (which consist of migrate disps, one for each product)
			ListSet migrateDisps = new TypedListSet(DispMigrateTree.class);
			//	disp tree of the currently created product
			ListSet currentDisps = new TypedListSet(DispMigrateTree.class);
			List assignedIds = new TypedList(String.class);
			List orderedIds = new TypedList(String.class);
			// context of a single Id
			ProvideContextTP.ProvideContext context = null;
			//	a single Id (item or order action)
			String id = null;
			//	return value
			ErrorCode oStatus = null;
			boolean getActive = true;
			//	The order unit created for migrate action (if needed)
			OmOrderUnit orderUnit = null;
			int contextInt = -2147483647;
			int action = -2147483647;
			int idInt = -2147483647;
			//	 list of OA groups
			List groupNames = new TypedList(String.class);
			
			groupNames.add("AutoOA");
			groupNames.add("Migrate");

			this.setglobalRemarksFlag(false);			
			IlSession session = IlSession.getSession();
			OmsSessionData sessionData = (OmsSessionData)session.getSessionData();
      sessionData.setActivityNameVal(ActivityNameForConstraintsTP.MI);
			//	if there are items in from/to tree, they should be removed manually via screen 
			//	(there's no implicit remove)
			if ((!getFROM_TREE().isEmpty()) || (!getTO_TREE().isEmpty())){
				
				//	there's no 'Apply' button for migrate activity
				setIsApplyAllowedVal(false);
				return ErrorCode.successCN;
			}	
			
			OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
			// The order unit is looked up with the active flag set, unlike the order-action
			// lookups in addExistingProducts.
			oStatus = OmOrderUnit.getOrderUnitByUnitId( iOrderUnit, getActive,orderUnitH );
			orderUnit = orderUnitH.value;
			if(oStatus != ErrorCode.successCN) {
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
				//in case an order was created for this migrate, we need to cancel it here
				if (orderUnit.getOrderUnitTypeVal() != OrderUnitTypeTP.C) {
					ApManager.cancellEmptyOrder(orderUnit);
				}
				return oStatus;
			}
			// The selling date is put on the session only when salability checks are switched on.
			if (ApController.performSalabilityChecks) {
				orderUnit.setSellingDateOnSession();
			}
			setOrder(orderUnit);
			//	setting the action type for migrate tree nodes
			setMigrateTypeVal(iMigrateType);
			
			//	the action type belongs to the auto OA or migrate groups
			if (OaNameGroup.getInstance().isFromOAType(groupNames, iMigrateType)){
				setisAuto(true);
			}
			setisOriginalName(false);
			
			if (iObjectsContext != null) { 	//	all IDs share the given context

				ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
				// On failure FROM_TREE is unchanged by this call, because addExistingProducts
				// writes the tree only after every ID passed.
				migrateDisps = new ProtectableListSet(addExistingProducts(iIDs, iObjectsContext, MigrateTreeViewTP.FR, oStatusH));
				oStatus = oStatusH.value;
				if (oStatus != ErrorCode.successCN){ //	in case something goes wrong the activity should be cancelled
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
					if (orderUnit.getOrderUnitTypeVal() != OrderUnitTypeTP.C) {
						ApManager.cancellEmptyOrder(orderUnit);
					}
					return oStatus;
				}
			}
			else { //	every ID carries its own context
//		every ID starts with the context code (OA/PR),
//			the part afterwards contains the id of the item
				contextInt =  ProvideContextTP.def.getLengthVal();
				action =  contextInt+2;
				idInt =  action+3;
				Iterator idIterator = iIDs.iterator();
				while (idIterator.hasNext()){
					String currentId = (String)idIterator.next();
					// Any code other than OA sends the ID to the assigned-product list. This
					// includes a code that findByCode does not match.
					context =  (ProvideContextTP.ProvideContext)ProvideContextTP.def.findByCode(Ilstring.left(Utils.strCast(currentId), contextInt));
					if(context == ProvideContextTP.OA){
						id =  Ilstring.middle( Utils.strCast( currentId), idInt,Utils.strCast( currentId).length()-	(contextInt+action));
						orderedIds.add(id);
					}
					else{
						id =  Ilstring.middle( Utils.strCast( currentId), idInt,Utils.strCast( currentId).length()-(contextInt+action));
						assignedIds.add(id);
					}
				}

				//	in case existing OA were chosen
				if (!orderedIds.isEmpty()){
					ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
					currentDisps = new ProtectableListSet(addExistingProducts(orderedIds, ProvideContextTP.OA, MigrateTreeViewTP.FR, oStatusH));	
					oStatus = oStatusH.value;
					if (oStatus != ErrorCode.successCN){	//	in case something goes wrong the activity should be cancelled
						IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
						if (orderUnit.getOrderUnitTypeVal() != OrderUnitTypeTP.C) {
							ApManager.cancellEmptyOrder(orderUnit);
						}
						return oStatus;
					}
					migrateDisps.addAll(currentDisps);
				}
				
				//	in case existing assigned products were chosen
				if (!assignedIds.isEmpty()){
					ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
					currentDisps = new ProtectableListSet(addExistingProducts(assignedIds, ProvideContextTP.PR, MigrateTreeViewTP.FR, oStatusH));	
					oStatus = oStatusH.value;
					if (oStatus != ErrorCode.successCN){	//	in case something goes wrong the activity should be cancelled
						IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
						if (orderUnit.getOrderUnitTypeVal() != OrderUnitTypeTP.C) {
							ApManager.cancellEmptyOrder(orderUnit);
						}
						return oStatus;
					}
					migrateDisps.addAll(currentDisps);
				}
				
			}
			//	there's no 'Apply' button for migrate activity
			setIsApplyAllowedVal(false);
			
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

/***************************************************************************************************
 * Method Name:		addExistingProducts                                                                   																	   
 * Method Description:	gets either a list of OA or assigned products ID, and adds every one of them
 *			as new disp to the corresponding tree (from or to).
 *			
 * Called from: bind
 * Logic Description:
 *  	Each id in the list of IDs is converted to a matching ApItem.
 *	Each item that was found is checked for validity: migrate allowed and if he's 
 *	not already in another tree.
 *	Then for each OK item, a migrate disp is created for him and added to the right tree.
 *
 * @param iIDs The IDs which should be built as migrate disps
 *
 * @param iObjectsContext The context of the IDs
 *
 * @param iTreeView The tree to which the disps should be added to (from/to)
 *
 * @param oStatus successCN if all ok, else appropriate error code 
 *
 * @return migrateDisps a list of the created disps
  *************************************************************************************************/
		public ListSet addExistingProducts(List iIDs, ProvideContextTP.ProvideContext iObjectsContext, MigrateTreeViewTP.MigrateTreeView iTreeView, ErrorCodeHolder oStatus){
		
		try {
			
//				declarations

			ListSet OAchilds = new TypedListSet(OmOrderAction.class);
			//	list of items built from the IDs
			ListSet items = new TypedListSet(ApItem.class);
			boolean getActive = false;
			//	the order unit found for the id (could be Order Action, to be checked in a moment)
			OmOrderUnit orderUnit = null;
			//	if orderUnit is order action, this is the casting
			OmOrderAction orderAction = null;
			//	ap item relevant for the current id
			ApItem mainItem = null;
			//	child order actions of a configuration order action
			ListSet orderActionChilds = new TypedListSet(OmOrderAction.class);		
			//	temporary disp for the current id
			DispMigrateTree dispMigrate = null;
			//	list of disps, each entry is product for migrate (either from or to tree)
			ListSet migrateDisps = new TypedListSet(DispMigrateTree.class);
			Date currentDate = ApDatetime.getCurrent();
			boolean exists = false;
			List msgParams = new TypedList(String.class);
			String serviceId = "";
					
//		Creating items list

			Iterator itemIdIterator = iIDs.iterator();
			while (itemIdIterator.hasNext()){
				String itemId = (String)itemIdIterator.next();
				if (iObjectsContext == ProvideContextTP.OA) { //	need to convert to Assigned Product
					OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(orderUnit);
					// getActive is false here, while bind looks up its order unit with true.
					oStatus.value =  OmOrderUnit.getOrderUnitByUnitId( itemId, getActive,orderUnitH );
					orderUnit = orderUnitH.value;
					if (oStatus.value != ErrorCode.successCN){
						IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
						setinformationMessage(null);
						return EpiCollections.EMPTY_LISTSET;
					}
					if (orderUnit instanceof OmOrderAction) {
						orderAction = (OmOrderAction)orderUnit;
						// A configuration order action stands for all its child order actions. The
						// main item of each child is added without the null and fictitious checks
						// that a single order action gets.
						if ((orderAction.getConfigOAVal() == ConfigurationTP.Q)) {
							ListSetHolder orderActionChildsH = new ListSetHolder(orderActionChilds);
							orderAction.getOMORDER_ACTION_CHILDsVal(true,orderActionChildsH);
							orderActionChilds = new ProtectableListSet(orderActionChildsH.value);
							Iterator orderActionChildIterator = orderActionChilds.iterator();
							while (orderActionChildIterator.hasNext()){
								OmOrderAction o = (OmOrderAction)orderActionChildIterator.next();
								mainItem =  ApController.getMainItem(o);
								items.add(mainItem);
							}
						}
						else{
							mainItem =  ApController.getMainItem(orderAction);
							// A plain order action must resolve to a real main item. Otherwise
							// message 224 names its reference number and the whole batch fails.
							if ((mainItem != null) && (!mainItem.isFictitious())){
								items.add(mainItem);
							}
							else{
								IlSession.getSession().getMESSAGE_STACKVal().push(224, EpiCollections.singletonTypedList(String.class, orderAction.getReferenceNumberVal()),
								this,null,null,null,0);
								oStatus.value = ErrorCode.errorCN;
								setinformationMessage(null);
								return EpiCollections.EMPTY_LISTSET;
							}
						}	//	END. info for one id is build
					}
					else{
						// An ID that resolves to an order unit but not to an order action fails
						// the batch with message 164.
						IlSession.getSession().getMESSAGE_STACKVal().push( new IlMessage(164));
						oStatus.value = ErrorCode.errorCN;
						setinformationMessage(null);
						return EpiCollections.EMPTY_LISTSET;
					}	
				}
				else { //	it's a PR entity
					ErrorCodeHolder oStatusValueH = new ErrorCodeHolder(oStatus.value);
					mainItem =  ApController.getAssignedItem(itemId,currentDate,oStatusValueH);
					oStatus.value = oStatusValueH.value;
					if (oStatus.value != ErrorCode.successCN){
						IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
						setinformationMessage(null);
						return EpiCollections.EMPTY_LISTSET;
					}
					items.add(mainItem);
				}
			}	//end of WHILE loop on Ids
			
//	checks loop

			Iterator itemIterator = items.iterator();
			while (itemIterator.hasNext()){
				ApItem item = (ApItem)itemIterator.next();
				exists = checkItemInTrees(item);
				if (exists) {
					//  if item is already in the from or to tree
					msgParams.add(Utils.strCast( item.getItemName()));
					serviceId = item.getServiceIdVal();
					if (serviceId != null) {
						msgParams.add(Utils.strCast(serviceId));
					} else {
						msgParams.add("");
					}
					IlSession.getSession().getMESSAGE_STACKVal().push( 729, msgParams, null, null,null, null, 0);
					oStatus.value = ErrorCode.errorCN;
					setinformationMessage(null);
					return EpiCollections.EMPTY_LISTSET;
				}
				if ( iTreeView == MigrateTreeViewTP.FR ) {
					// The allowed actions depend on the item's version state and on isAuto.
					// isMigrateAllowed gets true as first argument for the source tree and false
					// for the destination tree.
					List allowedFromActions = getAllowedFromActions(item.getVersionStateVal());
					if ( !item.isMigrateAllowed(true, true, allowedFromActions, getActionType()) ){
						IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
						oStatus.value = ErrorCode.errorCN;
						setinformationMessage(null);
						return EpiCollections.EMPTY_LISTSET;
					}
				}
				else { //	destination tree
					List allowedToActions = getAllowedToActions(item.getVersionStateVal());
   	  	    if ( !item.isMigrateAllowed(false, true, allowedToActions, getActionType())  ) {
						IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
						oStatus.value = ErrorCode.errorCN;
						setinformationMessage(null);
						return EpiCollections.EMPTY_LISTSET;
   				}
				}	

//	creates the migrate disp and its sub tree
				dispMigrate = DispMigrateTree.createNewMigrateDisp(false, item, null, iTreeView, false, null, true,1, null, null,true);
				oStatus.value = dispMigrate.createSubTreeExisting();
				if (oStatus.value != ErrorCode.successCN) {
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
					setinformationMessage(null);
					return EpiCollections.EMPTY_LISTSET;
				}

				//			create option subtree for existing product
				if (iTreeView == MigrateTreeViewTP.TO) {
					oStatus.value = dispMigrate.createOptionalSubTree();
					if (oStatus.value != ErrorCode.successCN) {
						IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
						setinformationMessage(null);
						return EpiCollections.EMPTY_LISTSET;
					}
				}

				//	END. creates migrate disps
			
				migrateDisps.add(dispMigrate);
			}	//	end of while loop
		
// adds the disps of migrate to the proper tree
			if ( iTreeView == MigrateTreeViewTP.FR ) {
				// The current set is copied, extended and stored back through the setter, rather
				// than added to in place.
				ListSet ls = new ProtectableListSet( getFROM_TREE() );
				ls.addAll(migrateDisps);
				setFROM_TREE(ls);
			}
			else {
				ListSet ls = new ProtectableListSet( getTO_TREE() );
				ls.addAll(migrateDisps);
				setTO_TREE(ls);
			}
			setinformationMessage(null);
			return migrateDisps;	
		} //	end try
		catch (Exception e) {
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			oStatus.value = ErrorCode.errorCN;
			return EpiCollections.EMPTY_LISTSET;
		}				
	}		
	
  public List getAllowedFromActions(){
  	
		try {
			return OmHooks.getMigrateAllowedFromActions(getisAuto());
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
		
  } // getAllowedFromActions

	public List getAllowedFromActions(APStateTP.APState itemState){
  	
		try {
			return OmHooks.getMigrateAllowedFromActions(getisAuto(), itemState);
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
  } // getAllowedFromActions

	public List getAllowedToActions(){
  	
		try {
			return OmHooks.getMigrateAllowedToActions(getisAuto());
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
  } // getAllowedToActions

	public List getAllowedToActions(APStateTP.APState itemState){
  	
		try {
			return OmHooks.getMigrateAllowedToActions(getisAuto(), itemState);
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
  } // getAllowedToActions
    
/***************************************************************************************************
 * Method Name:		checkItemInTrees																															   
 * Method Description:	Gets an item and checks that it's not already in from tree or to tree.
 * Called from: addExistingProducts
 * Logic Description:
 * @param iItem ApItem that may be in trees
 * @return boolean true if item in tree, otherwise false
  *************************************************************************************************/
 	public boolean checkItemInTrees(ApItem iItem){
 		
		// Only the root disps of each tree are compared, by AP id. New-product destination disps
		// are skipped. An exception counts as "not in a tree".
		try {
//			Checks FROM_TREE loop
			Iterator fromIterator = getFROM_TREE().iterator();
			while (fromIterator.hasNext()){
				DispMigrateTree fromNode = (DispMigrateTree)fromIterator.next();
				if (fromNode.getAPITEM().getAPId().equals(iItem.getAPId())){
					return true;
				}
			}
				
//			Checks TO_TREE loop
			Iterator toIterator = getTO_TREE().iterator();
			while (toIterator.hasNext()) {
				DispMigrateTree toNode = (DispMigrateTree)toIterator.next();
				if ((!toNode.getIsNewProductVal()) && (toNode.getAPITEM().getAPId().equals(iItem.getAPId()))){
					return true;
				}
			}
				
//		Should go to here only if item is not anywhere listed in from/to trees
			return false;	
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
 	}
	
/***************************************************************************************************
 * Method Name:		getDummyProvide																															   
 * Method Description:	returns DUMMY_PROVIDE_OFFER, or creates and sets one if non-existent
 * Called from: doAutoMigrate
 * Logic Description:

 * @return DUMMY_PROVIDE_OFFER
  *************************************************************************************************/
	public DummyProvideOffer getDummyProvide(){
		
		try	{
			
//	find the existing dummy provide (if exists already)
			IlEntityHolder dummyProvideOfferH = new IlEntityHolder(getDUMMY_PROVIDE_OFFER());
			// The holder starts with the current DUMMY_PROVIDE_OFFER, and whatever
			// Factory.createEntity leaves in it becomes the attribute. A null result pushes
			// message 381 and returns null.
			Factory.createEntity(DummyProvideOffer.class, dummyProvideOfferH);
			setDUMMY_PROVIDE_OFFER((DummyProvideOffer)dummyProvideOfferH.value);
			if (getDUMMY_PROVIDE_OFFER() == null){
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
				return null;
			}
			return getDUMMY_PROVIDE_OFFER();
		} //	END. try
		catch (Exception e) {
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return null;
		}	
	}

/***************************************************************************************************
 * Method Name:		createNewOfferTree																															   
 * Method Description:	creates a new offer product for the one that is migrate into, this disp and
 *			it's childs are added to the TO_TREE
 * Called from: doAutoMigrate
 * Logic Description:	
 * 	The root offer is the first root offer of DUMMY_PROVIDE_OFFER

 * @return retStatus Value from convertToDispFromOffer that indicates how it went
  *************************************************************************************************/
	public ErrorCode createNewOfferTree(){
		
		try {
//			declartions
			ErrorCode retStatus = null;
			ListSet newDisps  = new TypedListSet(DispMigrateTree.class);
			//	root of the offer (which is root overall) that we wish to add
			DispProduct offer = (DispProduct) getDUMMY_PROVIDE_OFFER().getROOT_OFFERS().get(0);
			// addNewProducts raises isMigrateAllowed when at least one required product has a
			// matching process, and it never lowers it. The flag is reset here so that a failed
			// earlier build cannot let this one pass.
			setisMigrateAllowed(false);
			ListSetHolder newDispsH = new ListSetHolder(newDisps);
			retStatus =  convertToDispFromOffer(offer, newDispsH);
			newDisps = new ProtectableListSet(newDispsH.value);
			if (retStatus != ErrorCode.successCN) {
				return retStatus;			
			}
									  
//	going over the newly created disps and add it to TO_TREE
			Iterator dispIterator = newDisps.iterator();
			while (dispIterator.hasNext()) {
				DispMigrateTree disp = (DispMigrateTree)dispIterator.next();
				// Disps reach TO_TREE only after every quantity of the offer converted
				// successfully.
				addTO_TREE(disp);
			}
			return ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return ErrorCode.errorCN;
		}
	}
	
/***************************************************************************************************
 * Method Name:		convertToDispFromOffer																															   
 * Method Description:	Gets an offer disp and creates the dispTree under it.
 * Called from: createNewOfferTree, addNewProducts
 * Logic Description:

 * @param iOffer Offer Disp to build the tree under it
 * @param oNewOfferDisps newly created disp tree
 * @return oStatus successCN when ok, ErrorCode when error
  **************************************************************************************************/
	public ErrorCode convertToDispFromOffer(DispProduct iOffer, ListSetHolder oNewOfferDisps)
	{
		return convertToDispFromOffer(iOffer, oNewOfferDisps, null);
	}
	
  public ErrorCode convertToDispFromOffer(DispProduct iOffer, ListSetHolder oNewOfferDisps, DispMigrateTree iParentDisp)
  {
    try
  	{
  	  
//			declarations
  		
  		oNewOfferDisps.value = new ProtectableListSet( oNewOfferDisps.value );
  		DispMigrateTree migrateOffer = null;
  		ListSet newDispProducts = new TypedListSet(DispMigrateTree.class);	
  		int count = 0;
  		ErrorCode retStatus = null;
  		boolean mandatory;
  			
//			code

  		if (iOffer.getRequiredInd() == RequiredTP.MAN) {
  			mandatory = true;
  		}
  		else {
  			mandatory = false;	
  		}
  			
  		// One offer disp is built per required quantity: a quantity of 2 gives two offer disps,
  		// each with its own product subtree. A quantity of 0 builds nothing and returns successCN.
  		for (count = 0; count < iOffer.getRequiredQuantityVal(); count++) {
//					an offer under offer is always set to new
    		migrateOffer = DispMigrateTree.createNewMigrateDisp(true, null, iOffer.getOFFER_DEFINITIONVal(), MigrateTreeViewTP.TO, false, null, 
    			mandatory,1, iParentDisp,iOffer.getRelation(), false);
    		migrateOffer.setDisplayForOffer();
    		ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
    		newDispProducts = new ProtectableListSet(addNewProducts(iOffer, migrateOffer, retStatusH));	
    		retStatus = retStatusH.value;
    		// One offer copy whose product build is empty or errorCN fails the whole conversion.
    		// Disps from earlier passes stay in the holder, but the caller drops them on error.
    		if ((newDispProducts.isEmpty()) || (retStatus == ErrorCode.errorCN)) {
    			    				
				migrateOffer = null;
    		return ErrorCode.errorCN;
			}  					
    					
				oNewOfferDisps.value.add(migrateOffer);
  					
  		}
  			return ErrorCode.successCN;
  		}
  		catch (Exception e)
  		{
  			IlMessage msg = new IlMessage (3009, e, true);
  			IlSession.getSession().getMessageStack().push(msg);									
  			return ErrorCode.errorCN;
  		}
  }
  
  
/***************************************************************************************************
 * Method Name:		convertToDisp																															   
 * Method Description:	Gets a product disp and creates the migrate disp for it under 
 *			the parent disp
 * Called from: addNewProducts
 * Logic Description:

 * @param iProductDisp Disp of product to be added
 * @param iParentMigrateDisp Disp to add new product under
 * @param oMigrateDisp newly created disp
 * @param isProcessDefined whether a process is defined for the product's action
  **************************************************************************************************/
	public void  convertToDisp(DispProduct iProductDisp, DispMigrateTree iParentMigrateDisp, DispMigrateTreeHolder oMigrateDisp, boolean isProcessDefined)
	{
		try {
			boolean mandatory = false;
			Relation pRelation = iProductDisp.getRelation();
				
			if (iProductDisp.getRequiredInd() == RequiredTP.MAN) {
				mandatory = true;
			}
			else {
				mandatory = false;	
			}
				
			oMigrateDisp.value = DispMigrateTree.createNewMigrateDisp(true, null, iProductDisp.getProduct(),
				MigrateTreeViewTP.TO, false, iParentMigrateDisp.getROOTVal(), mandatory,iProductDisp.getRequiredQuantityVal(),
				iParentMigrateDisp, pRelation, isProcessDefined);
			oMigrateDisp.value.setDisplayForProduct();
					
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
				
		}
	
	}

	
/***************************************************************************************************
 * Method Name:		addNewProducts																															   
 * Method Description:	Gets a product and it's parent, and adds it disp to the parent disp as well
 *			as the disp of it's child (in the tree).
 * Called from: convertToDispFromOffer, addNewProducts
 * Logic Description:
 
 * @param iParentDisp the disp of the product which is the parent of the created product
 * @param iMigrateDisp the newly built migrate disp (which have no childs now)
 * @param oRetStatus will get as error = if something went wrong, or other ErrorCodes (like no 
 *		product available) 
 * @return ListSet List of Disp of created product
  **************************************************************************************************/
	public ListSet addNewProducts(DispProduct iParentDisp, DispMigrateTree iMigrateDisp, ErrorCodeHolder oRetStatus){
		
		try {
			DispMigrateTree newDisp = null;
			ErrorCode retval = null;
			ListSet subOffers = new TypedListSet(DispMigrateTree.class);
			ListSet productDisps = iParentDisp.getProducts();
			int count = 0;
			boolean isProcessDefined = true;
			
			// An offer or product with no product children gets its subtree from its own relation,
			// passed as both arguments. Only errorCN counts as failure here.
			if (productDisps.isEmpty()){
				
				retval = iMigrateDisp.createSubTreeNew(iParentDisp.getRelation(), iParentDisp.getRelation());
				if (retval == ErrorCode.errorCN) {
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
					return EpiCollections.EMPTY_LISTSET;
				}
			}
			else {
        Iterator productIterator = productDisps.iterator();
				while (productIterator.hasNext())   
				{
					DispProduct p = (DispProduct)productIterator.next();
					// Products that are not required are not put into the destination tree at all.
					if (p.getIsRequired()){
						if(!p.getIsOffer()){
			
//					creating a product disp for every required quantity
//					(for bulk products only one disp is created)
							if(isActionAllowedForNewProduct(p.getProduct())){
								setisMigrateAllowed(true);	
								isProcessDefined = true;
							}
							else
								isProcessDefined = false;	
								 // One disp per required quantity, except for bulk products.
								 for (count = 0; count < p.getRequiredQuantityVal(); count++){
								  DispMigrateTreeHolder newDispH = new DispMigrateTreeHolder(newDisp);
									convertToDisp(p, iMigrateDisp, newDispH,isProcessDefined);
									newDisp = newDispH.value;
									if (newDisp != null){	//	creation went ok
										iMigrateDisp.addChild(EpiCollections.singletonTypedListSet(DispMigrateTree.class,newDisp));
    								ErrorCodeHolder oRetStatusValueH = new ErrorCodeHolder(oRetStatus.value);
										// Recursion into the new product's own children. Their
										// status overwrites oRetStatus, so the last nested call
										// decides what the caller sees.
										addNewProducts(p, newDisp, oRetStatusValueH);
										oRetStatus.value = oRetStatusValueH.value;
									}
									// Bulk products are built once. For a required quantity of 5
									// there is a single disp with the bulk indicator set, bulk
									// quantity 5 and disp quantity 1, and the loop ends after the
									// first pass.
									if (p.getIsBulk()){
										newDisp.getProductDisp().setBulkIndicatorVal(true);
										newDisp.getProductDisp().setBulkQuantityVal(p.getRequiredQuantityVal());
										newDisp.setQuantityVal(1);
										break;
									} //	END if BULK (in case we already created bulk product, no need to go on loop)
								} // for every qty
						} //	END. product IF
						else{

							//	not product but offer

    					ListSetHolder subOffersH = new ListSetHolder(subOffers);
							// A nested offer is converted with iMigrateDisp as its parent. Its
							// status is not checked; only a non-empty result is attached.
							convertToDispFromOffer(p, subOffersH,iMigrateDisp);
							subOffers = new ProtectableListSet(subOffersH.value);
							if (!subOffers.isEmpty())
								iMigrateDisp.addChild(subOffers);
						} //	END. offer else
					} //	END. required if
				} //	END. iterator loop
			} //	END. else (if disps not empty)

			// The flag covers the whole build since the last reset, not just this level. A level
			// without products therefore passes only if some earlier product in the same build had
			// a process.
			if (!getisMigrateAllowed()){
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
				return EpiCollections.EMPTY_LISTSET;	
			}
			// On success the whole message stack is cleared. This includes message 226 for
			// products without a process and anything pushed before this call.
			IlSession.getSession().getMESSAGE_STACKVal().clear();
			// Returns every child of iMigrateDisp, including children attached before this call.
			return iMigrateDisp.getCHILDsVal();
		}	//	END. try
		catch (Exception e) {
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);	
			return EpiCollections.EMPTY_LISTSET;
		}	
	}   		
  
	public boolean isActionAllowedForNewProduct(PcProductDefinition iProductDefinition){
  	
		try {
			// find the processes for this pd according to action type 
			ActionTypeTP.ActionType thisAction = getActionType();
			boolean isMigrateAndMoveType = OaNameGroup.getInstance().isMigrateAndMoveOA(thisAction);
			boolean isAuto = OmHooks.isAutoOaType(thisAction);
			// The provide action is chosen by whether the migrate type is migrate-and-move and
			// whether it is an auto type. Processes are looked up for that action as of the
			// current date.
			ActionTypeTP.ActionType actionType = OmHooks.getMigrateProvideOA(isMigrateAndMoveType, isAuto);
			Date targetDate = DateTime.getDate ();
			ListSet processes = iProductDefinition.getProcessDefinitionByAction(actionType, targetDate, BooleanValTP._0);
			if (!processes.isEmpty())
			return true;
			else { //	there is no matching process
				String name = Utils.strCast(iProductDefinition.getNameByPurpose(null).getNameTextVal());
				// Message 226 carries the product's name so the user can see which product has no
				// process.
				IlMessage msg = new IlMessage(226, name, "");
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return false;	
			}
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return false;
		}
	}

/***************************************************************************************************
 * Method Name:		migrate																															   
 * Method Description:	migrates the given from items into the given destination disp.
 
 * @param iFromIdList List of all Ids of objects to be moved
 * @param iToId Id of the object to migrate to
 * @return retStatus successCN if ok, else appropriate error
 **************************************************************************************************/
	public ErrorCode migrate(List iFromIdList, String iToId){
  	
		try {
//						declarations
			//	return value
			ErrorCode oStatus = ErrorCode.successCN;
			//	disps built of the objects from iFromIdList
			ListSet fromItems = new TypedListSet(DispMigrateTree.class);
			//	the disp where the from should go to
			DispMigrateTree toDisp = null;
			//	A single item to be migrated from
			DispMigrateTree item = null;
			// disp to cease.
			DispMigrateTree ceasedDisp = null;
			//	installation address of the destination root
			String rootAddress = null; 
			//	own installation address of the destination root
			String ownRootAddress = null;
			//	disps updated by the dummy handling
			ListSet toBeUpdatedDisps = new TypedListSet(DispMigrateTree.class);
			boolean isDummy = false;
			//	is migrate actionType, for checking the own root address
			boolean isMigrateType = OaNameGroup.getInstance().isMigrateOA(getActionType());
			
						
			// All validation happens before anything changes. On failure, the text that
			// isValidForMigrate put into informationMessage is cleared at once.
			if (! isValidForMigrate(iFromIdList, iToId, true)){
										
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
				setinformationMessage(null);
				return ErrorCode.errorCN;
			}

			toDisp = getTreeNodeById(iToId);
			rootAddress =  toDisp.getROOTVal().getInstallationAddressVal();
			ownRootAddress = toDisp.getROOTVal().getOwnInstallationAddressVal();

			Iterator itemIdIterator = iFromIdList.iterator();
			while (itemIdIterator.hasNext()) {
				String itemId = (String)itemIdIterator.next();
				item = getTreeNodeById(itemId);
				// The initiator flag is set on each source as it is read. It is not undone if a
				// later item fails an address check.
				item.setMigrateInitiatorVal(true);
			
//				addresses are checked only when migrating into a new disp
				if (toDisp.isNew())
				{
					String fromAddress = null;
					ApItem apItem = item.getAPITEM();
//					constant items have no address of their own
					ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
					// Constant items keep fromAddress null, so both address comparisons below are
					// skipped for them.
					if (!apItem.isConstant()) {
						fromAddress =  item.getAPITEM().getAddressForMigrate(oStatusH);
						oStatus = oStatusH.value;
						if (oStatus != ErrorCode.successCN) {
//							the error message was already pushed
							return ErrorCode.errorCN;
						}
						
					}
	 				
  //			for migrate, the source address should match the destination's own root address
      					if (isMigrateType == true) {		
								// For a migrate type, the source also has to match the root's own
								// installation address. A null on either side skips this check.
								if ((ownRootAddress != null) &&(fromAddress != null) && !fromAddress.equals(ownRootAddress) ){
		 							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(3044));
   								setinformationMessage(null);
   								return ErrorCode.errorCN;
       						}
						}
  //			the source address should match the destination root address
					if ((rootAddress != null) && (fromAddress != null) && !fromAddress.equals(rootAddress)) {
						IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(732));
						setinformationMessage(null);
						return ErrorCode.errorCN;
					}
					// A destination root without an address takes the item's address, so later
					// migrates into the same root are compared with it.
					if (rootAddress == null){
								
					    toDisp.getROOTVal().setInstallationAddressVal(apItem.getAddressForMigrate(oStatusH));
				    	oStatus = oStatusH.value;
				    	if (oStatus != ErrorCode.successCN) {
								IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
        				return ErrorCode.errorCN;
				    	}
					}
        
        } //	END. if new destination disp
			fromItems.add(item);
		}	//	END. loop on from ids
		

//		checking if [toDisp] requires special handling

			isDummy = toDisp.getIsDummyVal();
			boolean isChildOfDummy = toDisp.isChildOfDummyDisp();
		
			// Four cases. Neither dummy nor child of a dummy is a plain migrate. A dummy alone
			// goes to createNewDummyDisp. A dummy under a dummy goes to the branch walk with
			// parentAndChildDummies true, and a plain child of a dummy goes to the branch walk
			// with false.
			if((!isDummy) && (!isChildOfDummy)) {	//	if not dummy disp
//	begin regular migrate
					Iterator fromDispIterator = fromItems.iterator();
					while (fromDispIterator.hasNext()) {	
							DispMigrateTree fromDisp = (DispMigrateTree)fromDispIterator.next();

//					notes the to Id on the object to migrate 
						oStatus = fromDisp.setMigratedItem(toDisp);
						if (oStatus != ErrorCode.successCN) {
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
							setinformationMessage(null);
							return oStatus;
						}
//					notes the from Id to the 'to' item
						oStatus = toDisp.setMigratedItem(fromDisp);	
						if (oStatus != ErrorCode.successCN) {
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
							setinformationMessage(null);
							return oStatus;
						}
						oStatus = fromDisp.updateCaption();
						if (oStatus != ErrorCode.successCN) {
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
							setinformationMessage(null);
							return oStatus;
						}
                                                                             
            	
//	cease the from disp
						ceasedDisp =  fromDisp.ceaseByMigrate();
// add migrate childs from old disp to new one
						oStatus = fromDisp.copyMigratedChilds(toDisp);
						if (oStatus != ErrorCode.successCN) {
							IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
							setinformationMessage(null);
							return oStatus;
						}
					} //	end of loop on from disps
//	end regular migrate
			}
			else if((isDummy) && (!isChildOfDummy) ){ //	if dummy disp
				ListSetHolder toBeUpdatedDispsH = new ListSetHolder(toBeUpdatedDisps);
				oStatus = createNewDummyDisp(toDisp, fromItems, toBeUpdatedDispsH,false);
				toBeUpdatedDisps = new ProtectableListSet(toBeUpdatedDispsH.value);
				if (oStatus != ErrorCode.successCN){
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
					setinformationMessage(null);
					return oStatus;
				}
				// END. create new dummy disp			
			}
			else if((isDummy) && (isChildOfDummy) ){ //	if dummy disp and child of dummy disp
				ListSetHolder toBeUpdatedDispsH = new ListSetHolder(toBeUpdatedDisps);
				oStatus = createNewDummyDispConfiguration(toDisp, fromItems, toBeUpdatedDispsH,true);
				toBeUpdatedDisps = new ProtectableListSet(toBeUpdatedDispsH.value);
				if (oStatus != ErrorCode.successCN){
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
					setinformationMessage(null);
					return oStatus;
				}	
			
			} //	END. if dummy disp and child of dummy
			else
			{
				ListSetHolder toBeUpdatedDispsH = new ListSetHolder(toBeUpdatedDisps);
				oStatus = createNewDummyDispConfiguration(toDisp, fromItems, toBeUpdatedDispsH,false);
				toBeUpdatedDisps = new ProtectableListSet(toBeUpdatedDispsH.value);
				if (oStatus != ErrorCode.successCN){
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
					setinformationMessage(null);
					return oStatus;
				}	
    	}
 //	END, updating all the from items
		
		oStatus = toDisp.updateCaption();  	
		if (oStatus != ErrorCode.successCN) {
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
			setinformationMessage(null);
			return oStatus;
		}
		setinformationMessage(null);
		return oStatus;
		
  	} //	END. try
		catch (Exception e) {
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return ErrorCode.errorCN;
		}
	} // migrate

/***************************************************************************************************
 * Method Name:		handleDummyDisp 																															   
 * Method Description:	Check if disps need special handling for dummy disps (the [to] disp is a dummy
 *			disp or a child of a dummy disp).
 *
 * @param iToNode The disp where old items should be moved to.
 * @return boolean true if special handling is needed, else false
  *************************************************************************************************/
	public boolean handleDummyDisp(DispMigrateTree iToNode){

		try	{
// The labelled block returns true when the destination is a dummy or lies in a branch of dummies,
// and false otherwise; an exception also gives false.
Label1: {
				if (iToNode.getIsDummyVal()) {	//	the destination is dummy disp
					break Label1;
				}
									//	the destination is in a branch of dummy disps
				if (iToNode.isChildOfDummyDisp() )
					break Label1;
				return false;
			}
			return true;
		} //	END. try
		catch (Exception e) {
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return false;
		}
	}

/***************************************************************************************************
 * Method Name:		createNewDummyDisp                                                                  																															   
 * Method Description:	For every moved item, creates a new disp out of the dummy destination disp
 *	under the dummy's parent, and migrates the item into it.
 * Called from: migrate
 *
 * @param iToNode The disp where old items should be moved to.
 * @param iFromItems The list of items to be migrated
 * @param oUpdateFromItems Items that were successfully migrated and needed to be updated
 * @return oStatus successCN if everything ok, else appropriate error
  *************************************************************************************************/
	public static ErrorCode createNewDummyDisp(DispMigrateTree iToNode, ListSet iFromItems, 
			ListSetHolder oUpdateFromItems, boolean isCopyMigrateChild){

		try {
//			declerations
			oUpdateFromItems.value = new ProtectableListSet(oUpdateFromItems.value);
			
			DispMigrateTree newDisp = null;
			Relation relation = null;
			Relation rootRelation = null;
			ErrorCode oStatus = null;
			DispMigrateTree ceasedDisp = null;
			
//			body
				
//			iterates on every from item
			Iterator fromDispIterator = iFromItems.iterator();
			while (fromDispIterator.hasNext()) {
				DispMigrateTree fromDisp = (DispMigrateTree)fromDispIterator.next();
				relation = iToNode.getParentRelation();
				
//				creates a new (full) disp out of the dummy disp
				newDisp = DispMigrateTree.createNewMigrateDisp(iToNode.getIsNewProductVal(),
					iToNode.getAPITEM(), iToNode.getCatalogItem(), iToNode.getTreeViewVal(), iToNode.getIsNewComponentVal(), iToNode.getROOTVal(),
					iToNode.getIsMandatoryVal(),1, iToNode.getPARENTVal(), relation,true);
					
				// A new copy takes the dummy's root relation; a copy of an existing product takes
				// the relation of its root item.
				if (newDisp.isNew() == true) {
					rootRelation = iToNode.getRootRelation();
				} else {
					rootRelation = iToNode.getROOTVal().getAPITEM().getRootRelationVal();
				}

				oStatus = newDisp.createSubTreeNew(rootRelation, relation);
				if (oStatus != ErrorCode.successCN) {
					
					return oStatus;	
				}

				newDisp.setQuantityDisp(iToNode);
				iToNode.getPARENTVal().addChild(EpiCollections.singletonTypedListSet(DispMigrateTree.class,newDisp));
				// The dummy's quantity counts down per source. A dummy of quantity 3 with two
				// sources ends at 1 and stays shown; with three sources it reaches 0 and is
				// hidden. Through migrate, isValidForMigrate has already rejected more sources
				// than the quantity.
				iToNode.setQuantityVal(iToNode.getQuantityVal()-1);

//	If quantity of the object exceeded, dont't display it anymore
				if (iToNode.getQuantityVal() == 0){
					oStatus = iToNode.setDisplay(false);

					if (oStatus != ErrorCode.successCN) {
							return oStatus;
					}
				}
				
//				Notes the to Id on the object to migrate
				oStatus = fromDisp.setMigratedItem(newDisp);
				if (oStatus != ErrorCode.successCN) {
					return oStatus;	
				}
				
//				Notes the from Id to the 'to' item
				oStatus = newDisp.setMigratedItem(fromDisp);	
				if (oStatus != ErrorCode.successCN) {
					return oStatus;
				}
				
				// A copy made from a top-level dummy is its own parent dummy.
				newDisp.setParentDummyDisp(newDisp);

        
				oStatus = fromDisp.updateCaption();
				if (oStatus != ErrorCode.successCN) {
					return oStatus;
				}
        
//					cease the from disp
				if (!isCopyMigrateChild) {
					ceasedDisp =  fromDisp.ceaseByMigrate();
				}
	
				oStatus = newDisp.updateCaption();
				if (oStatus != ErrorCode.successCN) {
					return oStatus;
				}
				oStatus = iToNode.updateCaption();
				if (oStatus != ErrorCode.successCN) {
					return oStatus;
				}
				oStatus = fromDisp.copyMigratedChilds(newDisp);
				if (oStatus != ErrorCode.successCN) {
					return oStatus;
				}
				
				oUpdateFromItems.value.add(fromDisp);																 					
			}	//	END. fromDisp loop
			return ErrorCode.successCN;
		} //  END. try 
		catch (Exception e) {
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return ErrorCode.errorCN;
		}
	} //	createNewDummyDisp
				
	
/***************************************************************************************************
 * Method Name:		createNewDummyDispConfiguration																															   
 * Method Description:	Handles a destination inside a branch of dummy disps: the branch of dummy
 *			parents is followed from the top and a new disp is created for each of them.
 * Called from: migrate

 * @param iToNode Destination of migrate
 * @param iFromItems Source items
 * @param oUpdateFromItems Items that were successfully migrated and needed to be updated
 * @param parentAndChildDummies true if the destination is itself a dummy disp under a dummy disp
 * @return oStatus successCN if everything ok, else appropriate error
  *************************************************************************************************/
	public ErrorCode createNewDummyDispConfiguration(DispMigrateTree iToNode, ListSet iFromItems, 
			ListSetHolder oUpdateFromItems, boolean parentAndChildDummies){
		
		try {
//			declations

			oUpdateFromItems.value = new ProtectableListSet(oUpdateFromItems.value);
			
			DispMigrateTree newDisp = null;
			Relation relation = null;
			Relation rootRelation = null;
			ErrorCode oStatus = null;
			DispMigrateTree ceasedDisp = null;
			//	the dummy disp currently handled
			DispMigrateTree	tempDisp;
			DispMigrateTree lastDisp = null;
			List parentsFound = new TypedList(DispMigrateTree.class);
			int index = 0;
			
//			body
			ListHolder parentsFoundH = new ListHolder(parentsFound);
			// getParentDummyDisp returns the top dummy of the branch and fills parentsFound. The
			// last entry is dropped before the walk. An empty list makes get(index-1) throw, and
			// the method returns errorCN.
			tempDisp = iToNode.getParentDummyDisp(true, parentsFoundH);
			parentsFound = new ProtectableList(parentsFoundH.value);
			index = parentsFound.size();
			parentsFound.remove((DispMigrateTree)parentsFound.get(index-1));
//				iterates on every from item

			Iterator fromDispIterator = iFromItems.iterator();
			while (fromDispIterator.hasNext()) {
	
				DispMigrateTree fromDisp = (DispMigrateTree)fromDispIterator.next();
				
				// Each pass copies one dummy level with quantity 1 under that level's parent and
				// counts the level's quantity down, hiding it at 0.
				while (tempDisp != null) {

					relation = tempDisp.getParentRelation();


					newDisp = DispMigrateTree.createNewMigrateDisp(tempDisp.getIsNewProductVal(),
						tempDisp.getAPITEM(), tempDisp.getCatalogItem(), tempDisp.getTreeViewVal(),
						tempDisp.getIsNewComponentVal(), tempDisp.getROOTVal(), tempDisp.getIsMandatoryVal(),1,
						tempDisp.getPARENTVal(), relation,true);

					if (newDisp.isNew() == true) {
						rootRelation = tempDisp.getRootRelation();
					} else {
						rootRelation = tempDisp.getROOTVal().getAPITEM().getRootRelationVal();
					}

					oStatus = newDisp.createSubTreeNew(rootRelation, relation);
					if (oStatus != ErrorCode.successCN) {
						return oStatus;	
					}
					newDisp.setQuantityDisp(tempDisp);
					tempDisp.getPARENTVal().addChild(EpiCollections.singletonTypedListSet(DispMigrateTree.class,newDisp));
					tempDisp.setQuantityVal(tempDisp.getQuantityVal()-1);
					//	If quantity of the object exceeded, don't display it anymore
					if (tempDisp.getQuantityVal() == 0){
						oStatus = tempDisp.setDisplay(false);

						if (oStatus != ErrorCode.successCN) {
							return oStatus;
						}
					}

					// if not first disp then set new disp's parent dummy
					if (lastDisp != null) {
						newDisp.setParentDummyDisp(lastDisp);
					} else {
						newDisp.setParentDummyDisp(newDisp);
					}
					oStatus = newDisp.updateCaption();
					if (oStatus != ErrorCode.successCN) {
						return oStatus;
					}
					
					// The source is added once per level. Only the set's contents are used
					// afterwards.
					oUpdateFromItems.value.add(fromDisp);

					// With parentAndChildDummies false, the walk always ends after the top level.
					// The destination is then found inside the new copy with
					// getMigratedDisp(iToNode). With true, the walk goes down until parentsFound
					// is empty and links the source to the last copy.
					if (parentsFound.isEmpty() || !parentAndChildDummies)
					{
						//	cease the from disp
						ceasedDisp =  fromDisp.ceaseByMigrate();

						if (!parentAndChildDummies) {
							lastDisp = newDisp;
							newDisp = newDisp.getMigratedDisp(iToNode);
							newDisp.setParentDummyDisp(lastDisp);
						}
						// 				notes the to Id on the object to migrate
						oStatus = fromDisp.setMigratedItem(newDisp);

						if (oStatus != ErrorCode.successCN) {
							return oStatus;	
						}
						//	notes the from Id to the 'to' item
						oStatus = newDisp.setMigratedItem(fromDisp);	
						if (oStatus != ErrorCode.successCN) {
							return oStatus;
						}									


						oStatus = tempDisp.updateCaption();
						if (oStatus != ErrorCode.successCN) {
							return oStatus;
						}
						oStatus = newDisp.updateCaption();
						if (oStatus != ErrorCode.successCN) {
							return oStatus;
						}
						oStatus = fromDisp.copyMigratedChilds(newDisp);
						if (oStatus != ErrorCode.successCN) {
							return oStatus;
						}
						break;
					}			
					else
					{   
						oStatus = tempDisp.updateCaption();
						if (oStatus != ErrorCode.successCN) {
							return oStatus;
						}
			
						//	continue with the next dummy parent of the branch
						lastDisp = newDisp;	
						index = parentsFound.size();
						// parentsFound is used from its end, and each next level is taken from the
						// copy just made, so the new branch mirrors the dummy branch.
						tempDisp = newDisp.getMigratedDisp((DispMigrateTree)parentsFound.get(index-1));
						parentsFound.remove((DispMigrateTree)parentsFound.get(index-1));
					}
				}					
				// tempDisp and lastDisp are not reset here, so the next source continues from
				// where this one stopped.
				oStatus = fromDisp.updateCaption();
				if (oStatus != ErrorCode.successCN) {
					return oStatus;
				}
 			}//	END. fromDisp loop
			return ErrorCode.successCN;
		} //  END. try 
		catch (Exception e) {
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return ErrorCode.errorCN;
		}
	
	} //	createNewDummyDispConfiguration
	
/***************************************************************************************************
 * Method Name:		isValidForMigrate																															   
 * Method Description:	Checks if the items to migrate and the destination are legal for migrate,
 *			one item after the other; the destination itself is checked in the same loop.
 * Called from: migrate

 * @param iFromIdList List of objects to be migrated
 * @param iToId Destination of migrate
 * @param iDisplayMsg only in case we'd like to issue messages
 * @return retval true if the migrate is legal, else false
  **************************************************************************************************/
	public boolean isValidForMigrate(List iFromIdList, String iToId, boolean iDisplayMsg){
	
		try {			
//		declarations
			iFromIdList = new ProtectableList(iFromIdList);
			ListSet fromItems = new TypedListSet(DispMigrateTree.class);
			//	to item disp
			DispMigrateTree toItem = null;
			//	A single item which is migrated from
			DispMigrateTree item = null;
			OmOrderAction orderAction = null;
			List msgParam = new TypedList(String.class);
			
//		body
     		if (iFromIdList.isEmpty()  || iToId == null) {
				// An empty source list or a missing destination fails. Message 258 is pushed only
				// when messages are wanted.
				if (iDisplayMsg)
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(258));
				return false;
			}
			
			toItem = getTreeNodeById(iToId);
			if (!toItem.getIsProductValidForMigrateVal()){
				if (iDisplayMsg){
					IlMessage msg = new IlMessage(1186);
					IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				}					
				// informationMessage is set even when iDisplayMsg is false, so the screen text
				// explains the refusal either way.
				setinformationMessage(Migrate.getTextFromErrorMessage(226,new TypedList(String.class)));
				return false;					
			}
			
//		checks for quantity
			if (iFromIdList.size() > toItem.getQuantityVal()) {
				if (iDisplayMsg) {
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));	
				}					
				setinformationMessage(Migrate.getTextFromErrorMessage(736,new TypedList(String.class)));
				return false;					
			}
			
			// The destination is checked in the same loop as the sources, as its last entry.
			iFromIdList.add(iToId);
			
			Iterator itemIdIterator = iFromIdList.iterator();
			while (itemIdIterator.hasNext())  {
				String itemId = (String)itemIdIterator.next();
				item = getTreeNodeById(itemId);
			
				if (item == null) {
																		
					// A missing disp pushes message 381 even when iDisplayMsg is false, and
					// informationMessage is left unchanged.
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
					return false;
				}
//		check that none of the disps is already migrated
				if (item.isMigrated()) {
					if (iDisplayMsg) {
						IlMessage msg = new IlMessage(1186);
						IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				  }
					// TO or FROM in message 737 depends only on whether the destination is
					// migrated, not on which item failed.
					if (toItem.isMigrated()) {
						setinformationMessage(Migrate.getTextFromErrorMessage(737,EpiCollections.singletonTypedList(String.class, "TO")));
					}
					else {
						setinformationMessage(Migrate.getTextFromErrorMessage(737,EpiCollections.singletonTypedList(String.class, "FROM")));
  				}	
					return false;
				}
//			check that from disps are valid for migrate to the destination
				if (item.getTreeViewVal() == MigrateTreeViewTP.FR) {
					if (!item.getAPITEM().isValidForMigrate(toItem.getCatalogItem())) {
					
						if (iDisplayMsg) {
							IlMessage msg = new IlMessage(1186);
							IlSession.getSession().getMESSAGE_STACKVal().push(msg);
						}
						setinformationMessage(Migrate.getTextFromErrorMessage(735,new TypedList(String.class)));
						return false;
					}
				}
				else { //	we're checking destination disp
					if (item.getTreeViewVal() == MigrateTreeViewTP.TO) {
						if (!item.isNew()) {
						
							if (iDisplayMsg) {
								IlMessage msg = new IlMessage(1186);
								IlSession.getSession().getMESSAGE_STACKVal().push(msg);
							}
							setinformationMessage(Migrate.getTextFromErrorMessage(739,new TypedList(String.class)));
							return false;
						}
					}
				}	//	END. if from tree or not
//		a constant catalog item can only be migrated to the same catalog item
				if (((toItem.getCatalogItem().getIsConstantVal()) && (toItem.getCatalogItem() != item.getCatalogItem())) ||
					((item.getCatalogItem().getIsConstantVal()) && (toItem.getCatalogItem() != item.getCatalogItem()))) {
				
					if (iDisplayMsg) {
						IlMessage msg = new IlMessage(1186);
						IlSession.getSession().getMESSAGE_STACKVal().push(msg);
					}
					if (toItem.getCatalogItem().getIsConstantVal()) {
						msgParam.add("To");
						msgParam.add("From");
						setinformationMessage(Migrate.getTextFromErrorMessage(740, msgParam));									
					}
					else {
						msgParam.add("From");
						msgParam.add("To");
						setinformationMessage(Migrate.getTextFromErrorMessage(740, msgParam));
					}
					return false;
				}
				
//		check migrate of ordered products in negotiation
				if (item.getTreeViewVal() == MigrateTreeViewTP.FR) {
					orderAction = item.getOA();
					//	if blocked in negotiation, product status is OR and the from oa is in negotiation
					if ((isblockMigrateInNegHook()) && (item.getAPITEM().getVersionStateVal() == APStateTP.OR) && 
							(orderAction.getStatus() == OrderActionStatusTP.NE) && (!isModifyOriginalProductAllowedHook(orderAction))) {	
							if (iDisplayMsg) {
							IlMessage msg = new IlMessage(1186);
							IlSession.getSession().getMESSAGE_STACKVal().push(msg);
						}
						setinformationMessage(Migrate.getTextFromErrorMessage(775, new TypedList(String.class)));
						return false;
					}
				}	//	END. checking for from disps 
			}	//	END. while loop
//		setting the user message for OK results
			setinformationMessage(Migrate.getTextFromErrorMessage(742, msgParam));
			return true;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return false;
		}
	}
		
/***************************************************************************************************
 * Method Name:		getTreeNodeById																															   
 * Method Description:	Gets an identifier and tries to find the matching migrate disp.
 * Called from: migrate, isValidForMigrate, remove
 * Logic Description:

 * @param iIdentifier Identifier of the disp
 * @return migrate disp that matches the identifier, else null
  *************************************************************************************************/
	public DispMigrateTree getTreeNodeById(String iIdentifier) {
		
			try	{
				// Returns null when the lookup throws.
				return (DispMigrateTree)Uti.isMem(DispMigrateTree.class,Utils.strCast(iIdentifier));
			} // END. try
			catch (Exception e) {
				IlMessage msg = new IlMessage (3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);									
				return null;
			}
		}
		
/***************************************************************************************************
 * Method Name:		removeItem																															   
 * Method Description:	-- wrapper -- calls the remove method
 
 * @param iIdentifier Identifier of field in tree
 * @return status Error code
 **************************************************************************************************/
	public ErrorCode removeItem(String iIdentifier) {

		return remove(iIdentifier);
	}
	
/***************************************************************************************************
 * Method Name:		remove																															   
 * Method Description:	gets an identifier, finds the offer disp of the matching migrate disp in the
 *			to tree and removes it with all it's childs.
 * Called from: removeItem
 * Logic Description:

 * @param iIdentifier Identifier of the disp
 * @return oStatus successCN if all ok, otherwise error code
 **************************************************************************************************/
	public ErrorCode remove(String iIdentifier) {
  	
		try {
			
//		declarations

			DispMigrateTree toItem = null;
			toItem = getTreeNodeById(iIdentifier);		
			// The whole root offer of the given disp is removed, not just that disp.
			DispMigrateTree offerDisp = toItem.getROOTVal();
			List rootItems = null;
			boolean found = false;
			
//	body

			rootItems = getTO_TREE();
	
//		Checks trees in TO_TREE loop
			if (!rootItems.contains(offerDisp)) {
				Iterator it = rootItems.iterator();
				while (it.hasNext())
				{
					DispMigrateTree disp = (DispMigrateTree)it.next();
					if (disp.findAndRemove(offerDisp,CatalogItemTypeTP.OF)) {
						found = true;
						break;
					}
				}
			}
			else {
				removeTO_TREE(offerDisp);
				found = true;
			}
			
			if (!found) {
				// Not finding the offer ends in the catch below, which pushes message 3009 and
				// returns errorCN.
				throw new AssertionException("Item cannot be found");
			}
			// The disp is detached from its root only after the offer has been removed from the
			// tree.
			toItem.unsetROOT();
		setinformationMessage(null);
			return ErrorCode.successCN;
		} //	END. try
		catch (Exception e) {
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);	
			return ErrorCode.errorCN;
		}	
	}		
		
  public ErrorCode checkEntityData(ActivityCompletionStatusHolder oActivityStatus){
	

	  try {	  	
//			declarations
  		
	  	InformationGrid informGrid = null;
  		
  		IlSession session = null;
  		//	return status (numeric error code)
  		ErrorCode oStatus = ErrorCode.successCN;

  		CancelOrderAction ocsCancel = null;
  		AmendOrderAction ocsAmend = null;
  		
  		APStateTP.APState state = null;
  		OmOrderAction orderAction = null;
  		ListSet dummyOAs = new TypedListSet(OmOrderAction.class);
			
//			code  	
  		session = IlSession.getSession();
  		informGrid = session.getInformationGridForServer(true);
  		ListSet allOAs = new TypedListSet(OmOrderAction.class);
  		boolean isCancel = false;
  		boolean orderedIncluded = false;
  		String idForCancel = "";
  		String idForAmend = "";
  		ActivityCompletionStatusHolder oActivityStatusH = new ActivityCompletionStatusHolder(oActivityStatus.value);

  	
			// The from-tree pass runs unless a grid exists and is already confirmed. The last two
			// arms both come down to an unconfirmed grid, and the flag only picks which arm
			// matches. So on the call that follows a confirmed grid, this pass is skipped,
			// orderedIncluded stays false and no cancel/amend grid is built again.
			if ((informGrid == null) || ((!informGrid.getIsConfirmedVal()) && (!isOfferValidityBreakConfGridCreated)) ||
				(isOfferValidityBreakConfGridCreated && (!informGrid.getIsConfirmedVal()))) {

//				loop for from tree
				isOfferValidityBreakConfGridCreated = false;
				Iterator fromRootIterator = getFROM_TREE().iterator();
				while (fromRootIterator.hasNext()){
					DispMigrateTree fromRoot = (DispMigrateTree)fromRootIterator.next();
					orderAction = fromRoot.getOA();
					state = fromRoot.getVersionState();
					if (state == APStateTP.OR){
						orderedIncluded = true;
						if (fromRoot.isItemCeased() || fromRoot.isMigrated()) {
							
							// dummyOAs is cleared for each root, so createGridMsg receives only
							// what the last checked root left in it.
							dummyOAs.clear();
							ListSetHolder dummyOAsH = new ListSetHolder(dummyOAs);
							if (orderAction.isValidForCancel(dummyOAsH, false)){	
								dummyOAs = new ProtectableListSet(dummyOAsH.value);
   								// One cancellable ordered root is enough to set this activity-wide
   								// flag. handleFromTree reads the single flag, so every ceased or
   								// migrated ordered root is then cancelled rather than ceased.
   								setisValidForCancel(new Boolean(true));
   								CancelOrderActionHolder ocsCancelH = new CancelOrderActionHolder(ocsCancel);
   								// The created service is not used further in this method, but a
   								// failure to create it still ends the check with Failure and
   								// errorCN.
   								oStatus = CancelOrderAction.createObject(ocsCancelH);
									ocsCancel = ocsCancelH.value;

								if ( oStatus != ErrorCode.successCN ) {
									IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
									
									oActivityStatus.value = ActivityCompletionStatusTP.Failure;
       						return ErrorCode.errorCN;
       					}
								if (getisAuto() == false) {
		      				isCancel = true;
									// Each reference number is prefixed with a space. Two order
									// actions give a string such as " 11 12" as the parameter of
									// message 747.
									idForCancel += (" " + orderAction.getReferenceNumberVal().toString());
									allOAs.add(orderAction);			
								}								
							}
							else {
								dummyOAs = new ProtectableListSet(dummyOAsH.value);
							}
						}
						else {
							
     					if (fromRoot.isSubTreeMigrated(MigrateTreeViewTP.FR)) {
							if (orderAction.doIsValidForAmend() ){
								setisValidForAmend(new Boolean(true));
								AmendOrderActionHolder ocsAmendH = new AmendOrderActionHolder(ocsAmend);
								oStatus = AmendOrderAction.createObject(ocsAmendH);
									ocsAmend = ocsAmendH.value;
								if ( oStatus != ErrorCode.successCN ) {
									IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
									
									oActivityStatus.value = ActivityCompletionStatusTP.Failure;
   					     		return ErrorCode.errorCN;
       					}	
								if (!getisAuto()) { 
										isCancel = false;
										idForAmend += (" " + orderAction.getReferenceNumberVal().toString());
										allOAs.add(orderAction);
								}
							}
     					}
						}
					}
				}
			}
			
			if (orderedIncluded)
			{
				String msg = "";
				String msgTmp1 = "";
				String msgTmp2 = "";
				if (!idForCancel.equals("")) {
        	IlMessage msg1 = new IlMessage(747,idForCancel);					
        	String strMgs1 = msg1.localize(IlSession.getSession().getLocale());
					msgTmp1 += strMgs1; 
				}

			// If only amend numbers were collected, msgTmp1 is empty and the amend text still
			// starts with the run of spaces.
			if (!idForAmend.equals("")) {
        	IlMessage msg2 = new IlMessage(749,idForAmend);					
        	String strMgs2 = msg2.localize(IlSession.getSession().getLocale());
					msgTmp2 = msgTmp1 + "                      " + strMgs2;
					}
			      if (!msgTmp2.equals(""))
			         msg = msgTmp2;
			      else msg = msgTmp1;
				if (!msg.equals("")) {
				     
					oStatus = createGridMsg(dummyOAs,allOAs,msg,oActivityStatusH); //createGrid function is invoked
					oActivityStatus.value = oActivityStatusH.value;
							
				}
				else {
					// Ordered roots with no collected reference number leave msg empty, and this
					// path ends in errorCN with message 381. This happens in auto mode, where
					// numbers are never recorded, or when nothing was valid for cancel or amend.
					oStatus = ErrorCode.errorCN;
				}
				if (oStatus != ErrorCode.successCN) {	//	if confirmation grid created or an error occured
					// confirmationGridCN is passed back without message 381, so the caller shows
					// the grid instead of failing.
					if (oStatus != ErrorCode.confirmationGridCN) {
						IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
					}
					return oStatus;
				}
			}
			
			// The offer validity check runs when there is no grid, or when the current grid was
			// not raised by this check. Once the validity grid has been shown and the same grid
			// comes back, the block is skipped and the successCN set at the top is returned.
			if ( (informGrid == null) || (informGrid != null && (!isOfferValidityBreakConfGridCreated)) )  
			{
							oStatus = doOfferValidityCheck(oActivityStatusH);
							
							if (oStatus == ErrorCode.confirmationGridCN) {
								// Records that the pending grid is the offer validity grid, so the
								// next call can tell it apart from the cancel/amend grid built
								// above.
								isOfferValidityBreakConfGridCreated = true;
								
							}
							else {
								isOfferValidityBreakConfGridCreated = false;
							}
						
							// Success is set whatever doOfferValidityCheck returned. The caller
							// tells a pending grid or an error apart only by the returned
							// ErrorCode.
							oActivityStatus.value = ActivityCompletionStatusTP.Success;
				
			}
  		return oStatus;
  	}
  	catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;					
	  }
  } //	checkEntityData
  /*********************************************
   * Method Name:		createGridMsg 
   * Method Description:	Create Information grid
   * Called from: checkEntityData
   *************************************************/  
	private ErrorCode createGridMsg(ListSet iAffectedOrderActions, ListSet iOriginOrderAction,
		String msg, ActivityCompletionStatusHolder oActivityStatus) {
		ErrorCode oStatus = null;
  	ActivityCompletionStatusHolder oActivityStatusH = new ActivityCompletionStatusHolder(oActivityStatus.value);
  	
		oStatus = createGrid (iAffectedOrderActions, iOriginOrderAction, msg,oActivityStatusH);//createGrid function is invoked
		oActivityStatus.value = oActivityStatusH.value;

		if(oStatus != ErrorCode.successCN){ //in case an error occur or a Grid is created.
			if (oStatus != ErrorCode.confirmationGridCN) {
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
			}
			return oStatus;
		}
		oActivityStatus.value = ActivityCompletionStatusTP.Success;
		return ErrorCode.successCN;
	} //createGridMsg  
 
  public ErrorCode editEntityData(ActivityCompletionStatusHolder oActivityStatus) {
  	
  	try{
  		
  		ErrorCode oStatus = null;
  		ApProductBldr builder = null;
  		PcProductDefinition productDefinition = null ;
 			ApItem ficItem = null;
			IlSession session = IlSession.getSession();
			OmsSessionData sessionData = (OmsSessionData)session.getSessionData();
			
			
			// An empty destination tree is a warning, not an error. The cancel/amend flags and
			// scheduled are reset before returning.
			if(getTO_TREE().isEmpty()) { //	nothing to migrate to
				IlMessage msg = new IlMessage(730);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				oStatus = ErrorCode.warningCN;
				setisValidForCancel(null);
				setisValidForAmend(null);
				setscheduled(false);
				return oStatus;
			}
			
//	First preparing the product builder for the parentOA
			productDefinition = ((DispMigrateTree)getFROM_TREE().get(0)).getAPITEM().getProductDefinition();
			ApProductBldrHolder builderH = new ApProductBldrHolder(builder);
			oStatus = ApManager.prepareAPBuilder(getORDER_UNIT(), getmigrateType(), productDefinition, false,builderH);
			builder = builderH.value;
			if (oStatus != ErrorCode.successCN) {
				IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class), null,null,null,null,0);
				setinformationMessage(Migrate.getTextFromErrorMessage(741,new TypedList(String.class)));
				setisValidForCancel(null);
				setisValidForAmend(null);
				setscheduled(false);
				return oStatus;
			}
			builder.setModeVal(OrderActionParentRelationTP.NA);

			builder.setisMigrateOA(true);
			
			builder.unlockObj();
				
//			creating the fictitious parent order action
				ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
				// The parent order action has to exist before the fictitious main item is built,
				// since the builder is given it as main order action. The item is then linked back
				// to it.
				setparentOA(ApManager.createNewOrderAction(builder, oStatusH));	
				oStatus = oStatusH.value;
				if (oStatus != ErrorCode.successCN) {
					IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class), null,null,null,null,0);
					setinformationMessage(Migrate.getTextFromErrorMessage(741,new TypedList(String.class)));
					setisValidForCancel(null);
					setisValidForAmend(null);
					setscheduled(false);
					return oStatus;
				}
				builder.setMainOrderActionVal(getparentOA());
//				create the fictitious main item of the parent order action
				oStatusH = new ErrorCodeHolder(oStatus);
				ficItem = ApItem.createNewFictitiousMainItem(builder, oStatusH);
				oStatus = oStatusH.value;
				if (oStatus != ErrorCode.successCN) {
					IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class), null,null,null,null,0);
					setinformationMessage(Migrate.getTextFromErrorMessage(741,new TypedList(String.class)));
					setisValidForCancel(null);
					setisValidForAmend(null);
					setscheduled(false);
					return oStatus;
				}
				getparentOA().setAPITEM_RELVal(ficItem);
			
//	handle all items in fromTree
	
			ActivityCompletionStatusHolder oActivityStatusH = new ActivityCompletionStatusHolder(oActivityStatus.value);
			oStatus = handleFromTree(oActivityStatusH);
		oActivityStatus.value = oActivityStatusH.value;
			// A handleFromTree status with value 7 is passed back at once. Any other status falls
			// through to the completion-status check.
			switch (oStatus.value) {
			case 7:
				return oStatus;
			}
			if(oActivityStatus.value != ActivityCompletionStatusTP.Success) {
				IlSession.getSession().getMESSAGE_STACKVal().push(730,new TypedList(String.class), null,null,null,null,0);
				setinformationMessage(Migrate.getTextFromErrorMessage(741,new TypedList(String.class)));
				oStatus = ErrorCode.errorCN;
				setisValidForCancel(null);
				setisValidForAmend(null);
				setscheduled(false);
				return oStatus;
			}
			
//	handle all items in toTree

			oActivityStatusH = new ActivityCompletionStatusHolder(oActivityStatus.value);
			// handleToTree reports only through the holder, so its result is read from
			// oActivityStatus.
			handleToTree(oActivityStatusH);
		oActivityStatus.value = oActivityStatusH.value;
			if (oActivityStatus.value != ActivityCompletionStatusTP.Success) {
				IlSession.getSession().getMESSAGE_STACKVal().push(730,new TypedList(String.class), null,null,null,null,0);
				setinformationMessage(Migrate.getTextFromErrorMessage(741,new TypedList(String.class)));
				oStatus = ErrorCode.errorCN;
				setisValidForCancel(null);
				setisValidForAmend(null);
				setscheduled(false);
				return oStatus;
			}

//		creating the constraints to the parent order action
			Iterator migrateOAIterator = getmigrateOAs().iterator();
			while (migrateOAIterator.hasNext())
			{
				OmOrderAction oa = (OmOrderAction)migrateOAIterator.next();
				// Order actions registered through addExcludedOA get no constraint to the parent.
				// Cancel and amend order actions below are never excluded.
				if (!getm_excludedOAs().contains(oa)) {
          				oStatus = createConstraints(getparentOA(), oa, false);
					// Every failure exit resets isValidForCancel, isValidForAmend and scheduled,
					// so a later run starts from unknown.
					if (oStatus != ErrorCode.successCN) {
						IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class), null,null,null,null,0);
						setinformationMessage(Migrate.getTextFromErrorMessage(741,new TypedList(String.class)));
						setisValidForCancel(null);
						setisValidForAmend(null);
						setscheduled(false);
						return oStatus;
					}
				}
			}
			
			Iterator cancelAndAmendIterator = getcancelAndAmendOAs().iterator();
			while (cancelAndAmendIterator.hasNext())
			{
				OmOrderAction oa = (OmOrderAction)cancelAndAmendIterator.next();
        			oStatus = createConstraints(getparentOA(), oa, true);
				if (oStatus != ErrorCode.successCN) {
					IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class), null,null,null,null,0);
					setinformationMessage(Migrate.getTextFromErrorMessage(741,new TypedList(String.class)));
					setisValidForCancel(null);
					setisValidForAmend(null);
					setscheduled(false);
					return oStatus;
				}
			}
			
			// The activity name that bind put on the session is cleared only on full success.
			sessionData.setActivityNameVal(null);
      
			return ErrorCode.successCN;
  	}
  	
  	catch (Exception e){
  		
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return ErrorCode.errorCN;
		}	

  }//	editEntityData
  
/***************************************************************************************************
 * Method Name:		scheduleOAs                                                                  																															   
 * Method Description:	Schedules the list of migrate OAs and it's parentOA to the greatest due date
 *		 or service required date among them, after calling the setGreatestDateHook hook.
 * Called from: createConstraints
  *
 * @param migrateOAs The migrate OAs
 * @param cancelAndAmendOAs The cancel and amend OAs
 * @return oStatus successCN if everything ok, else appropriate error
 **************************************************************************************************/  
  protected ErrorCode scheduleOAs(ListSet migrateOAs, ListSet cancelAndAmendOAs)
  {
//								Declerations
		try {
			//	loop on combination of the two list to find the latest due date
			ListSet allOAs = new TypedListSet(OmOrderAction.class);
			Date greatestDate = null;
			Date currentDate = null;
			int res = -2147483647;
			ErrorCode oStatus = null;
			ListSet mainItems = new TypedListSet(ApItem.class);
                                                                                                      
			// The search starts from the parent's own due date, and the parent is also in allOAs.
			greatestDate = getparentOA().getDueDateVal();
			allOAs.addAll(migrateOAs);
			allOAs.addAll(cancelAndAmendOAs);
			allOAs.add(getparentOA());
			Iterator allOAsIterator = allOAs.iterator();
			while (allOAsIterator.hasNext()) {
				OmOrderAction oa = (OmOrderAction)allOAsIterator.next();
				IntegerHolder resH = new IntegerHolder(res);
				DateTime.compareDateTime(greatestDate, oa.getDueDateVal(), resH);
				res = resH.value;
				if(res < 0)
					greatestDate = oa.getDueDateVal();

        mainItems.add(oa.getAPITEM_RELVal());
			}
		
			// The second pass over service required dates starts from the due-date maximum. Due
			// dates of day 3 and day 5 with a service required date of day 7 give day 7.
			Iterator allOAsServiceIterator = allOAs.iterator();
			while (allOAsServiceIterator.hasNext()) {

				OmOrderAction oa = (OmOrderAction)allOAsServiceIterator.next();
				IntegerHolder resH = new IntegerHolder(res);
				DateTime.compareDateTime(greatestDate, oa.getServiceRequiredDateVal(), resH);
				res = resH.value;
				if(res < 0)
						
					greatestDate = oa.getServiceRequiredDateVal();
			}
		
			DateHolder greatestDateH = new DateHolder(greatestDate);
				// The hook may move the date before it is stored and used.
				setGreatestDateHook(greatestDateH);
			greatestDate = greatestDateH.value;
			
			setmigrateSchedulingDate(greatestDate);
			
			OmsSessionData sessionData = (OmsSessionData)IlSession.getSession().getSessionData();
			// Later salability checks in the session use the same scheduling date.
			sessionData.setSalabilityChecksDate(getmigrateSchedulingDate());
		
// reschedule the parent OA if its due date is earlier than the greatest date
			IntegerHolder resH = new IntegerHolder(res);
			DateTime.compareDateTime(greatestDate, getparentOA().getDueDateVal(), resH);
			res = resH.value;
			if(res > 0) {
    				
				oStatus = ApManager.scheduleOrderAction(getparentOA(), greatestDate, null);
				// The service required date is set even when scheduling returned an error.
				getparentOA().setServiceRequiredDateVal(greatestDate);
				if (oStatus != ErrorCode.successCN) {
					IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class), null,null,null,null,0);
					return oStatus;
				}
			}
	
//	checking individually each opreation
	
			Iterator migrateOAsIterator = migrateOAs.iterator();
			while (migrateOAsIterator.hasNext()) {
				OmOrderAction oa = (OmOrderAction)migrateOAsIterator.next();
				resH = new IntegerHolder(res);
				DateTime.compareDateTime(greatestDate, oa.getDueDateVal(), resH);
				res = resH.value;
				// Only order actions due before the greatest date are moved; later ones keep their
				// dates.
				if(res > 0) {	
      				oStatus = ApManager.scheduleOrderAction(oa, greatestDate, null);
					oa.setServiceRequiredDateVal(greatestDate);
					if (oStatus != ErrorCode.successCN) {
						IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class), null,null,null,null,0);
						return oStatus;
					}
				}
			}
			
			Iterator cancelAndAmendIterator = cancelAndAmendOAs.iterator();
			while (cancelAndAmendIterator.hasNext()) {
				OmOrderAction oa = (OmOrderAction)cancelAndAmendIterator.next();
				resH = new IntegerHolder(res);
				DateTime.compareDateTime(greatestDate, oa.getDueDateVal(), resH);
				res = resH.value;
				if(res > 0) {
					oStatus = ApManager.scheduleOrderAction(oa, greatestDate, null);
					oa.setServiceRequiredDateVal(greatestDate);
					if (oStatus != ErrorCode.successCN) {
						IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class), null,null,null,null,0);
						return oStatus;
					}
				}
			}

//	setting last scheduling date for configuration

			DateHolder currentDateH = new DateHolder(currentDate);
    	DateTime.getCurrentDate(currentDateH);
			currentDate = currentDateH.value;
      Iterator mainItemIterator = mainItems.iterator();
			while (mainItemIterator.hasNext()) { 
				ApItem item = (ApItem)mainItemIterator.next();
				// The last scheduling date is set to the current date on the main item of every
				// order action seen, including the parent's fictitious item.
				oStatus = item.setLastSchedulingDateForCongiguration(currentDate);
				if (oStatus != ErrorCode.successCN) {
					return oStatus;
				}
			}
			return ErrorCode.successCN;
		} //	END. try 
		catch (Exception e) {
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return ErrorCode.errorCN;		
		}
 	
  } // scheduleOAs

/***************************************************************************************************
 * Method Name:		createConstraints                                                                  																															   
 * Method Description:	creates the constraints between the parent order action and a migrate order
 *	action, scheduling the order actions as needed.
 * Called from: editEntityData
  *
 * @param parentOA The parent order action
 * @param migrateOA The order action to be constrained
 * @param isForCancelAndAmend boolean that indicates what constraint to impose (cancel/amend+constraints)
 * @return oStatus successCN if everything ok, else appropriate error
 **************************************************************************************************/
	public ErrorCode createConstraints(OmOrderAction parentOA, OmOrderAction migrateOA, boolean isForCancelAndAmend){

		try { 
			ErrorCode oStatus = null;	
			// The parent due date is read before scheduleOAs runs, so the rendezvous is moved to
			// the date as it was before any rescheduling.
			Date parentDueDate = parentOA.getDueDateVal();
			//	committed rendezvous of the migrate OA, rescheduled to the parent due date
			BxRendezvous rendezvous = null;
			List allConstraints = new ArrayList();
	
			if (!isForCancelAndAmend) {
        
        rendezvous = migrateOA.checkRendzvousExistsByOA(MilestoneTypeTP.Committed);
        if (rendezvous != null) {
        	if (!ScheduleRendezvousDate.doScheduleRendezvousDate(rendezvous.getIdVal(), parentDueDate, true)) {
            oStatus = ErrorCode.errorCN;
            return oStatus;
          } 
        }

      	// In this branch the migrate order action comes first and the parent second; the
      	// cancel/amend branch below uses the reverse order.
      	oStatus = ApOaConstraint.createNewConstraintWithConditions(migrateOA, parentOA, MilestoneTypeTP.Committed, 
													MilestoneTypeTP.Committed, ConstraintTypeTP.RN, "Constraint created by Migrate",
													true, true);
	    	if (oStatus != ErrorCode.successCN) {
					IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class), null,null,null,null,0);
					return oStatus;
	    	} 
	    
				// scheduleOAs runs once per migrate order action over the full lists, so later
				// runs start from dates already moved.
				oStatus = scheduleOAs(getmigrateOAs(), getcancelAndAmendOAs());
				if (oStatus != ErrorCode.successCN) {
					IlSession.getSession().getMESSAGE_STACKVal().push(730,new TypedList(String.class), null,null,null,null,0);
					setinformationMessage(Migrate.getTextFromErrorMessage(741,new TypedList(String.class)));
					oStatus = ErrorCode.errorCN;
					return oStatus;
				}
		
				ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
				// The activity name for the lookup is found by the migrate type's code.
				allConstraints = ApOaConstraintList.getMostAppropriateConstraints(parentOA.getOrderTypeNameVal(), migrateOA.getOrderTypeNameVal(),
					parentOA.getAPITEM_RELVal().getServiceTypeVal(), migrateOA.getAPITEM_RELVal().getServiceTypeVal(),
	                (ActivityNameForConstraintsTP.ActivityNameForConstraints)(Object)ActivityNameForConstraintsTP.def.findByCode(Utils.strCast(getmigrateType())),
	                oStatusH);
                   oStatus = oStatusH.value;
				if (oStatus != ErrorCode.successCN){
					IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class), null,null,null,null,0);
					return oStatus;
				}

//						If regular constraints exist, create them too
      
	    	boolean isRegularConstraintsExist = (allConstraints != null && !allConstraints.isEmpty() );
			
	    	if ( isRegularConstraintsExist ){			
				Iterator constraintIterator = allConstraints.iterator();
					
				while (constraintIterator.hasNext())
					{
					ApOaConstraint c = (ApOaConstraint)constraintIterator.next();

//	scheduling according the constraint dependency
					oStatus = scheduleForConstraint(c, parentOA, migrateOA);
					if (oStatus != ErrorCode.successCN) {
						IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class), null,null,null,null,0);
						return oStatus;
					}
					
					oStatus = c.createConstraint(parentOA, migrateOA, "Constraint created by Migrate", true, true);
					if (oStatus != ErrorCode.successCN) {
						IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class), null,null,null,null,0);
						return oStatus;
					}
				}
			}} //	END. if migrate OA	
			else { //	OA to cancel and amend
				// Cancel and amend order actions get only the Completed-to-Completed DP
				// constraint, with no scheduling.
				oStatus = ApOaConstraint.createNewConstraintWithConditions(parentOA, migrateOA, 
					MilestoneTypeTP.Completed, MilestoneTypeTP.Completed, ConstraintTypeTP.DP,
					"Constraint created by Migrate", true, true);
				if (oStatus != ErrorCode.successCN) {
					IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class), null,null,null,null,0);
					return oStatus;
				}
			} //	Eof the OAs to cancel and amend branch
			return oStatus;
		}// END. try 
		catch (Exception e) {
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return ErrorCode.errorCN;
		}
	}

/***************************************************************************************************
 * Method Name:		scheduleForConstraint                                                                  																															   
 * Method Description:	reschedules the depending milestone if it is earlier than the enabling one
 * Called from: createConstraints

 * @param constraint
 * @param dependingOA
 * @param enablingOA
 * @return oStatus errorCN on failure, else the scheduling status
 **************************************************************************************************/
 	protected ErrorCode scheduleForConstraint(ApOaConstraint constraint, OmOrderAction dependingOA, OmOrderAction enablingOA) {
  	
		try {
//	getting milestone info
			MilestoneTypeTP.MilestoneType dependingType = constraint.getdependingMSType();
			MilestoneTypeTP.MilestoneType enablingType = constraint.getenablingMSType();
			BxMilestoneRsHolder dependingH = new BxMilestoneRsHolder();
			// A failed milestone lookup returns errorCN without pushing a message.
			if ( dependingOA.getOAMilestoneByType(dependingType, dependingH) != ErrorCode.successCN ) 
				return ErrorCode.errorCN;
    		BxMilestoneRs dependingMs = dependingH.value;
    
			BxMilestoneRsHolder enablingH = new BxMilestoneRsHolder();
    		if ( enablingOA.getOAMilestoneByType(enablingType, enablingH) != ErrorCode.successCN ) 
				return ErrorCode.errorCN;
    		BxMilestoneRs enablingMs = enablingH.value;
    
			Date dependingDate = dependingMs.getDueDateVal();
			Date enablingDate = enablingMs.getDueDateVal();
    
//	only if depending date is earlier than enabling date, schedule again
    	if ( DateTime.compare( dependingDate, enablingDate ) < 0 ) {
			ScheduleMilestoneDateHolder serviceH = new ScheduleMilestoneDateHolder();
				if ( ScheduleMilestoneDate.createObject(serviceH) != ErrorCode.successCN )
					return ErrorCode.errorCN;
				ScheduleMilestoneDate service = serviceH.value;
			OmOrderActionHolder dependingOAH = new OmOrderActionHolder(dependingOA);
			return service.scheduleMilestoneDueDate(dependingOAH, dependingH, enablingDate);
      	}
      
    	return ErrorCode.successCN;
  	} //	try 
  	catch (Exception e) {
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return ErrorCode.errorCN;
  	}
	} //	scheduleForConstraint
	

/***************************************************************************************************
 * Method Name:		handleFromTree 																															   
 * Method Description:	Goes over the disps of the from tree and performs the needed operations
 *			(cancel/amend/change/cease) on each of them.
 * Called from: editEntityData

 * @param oActivityStatus Final status of the activity (failure/success)
 * @return oStatus errorCN on failure, else successCN
  *************************************************************************************************/
	public ErrorCode handleFromTree(ActivityCompletionStatusHolder oActivityStatus){

		try {		
//					declarations
		
		  	ErrorCode oStatus = null;
			//	cancel or amend ocs to be used
			CancelOrderAction ocsCancel = null;
			AmendOrderAction ocsAmend = null;
			//	return object from operation
			ListSet newOAs = new TypedListSet(OmOrderAction.class);
			// state of product that is migrate from
			APStateTP.APState state = null;
			//	current oa of the from product disp
			OmOrderAction orderAction = null;
			//	used in case of cancellation
			ListSet dummyOAs = new TypedListSet(OmOrderAction.class);
			//	change action type
			ActionTypeTP.ActionType changeActionType = null;
			//	ceases action type
			ActionTypeTP.ActionType ceaseActionType = null;
			//	flags for the loop
			boolean isMainItemCeased = false;
			boolean isMainItemMigrated = false;
		
//		body
			
//			setting handling actions
			changeActionType = getMigrateChangeOA(false);
			ceaseActionType = getMigrateCeaseOA(false);
	
//		loop for from tree
			Iterator fromRootIterator = getFROM_TREE().iterator();
			while (fromRootIterator.hasNext()){
				DispMigrateTree fromRoot = (DispMigrateTree)fromRootIterator.next();
				
//			handle only roots that are ceased, migrated or have a migrated sub tree
  			isMainItemCeased = fromRoot.isItemCeased();
  			isMainItemMigrated = fromRoot.isMigrated();
    		// Roots that are neither ceased, migrated nor hold a migrated subtree get no order
    		// action.
    		if ((isMainItemCeased) || (isMainItemMigrated) ||
					(fromRoot.isSubTreeMigrated(MigrateTreeViewTP.FR))) {
					orderAction = fromRoot.getOA();
					state = fromRoot.getVersionState();
					// Assigned products are ceased when ceased, migrated or due for cease, and
					// otherwise changed. The resulting order actions become migrate order actions.
					if (state == APStateTP.AS){
						//	handles cease cases
						if ((isMainItemCeased) || (isMainItemMigrated) || (fromRoot.shouldItemBeCeased(false))) {
							ListSetHolder newOAsH  = new ListSetHolder(newOAs);
        			oStatus = fromRoot.changeExistingProduct(MigrateTreeViewTP.FR, ceaseActionType,  getparentOA(), APStateTP.AS, newOAsH);
							newOAs = new ProtectableListSet( newOAsH.value );
						}
						else {
							fromRoot.setMigrateChangeVal(true);
							ListSetHolder newOAsH = new ListSetHolder(newOAs);
							oStatus = fromRoot.changeExistingProduct(MigrateTreeViewTP.FR, changeActionType, getparentOA(), APStateTP.AS, newOAsH);
							newOAs = new ProtectableListSet( newOAsH.value );
						}	//	end branch of cease/change
							if(oStatus != ErrorCode.successCN) {
							IlSession.getSession().getMESSAGE_STACKVal().push(730,new TypedList(String.class), null,null,null,null,0);
								oActivityStatus.value = ActivityCompletionStatusTP.Failure;
								return ErrorCode.errorCN;
						}
            
						// will contain migrate OAs for constraint creation
						ListSet ls = new ProtectableListSet( getmigrateOAs() );
						ls.addAll(newOAs);
						setmigrateOAs(ls);

					} //	END. if AS branch
					else { //	OR branch

						if ((isMainItemCeased) || (isMainItemMigrated) || (fromRoot.shouldItemBeCeased(false))) {
							dummyOAs.clear();
							// Uses the activity-wide flag from checkEntityData, where null counts
							// as false. When it is set, every ceased or migrated ordered root is
							// cancelled rather than ceased.
							if (Boolean.TRUE.equals(getisValidForCancel())) {
							CancelOrderActionHolder ocsCancelH = new CancelOrderActionHolder(ocsCancel);
							oStatus = CancelOrderAction.createObject(ocsCancelH);
        					ocsCancel = ocsCancelH.value;
							if ( oStatus != ErrorCode.successCN ) {
								IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class), null,null,null,null,0);
								oActivityStatus.value = ActivityCompletionStatusTP.Failure;
       						return ErrorCode.errorCN;
								}
      					oStatus = ocsCancel.doCancelOrderUnit(orderAction);
       					if (oStatus != ErrorCode.successCN) {
       				        	
									IlSession.getSession().getMESSAGE_STACKVal().push(258,new TypedList(String.class), null,null,null,null,0);
									oActivityStatus.value = ActivityCompletionStatusTP.Failure;
       					    return ErrorCode.errorCN;
       					}
			
       				// will contain cancel+amend OAs for constraint creation
       					ListSet ls = new ProtectableListSet( getcancelAndAmendOAs() );
       					ls.addAll(ocsCancel.getCancellingOAsVal());
       					setcancelAndAmendOAs(ls);
							}
							else {
								// The order's service required date is pushed out to the ordered
								// product's due date when that is later.
								if ((getORDER().getServiceRequiredDateVal()).compareTo(orderAction.getDueDateVal()) < 0)
									getORDER().setServiceRequiredDateVal(orderAction.getDueDateVal()); 
			
								ListSetHolder newOAsH = new ListSetHolder(newOAs);
        				oStatus = fromRoot.changeExistingProduct(MigrateTreeViewTP.FR, ceaseActionType,  getparentOA(), APStateTP.OA, newOAsH);
								newOAs = new ProtectableListSet( newOAsH.value );
								if(oStatus != ErrorCode.successCN) {
									IlSession.getSession().getMESSAGE_STACKVal().push(730,new TypedList(String.class), null,null,null,null,0);
									oActivityStatus.value = ActivityCompletionStatusTP.Failure;
									return ErrorCode.errorCN;
								}
     		
								ListSet ls = new ProtectableListSet( getmigrateOAs() );
								ls.addAll(newOAs);
								setmigrateOAs(ls);	
            	}//end else body for cease	
						
						} 
						else { // modifies, amends or changes the ordered product
							fromRoot.setMigrateChangeVal(true);
							if (isModifyOriginalProductAllowedHook(orderAction)) {
		        oStatus = fromRoot.handleAmendedOrModifiedChilds(false);     
			        ActivityManager.getInstance().restartProcessGroup(orderAction.getorder());
			        if (oStatus != ErrorCode.successCN) {
									IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class), null,null,null,null,0);
										oActivityStatus.value = ActivityCompletionStatusTP.Failure;
    	    					return ErrorCode.errorCN;
					          }
										}
										else if (Boolean.TRUE.equals(getisValidForAmend())){
							
				AmendOrderActionHolder ocsAmendH = new AmendOrderActionHolder(ocsAmend);
				oStatus = AmendOrderAction.createObject(ocsAmendH);
                                          ocsAmend=ocsAmendH.value;
									
										if ( oStatus != ErrorCode.successCN ) {
											IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class), null,null,null,null,0);
											oActivityStatus.value = ActivityCompletionStatusTP.Failure;
       						return ErrorCode.errorCN;
								}
			
	      	// amends the order
										OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
										oStatus = ocsAmend.doAmendOrderAction(orderActionH);
										orderAction = orderActionH.value;
										if (oStatus != ErrorCode.successCN)
										{
											IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class), null,null,null,null,0);
											oActivityStatus.value = ActivityCompletionStatusTP.Failure;
       					 		return ErrorCode.errorCN;
       					}
										oStatus = fromRoot.handleAmendedOrModifiedChilds(true);    
			        if (oStatus != ErrorCode.successCN) {
					        IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class), null,null,null,null,0);
							    oActivityStatus.value = ActivityCompletionStatusTP.Failure;
    					    return ErrorCode.errorCN;
		          }
	        	
//				will contain cancel+amend OAs for constraint creation
									ListSetHolder newOAsH = new ListSetHolder(newOAs);
									orderAction.getOMORDER_ACTION_CHILDsVal(true,newOAsH);
									newOAs = new ProtectableListSet( newOAsH.value );
									// Only the first child order action of the amended order
									// action is recorded for constraints.
									addcancelAndAmendOAs((OmOrderAction)newOAs.get(0));
							}else
  							{
									
									 {
  								if ((getORDER().getServiceRequiredDateVal()).compareTo(orderAction.getDueDateVal()) < 0)
  									getORDER().setServiceRequiredDateVal(orderAction.getDueDateVal());
  
   		ListSetHolder newOAsH = new ListSetHolder(newOAs);
       		oStatus = fromRoot.changeExistingProduct(MigrateTreeViewTP.FR, changeActionType,  getparentOA(), APStateTP.OA, newOAsH);
				newOAs = new ProtectableListSet( newOAsH.value );
				if(oStatus != ErrorCode.successCN) {
					IlSession.getSession().getMESSAGE_STACKVal().push(730,new TypedList(String.class), null,null,null,null,0);
					oActivityStatus.value = ActivityCompletionStatusTP.Failure;
					return ErrorCode.errorCN;
				}
     		
			ListSet ls = new ProtectableListSet( getmigrateOAs() );
			ls.addAll(newOAs);
			setmigrateOAs(ls);	
            	}//end else body
																		}//end else body		
						
				} //	END. modify/amend/change branch
					} //	END. OR branch
				} // if from subtree migrated or root ceased or migrated
			} //	End Disp for loop
			
			oActivityStatus.value = ActivityCompletionStatusTP.Success;
  		return ErrorCode.successCN;
  	} //	END. try	
  	catch (Exception e){
  		oActivityStatus.value = ActivityCompletionStatusTP.Failure;
  		IlMessage msg = new IlMessage (3009, e, true);
  		IlSession.getSession().getMessageStack().push(msg);									
  		return ErrorCode.errorCN;
  	}	
	}	//	handleFromTree
		
	
/***************************************************************************************************
 * Method Name:		handleToTree																															   
 * Method Description:	Goes over the disps of the to tree: for new roots it creates the new offer
 *			and configuration, for existing roots it updates the existing configuration.
 * Called from: editEntityData

 * @param oActivityStatus Final status of the activity (failure/success)
 * @return void
  *************************************************************************************************/
	public void handleToTree(ActivityCompletionStatusHolder oActivityStatus) {
  	
		try {
//				declarations
			ApCustomerProxy customerProxy = ApCustomerProxy.getOrCreateCustomerProxy(getORDER_UNIT().getCustomerIdVal());
			ListSet newOAs = new TypedListSet(OmOrderAction.class);	
			//	Used for the new offer
			ApOffer currOffer = null;
			ErrorCode oStatus = ErrorCode.successCN;

//				body
			// handles the TO disps. create a new offer and configuration or update the existing one
			Iterator toRootIterator = getTO_TREE().iterator();
			while (toRootIterator.hasNext()) {
				DispMigrateTree toRoot = (DispMigrateTree)toRootIterator.next();
				// A new destination root gets a new offer and configuration; an existing one has
				// its configuration updated.
				if (toRoot.isNew() == true){
				ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
				currOffer = ApOffer.createNewOffer((ProductOfferDefinition)toRoot.getCatalogItem(), null, customerProxy, oStatusH);
				oStatus = oStatusH.value;
				if (oStatus != ErrorCode.successCN) {
					IlSession.getSession().getMESSAGE_STACKVal().push(181,new TypedList(String.class), (ProductOfferDefinition)toRoot.getCatalogItem(),null,null,null,0);
					oActivityStatus.value = ActivityCompletionStatusTP.Failure;
					return;
				}
				
				toRoot.setItem(currOffer);
				ListSetHolder newOAsH = new ListSetHolder(newOAs);
					oStatus = toRoot.createNewConfiguration(customerProxy, MigrateTreeViewTP.TO, getmigrateType(), getparentOA(), newOAsH, this);
				newOAs = new ProtectableListSet( newOAsH.value );
				// The final status of the first new order action's item is cleared before the
				// configuration status is checked.
				ApItem toTree = ((OmOrderAction)newOAs.get(0)).getAPITEM_REL();
				toTree.setFinalStatusVal(null);
				if( oStatus != ErrorCode.successCN ) {
					IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class), null,null,null,null,0);
					oActivityStatus.value = ActivityCompletionStatusTP.Failure;
					return;
				}
				}						
				else {
					//	handle update of conf
					ListSetHolder newOAsH = new ListSetHolder(newOAs);
					oStatus = toRoot.updateExistingConfiguration(customerProxy, MigrateTreeViewTP.TO, getmigrateType(), getparentOA(), null, newOAsH);
					newOAs = new ProtectableListSet( newOAsH.value );
					if(oStatus != ErrorCode.successCN){
						IlSession.getSession().getMESSAGE_STACKVal().push(381,new TypedList(String.class), null,null,null,null,0);
						oActivityStatus.value = ActivityCompletionStatusTP.Failure;
						return;
					}
				}
				// Order actions from both paths become migrate order actions for the constraint
				// step.
				ListSet ls = new ProtectableListSet( getmigrateOAs() );
				ls.addAll(newOAs);
				setmigrateOAs(ls);
			}
			oActivityStatus.value = ActivityCompletionStatusTP.Success;
    } //	END. try
		catch (Exception e) {
			oActivityStatus.value = ActivityCompletionStatusTP.Failure;
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
   		}
	}
		
/***************************************************************************************************
 * Method Name:		getMigrateOAsVal
 * Method Description:	-- wrapper -- returns to user list of all order actions created for migrate
 
 * @return MigrateOAs OrderActions that were created in migrate activity
  *************************************************************************************************/
	public ListSet getMigrateOAsVal() {
		
		try
		{
		return getmigrateOAs();
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return EpiCollections.EMPTY_LISTSET;
		}
	}
		
	/**
	 * Always true here.
	 */
	public boolean isAddExistingButtonEnabled()
	{
    return true;
	} 

/***************************************************************************************************
 * Method Name:		activityCancelData 																															   
 * Method Description:	Cancels the activity data and cancels the order if it is not a customer order.
 * Logic Description:
  * @return oStatus ErrorCode returned from super.activityCancelData (or error by us)
  **************************************************************************************************/			
	public ErrorCode activityCancelData(){
		
		try {
		
//			declerations
			ErrorCode status = null;
			IlSession session = IlSession.getSession();
			OmsSessionData sessionData = (OmsSessionData)session.getSessionData();

			// Remember the order.
  		OmOrderUnit orderUnit = getORDER();
					
			sessionData.setActivityNameVal(null);
			status = super.activityCancelData();
			if( status != ErrorCode.successCN )
			{
				endTransaction( false );
				IlSession.getSession().getMESSAGE_STACKVal().push(258,new TypedList(String.class), null,null,null,null,0);
				return status;
			}
			
			//  Cancel the order in case it was not a customer order
			if ( orderUnit != null && orderUnit.getOrderUnitTypeVal() != OrderUnitTypeTP.C)
			{
        	ApManager.cancellEmptyOrder(getORDER_UNIT());
      	}
		
			return ErrorCode.successCN;
		} // END. try
		catch (Exception e){
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return ErrorCode.errorCN;
		}
	} // activityCancelData
	
/***************************************************************************************************
 * Method Name:		getTextFromErrorMessage 																															   
 * Method Description:	returns the message text for a given message number.
 * Logic Description:

 * @param iMessageName Number of message
 * @param iMessageParams Used for parameters to message
 * @return messageText String that matches the message
  *************************************************************************************************/	
	static private String getTextFromErrorMessage(int iMessageName, List iMessageParams)
	{
		try {
//			declarations
			IlMessage newMsg = null;
  		  String messageText = null;
			//	create a new message object
			newMsg = new IlMessage(iMessageName, iMessageParams);
  		  if (newMsg != null) {
				messageText = newMsg.getMsgText();
				newMsg = null;
			}
  		  return messageText;
  	  }
  		catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
		
	}
	 
	 /***************************************************************************************************
	   * Method Name:		createGrid 
	   * Method Description:	Create Information grid
	   * Called from: createGridMsg
	   *************************************************************************************************/
    private ErrorCode createGrid(ListSet iAffectedOrderActions, ListSet iOriginOrderAction,
    	String iMsg, ActivityCompletionStatusHolder oActivityStatus) {
    try {
//  		declarations
		  
  		iAffectedOrderActions = new ProtectableListSet( iAffectedOrderActions );
  		InformationGrid informGrid = null;
  
  		IlMessage msg = null;
  		ListSet oaList = new TypedListSet(ApItem.class);
			
//  		code

  		informGrid = IlSession.getSession().getInformationGridForServer(true);

  		if (informGrid == null) { //no grid in IL's grids for server
        informGrid = InformationGrid.createInfoGrid();
  			if (informGrid == null) {
  				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(730));
          return ErrorCode.errorCN;
  			}

  			msg = new IlMessage(746);
  			informGrid.setWindowTitleVal(msg.localize(IlSession.getSession().getLocale()));
  			informGrid.setGridDescriptionVal(iMsg);
  			msg = new IlMessage(3025);
  			informGrid.setButtonExplanationVal(msg.localize(IlSession.getSession().getLocale()));
  
  			Iterator originIterator = iOriginOrderAction.iterator();
  			while (originIterator.hasNext()) { // fill the list with the main items of the order actions
  				OmOrderAction o = (OmOrderAction)originIterator.next();
  				oaList.add(o.getAPITEM_RELVal());
  				}

  			informGrid.setMsgGridVal(oaList,Migrate.getproductAtrs());
  			informGrid.setCaptionsVal("MIConfirmationCaptions");
				oActivityStatus.value = ActivityCompletionStatusTP.Success;
  		  return ErrorCode.confirmationGridCN;
			}
  		return ErrorCode.successCN;
    }
  	catch (Exception e) {
  		IlMessage msg = new IlMessage(3009, e, true);
  		IlSession.getSession().getMessageStack().push(msg);									
  		return ErrorCode.errorCN;							
  	}
  }
		
/***************************************************************************************************
 * Method Name:		getNewOrderActions 																															   
 * Method Description:	-- wrapper -- calling getmigrateOAs
 * Logic Description:
 *  
 * @return All migrate OA's that were created
  *************************************************************************************************/
		
protected ListSet getNewOrderActions() { 
			
			try	{
				return getmigrateOAs();
			}
			catch (Exception e)
			{
				IlMessage msg = new IlMessage (3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);									
				return EpiCollections.EMPTY_LISTSET;
			}
		}

/***************************************************************************************************
 * Method Name:		getValidDestinationOffer																															   
 * Method Description:	returns the offers that the given offer may be migrated to.
 * Logic Description:
 *  reads the destination offers of the given offer and action from TBMIGRATE and keeps
 *  the ones that are salable at the current date.

 * @param iFromOfferID id of the source offer
 * @param iFromOfferVerID version of the source offer
 * @param iActionMode action mode of activity
 * @param oErrStr error string
 * @return res ListSet with the matching offers from the migrate table
 **************************************************************************************************/
									   
	static public ListSet getValidDestinationOffer(String iFromOfferID, int iFromOfferVerID, ActionTypeTP.ActionType iActionMode, StringHolder oErrStr) {
  	
  	PreparedStatement cursor = null; 
			Connection conn = null;
  	ResultSet resSet = null;

  	try {
//			declarations

			List offerIDs = new TypedList(String.class);
			String toOfferID = null;
				//	temporary offer
			PcCatalogItem catalogItem = null;
			ListSet res = new TypedListSet(PcCatalogItem.class);
 			Date curDate =  null;
				
			DataStore store = DataStore.find("GEN_DS");
			JdbcConnector jdbc = (JdbcConnector)store.getConnector();
			conn = ((java.sql.Connection)jdbc.getConnection());
//   				query build for finding offers
		String sql = "SELECT to_cid , act_type FROM TBMIGRATE WHERE from_cid=? AND from_version = ? AND (act_type  = ? OR act_type  = ?)";

				
  		//  get current date
  		DateHolder curDateH = new DateHolder(curDate);
  		DateTime.getCurrentDate(curDateH);
  		curDate = curDateH.value;
//			executing the query commands

  		try	{
				cursor = conn.prepareStatement(sql);
				cursor.setString(1, iFromOfferID);
				// The version is bound as a string, and act_type may be the action code or "BO".
				cursor.setString(2, Utils.strCast(iFromOfferVerID));
				cursor.setString(3, String.valueOf(iActionMode.getCode()));
				cursor.setString(4, bothCN);
  			resSet = cursor.executeQuery();		// retriving all the result of the query
  			if (resSet != null)	{
  				// Reading stops at the first row whose act_type is the action code or "BO", so at
  				// most one offer ID comes from this loop.
  				while (resSet.next()) {      			// fetch next row of the result set	
  					// checking if action type is same as current action type or both
  					if (resSet.getString(2).equals(iActionMode.getCode()) || resSet.getString(2).equals("BO"))  {	
//							setting Ids
  						toOfferID = resSet.getString(1);
  						offerIDs.add(toOfferID);
							break;
	         			}
				}// END. while offer found
				if (offerIDs.isEmpty()) {
  					while (resSet.next()) {
  						toOfferID = resSet.getString(1);
  						offerIDs.add(toOfferID);
	         			}	
  					}
				}
			}
			catch(SQLException e) {
				IlMessage msg = new IlMessage (3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
			}
			finally	{
//					Cleaning after action is done
					try
					{
						if( null != resSet )
							resSet.close();
					}
					catch (Exception e)				{
						IlMessage msg = new IlMessage (1000507, "ResultSet", e, true );
						IlSession.getSession().getMessageStack().push(msg);
					}			
					try
					{
						if( null != cursor )
							cursor.close();
					}
					catch (Exception e)	{
						IlMessage msg = new IlMessage (1000507, "Statement", e, true );
						IlSession.getSession().getMessageStack().push(msg);
					}
					// The connection is handed to cleanupConnection before it is closed. Each
					// close is guarded on its own, so one failure does not keep the others from
					// running.
					if (conn != null) {
						AppServerInfoFactory.get().cleanupConnection(conn);
						try {
							conn.close();
						} catch (SQLException e) {
    					IlMessage msg = new IlMessage (1000507, "Connection", e, true );
    					IlSession.getSession().getMessageStack().push(msg);
  					}
					}
  		} //	final
//					code

  		if (!offerIDs.isEmpty())	{
  			
        Iterator offerIdIterator = offerIDs.iterator();
				while (offerIdIterator.hasNext()) {
          String id = (String)offerIdIterator.next();
					catalogItem =  PcCatalogItem.getCatalogItemByCidAndVersion(id,-2147483647);
          // Only offers that are salable at the current date, or stand-alone, or have valid rules,
          // are returned.
          if (((ProductOfferDefinition)(Object)catalogItem).isSalableAndStndAlonOrHasValidRules(curDate)) {
					res.add(catalogItem);
        			}		
					}
        		return res;
					}
  		else {
			// oErrStr is not written here, so callers see the value they passed in.
			return EpiCollections.EMPTY_LISTSET;
		}
  	}
  	catch (Exception e) {
  		IlMessage msg = new IlMessage(3009, e, true);
  		IlSession.getSession().getMessageStack().push(msg);									
  		return EpiCollections.EMPTY_LISTSET;
  	}
	}

	 /***************************************************************************************************
	   * Method Name: doAutoMigrate
	   * Method Description: handle the case that user chose auto-migrate 
	   * Logic Description:
				Get from product 
				Get destination offer according to from product 
				Build dummy_provide with destination offer
				Migrate the from product into the destination
	   * @param iProduct AP product to handle [from...]
				@param iActionType Actiontype of the activity
				@param iOrderId Id of the order to migrate into (needed for bind)
	   * @return retStatus: errorCN or the failing status if any step failed, else successCN
	   **************************************************************************************************/
  public ErrorCode doAutoMigrate(ApItem iProduct, ActionTypeTP.ActionType iActionType, String iOrderId) 
  {
		try
		{
//		declarations

			ErrorCode retStatus = null;
			DispMigrateTree rootDisp = null;
			String errorStr = null;
			//	destination offers found for the from offer
			ListSet tempOffers = new TypedListSet(PcCatalogItem.class); 
			//	destination offers eligible for the customer and user
			ListSet validOffers = new TypedListSet(PcCatalogItem.class);
			boolean showGrid = false;
			String eligible = null;
			String custID = null;
			String userID = IlSession.getSession().getUserId();
			
//				code

//		1- bind the from product and set it to be the only one in FROM_TREE
      if (iProduct.getVersionStateVal() == APStateTP.OR) {
      	retStatus = bind(EpiCollections.singletonTypedList(String.class, iProduct.getOrderAction().getOrderUnitIdVal()), iActionType, iOrderId, ProvideContextTP.OA);	
      }
      else {
      	retStatus = bind(EpiCollections.singletonTypedList(String.class, iProduct.getAPId()), iActionType, iOrderId, ProvideContextTP.PR);	
      }
      if (retStatus != ErrorCode.successCN) {
        IlSession.getSession().getMESSAGE_STACKVal().push( 752, EpiCollections.singletonTypedList(String.class, "AHMIGRATE::bind"),null,null,null,null,0);
        return retStatus;
			}

//		2- Get list of destination offers
 			rootDisp =  ((DispMigrateTree)getFROM_TREE().get(0)).getROOTVal();
 		
		StringHolder errorStrH = new StringHolder(errorStr);
		tempOffers  = new ProtectableListSet(getValidDestinationOffer(rootDisp.getOfferCatIdVal(),
                                                                rootDisp.getOfferVerIdVal(), OmHooks.getMigrateOA(true), errorStrH));
		errorStr = errorStrH.value;
		if ((errorStr != null) || (tempOffers.isEmpty())) {
        IlSession.getSession().getMESSAGE_STACKVal().push( 752, EpiCollections.singletonTypedList(String.class, "AHMIGRATE::getValidDestinationOffer"),
                                                             null,null,null,null,0);
        return ErrorCode.errorCN;
				}

//		3- keep the destination offers the customer and user are eligible for
      custID = getORDER().getCustomerIdVal();
			Iterator offerIterator = tempOffers.iterator();
			while (offerIterator.hasNext()) {
      	PcCatalogItem offer = (PcCatalogItem)offerIterator.next();
	  		eligible = Utils.strCast( ((ProductOfferDefinition)offer).isUserAndCustomerEligible(custID, userID));
				// Offers with eligibility RD or DD are dropped.
				if (((!eligible.equals("RD"))) && (!(eligible.equals("DD")))) {
          validOffers.add(offer);
               	}
	       	}

//		4- Get a DUMMY_PROVIDE_OFFER and bind it with the first valid destination offer
			setDUMMY_PROVIDE_OFFER(getDummyProvide());
			BooleanHolder showGridH = new BooleanHolder(showGrid);
			// The first remaining offer is used. With none left, get(0) throws and the method
			// returns errorCN.
			retStatus = getDUMMY_PROVIDE_OFFER().bind(null, iOrderId, 
				EpiCollections.singletonTypedList(String.class, ((PcCatalogItem)validOffers.get(0)).getCIdVal()), iActionType, showGridH,null);
			showGrid = showGridH.value;
			if (retStatus != ErrorCode.successCN)	{
   		    IlSession.getSession().getMESSAGE_STACKVal().push( 752, EpiCollections.singletonTypedList(String.class, "AHDUMMY_PROVIDE_OFFER::bind"),
                                                         null,null,null,null,0);
   		    return retStatus;
	    }
	    
//		5- Create new Offer according to the chosen destination
    	retStatus = createNewOfferTree();
    	if (retStatus != ErrorCode.successCN)	{
   	    IlSession.getSession().getMESSAGE_STACKVal().push( 752, EpiCollections.singletonTypedList(String.class, "AHMIGRATE::createNewOfferTree"),
                                                         null,null,null,null,0);
   	    return retStatus;
			}

//		6- Call migrate
			retStatus = migrate(EpiCollections.singletonTypedList(String.class, ((DispMigrateTree)getFROM_TREE().get(0)).getId()), 
				((DispMigrateTree)(DispMigrateTree)((DispMigrateTree)getTO_TREE().get(0)).getCHILDsVal().get(0)).getMainComponentDisp(true).getId());
			if (retStatus != ErrorCode.successCN)	{
				IlSession.getSession().getMESSAGE_STACKVal().push( 752, EpiCollections.singletonTypedList(String.class, "AHMIGRATE::migrate"),
                                                         null,null,null,null,0);
				return retStatus;
			}
			
			return ErrorCode.successCN;
		} 
		catch (Exception e)
		{
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);									
			return ErrorCode.errorCN;
		}

	}//eof doAutoMigrate
	/***************************************************************************************************
   * Method Name: doIcsMigrate
   * Method Description:  migrate operation from ICS; does nothing here.
   * Logic Description:
   *
   * @param iProduct AP product to handle [from...]
              @param iActionType Actiontype of the activity
              @param iOrderId Id of the order to migrate into
   * @return retStatus: successCN
   **************************************************************************************************/
  public ErrorCode doIcsMigrate(ApItem iProduct, ActionTypeTP.ActionType iActionType, String iOrderId) {
    // Always returns successCN here.
    try {
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }//eof doIcsMigrate

  
   /***************************************************************************************************
   * Method Name:		isModifyOriginalProductAllowedHook
   * Method Description:	checks by the cancel mode hook whether the original product may be modified
   * Logic Description:
   *  true if the cancel mode of the order action is I.
   * @param iOrderAction order action
   **************************************************************************************************/

  private boolean isModifyOriginalProductAllowedHook(OmOrderAction iOrderAction) {
    try {
      // Starts from cancel mode D. A failing hook gives false and message 381.
      CancelModeTP.CancelMode cancelMode = CancelModeTP.D;
      boolean toContinue = true;
      BooleanHolder toContinueH = new BooleanHolder(toContinue);
      CancelModeHolder cancelModeH = new CancelModeHolder(cancelMode);
      if (OmHooks.getCancelMode(iOrderAction, toContinueH, cancelModeH) != ErrorCode.successCN) {
        toContinue = toContinueH.value;
        cancelMode = cancelModeH.value;
        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
        return false;
      }
      toContinue = toContinueH.value;
      cancelMode = cancelModeH.value;
      return (cancelMode ==  CancelModeTP.I);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }
  /**
   * Extend this method in the Migrate wizard custom code to be able to disable the Migrate in negotiation
   * activity according to any customer need
   */
  protected boolean isblockMigrateInNegHook() { return false; }

  /**
   * Extend this method in the Migrate wizard custom code to be able to handle any customer needs
   */
  public void setGreatestDateHook(DateHolder ioExistingDate) { }
	/***************************************************************************************************
   * Method Name: addExcludedOA
   * Method Description: adds an order action that no constraints should be created for. 
   * Logic Description:
   * @param iOA order action
   **************************************************************************************************/
  public void addExcludedOA(OmOrderAction iOA) { this.addm_excludedOAs(iOA); }
	
  /*********************************************
  * Method Name: createMigrateCancellAndCeaseGridMsg
  * Method Description: builds the confirmation grid message
  * Called from: doOfferValidityCheck
  * Logic Description:
  * builds a grid with the list of products that will be cancelled or ceased. 
  @param iCancelDisps,iCeaseDisps
  @return oStatus
   *************************************************************************************************/

  protected ErrorCode createMigrateCancellAndCeaseGridMsg(List iCancelDisps, List iCeaseDisps) {
    Map dataCaptionsMap = new HashMap();
    String caption = null;
    ErrorCode oStatus=null;
    Locale local = IlSession.getSession().getLocale();
    ListSet rows = new TypedListSet(Migrate.InfoGridRow.class);
    DispMigrateTree disp;
    
    // 1. fill rows to be displayed on InformationGrid
    
    // 1.1 products to be canceled
    Iterator cancelIterator = iCancelDisps.iterator();
    while (cancelIterator.hasNext()) {
      disp = (DispMigrateTree)cancelIterator.next();
      Migrate.InfoGridRow row = new Migrate.InfoGridRow();
      row.offerName = disp.getAPITEM().getOffer().getItemName();
      row.productName = disp.getAPITEM().getItemName();
      row.serviceID = disp.getAPITEM().getServiceIdVal();
      // Only ordered products show an order action reference in the grid.
      if (disp.getVersionState() == APStateTP.OR) {
				   OmOrderAction oa = disp.getOA();
				   if (oa != null) row.orderActionID = oa.getReferenceNumberVal(); 
      }
      row.action = OrderActionTypeTP.Cancel.getDecode(local);
      rows.add(row);
    }
    
    // 1.2 products to be ceased
    Iterator ceaseIterator = iCeaseDisps.iterator();
    while (ceaseIterator.hasNext()) {
      disp = (DispMigrateTree)ceaseIterator.next();
      Migrate.InfoGridRow row = new Migrate.InfoGridRow();
      row.offerName = disp.getAPITEM().getOffer().getItemName();
      row.productName = disp.getAPITEM().getItemName();
      row.serviceID = disp.getAPITEM().getServiceIdVal();
      if (disp.getVersionState() == APStateTP.OR) {
        OmOrderAction oa = disp.getOA();
        if (oa != null) row.orderActionID = oa.getReferenceNumberVal(); 
      }
      // Ceased rows show the decode of the cease type, while cancelled rows show
      // OrderActionTypeTP.Cancel.
      row.action = getMigrateCeaseOA(getisAuto()).getDecode(local);
      rows.add(row);
    }
    
    // 2. setup the captions to be displayed on InformationGrid
    IlMessage msg;
    
    msg = new IlMessage(3145);
    caption = msg.localize(local);
    // Caption keys: WT is the window title, GD the grid description, CC the column captions, BE
    // the button explanation.
    dataCaptionsMap.put("WT", caption);		// window title
    
    msg = new IlMessage(3146);
    caption = msg.localize(local);
    dataCaptionsMap.put("GD", caption);		// grid description
    
    caption = "Migrate_OfferValidityBreakingConfGrid_Captions";
    dataCaptionsMap.put("CC", caption);		// column captions
    
    msg = new IlMessage(3148);
    caption = msg.localize(local);
    dataCaptionsMap.put("BE", caption);		// button explanation
    
    // 3. fill columns to be displayed on InformationGrid
    ListSet attr = new TypedListSet(String.class);				
    
    // These column names are the field and getter names of InfoGridRow, such as offerName and
    // getofferName; keep both sides in step.
    attr.add("offerName");
    attr.add("productName");
    attr.add("serviceID");		
    attr.add("orderActionID");
    attr.add("action");
    	
    // 4. call InformationGrid to display message
    oStatus = InformationGrid.createGridMsg(attr, rows, dataCaptionsMap, ErrorCode.confirmationGridCN);
    // An informational or confirmation grid counts as normal; any other status also pushes message
    // 381.
    if ((oStatus != ErrorCode.informationalGridCN) &&
      (oStatus != ErrorCode.confirmationGridCN))	{
      IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
    }
    return oStatus;
  } //createMigrateCancellAndCeaseGridMsg
  
  /***************************************************************************************************
   * Method Name:		doOfferValidityCheck
   * Method Description:	Checks which of the leaving products break offer validity and, if any,
   *			creates a confirmation grid for them
   * Called from: checkEntityData
   *************************************************************************************************/
  protected ErrorCode doOfferValidityCheck(ActivityCompletionStatusHolder oActivityStatusH) {
    APStateTP.APState state = null;
    OmOrderAction orderAction = null;
    ErrorCode oStatus = ErrorCode.successCN;

    List dispsForCease = new ArrayList();
    List dispsForCancel = new ArrayList();
    List problemDispsForCease = new ArrayList();
    List problemDispsForCancel = new ArrayList();
    List leavingApItemIds = new ArrayList();
    List leavingOAIds = new ArrayList();

    ListSet dummyOAs = new TypedListSet(OmOrderAction.class);
	
    // 1. make up the leaving ids and the disps for cancel and cease
    Iterator fromRootIterator = getFROM_TREE().iterator();
    while (fromRootIterator.hasNext()) {
      DispMigrateTree fromRoot = (DispMigrateTree)fromRootIterator.next();
      // we are interested on ceased or migrated disp only
      if (fromRoot.isItemCeased() || fromRoot.isMigrated()) {
        state = fromRoot.getVersionState();
        // ordered products are cancelled if possible, else ceased
        if (state == APStateTP.OR) {
          dummyOAs.clear();
          ListSetHolder dummyOAsH = new ListSetHolder(dummyOAs);
          orderAction = fromRoot.getOA();
          if (orderAction.isValidForCancel(dummyOAsH, false)) {
            dispsForCancel.add(fromRoot);
          }
          else {
            dispsForCease.add(fromRoot);
          }
          leavingOAIds.add(orderAction.getOrderUnitIdVal());
        }
        // assigned products are ceased
        else if (state == APStateTP.AS) {
          dispsForCease.add(fromRoot);
          leavingApItemIds.add(fromRoot.getAPITEM().getAPId());
        }
      }
    }
    if ((!leavingApItemIds.isEmpty()) || (!leavingOAIds.isEmpty())) {
      List problemOAIds = new ArrayList();
      List problemApItemIds = new ArrayList();
      List otherOAIds = new ArrayList();
      List otherApItemIds = new ArrayList();

      DispMigrateTree disp = null;
      // The problem ID lists are filled only when this check returns true. Otherwise oStatus stays
      // successCN and no grid is built.
      if (ApManager.checkROTreatmentNeededUniversal(leavingApItemIds, leavingOAIds,
        problemApItemIds, problemOAIds,
        otherApItemIds, otherOAIds)) {
        // now classify the problem ids to their disps to build the confirmation grid
        Iterator problemApIdIterator = problemApItemIds.iterator();
				
        // Each problem ID is matched to at most one disp per list.
        while (problemApIdIterator.hasNext()) {
          String Id = (String)problemApIdIterator.next();
          Iterator ceaseIterator = dispsForCease.iterator();
          while (ceaseIterator.hasNext()) {
            disp = (DispMigrateTree)ceaseIterator.next();
            if (disp.getAPITEM().getAPId().equals(Id)) {
              problemDispsForCease.add(disp);
              break;
            }
          }
          Iterator cancelIterator = dispsForCancel.iterator();
          while (cancelIterator.hasNext()) {
            disp = (DispMigrateTree)cancelIterator.next();
            if (disp.getAPITEM().getAPId().equals(Id)) {
              problemDispsForCancel.add(disp);
              break;
            }
          }
        }
        Iterator problemOaIdIterator = problemOAIds.iterator();
        while (problemOaIdIterator.hasNext()) {
          String Id = (String)problemOaIdIterator.next();
          Iterator ceaseIterator = dispsForCease.iterator();
          while (ceaseIterator.hasNext()) {
            disp = (DispMigrateTree)ceaseIterator.next();
            if (disp.getOA().getOrderUnitIdVal().equals(Id)) {
              problemDispsForCease.add(disp);
              break;
            }
          }
          Iterator cancelIterator = dispsForCancel.iterator();
          while (cancelIterator.hasNext()) {
            disp = (DispMigrateTree)cancelIterator.next();
            if (disp.getOA().getOrderUnitIdVal().equals(Id)) {
              problemDispsForCancel.add(disp);
              break;
            }
          }
        }			
        oStatus = createMigrateCancellAndCeaseGridMsg(problemDispsForCancel, problemDispsForCease);
      }
    }
    // The activity status is set to success even when a grid is being raised; the returned
    // ErrorCode carries the grid.
    oActivityStatusH.value = completionStatusSuccessCN;
    return oStatus;
  }

/**
 * Inner, non-static class, so each row is created through a Migrate instance.
 */
public class InfoGridRow {
    protected String offerName = null;
    protected String productName = null;
    protected String serviceID = null;
    protected String orderActionID = null;
    protected String action = null;
	
    public InfoGridRow () {
    }
	
    public String getofferName() {return offerName;}
	
    public String getproductName() {return productName;}
	
    public String getserviceID() {return serviceID;}
	
    public String getorderActionID() {return orderActionID;}
	
    public String getaction() {return action;}
	
    public void setofferName(String iVal) {offerName = iVal;}
	
    public void setproductName(String iVal) {productName = iVal;}
	
    public void setserviceID(String iVal) {serviceID = iVal;}
			
    public void setorderActionID(String iVal) {orderActionID = iVal;}
			
    public void setaction(String iVal) {action = iVal;}
 }
}
