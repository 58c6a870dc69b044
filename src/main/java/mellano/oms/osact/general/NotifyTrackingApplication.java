package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApObj;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.XmlMessageInfo;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oem.OmtrackingApplication;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.AddressService;
import mellano.oms.osmediation.OssInterface;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
* NotifyTrackingApplication Class notifies the OSS about order actions, their orders and their tracking applications.
*/
public abstract class NotifyTrackingApplication extends AutomaticActivity implements BusinessObject,  NeedsAssignment,NonTransactional{
	
	/**Attribute to specify No transaction */
	public static final String atch$NotifyTrackingApplication$NoTransaction ="yes";
	/**Primary Key for NotifyTrackingApplication class*/	
	public static final String atch$NotifyTrackingApplication$PrimaryKey = "ObjName";

	public static IlEntity find(String pk) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(NotifyTrackingApplication.class,pk);
	}
	
	/**
	 *@param pk   
	 *Primary key for the NotifyTrackingApplication object.<br>
	 *Creates an object of NotifyTrackingApplication activity, from a respective primary key
	 */
	public static IlEntity create(String pk) throws DataManagerException{
			return(IlEntity)DataManagerFactory.get().create(NotifyTrackingApplication.class,pk);
	}


	/**
	 *This is a automatic step to notify the OSS with tracker entries for the order action of the activity
	 * @param ioIsToPromptForm
	 * @param oStatus
	 * @return successCN/errorCN based error occured
	 */
	@Override
	protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus){			
		// Order: order action and order, then tracking applications, then the OSS call, then
		// completion. oStatus is set only after OSS accepted the notification.
		try{
		OmOrder order = null;
		ErrorCode returnValue = null;
		/** List of tracking applications to be sent to OSS */
		ListSet trackingApp = new TypedListSet(OmtrackingApplication.class);
		/** Activity Completion Status set to success to begin with*/
		ActivityCompletionStatusTP.ActivityCompletionStatus completeStatus = Base.completionStatusSuccessCN;
		// Starts as null; GatherOAInformation fills it with the order of the activity's order
		// action.
		OmOrderHolder orderH = new OmOrderHolder(order);
		returnValue = GatherOAInformation(orderH);
		order = orderH.value;		
		if(returnValue != ErrorCode.successCN) return ErrorCode.errorCN;
		ListSetHolder trackingAppH= new ListSetHolder(trackingApp);
		// The holder is wrapped back even on failure, keeping trackingApp consistent with what the
		// callee produced.
		if(createTrackingApps(trackingAppH) != ErrorCode.successCN){
			trackingApp = new ProtectableListSet(trackingAppH.value);
			return ErrorCode.errorCN;
		}
		trackingApp = new ProtectableListSet(trackingAppH.value);
		returnValue = CallOSSInterface(order,trackingApp);
		if(returnValue != ErrorCode.successCN) return ErrorCode.errorCN;
		oStatus.value = completeStatus;
		returnValue = completeActivity(oStatus.value);
		// The result of completeActivity is returned as it is.
		return returnValue;
		}//try block ends
		catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 *The method to gather the Order Action of the activity and its Order.<br>
   	 * @param oOrder It receives and safely stores the Order
	 * @return  successCN/errorCN based on the error occured
	 */
	protected ErrorCode GatherOAInformation(OmOrderHolder oOrder){
		try{
		ErrorCode returnValue = ErrorCode.errorCN;
		/** Obtain Order Action Object from the Activity Instance*/
		OmOrderActionHolder orderActionRefH = new OmOrderActionHolder(getorderActionRef());
		returnValue = getOrderAction(orderActionRefH);
		setorderActionRef(orderActionRefH.value);
		/*Order Action Object could not be obtained*/
		if(returnValue != ErrorCode.successCN){
			// Message 81 is pushed when the order action cannot be obtained.
			IlSession.getSession().getMESSAGE_STACKVal().push(81,new TypedList(String.class),null,null,null,null,0);
			return ErrorCode.errorCN;
		}
		/* Obtain Order Object from the Order Action Object */
		oOrder.value = getorderActionRef().getOrderVal(false);
		return returnValue;
		}//try block ends
		catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	
	/**
	 *The method to make the interface call to OSS.
	 *@param iOrder  order to be notified
	 * @param iTrackingApps List of tracking applications to be notified
	 * @return successCN/errorCN based on the error occured.
	 * Notification to OSS is made about the order action, the order and the tracking applications
	 */ 
	 
	protected ErrorCode CallOSSInterface(OmOrder iOrder, ListSet iTrackingApps)
	{
		// Always sends exactly one order action and one order together with the given tracking
		// applications.
		try{
		ErrorCode returnValue = ErrorCode.errorCN;
		ListSet orderActions = new TypedListSet(OmOrderAction.class);
		ListSet orders = new TypedListSet(OmOrder.class);
		orderActions.add(getorderActionRef());
		orders.add(iOrder);
		returnValue = OssInterface.getOssInstance().notifyOrderOrProductDetails(orderActions, orders, iTrackingApps, this);
		return returnValue;
		}//try block ends
		catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Loads the tracking applications of the activity's order action and links each one to its
	 * order action and product start date. The first failing entry stops the loop; entries already
	 * handled stay updated.
	 */
	protected ErrorCode createTrackingApps(ListSetHolder oOmTrackingApps)
	{
		try{
		/** Products related to the Order Action is obtained*/
		ApItemHolder productRefH = new ApItemHolder(getproductRef());
		// productRef is stored even on failure; setAPTrackingApplication reads it later, so this
		// lookup must come first.
		if(getProduct(productRefH) != ErrorCode.successCN){
		
			setproductRef(productRefH.value);
			IlSession.getSession().getMESSAGE_STACKVal().push(596,new TypedList(String.class),null,null,null,null,0);
			return ErrorCode.errorCN;
		}
		setproductRef(productRefH.value);


		// Looked up by the orderActionId attribute, so that attribute must already be set.
		oOmTrackingApps.value = new ProtectableListSet(OmtrackingApplication.getTrackingApplicationsByOAId(getorderActionId()));
		
		Iterator trackingAppIt = oOmTrackingApps.value.iterator(); //for each tracking application, the corresponding order action or product is set within it
		while(trackingAppIt.hasNext()){
			OmtrackingApplication omt  =  (OmtrackingApplication)trackingAppIt.next();
			//a product version of "NA" means the tracking application refers to an order action
			if(omt.getAPversion().equals("NA")){
				if(setOATrackingApplication(omt) != ErrorCode.successCN)
				return ErrorCode.errorCN;
			}
			else if(setAPTrackingApplication(omt) != ErrorCode.successCN)
				return ErrorCode.errorCN;
		}

		return ErrorCode.successCN;
		}//try block ends
		catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Resolves the tracking application's element id as an order unit. A unit that is not an order
	 * action, or an order action without a product, throws and is reported as 3009 and errorCN.
	 */
	protected ErrorCode setOATrackingApplication(OmtrackingApplication iOmTrackingApps)
	{
		try{
		OmOrderAction omOAelement = null;
		OmOrderUnitHolder omOAelementH = new OmOrderUnitHolder(omOAelement);
		/** Order Action Object related to the Tracking Applaication is obtained */
		if(OmOrderUnit.getOrderUnitByUnitId(Utils.strCast(iOmTrackingApps.getElementId()),false,omOAelementH) == ErrorCode.successCN) {
				omOAelement = (OmOrderAction) omOAelementH.value;
				/* Setting the orderaction and Product start date for the tracking application */
				iOmTrackingApps.setOrderAction(omOAelement);
				// The start date comes from the product of the resolved order action, not from
				// productRef.
				iOmTrackingApps.setProductStartDate(omOAelement.getAPITEM_RELVal().getStartDateVal());
				return ErrorCode.successCN;
			}
			else{
				omOAelement = (OmOrderAction) omOAelementH.value;
				return ErrorCode.errorCN;
			}
		}//try block ends
		catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Takes the version of the activity's product named by the tracking application's version and
	 * links the tracking application to that version's order action. A missing version or order
	 * action returns errorCN without a message.
	 */
	protected ErrorCode setAPTrackingApplication(OmtrackingApplication iOmTrackingApps)
	{
		try{
		OmOrderAction omOAelement = null;
		ApItem aPelement = null;
		ApObj apObj = null;
		
			apObj = getproductRef().getObjVal();
			aPelement = (ApItem) getproductRef().getObjVal().getVersion(Utils.strCast(iOmTrackingApps.getAPversion()));
			if(aPelement == null) return ErrorCode.errorCN;
			iOmTrackingApps.setProductStartDate(aPelement.getStartDateVal());
			omOAelement = aPelement.getOrderAction();
			if(omOAelement == null) return ErrorCode.errorCN; 
			iOmTrackingApps.setOrderAction(omOAelement);

			return ErrorCode.successCN;
		}//try block ends
		catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	

	

	/**
	*Public method to send order action notification with out messages<br>
	*@param orderActionId<br>	 
	*This method creates an Activity object and after assigning attribute : 'orderActionId' call doSendOrderActionNotification method to sent notification to OSS.<br>
	@return errorCN or successCN
	*/
	
	public static ErrorCode sendOrderActionNotification(String orderActionId){
		// Same as the variant with messages, with an empty message list.
		return sendOrderActionNotification(orderActionId, Collections.EMPTY_LIST);	
	}
	
/**
     *Public method to send order action notification with out messages
     *@param parameter orderActionIds
	 *This method creates an Activity object and calls doSendOrderActionNotification method to sent notification to OSS.<br>
	 *@return errorCN or successCN
     */
	
	public static ErrorCode sendOrderActionNotification(List orderActionIds){
		return sendOrderActionNotification(orderActionIds, Collections.EMPTY_LIST);
	}
	
	/**
	 *	@param parameter orderId
	 *	Public static method to send order notification<br>
	 *	This method creates an Activity object and passes<br> 
	 *	'orderId' to doSendOrderNotification method to sent notification to OSS.<br>
	 *	@return errorCN or successCN
	*/
	
	public static ErrorCode sendOrderNotification(String orderId){
		return sendOrderNotification(orderId, Collections.EMPTY_LIST);
	}
	
	
    /**
     *Public static method to send order action  notification with messages
     *@param parameter orderActionIds
     *@param parameter messages	 
     *  	Creates an Activity object and<br>
	 *calls doSendOrderActionNotification method to sent notification to OSS.<br>
	 *@return errorCN or successCN
    */
	
	public static ErrorCode sendOrderActionNotification(List orderActionIds, List messages){
		// Creates a new, unnamed activity instance only to carry this notification; the session's
		// activity is left as it is.
		NotifyTrackingApplication activity = (NotifyTrackingApplication)Factory.CreateAnon(NotifyTrackingApplication.class);
		return activity.doSendOrderActionNotification(orderActionIds, messages);		
	}
	
	/**
     *Public static method to send order action  notification with messages
     *@param orderActionId
     *@param messages
	 *@description
	 * Creates an Activity object and after assigning attribute: 'orderActionId' ,<br>
	 *Call doSendOrderActionNotification method to sent notification to OSS.<br>
	 *@return errorCN or successCN
    */	
	
	public static ErrorCode sendOrderActionNotification(String orderActionId, List messages){
		// The id is set on the activity before sending, because the single-id path reads it from
		// the activity.
		IlSession session = IlSession.getSession();
		NotifyTrackingApplication activity = (NotifyTrackingApplication)Factory.CreateAnon(NotifyTrackingApplication.class);
		activity.setOrderActionIdVal(orderActionId);
		// An existing session activity is never replaced.
		if (session.getActivityVal() == null){
			session.setActivityVal(activity);
		}
		return activity.doSendOrderActionNotification( messages);
	}
	
	/**
     *Public method to send order notification with messages
     *@param orderId
     *@param messages
			 <br>Creates an Activity object and passes 'orderId' to doSendOrderNotification method to sent notification to OSS.<br>
			 *@return errorCN or successCN
    */


	public static ErrorCode sendOrderNotification(String orderId, List messages){
		NotifyTrackingApplication activity = (NotifyTrackingApplication)Factory.CreateAnon(NotifyTrackingApplication.class);
		return activity.doSendOrderNotification(orderId, messages);		
	}
	
	
	/**
	 *Protected method to send order action notification with messages.
	 *@param messages
	 	*This Method uses orderActionId attribute and messages to generate notification with messages.<br>
		*@return errorCN or successCN
	*/

	
	protected ErrorCode doSendOrderActionNotification(List messages){
		// The holder starts empty; getOrderAction must fill it for the notification to proceed.
		OmOrderActionHolder oah = new OmOrderActionHolder();
		if(getOrderAction(oah) != ErrorCode.successCN){
			return ErrorCode.errorCN;
		}
		
		getProductInstallationAddressByOA(oah.value);
		
		ListSet orderActions = EpiCollections.singletonListSet(oah.value);
		/*Order Object is obtained*/
		
		OmOrderHolder oh = new OmOrderHolder();
		if(GatherOAInformation(oh) != ErrorCode.successCN){
			return ErrorCode.errorCN;
		}
		ListSet orders = EpiCollections.singletonListSet(oh.value);
		/*Tracking application for Orderaction is created*/
		
		ListSetHolder lh = new ListSetHolder();
		if(createTrackingApps(lh) != ErrorCode.successCN){
			return ErrorCode.errorCN;
		}
		ListSet trackingApplications = lh.value;
		
		// Caller messages are turned into XML messages and sent in the same OSS call.
		List xmlMessages = XmlMessageInfo.getXmlMessages(messages);
		
		return OssInterface.getOssInstance().notifyOrderOrProductDetails(orderActions,	orders,trackingApplications, xmlMessages, this);		
	}
	
	/**
	 * Returns null when the order action has no product or the product has no installation address
	 * id.
	 */
	protected Address getProductInstallationAddressByOA(OmOrderAction oa){
		
		Address address = null;
		ApItem apItem = oa.getAPITEM_RELVal();
		
		if (apItem != null){
			String addressID = apItem.getInstallationAddressIdVal();
			if (addressID != null){
				address = AddressService.getInstance().getAdderessById(addressID);
			}
		}
		
		return address;
	}
		
	/**
     * Protected method to send order action notification with messages
	 * @param orderActionIds
     * @param messages
     *This Method uses orderActionIds and messages to generate notification with messages.
	 *@return errorCN or successCN
    */


	protected ErrorCode doSendOrderActionNotification(List orderActionIds, List messages){
		// All order actions are resolved before anything is sent, so one unknown id aborts the
		// whole batch and nothing goes to OSS. An empty id list sends empty lists.
		ListSet orderActions = new TypedListSet(OmOrderAction.class);
		ListSet orders = new TypedListSet(OmOrder.class);
		ListSet trackingApplications = new TypedListSet(OmtrackingApplication.class);
		
		Iterator i = orderActionIds.iterator();
		while(i.hasNext()){	
			String id = (String)i.next();
			
			OmOrderActionHolder h = new OmOrderActionHolder();
			if (OmOrderAction.getOrderActionByUnitId(id, false, h) != ErrorCode.successCN){
				return ErrorCode.errorCN;
			}
			
			OmOrderAction orderAction = h.value;
			orderActions.add(orderAction);
			
			OmOrder order = orderAction.getorder();
			orders.add(order);
			
			// createTrackingApps reads these attributes, so they are reset for each id; after the
			// loop they hold the last order action's values.
			setorderActionId(orderAction.getOrderUnitIdVal());
			setorderActionRef(orderAction);
			setproductRef(orderAction.getAPITEM_RELVal());
			ListSetHolder lh = new ListSetHolder();
			if(createTrackingApps(lh) != ErrorCode.successCN){
				return ErrorCode.errorCN;
			}	
			
			// Tracking applications of all order actions are merged into a single notification.
			trackingApplications.addAll(lh.value);				
		}
		List xmlMessages = XmlMessageInfo.getXmlMessages(messages);
		return OssInterface.getOssInstance().notifyOrderOrProductDetails(orderActions,	orders,trackingApplications, xmlMessages, this);
	}
	
	/**
     * Protected method to send order  notification with messages
	 * @param orderId
     * @param messages
     *This Method uses orderId and messages to generate notification with messages.
	 *@return errorCN or successCN
    */
    
    protected ErrorCode doSendOrderNotification(String orderId, List messages){
    	// Notifies only the order: the order action and tracking application lists are empty, and
    	// an unknown order id returns errorCN before any OSS call.
    	OmOrderHolder oh = new OmOrderHolder();
    	if(OmOrder.getOrderByUnitId(orderId, false, oh) != ErrorCode.successCN){
    		return ErrorCode.errorCN;
    	}	
    	ListSet orders = EpiCollections.singletonListSet(oh.value);
    	
    	List xmlMessages = XmlMessageInfo.getXmlMessages(messages);
    	return OssInterface.getOssInstance().notifyOrderOrProductDetails(EpiCollections.EMPTY_LISTSET, orders, EpiCollections.EMPTY_LISTSET, xmlMessages, this); 	    
    }				
	
	/**
	 * Entry point for the process step; the activity manager runs this activity for the given
	 * step.
	 */
	public static void run(StepInst step) {
		ActivityManager.getInstance().runActivity(step);
    }
}
