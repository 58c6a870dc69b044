package mellano.oms.ahi;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.OnLoad;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.SupportsClassFamilyIterator;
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
import mellano.epi.xml.XmlElement;
import mellano.ofc.process.ActivityLayer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseStep;
import mellano.ofc.process.Negotiable;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.CheckSalabilityOption;
import mellano.oms.apcore.DateForSalabilityOnAmendOA;
import mellano.oms.apcore.rule_services.rules.RulesParameters;
import mellano.oms.bpaproxy.NotificationMode;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.bpaproxy.OmsBpaStepInst;
import mellano.oms.customerview.QuickActionAudit;
import mellano.oms.ics.IcsController;
import mellano.oms.ics.MappedHandler;
import mellano.oms.ics.Service;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ConfigurationTP;
import mellano.oms.infra.domains.ElementTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.QAScreenLoadStatusTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.ValidationStageTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.infra.xmldatastore.OmsXmlDataStoreManager;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oem.OmRemark;
import mellano.oms.osact.foundation.DispRemark;
import mellano.oms.osact.foundation.RemarksTab;
import mellano.oms.oshooks.AlHook;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.QuickAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class NegotiableActivity extends mellano.oms.ahi.Base implements
	Negotiable, Persistent, OnCreate, SupportsClassFamilyIterator,
	OnLoad, ValidValuesCb, NeedsAssignment, MappedHandler
{
	public static final String atch$NegotiableActivity$PrimaryKey = "ObjName";

	public static
	IlEntity find(String pk)
	{
		return (IlEntity)(DataManagerFactory.get().findByPrimaryKey(NegotiableActivity.class, pk));
	}

	public static
	IlEntity create(String pk)
		throws DataManagerException
	{
		return (IlEntity)(DataManagerFactory.get().create(NegotiableActivity.class, pk));
	}
	private static final Log _log = LogManagerFactory.get().find(NegotiableActivity.class);
	protected Log _plog = LogManagerFactory.get().findPerformance(NegotiableActivity.class);

	/**
	 * onLoad sets the same defaults, so a loaded activity starts from the same rule settings as a
	 * new one. Keep the two lists in step.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		this.setrulesAllowed(false);
		this.setautoConfirmRules(false);
		this.setbaseItemForRules(null);
		this.setoneLevelSubTree(false);
		this.setitemTypes(Collections.EMPTY_LIST);
		this.setrelationRoles(Collections.EMPTY_LIST);
		this.setchargeEventsList(Collections.EMPTY_LIST);
		this.setassociationTypes(Collections.EMPTY_LIST);
		this.setcreateOptionalItems(null);
		this.setforceCreateOptional(true);
		this.setglobalRemarksFlag(true);
		this.setperformCihExceptionHandling(true);

	}

	/**
	 * Keep in step with onCreate. Any value set here overrides what was in place before onLoad.
	 */
	@Override
	public void onLoad()
	{
		super.onLoad();
		this.setrulesAllowed(false);
		this.setautoConfirmRules(false);
		this.setbaseItemForRules(null);
		this.setoneLevelSubTree(false);
		this.setitemTypes(Collections.EMPTY_LIST);
		this.setrelationRoles(Collections.EMPTY_LIST);
		this.setchargeEventsList(Collections.EMPTY_LIST);
		this.setassociationTypes(Collections.EMPTY_LIST);
		this.setcreateOptionalItems(null);
		this.setforceCreateOptional(true);
		this.setglobalRemarksFlag(true);
		this.setperformCihExceptionHandling(true);

	}

	public abstract boolean getglobalRemarksFlag();

	public abstract void setglobalRemarksFlag(boolean v);

	public abstract RemarksTab getglobalRemarksTab();

	public abstract void setglobalRemarksTab(RemarksTab v);

	public abstract boolean isperformCihExceptionHandling();

	public abstract void setperformCihExceptionHandling(boolean v);

	public abstract boolean getperformCihExceptionHandling();

	/**
	* Indicates whether or not rules check or activate is applicable for this activity. 
	 *  Defaults to false.
	 */
	protected abstract boolean getrulesAllowed();

	protected abstract void setrulesAllowed(boolean v);

	/**
	* Indicates whether rules confirmations are confirmed automatically. Defaults to false.
	 */
	protected abstract boolean getautoConfirmRules();

	protected abstract void setautoConfirmRules(boolean v);

	/**
	* Return the AP item that is the base item of rules check
	 */
	protected abstract ApItem getbaseItemForRules();

	protected abstract void setbaseItemForRules(ApItem v);

	/**
	* Indicates whether to create the sub tree of the base item one level down. Defaults to false.
	 */
	protected abstract boolean getoneLevelSubTree();

	protected abstract void setoneLevelSubTree(boolean v);

	/**
	* Return a list of catalog item types to check while performing rule check. Defaults to empty list.
	 */
	protected abstract List getitemTypes();

	protected abstract void setitemTypes(List v);

	protected abstract boolean additemTypes(CatalogItemTypeTP.CatalogItemType v);

	/**
	* Return a list of relation roles to check while performing rule check. Defaults to empty list.
	 */
	protected abstract List getrelationRoles();

	protected abstract void setrelationRoles(List v);

	protected abstract boolean addrelationRoles(RoleTP.Role v);

	/**
	* Return a list of charge event to check while performing rule check. Default to empty list.
	 */
	protected abstract List getchargeEventsList();

	protected abstract void setchargeEventsList(List v);

	/**
	* Return a list of associationTypes to check while performing rule check. Default to empty list.
	 */
	protected abstract List getassociationTypes();

	protected abstract void setassociationTypes(List v);

	protected abstract boolean addassociationTypes(AssociationTypeTP.AssociationType v);

	/**
	* Whether optional items are created when the optional sub tree is built. Defaults to null.
	 */
	protected abstract BooleanValTP.BooleanVal getcreateOptionalItems();

	protected abstract void setcreateOptionalItems(BooleanValTP.BooleanVal v);

	/**
	* This attribute is used to indicate which notification mode should be sent to the JMS destination of the step instance (send OK
	 * notification only when exiting the step, etc).
	 */
	protected abstract NotificationMode getsendNotification();

	protected abstract void setsendNotification(NotificationMode v);

	/**
	* Whether to force creation of optional items when the optional sub tree is built. Default is true.
	 */
	protected abstract boolean getforceCreateOptional();

	protected abstract void setforceCreateOptional(boolean v);

	/**
	* Get the activity completion status, the information if the activity succeeded or not. Updated in check().
	 */
	protected abstract mellano.oms.infra.domains.ActivityCompletionStatusTP.ActivityCompletionStatus getactivityStatus();

	protected abstract void setactivityStatus(mellano.oms.infra.domains.ActivityCompletionStatusTP.ActivityCompletionStatus v);

	public static final Attribute _rulesAllowed = Utils.requireAttribute(NegotiableActivity.class, "rulesAllowed");
	public static final Attribute _baseItemForRules = Utils.requireAttribute(NegotiableActivity.class, "baseItemForRules");
	public static final Attribute _oneLevelSubTree = Utils.requireAttribute(NegotiableActivity.class, "oneLevelSubTree");
	public static final Attribute _itemTypes = Utils.requireAttribute(NegotiableActivity.class, "itemTypes");
	public static final Attribute _relationRoles = Utils.requireAttribute(NegotiableActivity.class, "relationRoles");
	public static final Attribute _chargeEventsList = Utils.requireAttribute(NegotiableActivity.class, "chargeEventsList");
	public static final Attribute _associationTypes = Utils.requireAttribute(NegotiableActivity.class, "associationTypes");
	public static final Attribute _createOptionalItems = Utils.requireAttribute(NegotiableActivity.class, "createOptionalItems");
	public static final Attribute _forceCreateOptional = Utils.requireAttribute(NegotiableActivity.class, "forceCreateOptional");
	public static final Attribute _globalRemarksTab = Utils.requireAttribute(NegotiableActivity.class, "globalRemarksTab");
	public static final Attribute _globalRemarksFlag = Utils.requireAttribute(NegotiableActivity.class, "globalRemarksFlag");
	/*
	** Indicates whether or not rules check or activate is applicable for this activity. Defaults to false.
	*/
	public
	boolean isRulesAllowed()
	{
		// Like the other wrappers in this class, an exception is pushed as message 3009 and a
		// neutral default is returned instead of being thrown.
		try
		{
			return this.getrulesAllowed();
			
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public
	void setRulesAllowedVal(boolean newVal)
	{
		try
		{
			this.setrulesAllowed(newVal);
			
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/*
	** Indicates whether rules confirmations are confirmed automatically. Defaults to false.
	*/
	public
	boolean isAutoConfirmRules()
	{
		try
		{
			return this.getautoConfirmRules();
			
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public
	void setAutoConfirmRulesVal(boolean newVal)
	{
		try
		{
			this.setautoConfirmRules(newVal);
			
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/*
	** Return a list of catalog item types to check while performing rule check. Defaults to empty list.
	*/
	public static final String atch$itemTypes$ElementType = "mellano.oms.infra.domains.CatalogItemTypeTP$CatalogItemType";
	public
	List getItemTypesVal()
	{
		try
		{
			return this.getitemTypes();
			
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * Returns errorCN instead of throwing. The failure is left on the session message stack.
	 */
	public
	ErrorCode setItemTypesVal(List newList)
	{
		try
		{
			this.setitemTypes(newList);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/*
	** Return a list of relation roles to check while performing rule check. Defaults to empty list.
	*/
	public static final String atch$relationRoles$ElementType = "mellano.oms.infra.domains.RoleTP$Role";
	public
	List getRelationRolesVal()
	{
		try
		{
			return this.getrelationRoles();
			
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}

	public
	ErrorCode setRelationRolesVal(List newList)
	{
		try
		{
			this.setrelationRoles(newList);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/*
	** Return the AP item that is the base item of rules check
	*/
	public
	ApItem getBaseItemForRulesVal()
	{
		try
		{
			return this.getbaseItemForRules();
			
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public
	ErrorCode setBaseItemForRulesVal(ApItem newItem)
	{
		try
		{
			this.setbaseItemForRules(newItem);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/*
	** Indicates whether to create the sub tree of the base item one level down. Defaults to false.
	*/
	public
	boolean getOneLevelSubTreeVal()
	{
		try
		{
			return this.getoneLevelSubTree();
			
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public
	void setOneLevelSubTreeVal(boolean newval)
	{
		try
		{
			this.setoneLevelSubTree(newval);
			
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	/*
	** Return true if need to load/write data from/to Xml, false if not.
	*/
	public
	boolean isLoadMappingNeeded()
	{
		return true;
	}

	public
	boolean doReloadXMLData()
	{
		return true;
	}

	public
	boolean isSaveMappingNeeded()
	{
		return true;
	}

	/*
	** Return a list of charge event to check while performing rule check. Default to empty list.
	*/
	public
	List getChargeEventsListVal()
	{
		try
		{
			return this.getchargeEventsList();
			
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}

	public
	ErrorCode setChargeEventsListVal(List newList)
	{
		try
		{
			this.setchargeEventsList(newList);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/*
	** Return a list of associationTypes to check while performing rule check. Default to empty list.
	*/
	public
	List getAssociationTypesVal()
	{
		try
		{
			return this.getassociationTypes();
			
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}

	/* 
	** This attribute is used to indicate which notification mode should be sent to the JMS destination of the step instance (send OK notification only when exiting the step, etc) 
	* @return The value that was set.
	*/
	public
	NotificationMode getSendNotificationVal()
	{
		return this.getsendNotification();
	}
	/* 
	* @param val The value for the atom.
	*/
	public
	void setSendNotificationVal(NotificationMode val)
	{
		this.setsendNotification(val);
	}
	public
	ErrorCode startNegotiation(BooleanHolder oIsToPromptForm)
	{
		// Delegates to initActivityHandler, which decides whether the GUI form is to be prompted.
		return this.initActivityHandler(oIsToPromptForm,new ListSetHolder());
	}
	protected
	ErrorCode startNegotiationForFictitious(BooleanHolder oIsToPromptForm)
	{
		return this.initFictitiousActivity(oIsToPromptForm,new ActivityCompletionStatusHolder());
	}
	/*
	* <font size='4' color='#0000ff'>(from Negotiable interface)</font><br>
	* A method to initialize the activity, start negotiation
	*/
	public
	ErrorCode initActivityHandler(BooleanHolder oIsToPromptForm, ListSetHolder oDisplayInfo)
	{
		return ActivityManager.getInstance().startNegotiation(this,oIsToPromptForm);
	}	
	protected
	boolean isInitRulesAllowed()
	{
		return true;
	}
	/*
	** A method to check the data provided by the user is correct.
	* Runs checkEntityData and stores the resulting activity completion status.
	* @see mellano.oms.infra.domains.ActivityCompletionStatusTP
	* @return  ErrorCode   returns the error code. 
	*/
	public
	ErrorCode check()
	{
		ActivityCompletionStatusHolder st_H = new ActivityCompletionStatusHolder();
		// The status is stored, so save() can pass a non success result on.
		ErrorCode st = this.checkEntityData(st_H);
		this.setactivityStatus(st_H.value);
		return st;
	}
	public
	ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus)
	{
		try
		{
			oStatus.value = ActivityCompletionStatusTP.Success;
			return ErrorCode.successCN;
			
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	public
	ErrorCode doIcsBatch()
	{
		try{
			return ErrorCode.successCN;
		}catch(Exception e){
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	@Override
	public
	ErrorCode map(Service service)
	{
		
try{                
   OmsXmlDataStoreManager xmlDm = (OmsXmlDataStoreManager)XmlDataStoreManagerFactory.get();   
   XmlElement orderActionRequestElement;
   boolean outOfMap;
   // Without an assignment, or when the product's version state is FI, the whole request element
   // is mapped through its child elements. Otherwise only the element for this order action is
   // mapped. getorderActionRef is read only when an assignment exists.
   if (this.getassignmentRef() == null || this.getorderActionRef().getAPITEM_RELVal().getVersionStateVal() == APStateTP.FI)
   {
 	   orderActionRequestElement = service.getRequestElement();
 	   outOfMap = true;
   }
   else
   {
	   orderActionRequestElement = (XmlElement)service.getOrderActionRequestElement(this.getorderActionId());
	   outOfMap = false;
   }
   
   if (orderActionRequestElement == null)
   {
     throw new AssertionException("Request element for order action not found");
   }
   
   // The service's mapping context must be in the session before filling, because the fill calls
   // below read it.
   IlSession.getSession().setMappingContext(service.getMappingContext());
   
   if (!outOfMap)
   {
     xmlDm.fillPersistentFromMatching(orderActionRequestElement,this);
   }
   else
   {
     xmlDm.fillPersistentFromMatchingChildElements(orderActionRequestElement,this);
   }
   
   return ErrorCode.successCN;
 }
 catch (Exception e)
 {  
    IlMessageStack stack = IlSession.getSession().getMESSAGE_STACKVal();
    // A generic 3009 message is pushed only when the stack is empty, so a more specific message
    // from the failed mapping stays first.
    if (stack.getMessages().isEmpty())
    {
		IlMessage msg;
		msg = new IlMessage(3009,e,true);
		stack.push(msg);
    }
    return ErrorCode.errorCN;
  }
	}
	@Override
	public
	ErrorCode preMapping(Service service)
	{
		return ErrorCode.successCN;
	}
	@Override
	public
	ErrorCode postMapping(Service service)
	{
		return ErrorCode.successCN;
	}
	public
	boolean reapplyICS(Service service, ErrorCode returnStatus)
	{
		// ICS mapping is applied again only after a confirmation result on an activity whose rules
		// are not allowed.
		return (returnStatus == ErrorCode.confirmationCN && !(this.isRulesAllowed()));
	}
	public
	ErrorCode doAutoBatch(OmOrderAction iOa)
	{
		try{
			return ErrorCode.successCN;
		}catch(Exception e){
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	public
	ErrorCode save(ActivityCompletionStatusHolder oCompletionStatus)
	{
		// A non success status recorded by check() is copied into the caller's holder. An
		// editEntityData override therefore sees it before it decides the final status.
		if(this.getactivityStatus()!=null && this.getactivityStatus()!=ActivityCompletionStatusTP.Success){
			oCompletionStatus.value = this.getactivityStatus();
		}
		return this.editEntityData(oCompletionStatus);
	}
	public
	ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus)
	{
		try
		{
			oStatus.value = ActivityCompletionStatusTP.Success;
			// Global remarks are written back only when the flag is on. The flag defaults to true
			// in onCreate and onLoad.
			if(getglobalRemarksFlag() == true){
				return handleRemarks();
			}
			else
				return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	public
	ErrorCode handleRemarks()
	{
		try
		{
			ApItem product = null;
			OmOrderAction orderAction = null;
			OmOrderActionHolder orderActionH = null;
			ListSet mRemarks = null; // Modified Remarks which come from globalRemarksTab
			if ( getglobalRemarksTab() == null){
				return ErrorCode.successCN;
			}
			mRemarks = getglobalRemarksTab().getRemarksVal(true);
			// Without an order action id the tab is discarded and an error is returned, so no
			// remark is written without an owner.
			if ( getorderActionId() == null ) {
				setglobalRemarksTab(null);
				return ErrorCode.errorCN;
			}
			// The holder starts empty. getOrderAction fills it.
			orderActionH = new OmOrderActionHolder(orderAction);
			this.getOrderAction(orderActionH);
			orderAction = orderActionH.value;
			product = orderAction.getAPITEM_RELVal();
			for (Iterator _itr_r = mRemarks.iterator(); _itr_r.hasNext();)
			{
				DispRemark r = (DispRemark)_itr_r.next();
				OmRemark existingRemark = r.getRemarkObjVal();
				// A remark that already exists is changed only when the row is marked as updated
				// (BooleanValTP._1). A new remark is created only for a row that is not deleted. A
				// row that is both new and deleted is dropped.
				if ( existingRemark != null && r.getIsUpdatedVal() == BooleanValTP._1){
					existingRemark.setTypeVal(r.getTypeVal());
					existingRemark.setDescription(r.getDescriptionVal());
					existingRemark.setIsDeletedVal(r.getIsDeletedVal());
					existingRemark.setCsrIdVal(r.getCsrIdVal());
				}
				else if ( existingRemark == null &&  r.getIsDeletedVal() == BooleanValTP._0){
					// Product level rows (ElementTypeTP.P) are attached to the order action's
					// product. All other rows are attached to the order action itself.
					if (r.getElementTypeVal() == ElementTypeTP.P) {
						ErrorCodeHolder retStatusH = new ErrorCodeHolder() ; 
						existingRemark = product.addOARemark(r.getDispRemarkIdVal(), r.getDescriptionVal() ,r.getTypeVal(),retStatusH,this.getOrderActionIdVal());				     
					} 
					else {
						existingRemark = orderAction.addRemark(r.getTypeVal(),r.getDescriptionVal(),r.getDispRemarkIdVal(),r.getElementTypeVal());
					}
					// The created remark is linked back to its row, so a later save updates it
					// instead of adding it again.
					r.setRemarkObjVal(existingRemark);
				}
			}
			// The customisation hook can still fail the save after all remarks have been written.
			if ( AlHook.customiseGlobalRemarks(mRemarks) == ErrorCode.errorCN )
				return ErrorCode.errorCN;
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	public
	boolean postCheckRules()
	{
	   return true;
	}
	public
	boolean postEditRules()
	{
		return true;
	}
	public
	ErrorCode applyData(boolean stayOpen)
	{   
                if (stayOpen)
                {
                   return this.applyEntityData(new ActivityCompletionStatusHolder());
                }
                else 
                {
		    return this.applyEntityDataAndClose(new ActivityCompletionStatusHolder());
                }
	}
	public
	ErrorCode applyEntityData(ActivityCompletionStatusHolder oStatus)
	{
		try
		{
			// isConfirmed is true only while doApply runs. The finally block clears it on success,
			// on error and on exception.
			this.setIsConfirmedVal(true);
			return doApply(true);
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		finally{
			
			this.setIsConfirmedVal(false);
			
		}
	}
	public
	ErrorCode applyEntityDataAndClose(ActivityCompletionStatusHolder oStatus)
	{
		try
		{
			this.setIsConfirmedVal(true);
			ErrorCode stat;
			stat = this.doApply(false);
			// The session's negotiation state is cleared only on a successful apply and close.
			// After a failure it is kept, so the activity can be applied again.
			if (stat==ErrorCode.successCN)
			{
				IlSession session= IlSession.getSession();
				session.setLastNegProcessObjectVal(null);
				session.setContinuePOVal(0);
				session.setActivityVal(null);
			}
			return stat;
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		finally{ 
			this.setIsConfirmedVal(false);
		}
	}
	private
	ErrorCode handlePostCheckRules(ErrorCodeHolder io_checkStatus,  IlSession tempSession, boolean displayMsg)
	{
		try
		{
			// Mandatory options are selected before the completion rules are activated, because
			// the rules are evaluated on the selected tree. Every failure pushes 381 on the given
			// session's stack.
			if(mustSelectAllMandatory()){
				if((getbaseItemForRules().setSelectedAllMandatory()) == ErrorCode.errorCN ){
					tempSession.getMESSAGE_STACKVal().push(381, new TypedList(java.lang.String.class), null, null, null, null, 0);
					return ErrorCode.errorCN;
				}
			}
			RulesParameters rulesParam = RulesParameters.createRulesParameters(getGUIFormNamesVal(), ValidationStageTP.COMPLETION);
			rulesParam.setCustomerId(getorderActionRef().getCustomerIdVal());
			
			io_checkStatus.value = this.getbaseItemForRules().activateCompatibilityRulesRecursivelyFilterByGUIFormName(this.getitemTypes(),this.getrelationRoles(),this.getassociationTypes(), displayMsg, rulesParam );
			if ( io_checkStatus.value == ErrorCode.errorCN )
			{
				onCompatibilityRulesFailure();
				tempSession.getMESSAGE_STACKVal().push(381, new TypedList(java.lang.String.class), null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			else{
				if(!postCheckRules())
				{
					tempSession.getMESSAGE_STACKVal().push(381, new TypedList(java.lang.String.class), null, null, null, null, 0);
					return ErrorCode.errorCN;
				}
			}
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	public
	ErrorCode handlePostEditRules()
	{
		try
		{
			// Unselected items are removed before the sub tree is marked as created and before the
			// postEditRules hook runs.
			if ( this.getbaseItemForRules().removeUnselectedItems() == ErrorCode.errorCN )
			{
				IlMessage msg = new IlMessage(381);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				
				return ErrorCode.errorCN;
			}
			this.handleSubTreeCreated();
			if(!postEditRules())
			{
				IlMessage msg = new IlMessage(381);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	public
	ErrorCode addToSelectionGroup(NegotiableActivityHolder io_iActivityInstance)
	{
		return this.addToSelectionGroup(io_iActivityInstance.value);
	}
	@Override
	public
	ErrorCode parseGenericStepAttrs(OmsBpaStep iStep)
	{
		try
		{
			this.setrulesAllowed(iStep.getRulesAllowedIndVal());
			this.setsendNotification(iStep.getsendNotification());
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Loads the consolidated info and decides whether the form is to be prompted:
	 * it is not prompted for consolidated type 1 unless alwaysPrompt is set.
	 *
	 * @return      ErrorCode: the status of loading the consolidated info.
	 */ 
	public
	ErrorCode applyConsolidatedInfo(BooleanHolder oIsToPromptForm, boolean alwaysPrompt, boolean parentInd,String isValid  )
	{
		ErrorCode ret = loadConsolidatedInfo();
		// The form is skipped only for consolidated type 1 when alwaysPrompt is false. The status
		// of loadConsolidatedInfo is returned whatever the prompt decision is.
		if (getConsolidatedTypeVal()==1 && alwaysPrompt==false)
		{
			oIsToPromptForm.value = false;
		}
		else
		{
			oIsToPromptForm.value = true;
		}
		return ret;
	}
	public
	ErrorCode initFictitiousActivity(BooleanHolder oIsToPromptForm, ActivityCompletionStatusHolder oStatus)
	{
		ErrorCode ret = ActivityManager.getInstance().startNegotiationForFictitious(this);
		// The prompt flag is read after the manager call, because that call may change it.
		oIsToPromptForm.value = this.getisToPromptForm();		
		return ret;
	}
	protected
	ErrorCode init(BooleanHolder oIsToPromptForm, ActivityCompletionStatusHolder oStatus)
	{
		try
		{
			oIsToPromptForm.value = true;
			
			oStatus.value = ActivityCompletionStatusTP.Success;
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	protected
	ErrorCode initNegotiableActivity(BooleanHolder oIsToPromptForm, ActivityCompletionStatusHolder oStatus)
	{
		try{
			ErrorCode retStat=null;
			retStat = this.init(oIsToPromptForm, oStatus);
			return retStat;
		}catch(Exception e){
				IlMessage msg;
					msg = new IlMessage(3009,e,true);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
		}
	}
	protected
	ErrorCode postInit(BooleanHolder oIsToPromptForm, ActivityCompletionStatusHolder oStatus)
	{
		try
		{
			return ErrorCode.successCN;
			
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	public
	ErrorCode checkDBAndApplyInfo(BooleanHolder oIsToPromptForm)
	{
		return loadConsolidatedInfo();
                
	}
	@Override
	protected
	void reset()
	{
		try
		{
			super.reset();
			// Only the rule scope attributes are reset here. rulesAllowed, autoConfirmRules,
			// createOptionalItems and the remark settings keep their values.
			this.setitemTypes(Collections.EMPTY_LIST);
			this.setrelationRoles(Collections.EMPTY_LIST);
			this.setbaseItemForRules(null);
			this.setoneLevelSubTree(false);
			this.setchargeEventsList(Collections.EMPTY_LIST);
			this.setassociationTypes(Collections.EMPTY_LIST);
			
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	/**
	 * A hook called when the activity is cancelled.
	 *
	 * @return      ErrorCode: tells whether succeeded
	 * <p>by default, does nothing and returns success</p>
	 */ 
	public
	ErrorCode cancelActivity()
	{
		try{
			
			return ErrorCode.successCN;
            
		}catch(Exception e){
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/**
	 * A hook called after the activity has been cancelled.
	 *
	 * @return      ErrorCode: tells whether succeeded
	 * <p>by default, does nothing and returns success</p>
	 */ 
	public
	ErrorCode postCancelActivity()
	{
		try{
			
			return ErrorCode.successCN;
            
		}catch(Exception e){
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Returns the new process objects of this activity, which are its new order actions.
	 *
	 * @return List: the new order actions.
	 */ 
	public
	List getNewProcessObjects()
	{
		return this.getNewOrderActions();
	}
	protected
	ListSet getNewOrderActions()
	{
		try{
			return EpiCollections.EMPTY_LISTSET;
		}catch(Exception e){
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}
	public
	void onCompatibilityRulesFailure()
	{
	
	}
	public
	ErrorCode tryToLockActivity()
	{
		try{
			ListSet setOA = new TypedListSet(OmOrderAction.class);
			ListSetHolder setOAH = new ListSetHolder(setOA);
			
			// A failure to gather the order actions is reported as message 150. An empty set needs
			// no lock and counts as success.
			if(getOrderActionsToLock(setOAH) != ErrorCode.successCN) // For service and child OA
			{
				IlMessage msg = new IlMessage(150);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return ErrorCode.errorCN;
			}
			setOA = setOAH.value;
			if(setOA.isEmpty())
			{
				return ErrorCode.successCN;
			}
			return OmOrderAction.tryTolockOrderActions(setOA);
		}catch(Exception e){
		IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	public
	ListSet getOrderActionsToLock()
	{
		ListSetHolder h = new ListSetHolder();
		getOrderActionsToLock(h);
		return h.value;
	}
	protected
	ErrorCode getOrderActionsToLock(ListSetHolder io_setOA)
	{
		try{
			// Both the holder and the set it contains are changed by this call.
			io_setOA.value = new ProtectableListSet(io_setOA.value);
			OmOrderAction tempOA = null;
			OmOrderActionHolder tempOAH = new OmOrderActionHolder(tempOA);
			this.getOrderAction(tempOAH);
			tempOA = tempOAH.value;
			// An activity without an order action has nothing to lock, so the set is cleared and
			// success is returned.
			if(tempOA == null)
			{
				io_setOA.value.clear();
				return ErrorCode.successCN;
			}
			// For Q and C configurations the child order actions are locked. For any other
			// configuration only the activity's own order action is locked.
			if (this.getActivityConfigVal() == AssignmentConfigTP.Q	|| this.getActivityConfigVal() == AssignmentConfigTP.C)
			{
				this.getorderActionRef().getOMORDER_ACTION_CHILDsVal(false, io_setOA);
			} else
			{
				io_setOA.value.add(this.getorderActionRef());
			}
			
			return ErrorCode.successCN;
		}catch(Exception e){
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	protected
	ErrorCode getAllOrderActionsToLock(ListSetHolder io_setOA)
	{
		try
		{
			io_setOA.value = new ProtectableListSet(io_setOA.value);
			OmOrder order = null;
			OmOrderHolder orderH = new OmOrderHolder(order);
			if(this.getOrder(orderH) != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}
			order = orderH.value;
			
			// Every child of the order is collected. Any failure, including failing to find the
			// order, returns an error.
			if(order.getAllChildren(io_setOA,false) != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	protected
	boolean isICS()
	{
		try
		{
			// ICS handling needs all three conditions: an order action, an order action marked as
			// ICS, and a server or ICS session.
			if(this.getorderActionRef() == null)
			{
				return false;
			}
			
			if(!(this.getorderActionRef().isICS()))
			{
				return false;
			}
			
			if(!(IlSession.getSession().isServerSession() || IlSession.getSession().isIcsSession()))
			{
				return false;
			}
			return true;
		}catch(Exception e){
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	@Override
	public
	boolean lockBeforeInit() {
		// An activity whose rules are allowed always locks before init, whatever the superclass
		// decides.
		if (!super.lockBeforeInit() && !isRulesAllowed())
		{
			return false;
		}
		return true;
	}
	
	protected
	ErrorCode getNumOfCompletedAssignments(IntegerHolder io_num)
	{
		try{
			OmOrderAction quanOA = null;
			ListSet setOA = new TypedListSet(OmOrderAction.class);
			Assignment tempAss = null;
			// The assignment must exist. Without it the lookup throws and the method returns an
			// error through the catch.
			String stepName = Utils.strCast(this.getassignmentRef().getStepVal());
			io_num.value = 0;
			OmOrderUnitHolder quanOAH = new OmOrderUnitHolder(quanOA);
			if(getorderActionRef().getParentOrderUnit(quanOAH) != ErrorCode.successCN)
			{
				return ErrorCode.errorCN;
			}
			quanOA = (OmOrderAction)quanOAH.value;		
			// Counting applies only under a parent order action configured as quantity. Any other
			// parent is an error.
			if(quanOA == null || quanOA.getConfigOAVal() != Ilconstant.quantity)
			{
				return ErrorCode.errorCN;
			}
			
			ListSetHolder setOAH = new ListSetHolder(setOA);
			quanOA.getOMORDER_ACTION_CHILDsVal(false, setOAH);
			setOA = new ProtectableListSet(setOAH.value);
			
			for (Iterator _itr_sa = setOA.iterator(); _itr_sa.hasNext();)
			{
				OmOrderAction sa = (OmOrderAction)_itr_sa.next();
				AssignmentHolder tempAssH = new AssignmentHolder(tempAss);
				sa.getAssignmentByStep(stepName, tempAssH);
				tempAss = tempAssH.value;
				
				// Only siblings with an assignment for the same step in state CO are counted. For
				// example, 3 children with states CO, CO and one other give 2.
				if(tempAss != null)
				{
					if(Utils.strCast(tempAss.getAssignmentState()).equals("CO"))
					io_num.value += 1;
				}
			}
			
			return ErrorCode.successCN;
		
		}catch (Exception e){
				
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	public
	boolean isForceCreateOptional()
	{
		try
		{
			return this.getforceCreateOptional();
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	public
	ErrorCode setRulesAttributeHook(){
		try{
			ApItem mainItem = null;
			ApItemHolder mainItemH = new ApItemHolder(mainItem);
			// Failing to find the product pushes message 60 with the class name. Failing to set
			// the base item pushes message 87.
			if (this.getProduct(mainItemH)!= ErrorCode.successCN )
			{
				mainItem =  mainItemH.value;
				IlSession.getSession().getMESSAGE_STACKVal().push(60, EpiCollections.singletonTypedList(java.lang.String.class , Uti.GetClassNameFromMem(this)),null,null,null,null,0);
				return ErrorCode.errorCN;
			}
			mainItem = mainItemH.value;
			if(this.setBaseItemForRulesVal(mainItem)!= ErrorCode.successCN){
				IlSession.getSession().getMESSAGE_STACKVal().push(87, EpiCollections.singletonTypedList(java.lang.String.class , Uti.GetClassNameFromMem(this)),null,null,null,null,0);
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		}catch(Exception e){
			IlMessage m = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(m);
			return ErrorCode.errorCN;
		} 
		
	}
		
	/**
	 *
	 * @return      ErrorCode: tells whether to allow the user to continue (success) or not (anything else).
	 * <p>by default, does nothing and returns success</p>
	 */ 
	public
	ErrorCode applyRules()
	{
		try{
        	
			return ErrorCode.successCN;
			
		}catch(Exception e){
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		
	}
	
	/** <p>Tells whether after activation of rules, all mandatory options (subtree items)
	 * must be selected, or not.
	 */ 
	public
	boolean mustSelectAllMandatory(){
		// Returning false lets both checkRules and handlePostCheckRules skip selecting the
		// mandatory options.
		return true;
	}
	
	/**
	 * A method that is called when there is an asynchronous response.
	 *
	 * Default implementation: does nothing.
	 *
	 * @return      ErrorCode: tells whether the response was handled successfully.
	 */ 
	protected
	ErrorCode handleAsyncResponse(BooleanHolder io_oCompleteMode,ActivityCompletionStatusHolder io_oCompletionStatus)
	{
		try{
			
			return ErrorCode.successCN;
		}catch(Exception e){
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * The main method for handling asynchronous responses.
	 *
	 * Runs handleAsyncResponse inside its own transaction, which is committed only
	 * when the response was handled successfully.
	 *
	 * @return      ErrorCode: tells whether the response was handled and committed.
	 */ 
	public
	ErrorCode resumeAfterAsyncResponse(BooleanHolder io_oCompleteMode,ActivityCompletionStatusHolder io_oCompletionStatus)
	{
		try
		{
			boolean commit = false;
			String className = null;
			
			if(this.startTransaction()==ErrorCode.errorCN)
			{
                className=Uti.GetClassNameFromMem (this);
				IlSession.getSession().getMESSAGE_STACKVal().push(48, EpiCollections.singletonTypedList(java.lang.String.class , className),null,null,null,null,0);
				return ErrorCode.errorCN;
			}
			
			// The handler works on copies. Its values are copied back to the caller whether it
			// succeeds or not, but the transaction is committed only on success.
			BooleanHolder io_oCompleteMode_valueH = new BooleanHolder(io_oCompleteMode.value);
			
                        ActivityCompletionStatusHolder io_oCompletionStatus_valueH = new ActivityCompletionStatusHolder(io_oCompletionStatus.value);
			
			if(this.handleAsyncResponse(io_oCompleteMode_valueH,io_oCompletionStatus_valueH)==ErrorCode.successCN){
				io_oCompleteMode.value = io_oCompleteMode_valueH.value;
                
                                io_oCompletionStatus.value = io_oCompletionStatus_valueH.value;
				commit = true;
			}
			io_oCompleteMode.value = io_oCompleteMode_valueH.value ;
			
                        io_oCompletionStatus.value = io_oCompletionStatus_valueH.value ;
                        // A failed end of transaction is reported as message 44. A rollback that
                        // succeeds still returns an error, so the caller knows the response was
                        // not applied.
                        if (this.endTransaction(commit)!=ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(44, new TypedList(java.lang.String.class),null,null,null,null,0);
				return ErrorCode.errorCN;
			}
            if(!commit)
			{
				return ErrorCode.errorCN;
			}
			
			return ErrorCode.successCN;
            
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Implements a custom routing for the activity. 
	 * The default implementation adds the given step instance to the list of step instance ids to route to.
	 * 
	 * @param iStepInstance - the step instance to route to.
	 * @param oStepInstanceIds - the list of step instance ids to route to.
	 * 
	 * @return the status of the operation.
	 */
	public ErrorCode route(OmsBpaStepInst iStepInstance, ListHolder oStepInstanceIds) {
		try {
			// The step instance is added as a string id to the list the caller passed in.
			oStepInstanceIds.value = new ProtectableList(oStepInstanceIds.value);
			oStepInstanceIds.value.add(Utils.strCast(iStepInstance));
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/** commitEntityDataForDoneOA handles commitEntityData replacement for done OA. 
	* @return ErrorCode  - status of the operation 
	* @param oStatus  - return the activity completion status value
	*/
	public ErrorCode commitEntityDataForDoneOA(ActivityCompletionStatusHolder oStatus)
	{
		return this.commitEntityDataForDonePO(oStatus);
	}	
	public ErrorCode activityCommitDataForDoneOA(ActivityCompletionStatusHolder oStatus)
	{
		return this.activityCommitDataForDonePO(oStatus);
	
	}    
	
	public OmOrderAction getRepresentativeOrderAction()
	{
		OmOrderAction orderAction = null;	    		
		NegotiableActivity activity = this;		
		// For a quantity configuration the activity's own order action is not used. The first
		// consolidated activity of each in quantity list is followed until one has an order action
		// or a list is empty.
		if (!this.isQuanityConfiguration())
		{
			orderAction = this.getorderActionRef();
		}		
		while (orderAction==null && activity!=null)
		{
			//quantity connections do not have the top OA associated to them,
			//so the 1st consolidated activity's OA is taken	
			List inQuantityList = activity.getInQuantityDispsVal();				
			if (!inQuantityList.isEmpty())
			{
				activity = (NegotiableActivity)inQuantityList.get(0);
				orderAction = activity.getorderActionRef();
			}
			else
			{
				break;
			}
		}
		return orderAction;
	}
	
	public void setSellingDate()
	{
		OmOrderAction currentOA = null;
		Date sellingDate = null;
		IlSession currentSession = IlSession.getSession();
		
        ListSet tempList = new TypedListSet(OmOrderAction.class);
        
		try {
			// Nothing is done when salability checks are turned off globally. Without an order
			// action the default salability date is cleared.
			if (!ApController.performSalabilityChecks){
	        	return;
	        }
			OmOrderActionHolder orderActionH = new OmOrderActionHolder(currentOA);
			this.getOrderAction(orderActionH);
			currentOA = orderActionH.value;
			
			OmsSessionData sessionData = (OmsSessionData)(currentSession.getSessionData());
			
			if (currentOA == null)
			{
				sessionData.setDefaultSalabilityChecksDate(null);
				return;
			}
			
			// For an amending order action the parent order unit supplies the dates, unless the
			// setting chooses the amending order action itself. For a browsed original order
			// action (status BA) the first amending order action is used, unless the setting
			// chooses the original.
			if ( (currentOA.getparentRelation() == OrderActionParentRelationTP.AM) 
					&& (ApController.dateForSalabilityOnAmendOA != DateForSalabilityOnAmendOA.amendingOACN) )
			{
				//currently we are in the amend phase
				OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder(currentOA);
				currentOA.getParentOrderUnit(orderUnitH);
				currentOA = (OmOrderAction )(orderUnitH.value);
			}  
			else if ( (currentOA.getOrderActionStatusVal() == OrderActionStatusTP.BA) 
					&& (ApController.dateForSalabilityOnAmendOA != DateForSalabilityOnAmendOA.originalOACN) )
			{
				//currently we are browsing the original order
			ListSetHolder tempListH = new ListSetHolder(tempList);
				
			currentOA.getAmendingOA(tempListH);
			tempList = new ProtectableListSet(tempListH.value);	
				
			currentOA = (OmOrderAction )(tempList.get(0));
			} 
			
			// The date is taken from the current date, the service required date or the
			// application date. Any other option leaves the session date as it was.
			if (ApController.checkSalabilityOption == CheckSalabilityOption.currentDateCN)
			{
				sellingDate = DateTime.getDate();
				sessionData.setSalabilityChecksDate(sellingDate);
				return;
			}
			else if (ApController.checkSalabilityOption == CheckSalabilityOption.serviceRequiredDateCN)
			{
				sellingDate = currentOA.getServiceRequiredDateVal();
				sessionData.setSalabilityChecksDate(sellingDate);
				return;
			}
			else if (ApController.checkSalabilityOption == CheckSalabilityOption.applicationDateCN)
			{
				sellingDate = currentOA.getApplicationDateVal();
				sessionData.setSalabilityChecksDate(sellingDate);
				return;
			}
			return;
		} catch (Exception e) {
				IlMessage msg;
				msg = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
				// Failures are reported only through the message stack. The salability date is
				// then left as it was.
				return;
		}
	}
	
	public ErrorCode addToSGForConsolidatedQuantity(NegotiableActivityHolder i_activityInstance)
	{
		return this.addToSelectionGroup(i_activityInstance.value);
	}
	
	protected
	ErrorCode handleSubTreeCreated()
	{
		try
		{
			this.getbaseItemForRules().setSubTreeCreatedVal(true);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	 *Collects Both Orderactions Level and ProductRemarks
	 *
	 *@return - list of Orderactions level and ProductRemarks
	 */ 
	public ListSet getOAAndProductRemarks(OmOrderAction iOA) {
		try{ 
			ListSet allRemarks = new mellano.epi.util.TypedListSet(OmRemark.class);

			ListSet oaRemarks = iOA.getOMREMARKsVal();
			allRemarks.addAll(oaRemarks);

			ListSet prRemarks = iOA.getOAItemRemarks();

			// The order action's remarks come first. The product remarks are added only when
			// present.
			if (prRemarks != null)
			{
				allRemarks.addAll(prRemarks);
			}

			return allRemarks;
		}catch (Exception e) {
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}
	
	public 	ErrorCode startRules(){
		//in case in Activity SubTree is not allowed get out.
		AssignmentConfigTP.AssignmentConfig config = getActivityConfigVal(); 
		ErrorCode checkStatus = ErrorCode.successCN;
		if(config != AssignmentConfigTP.Q && config !=  AssignmentConfigTP.C && this.isRulesAllowed() )
		{
			this.setRulesAttributeHook();
			//		Fetch base item and subtree items for class in getBaseItemForRules()
			OmOrderAction orderAction = this.getorderActionRef();
                        
			//start rules to be performed only if it is relevant to OrderType
			if(orderAction != null && 
                                (OmHooks.isRulesCheckRequired(orderAction.getOrderTypeNameVal()) 
                                    || OmHooks.isCreateCharges(orderAction))
			){
                            //check that there is a product to activate rules on
                            if (orderAction.getAPITEM_RELVal() != null) {
                            ApItem item = this.getbaseItemForRules();
                            // The optional sub tree is built only once per base item, unless
                            // isToCreateOptionalSubTreeHook asks for it to be built again.
                            // handlePostEditRules is what marks it as created.
                            if(!item.getSubTreeCreatedVal() || isToCreateOptionalSubTreeHook()){
                                ErrorCode status = item.createOptionalSubTree(this.getitemTypes(), this.getrelationRoles(), this.getchargeEventsList(),this.getassociationTypes(), this.getoneLevelSubTree(), this.getcreateOptionalItems(), isForceCreateOptional());
                                if(status==ErrorCode.errorCN)
                                    return ErrorCode.fatalCN;
                            }
                            // Activate the initiation stage rules when the activity is started
                            if (this.isInitRulesAllowed()) {
			        BaseStep step = this.getStep();
			        this.setLogicalName(step.getLogicalName());
			        
			        RulesParameters rulesParam = RulesParameters.createRulesParameters(this.getGUIFormNamesVal(), ValidationStageTP.INITIATION);
			        checkStatus = this.getbaseItemForRules().activateCompatibilityRulesRecursivelyFilterByGUIFormName(this.getitemTypes(),this.getrelationRoles(),this.getassociationTypes(), false, rulesParam);
                            }
                        } 
                    }
		}
		return checkStatus;
	}
	
	public 	ErrorCode checkRules(){
		//in case in Activity SubTree is not allowed get out.
		if(this.isRulesAllowed())
		{
			// A check that already ended in a rules confirmation is not repeated once the activity
			// is confirmed, so the user is not asked the same confirmation twice.
			if( !this.isRulesConfirmationStatusAfterCheck() || !this.getisConfirmed())
			{
				this.setRulesAttributeHook();
				//		Fetch base item and subtree items for class in getBaseItemForRules()
				OmOrderAction orderAction = this.getorderActionRef();  
				//check rules only if it is relevant to OrderType
				if(orderAction != null && OmHooks.isRulesCheckRequired(orderAction.getOrderTypeNameVal()))
				{
					// Every mandatory option must be selected before the completion rules run. If
					// it cannot be, message 381 is pushed and a warning is returned instead of an
					// error, so the user can fix the selection.
					if (this.mustSelectAllMandatory()){
						if((getbaseItemForRules().setSelectedAllMandatory()) == ErrorCode.errorCN ){
							IlMessage msg;
							msg = new IlMessage(381);
							IlSession.getSession().getMESSAGE_STACKVal().push(msg);
							return ErrorCode.warningCN; 
						}
					}
				
					List validStage = new ArrayList(1);
					validStage.add(ValidationStageTP.COMPLETION);
					ErrorCode checkStatus = this.activateRules(validStage);
					if ( checkStatus != ErrorCode.successCN )
					{
						// Both confirmation kinds are remembered for the next check. Only
						// warningCN and confirmationCN stop here with isConfirmed reset.
						// confirmationGridCN goes on to postCheckRules and is returned as is.
						if(checkStatus == ErrorCode.confirmationCN || checkStatus == ErrorCode.confirmationGridCN)
						{
							this.setRulesConfirmationStatusAfterCheck(true);
						}
						if (checkStatus == ErrorCode.warningCN || checkStatus == ErrorCode.confirmationCN)
						{
							this.setisConfirmed(false);
							return checkStatus;
						}
					}
				
					if(!postCheckRules())
					{
						this.setisConfirmed(false);
						IlMessage msg;
						msg = new IlMessage(381);
						IlSession.getSession().getMESSAGE_STACKVal().push(msg);
						return ErrorCode.warningCN;
					}
		 			return checkStatus;
				}
				
			}
		}
		return ErrorCode.successCN;
	}

	public 	ErrorCode activateRules(List i_validationStages){
		try
 		{
			ErrorCode checkStatus = ErrorCode.successCN;
			boolean displayMsg = true; 
			RulesParameters rulesParam = RulesParameters.createRulesParameters(this.getGUIFormNamesVal(), i_validationStages);
			checkStatus = this.getbaseItemForRules().activateCompatibilityRulesRecursivelyFilterByGUIFormName(this.getitemTypes(),this.getrelationRoles(),this.getassociationTypes(), displayMsg, rulesParam);
			if (checkStatus == ErrorCode.successCN)
			{
				return checkStatus;
			}
			else
			{
				// A rules error is reported to the caller as warningCN with message 381, after the
				// onCompatibilityRulesFailure hook has run. An exception is also mapped to
				// warningCN.
				if ( checkStatus == ErrorCode.errorCN )
				{
					onCompatibilityRulesFailure();
					IlMessage msg = new IlMessage(381);
					IlSession.getSession().getMESSAGE_STACKVal().push(msg);
					return ErrorCode.warningCN;
					   
				}
				else
				{
					IlSession session= IlSession.getSession();
					// In old style ICS sessions every non error outcome counts as success, so no
					// confirmation is ever raised there.
					if (session.isIcsSession() && IcsController.isOldStyle())
					{
						checkStatus = ErrorCode.successCN;
					}
					
					if (checkStatus == ErrorCode.confirmationCN)
					{
						// With autoConfirmRules set, a confirmation is accepted without asking and
						// isConfirmed is left unchanged. Otherwise the activity stays unconfirmed
						// until the user answers.
						if (this.getautoConfirmRules())
						{
							checkStatus = ErrorCode.successCN;
							return checkStatus;
						}
						this.setisConfirmed(false);
					}
					return checkStatus;
				}
			}
		}
 		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.warningCN;
        }
	}

	public	
	ErrorCode checkRulesOnApply(boolean stayOpen)
	{
		//only if the apply is from wizard
		if(!stayOpen && this.isRulesAllowed())
		{
			ErrorCodeHolder retValueH = new ErrorCodeHolder(); 
			IlSession session= IlSession.getSession();
			if(handlePostCheckRules(retValueH, session, true)==ErrorCode.errorCN)
			{
				return ErrorCode.errorCN;
			}
		}
            	
		// When applyRules fails, the transaction is rolled back and the apply pressed flag is
		// cleared, so the user can press apply again.
		if(this.applyRules()==ErrorCode.errorCN)
		{
			this.endTransaction(false);
			this.setapplyPressed(false);
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	}
	
	public void setGlobalRemarks() {
		/*Setting GlobalRemarksTab for activities with OrderActions.*/
		if ( this.getglobalRemarksFlag() )
		{
			OmOrderAction orderAction = this.getorderActionRef();
			if(orderAction != null) {			
				ListSet allRemarks = getOAAndProductRemarks(orderAction);
				this.setglobalRemarksTab(RemarksTab.New(this, _globalRemarksTab, allRemarks));
			}/*In order creation scenario, there is no OA, so the order's remarks are taken for the global remarks.*/
			else if ( orderAction == null && this.getConfiguration() == ConfigurationTP.C ){
				String orderId = this.getorderId();
				OmOrder order = OmOrder.findOrderByOrderID(orderId);
				if(order != null)
				{
					ListSet allRemarks = order.getRemarks();
					this.setglobalRemarksTab(RemarksTab.New(this, _globalRemarksTab, allRemarks));
				}
			}else{
				this.setglobalRemarksTab(null);
			}
		}
	}
	
	public ErrorCode load(BooleanHolder promptForm) {
		long startTime = System.currentTimeMillis();
		try {
			return this.initNegotiableActivity(promptForm, new ActivityCompletionStatusHolder());
		}
		finally{
			// Load time is logged in the finally block, so a failed or throwing load is measured
			// too.
			if(_plog.canLogPerformance()){
				ActivityLayer al = ActivityManager.getInstance().getActivityLayer();
				al.logPerformance(_plog, startTime, "load", this, this.getClass(), null);
			}
		}
	}
	
	public ErrorCode postLoad(BooleanHolder promptForm){
		return this.postInit(promptForm, new ActivityCompletionStatusHolder());
	}
	public List getTabsObjForWrite()
	{
		return Collections.singletonList(this);
	}
	public List getObjectsToStore()
	{
		return this.getTabsObjForWrite();
	}
	public static final String atch$initActivityHandler$Signature = "mellano.oms.infra.ErrorCode initActivityHandler( boolean, mellano.oms.ahi.DisplayFieldInformation[])";
	
	public static String getActivityName(String iGUIFormName)
	{
		int sizeTocutAct = 0;
		String activityName = null;
		EncodedStringType.EncodedString es = null;
		// Everything up to and including the first dot is removed before the lookup. For example,
		// "Pkg.Form" gives the code ACTIVITY_DISP_NAME_Form. A name with no dot gives indexOf -1,
		// so the whole trimmed name is kept. Null is returned when the code does not exist.
		sizeTocutAct = iGUIFormName.trim().indexOf(".") + 1;
 		activityName = iGUIFormName.trim().substring(sizeTocutAct);
			es = DescTextTP.def.findByCodeNoAutoCreate("ACTIVITY_DISP_NAME_" + activityName);
		if(es != null)
		{
			return es.getDecode(Locale.ENGLISH);
		}
		return null;
	}
	protected Map displayDecision = null;
	public void putDisplayDecision(String pk, DisplayDecisionEnum	decision){
		// A null decision is rejected. The map is created on first use, and the decisions for each
		// key are kept in insertion order, duplicates included.
		if(decision == null ){
			throw new AssertionException("The Decision can not be null");
		}
		if(displayDecision == null){
			displayDecision= new HashMap();
		}
		if(displayDecision.containsKey(pk)){
			List value = (List)displayDecision.get(pk);
			value.add(decision);
			
		}else {
			List value = new ArrayList();
			value.add(decision);
			displayDecision.put(pk,value);
		}
	}
	
	public Object getDisplayDecision(String pk) {
		if(displayDecision == null)
		{
			return null;
		}
		// Returns the List of decisions for the key, or null when none were put.
		return displayDecision.get(pk);
	}
	public void setLastUpdator() {
		OmOrderAction orderAction = null;
		IlSession session = IlSession.getSession(); 
		OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
		this.getOrderAction(orderActionH);
		orderAction = orderActionH.value;
            // The last updating user is not recorded for server sessions.
            if ( orderAction != null && !session.isServerSession() )
            {
                    orderAction.setlastUpdatedUserVal(session.getUserId());
            }         
	}//end of setLastUpdator()
		
	/**
	 * Relation roles used for ICS.
	 */
	  
	protected abstract List getm_ICS_relationRoles();
	protected abstract void setm_ICS_relationRoles(List v);
	

	public static final Attribute _m_ICS_relationRoles = Utils.requireAttribute(NegotiableActivity.class, "m_ICS_relationRoles");
	public List getm_ICS_relationRolesVal() {
		try
		{
			return this.getm_ICS_relationRoles();
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}

	public ErrorCode setm_ICS_relationRolesVal(List newList) {
		try
		{
			this.setm_ICS_relationRoles(newList);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg;
			msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	
	@Override
	public void initUI(){
		// The back button is evaluated again before the superclass builds the UI.
		if(isBackAllowed()){
			AlHook.reevaluateBackButton(this);
		}
		super.initUI();	
	}

	/**
	 *  Return true if the activity should not be synchronized
	 * @return true in case of synchronized activity
	 */
	public boolean isSingleSynchronizedForGUI()
	{
		return false;
	}

	/**
	 * Indicates whether to call CreateOptionalSubTree even if the sub tree was already created
	 *
	 * Default implementation returns false, but the hook can be overriden
	 * @return  returns true/false.
	 * 
	 */
	public
	boolean isToCreateOptionalSubTreeHook()
	{
	return false;
	}
	public boolean isRetrieveCustomerFromExternalSystem()
	{
		return false;
	}
	
	public boolean isRetrieveCustomerDataFromBilling()
	{
		return false;
	}

    	
/**
	 * Tells whether the data is to be saved before cancelling.
	 *
	 * @return      boolean: tells whether to save
	 * <p>by default, returns true</p>
	 */ 
	public
	boolean doSaveBeforeCancel(List<String> orderActionIDs, List<String> offerApIDs)
	{
		return true;
        }	
    
    /**
	 * @return      Set: the order actions that should be removed from the cart when cancelling
	 * <p>by default, an empty set</p>
	 */ 
	public
	Set<String> getOrderActionIDsToRemoveFromCart()
	{
		return Collections.EMPTY_SET;
	}  
    
    /**
     * Nothing by default.
     */
    public void postLoad(){
    }    

	/**
	 * A flag to determine whether the activity is a dummy activity. 
	 * Some activities have the <code>getOrderAction()</code> not return the top OrderAction. 
	 * For example, For modification, there is a dummy activity having the first MCO of the quantity.
	 * @return boolean - A flag to determine whether the activity is a dummy activity.
	 */
	public boolean isDummyActivity() {
		return false;
	}

    /**
     * This method should be overriden by the Activity if it should
     * be disabled at the negotiation of activities from the quick actions bar. 
     * By default the decision is taken by AlHook.isDisplayableForQuickActionNegotiation.
     * @return false if the activity should be disabled at the negotiation of activities from the quick actions bar, else true   
     */
    public boolean isDisplayable()
    {
        return AlHook.isDisplayableForQuickActionNegotiation(this);
    }
    
  
    /**
     * The status starts as success until the quick action execution reports otherwise.
     */
    private ErrorCode quickActionExecutionStatus = ErrorCode.successCN;
    private QuickActionAudit quickActionAudit;
    
    /**
     * The only purpose of this method is internal functionality.
     * @return the execution status of the quick action
     */
    public ErrorCode getQuickActionExecutionStatus()
    {
        return quickActionExecutionStatus;
    }
    
    /**
     * This method is intended for the internal usage, developers should not call it.
     * @param status the error code of status of the quick action execution.
     */
    public void setQuickActionExecutionStatus(ErrorCode status)
    {
        this.quickActionExecutionStatus = status;
    }
    
    /**
     * to be used just for internal purposes, and isn't exposed
     * @return the quick action audit entity, if exists, else null;
     */
    public QuickActionAudit getQuickActionAudit()
    {
        return quickActionAudit;
    }
   
    /**
     * @param quickActionAudit the quick action audit entity to set
     */
    public void setQuickActionAudit(QuickActionAudit quickActionAudit)
    {
        this.quickActionAudit = quickActionAudit;
    }
    
    /**
     * This method is intended for the internal usage, developers should not call it.
     * @param display is the value of display status (true or false)
     */
    public void updateQuickActionDisplayStatus(boolean display)
    {
        if(!mellano.oms.oem.Initializer.isQuickActionAuditingEnabled())
        {
            return;
        }
        List handledActivities;
        // All synchronized activities are updated together from a copy of their list. Otherwise
        // only this activity is updated.
        if(this.isMarkedAsSynchronized())
        {
            handledActivities = new ArrayList(this.getSynchronizedActivities());
        }
        else
        {
            handledActivities = Collections.singletonList(this);
        }
        Iterator it = handledActivities.iterator();
        while(it.hasNext())
        {
            NegotiableActivity activity = (NegotiableActivity)it.next();
            
            // Activities without a task, in redo mode, or whose task is already applied are left
            // alone.
            if(activity.getTask() == null || activity.isInRedoMode() || activity.getTask().isApplied()){
            	continue;
            }
            
            QuickActionAudit qaAudit = activity.getQuickActionAudit();
            // An audit is created, keyed by the step instance id, only when the order action came
            // from a quick action.
            if(qaAudit == null)
            {
                OmOrderAction oa = activity.getOrderAction();
                QuickAction quickAction = oa.getQuickActionVal();
                if(quickAction == null)
                {
                    continue;
                }
                qaAudit = (QuickActionAudit)Factory.Create(QuickActionAudit.class, activity.getStepInstanceId());
                qaAudit.setOrderActionID(oa.getOrderUnitIdVal());
                activity.setQuickActionAudit(qaAudit);
            }
            else
            {
                // The DE status is final and is never replaced by a later display update.
                if(qaAudit.getScreenLoadStatus() == QAScreenLoadStatusTP.DE)
                {
                    continue;
                }
            }
            QAScreenLoadStatusTP.QAScreenLoadStatus loadStatus = 
                    display ? QAScreenLoadStatusTP.DS : QAScreenLoadStatusTP.ND;
            qaAudit.setScreenLoadStatus(loadStatus);
        }
    }
    
     /**
     * This method is intended for the internal usage, developers should not call it.
     * @param display is the value of display status (true or false)
     */
    public void updateQuickActionDisplayStatusAfterActivityCheck(boolean display)
    {
        if(!mellano.oms.oem.Initializer.isQuickActionAuditingEnabled())
        {
            return;
        }
        List handledActivities;
        if (this.isMarkedAsSynchronized())
        {
            handledActivities = new ArrayList(this.getSynchronizedActivities());
        }
        else
        {
            handledActivities = Collections.singletonList(this);
        }
        Iterator it = handledActivities.iterator();
        while(it.hasNext())
        {
            NegotiableActivity activity = (NegotiableActivity)it.next();
            if (activity.getTask() == null || activity.isInRedoMode() || activity.getTask().isApplied()){
            	continue;
            }
            
            QuickActionAudit qaAudit = activity.getQuickActionAudit();
            
            // An existing audit is marked DE only when the activity is displayed. A missing audit
            // is not created here.
            if (qaAudit!=null && display)
            {
                qaAudit.setScreenLoadStatus(QAScreenLoadStatusTP.DE); 
            }
        }
    }
    
    public ErrorCode postStartNegotiationInSync()
    {
    	return ErrorCode.successCN;
    }
    
    /**
     * @return ErrorCode returns SUCCESS on default value
     */
    public ErrorCode postActivityCheckDataInSync()
    {
    	return ErrorCode.successCN;
    }
    
    /**
	 * A hook that does nothing by default.
	 */
	public void saveInParallel(){}
	
}
