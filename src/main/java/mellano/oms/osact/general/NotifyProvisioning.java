package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.ahsynch.AutomaticSyncActivity;
import mellano.oms.alcore.Cookie;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.NotificationStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmtrackingApplication;
import mellano.oms.osmediation.OssInterface;

import java.util.Iterator;
import java.util.List;

/**
* This is an automatic step to notify the OSS about the order actions of the activity and their orders.
* The interface call is made to the OSS system after gathering all the data required for the same.
*	@see NotifyTrackingApplication.
*/

public abstract class NotifyProvisioning extends AutomaticSyncActivity implements Persistent,OnCreate{

	/**
	 * Attribute name used as the primary key of this persistent class; find and create look
	 * instances up by a value of this attribute.
	 */
	public static final String atch$NotifyProvisioning$PrimaryKey = "ObjName";

	public static IlEntity find(String pk) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(NotifyProvisioning.class,pk);
	}

	/**
	 *this method creates instance of Notify Provisioning activity
	 *@param pk key value
	 *@return NotifyProvisioning instance	 
	 */
	public static IlEntity create(String pk) throws DataManagerException{
			return(IlEntity)DataManagerFactory.get().create(NotifyProvisioning.class,pk);
	}


	/**
	 * The base initialization must run first; the notification status is then cleared so a new
	 * activity starts with no status rather than a leftover one.
	 */
	@Override
	public void onCreate(){
		super.onCreate();
		setm_notificationStatus(null);
	}
	/**
     * Obtaining the current status of the activity.
	 *@return m_notificationStatus - reference to NotificationStatus
	 */
	protected abstract NotificationStatusTP.NotificationStatus getm_notificationStatus();

	 /**
     * Setting the current status of the activity.
	 */
    protected abstract void setm_notificationStatus(NotificationStatusTP.NotificationStatus value);

	/**
	 * Resolved once, when the class is loaded; the name must match the m_notificationStatus getter
	 * and setter declared above.
	 */
	public static final Attribute _m_notificationStatus = Utils.requireAttribute(NotifyProvisioning.class,"m_notificationStatus");
	/*
	*
	*@param ioIsToPromptForm
	*@param oStatus <br>
	*No prompts are given to the operator.
	*The method gathers information required for making the interface call, 
	*then calls CallOssInterface to notify about the order actions
	*@return successCN/errorCN based on the error occured
	*Sets the completion status of the activity
	*/
	@Override
	protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus){
		// Steps run in a fixed order, and the activity is completed only after OSS accepted the
		// notification and every order action got its completion status. A failing step pushes its
		// own message, so this method only maps it to errorCN.
		try{
		ErrorCode returnValue = ErrorCode.errorCN;
		/** List to contain the order actions to be notified to OSS */
		ListSet orderActions = new TypedListSet(OmOrderAction.class);
		/** List to contain the orders corresponding to the order actions*/
		ListSet orders = new TypedListSet(OmOrder.class);
		// Holders let the callee replace the lists; the results are wrapped again as
		// ProtectableListSet before use.
		ListSetHolder orderActionsH = new ListSetHolder(orderActions);
		ListSetHolder ordersH = new ListSetHolder(orders);
		// Fails, with message 842, when the lookup fails or yields no order actions, so OSS is
		// never called with an empty list.
		returnValue = GatherOAInformation(orderActionsH,ordersH);
		orderActions = new ProtectableListSet(orderActionsH.value);
		orders = new ProtectableListSet(ordersH.value);
		/*Information required for interface obtained*/
		if (returnValue != ErrorCode.successCN) return ErrorCode.errorCN;
		/** Interface call is made to OSS for the order actions */
		returnValue = CallOSSInterface(orderActions,orders);
		// Fails without pushing a message of its own.
		if (returnValue != ErrorCode.successCN) return ErrorCode.errorCN;
		/** Activity completion status is set */
		returnValue = UpdateActivityCompletionStatus(orderActions,oStatus);
		if(returnValue != ErrorCode.successCN) return ErrorCode.errorCN;
		/** Activity is completed */
		returnValue = completeActivity(oStatus.value);	
		if(returnValue != ErrorCode.successCN) return ErrorCode.errorCN;
		else
		
		return ErrorCode.successCN;
		}// try block ends
		catch(Exception e){
			// Any exception is pushed as message 3009 with its cause and reported as errorCN, so
			// the step fails instead of throwing. Every method here follows the same pattern.
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/**
	*The method overwrites the base method shouldBeSynchronized.
	*This method returns false in case order action must not be notified to the OSS: if it has no product, or if it is of a reserved product, unless the order is retro-active or the orderaction had ceased.
	*@param orderAction orderaction to be checked 
	*@return true if orderaction had to be notified to OSS
	*/
	@Override
	public boolean shouldBeSynchronized(OmOrderAction orderAction){
		// An exception here yields false, so the order action is left out instead of failing the
		// whole step.
		try{
		/** validating the order action */
		ApItem product = null;
		// With no product, message 826 is pushed with an empty parameter list and the order action
		// is skipped.
		product = orderAction.getAPITEM_RELVal();
		if(product == null){
			IlSession.getSession().getMESSAGE_STACKVal().push(826,new TypedList(String.class),null,null,null,null,0);
			return false; //Products are not notified for order actions having no assossiated product instance
		}
		/*If order action is of a reserved number product, it is not notified to the OSS unless the order is retro-active or the order action had ceased*/
		if(product.isBelongToGroup("ReservedNumber") && orderAction.getOrderVal(false).getOrderModeVal() != OmOrder.retroActiveModeCN && !ActivityServices.getInstance().isCeasedOrderAction(orderAction)) return false;
		else return true;
		}//try block ends
		catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	/**
     *The method to make the interface call to OSS.
	 *@param  iOrderActions orderActions which are to notified to OSS.
	 *@param  iOrders Orders corresponding to the iOrderActions.
	 *@return successCN/errorCN based on the error occured.
	 */ 
	
	protected ErrorCode CallOSSInterface(ListSet iOrderActions, ListSet iOrders){
		// Passes an empty tracking application list: this step notifies only order actions and
		// their orders.
		try{
			ErrorCode returnValue = ErrorCode.errorCN;
			// The OSS result is returned unchanged; the caller treats anything but successCN as
			// failure.
			returnValue = OssInterface.getOssInstance().notifyOrderOrProductDetails(iOrderActions,iOrders,new TypedListSet(OmtrackingApplication.class),this);
			return returnValue;
		}//try block ends
		catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 *This method is to gather Information from current activity & other related objects
	 *@param oOrderActions  list of order action objects 
	 * 	@param oOrders List of related orders		
	 * @return successCN/errorCN based the error occured
	 */ 
	protected ErrorCode GatherOAInformation(ListSetHolder oOrderActions, ListSetHolder oOrders){
		try{
			// Orders are added to this wrapper, and the caller reads them back from the holder.
			oOrders.value = new ProtectableListSet(oOrders.value);
			ErrorCode returnValue = ErrorCode.errorCN;
			
			/* Obtain the Order Actions of the activity */
			ListSetHolder orderActionsValueH = new ListSetHolder(oOrderActions.value);
			returnValue = getOrderActions(orderActionsValueH);
			oOrderActions.value = new ProtectableListSet(orderActionsValueH.value);
			// An empty result counts as a failure even when the lookup itself reports success.
			if(returnValue != ErrorCode.successCN || oOrderActions.value.isEmpty()){
				IlSession.getSession().getMESSAGE_STACKVal().push(842,new TypedList(String.class),null,null,null,null,0);
				return ErrorCode.errorCN;
			}
			/* Obtain Orders objects corresponding to the order actions */
			Iterator orderActionIt = oOrderActions.value.iterator();
			while(orderActionIt.hasNext()){
				OmOrderAction oa = (OmOrderAction)orderActionIt.next();
				// One order is added for each order action, in iteration order.
				oOrders.value.add(oa.getOrderVal(false));	
			}
			return returnValue;
		}//try block ends
		catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	 /**
     * Sets the activity completion status of each order action of the input list to success.
	 *Helper method to help in updating the completion status of the list of order actions
     * @param  iOrderActions list of order action objects 
	 *@param iCompletionStatusH activity completion status to be updated
	 * @return successCN/errorCN based the error occured	 
     */
	protected ErrorCode UpdateActivityCompletionStatus(ListSet iOrderActions,ActivityCompletionStatusHolder iCompletionStatusH) {
		// With an empty list nothing is written and successCN is returned.
		try{
			List msgParams = new  TypedList(String.class);
			/** Completion status defaults to success */
			iCompletionStatusH.value=ActivityCompletionStatusTP.Success;
			Iterator orderActionIt = iOrderActions.iterator();
		while(orderActionIt.hasNext()){
			OmOrderAction orderAction = (OmOrderAction)orderActionIt.next();
			// Stops at the first order action that cannot be updated; the ones before it keep the
			// status already written.
			if(setActivityCompletionStatus(orderAction.getOrderUnitIdVal(), iCompletionStatusH.value)==ErrorCode.errorCN) {
				// Message 843 names this class and the attribute that could not be set.
				msgParams.add("mellano.oms.osact.general.NotifyProvisioning");
				msgParams.add("activityCompletionStatus");
				IlSession.getSession().getMESSAGE_STACKVal().push(843,msgParams,null,null,null,null,0);
				return ErrorCode.errorCN;
			}
		}
		return ErrorCode.successCN;
		}// try block ends
		catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	 /**
     * Wraps the completion status in a holder and updates the activity completion status of the input order actions.
     * @param  iCompletionStatus activity completion status 
	 *@param iOrderActions list of order action objects 
	 * @return successCN/errorCN based the error occured
	 	 */
	protected ErrorCode UpdateActivityCompletionStatus(ListSet iOrderActions,ActivityCompletionStatusTP.ActivityCompletionStatus iCompletionStatus) {
		// Wraps the plain status in a holder so the holder overload can be reused; changes to the
		// holder do not reach the caller.
		try{
		ActivityCompletionStatusHolder iCompletionStatusH = new ActivityCompletionStatusHolder(iCompletionStatus);
		return UpdateActivityCompletionStatus(iOrderActions,iCompletionStatusH);
		}//try block ends
		catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	
	
	 /**
       * Helper Method to process the response obtained in case of asynchronous calls to OSS(MQ Call)	
	  * @param response response obtained from OSS for the interface made
	  * @param io_doComplete to indicate if corresponding activity is to be completed
	  * @param io_completionStatus activity completion status to be set
	  */
	@Override
	public ErrorCode processAsyncResponse(Cookie response, BooleanHolder io_doComplete, ActivityCompletionStatusHolder io_completionStatus){
		try{
			ErrorCode returnValue = null;
			// The input list of orderActions to be notified
			ListSet orderActions = new TypedListSet(OmOrderAction.class);
			// Defaults to success before the response is checked.
			io_completionStatus.value = Base.completionStatusSuccessCN;
			// response handled for the interface call
			returnValue = OssInterface.getOssInstance().notifyOrderOrProductDetailsResponse(response.getResponseString(),response.getContextString(),this);
			if(returnValue != ErrorCode.successCN) return ErrorCode.errorCN;
			ListSetHolder orderActionsH = new ListSetHolder (orderActions);
			returnValue = getOrderActions(orderActionsH);
			orderActions = new ProtectableListSet(orderActionsH.value);
			if(returnValue != ErrorCode.successCN || orderActions.isEmpty()){
				IlSession.getSession().getMESSAGE_STACKVal().push(842,new TypedList(String.class),null,null,null,null,0);
				return ErrorCode.errorCN;
			}
			//Updating the activity completion status for each of the order actions returned 
			returnValue = UpdateActivityCompletionStatus(orderActions, io_completionStatus);
			if(returnValue != ErrorCode.successCN) return ErrorCode.errorCN;
			else io_doComplete.value = true;
			return ErrorCode.successCN;
		}//try block ends
		catch(Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	
	/**
	*Checks that the order action is given and should be synchronized.
	*@param orderAction  order Action
	*@return true/false
	*/
	@Override
	public boolean isValidForSynchronization(mellano.oms.oem.OmOrderAction orderAction){
		try
		{
			
			// A null order action pushes message 14 naming the "orderAction" parameter; otherwise
			// the decision is left to shouldBeSynchronized.
			if(orderAction == null){
				IlSession.getSession().getMESSAGE_STACKVal().push(14,EpiCollections.singletonTypedList(String.class,"orderAction"),null,null,null,null,0);
				return false;
			}
			return shouldBeSynchronized(orderAction);
		} //try ends
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}


    /**
     * Entry point for the process step; the activity manager runs this activity for the given
     * step.
     */
    public static void run(StepInst step) {
		ActivityManager.getInstance().runActivity(step);
    }
    
}
