package mellano.oms.osact.general;

import mellano.bpm.ProcInstManager;
import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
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
import mellano.oms.alcore.OmsActivityLayer;
import mellano.oms.bpaproxy.OmsBpaCase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.ProvisionCancelStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.OssInterface;
import mellano.oms.rootset.AlRootSet;
import mellano.oms.rootsetos.RootSetOs;

import java.util.Iterator;

/**
 * Cancel-delivery activity. Its state is m_cancelStatus and m_isSynchronicResponse, read and
 * written only through the abstract accessors.
 */
public abstract class CancelDelivery
	extends AutomaticSyncActivity
	implements Persistent, NonTransactional, OnCreate
{
 /**
 * <b> NoTransaction Activity Strategy String Description</b> : 
 *	<p>
 * This activity does not open transaction</p>
 *
 */
   
   public final static String atch$CancelDelivery$NoTransaction="yes";


  public final static String atch$CancelDelivery$PrimaryKey="ObjName";

public static IlEntity find(String pk){
return (IlEntity) DataManagerFactory.get().findByPrimaryKey(CancelDelivery.class,pk);
}

public static IlEntity create(String pk) throws DataManagerException{
   return  (IlEntity) DataManagerFactory.get().create(CancelDelivery.class,pk);
}

/**
* <b> onCreate method </b> : 
* 	<p>
* Called by entity manager when a new instance is created; clears the cancel status and the synchronic response flag</p>
* 
* @return 				-		no return value
*/
	@Override
	public void onCreate() {
		super.onCreate();

		// A new instance starts with no cancel status and is not synchronous. A null status takes
		// the asynchronous branch in handleCancelDeliveryResponse.
		setm_cancelStatus(null);
		setm_isSynchronicResponse(false);

	}

    /**
    * <b> getm_cancelStatus </b> : 
    * 	<p>
    * Getter method for attribute: m_cancelStatus</p>
    * 
    * 
    * @return 					-		Value of the attribute m_cancelStatus
    */
   	protected abstract mellano.oms.infra.domains.ProvisionCancelStatusTP.ProvisionCancelStatus getm_cancelStatus();
    /**
    * <b> setm_cancelStatus</b> : 
    * 	<p>
    * Setter method for attribute: m_cancelStatus</p>
    * 
    * @param 			- value,	value to set in attribute m_cancelStatus
    * 
    * @return 				-		no return value
    */
   	protected abstract void setm_cancelStatus(mellano.oms.infra.domains.ProvisionCancelStatusTP.ProvisionCancelStatus cancelStatus);
    /**
    * <b> getm_isSynchronicResponse </b> : 
    * 	<p>
    * Getter method for attribute: m_isSynchronicResponse</p>
    * 
    * 
    * @return 					-		Value of the attribute m_isSynchronicResponse
    */
   	protected abstract boolean getm_isSynchronicResponse();
    /**
    * <b> setm_isSynchronicResponse</b> : 
    * 	<p>
    * Setter method for attribute: m_isSynchronicResponse</p>
    * 
    * @param 			- value,	value to set in attribute m_isSynchronicResponse
    * 
    * @return 				-		no return value
    */
   	protected abstract void setm_isSynchronicResponse(boolean isSynchronicResponse);


	public static final Attribute _m_cancelStatus = Utils.requireAttribute (CancelDelivery.class,"m_cancelStatus");
	public static final Attribute _m_isSynchronicResponse = Utils.requireAttribute (CancelDelivery.class,"m_isSynchronicResponse");
/**
* <b> init() </b> : 
*	<p>
*  activity behavior::Initialize the activity
 * Instead of constructor, the method is called after 
 * the object is created and the initial parameters are set.
 * 
 * <b>Algorithm:</b>
 * <li> 1.	if initAttributes failed, the function fails</li>
 * <li> 2.	if callCancelServiceInterface failed, the function fails</li>
 * <li> 3.	if handleCancelDeliveryResponse failed, the function fails</li>
 * <li> 4.	on a synchronic response, the completion status is set and the activity is completed with success</li>
 * <li> 5.	OSact sets errcode to rcSuccess and returns rcSuccess.</li></p>
* 
* 
* @return 							a pointer, specifying the success/fail of the call for more info see:
* @see IlError
*/
	@Override
	protected ErrorCode init (
		BooleanHolder ioIsToPromptForm,
		ActivityCompletionStatusHolder oStatus)
	{

		try {
		// Starts as failure so that every early return reports failure. It is set to success only
		// at the end.
		oStatus.value = Base.completionStatusFailureCN;

		if (initAttributes() != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}

		if (callCancelServiceInterface() != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}

		
		// Must run before the check below, because it sets m_isSynchronicResponse.
		if (handleCancelDeliveryResponse() != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}
		// Only a synchronous (CD) response completes the activity here. Otherwise it stays open
		// until processAsyncResponse.
		if (getm_isSynchronicResponse()) {
			if (setActivityCompletionStatusForSynch( Base.completionStatusSuccessCN) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
			
			// complete this activity with success
	    if (completeActivity(ActivityCompletionStatusTP.Success) != ErrorCode.successCN) {
	    	    return ErrorCode.errorCN;
	    }

		}

		oStatus.value = Base.completionStatusSuccessCN;

		return ErrorCode.successCN;
		} catch (Exception e) {
			// Exceptions are not rethrown. They become message 3009 on the session stack and an
			// error code, and the other methods here do the same.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

/**
* <b> processAsyncResponse() </b> : 
*	<p>
*  activity behavior::called when async response is received.
 * <b>Algorithm:</b>
 * <li> 1.	io_oStatus set to false, ioCompletionStatus set with completionStatusFailureCN.</li>
 * <li> 2.	if initAttributes failed, return rcError.</li>
 * <li> 3.	if cancelServiceResponse failed, return rcError as error code.</li>
 * <li> 4.	if handleCancelDeliveryResponse failed, return rcError as error code.</li>
 * <li> 5.	if setActivityCompletionStatusForSynch failed, return rcError as error code.</li>
 * <li> 6.	io_oStatus to true. ioCompletionStatus set with completionStatusSuccessCN (closing this activity).</li>
 * <li> 7.	OSact sets errcode to rcSuccess and returns rcSuccess.</li></p>
* 
* @param 			- response,
 * @param 			- io_oStatus,
 * @param 			- ioCompletionStatus,						
* 
* @return 				-		a pointer, specifying the success/fail of the call for more info see:
 * @see IlError
*/
	@Override
	public ErrorCode processAsyncResponse(Cookie response, BooleanHolder io_oStatus, ActivityCompletionStatusHolder ioCompletionStatus) {

		try {
		// Defaults to not done and failure, so every early return leaves both at these values.
		io_oStatus.value = false;
		ioCompletionStatus.value = Base.completionStatusFailureCN;

		if (initAttributes() != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}

		// Must run before handleCancelDeliveryResponse, which branches on m_cancelStatus as it
		// stands after this call.
		if (OssInterface.getOssInstance().cancelServiceResponse(response.getResponseObject(), response.getContextObject(),this)!=  ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}

		if (handleCancelDeliveryResponse() != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}

		// Unlike init, there is no completeActivity call here. Completion is reported to the
		// caller through io_oStatus and ioCompletionStatus.
		if (setActivityCompletionStatusForSynch(Base.completionStatusSuccessCN) != ErrorCode.successCN) {
			return ErrorCode.errorCN;
		}

		io_oStatus.value = true;
		ioCompletionStatus.value = Base.completionStatusSuccessCN;

		return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

/**
* <b> initAttributes()</b> : 
*	<p>
*  activity behavior::Initialize the Activity attributes
 * 
 * <b>Algorithm:</b>
 * <li> 1.	OSacts set the value rcSuccess and return rcSuccess</li></p>
* 
* 
* @return 				-		a pointer, specifying the success/fail of the call for more info see:
 * @see IlError
*/
	protected ErrorCode initAttributes() {

		return ErrorCode.successCN;
	}
/**
* <b> callCancelServiceInterface() </b> : 
*	<p>
*  activity behavior
 * <b>Algorithm:</b>
 * <li> 1.	create a List of order actions by calling getOrderActions.</li>
 * <li> 2.	OSact will push error 842 &amp; return rcError if the list of order actions is empty.</li>
 * <li> 3.	Else, OSact will call the OSS request cancel of the required services</li>
 * 
 * @return 				-		a pointer, specifying the success/fail of the call for more info see:
 * @see IlError
 */
	protected mellano.oms.infra.ErrorCode callCancelServiceInterface() {

		try {
		// Get a list of all order actions
		ListSet lOrderActions = new TypedListSet(OmOrderAction.class);
		ErrorCode lReturnValue = ErrorCode.errorCN;
		ListSetHolder lOrderActionsH = new ListSetHolder(lOrderActions);
		getOrderActions(lOrderActionsH);
		// Reads the list back from the holder, because getOrderActions may put a different list
		// there.
		lOrderActions = new ProtectableListSet(lOrderActionsH.value);

		// If there are no order actions, no need to send cancelRequiredService
		if (lOrderActions.isEmpty()) {
			// Error occurred. Failing to cancel required service: no order actions
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(842));
			// With no order actions, message 842 is pushed and no OSS cancel request is sent.
			return ErrorCode.errorCN;
		}
		
		// The OSS result is returned unchanged as the result of this method.
		lReturnValue = OssInterface.getOssInstance().cancelService(lOrderActions, this);

		return lReturnValue;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
/**
* <b> handleCancelDeliveryResponse() </b> : 
*	<p>
*  activity behavior  
    handle response. switch based on m_cancelStatus value
    	if m_cancelStatus equals CD, set m_isSynchronicResponse to true and go to handleSynchronicResponse
    	else set m_isSynchronicResponse to false and go to handleAsynchronicResponse.
* 
* ** note ** :	the activity is not completed here, because this method gets called both
  from init and from processAsyncResponse; those callers complete the activity.</p>
* 
* 
* @return 						the error code of the function
*/
	protected mellano.oms.infra.ErrorCode handleCancelDeliveryResponse() {

		try {
		// Compares by identity against the CD constant. Any other status, including null, is
		// treated as asynchronous.
		if (getm_cancelStatus() == ProvisionCancelStatusTP.CD) {
			setm_isSynchronicResponse(true);
			return handleSynchronicResponse();
		} else {
			setm_isSynchronicResponse(false);
			return handleAsynchronicResponse();
		}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
/**
* <b> handleSynchronicResponse() </b> : 
*	<p>
*  activity behavior	
 * <b>Algorithm:</b>
 * <li> 1.	OSact returns rcSuccess</li>
 * 
*  ** note ** :	the activity is not completed here; it is completed from processAsyncResponse or from init,
  depending on the flow (sync/Async)</p>
* 
* 
* @return 			-		a pointer, specifying the success/fail of the call for more info see:
 * @see IlError
*/
	protected mellano.oms.infra.ErrorCode handleSynchronicResponse() {
		try {
		return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
/**
* <b> handleAsynchronicResponse() </b> : 
*	<p>
*  activity behavior::handle response for a semi-final OMA.
 * <b>Algorithm:</b>
 * <li> 1.	OSact will call markAsSemiFinal and return its result</li></p>
* 
* @return           the error code of markAsSemiFinal
*/
	protected mellano.oms.infra.ErrorCode handleAsynchronicResponse() {

		try {
		// The asynchronous path returns markAsSemiFinal's result unchanged.
		return markAsSemiFinal();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

/**
* <b> setActivityCompletionStatusForSynch() </b> : 
*	<p>
*  activity behavior:	
    sets the activityCompletionStatus stored on the order actions returned by getOrderActions.
     --Call getOrderActions(lOAs)
     --For every oa in lOAs
     ----Call setActivityCompletionStatus(oa.getOrderUnitIdVal(), iStatus)
     --EndFor</p>
* 
* @param iStatus-					the completion status to set
*/
	protected mellano.oms.infra.ErrorCode setActivityCompletionStatusForSynch(mellano.oms.infra.domains.ActivityCompletionStatusTP.ActivityCompletionStatus iStatus) {
		
		// No try/catch here, so exceptions reach the caller's handler. An empty list returns
		// success without setting anything.
		ListSet synchronizedOrderActions = new TypedListSet(OmOrderAction.class);
		ListSetHolder synchronizedOrderActionsH = new ListSetHolder(synchronizedOrderActions);
		getOrderActions(synchronizedOrderActionsH);
		synchronizedOrderActions = new ProtectableListSet(synchronizedOrderActionsH.value);

		OmOrderAction oa;

		for( Iterator _itr_oa = synchronizedOrderActions.iterator(); _itr_oa.hasNext(); )
		{
			oa = (OmOrderAction) _itr_oa.next();
			// Stops at the first failure, and order actions already processed keep the new status.
			if (setActivityCompletionStatus(oa.getOrderUnitIdVal(), iStatus) != ErrorCode.successCN) {
				return ErrorCode.errorCN;
			}
		}

		return ErrorCode.successCN;

	}
/**
* <b> calculateCriteria() </b> : 
*	<p>
*  activity behavior calculates the criteria string for cancel delivery as follows, Orderunitid:
  1) orderActionParentRelation is NOT CA (at add and change flow),
     OmOrderAction returns in the Format : {OrderUnitId}
  2) orderActionParentRelation is CA (at cancel flow),
     OmOrderAction returns in the Format : {OrderUnitId}%IM_CA_TRUE|FALSE
     Note:For an order action , in the format of CA, have OrderUnitID and a criteria of true or false.
     INMplace criteria string the criteria for canceling the OA. it should be TRUE in case we need an immediate
     cancel service request for the order action, and FALSE otherwise.
     IsImmediateCancel is property of mainRootSet.</p>
* <b>Algorithm:    </b>
 * <li> 1.	orderId equals iOrderAction.getOrder (false).getOrderUnitId</li>
 * <li> 2.	If orderId is null, the function return null</li>
 * <li> 3.	Set criteria with orderId</li>
 * <li> 4.	If iOrderAction.getParentRelation is not equal to CA, return criteria.</li>
 * <li> 5.	Get ProcessInstanceManager</li>
 * <li> 6.	Set bptCase equal to the OmsBpaCase by iOrderAction.getCaseId</li>
 * <li> 7.	Get the main rootSet of the bptCase</li>
 * <li> 8.	If the rootSet is null, push error number 142 and return null</li>
 * <li> 9.	If rootSet.isImmediateCancel is TRUE then set cancelCriteria to "IM_CA_TRUE" else it is "IM_CA_FALSE"</li>
 * <li> 10.	Return the orderId plus '%' plus the cancelCriteria</li>
 * 
 * @param iOrderAction-					the order action to calculate the criteria for
 * 
 * @return 					the criteria string, or null on failure			*/
    @Override
    public String calculateCriteria(OmOrderAction iOrderAction) {
        try
        {
            String criteria = null;
            String orderId = null;
            AlRootSet rootSet = null;
            RootSetOs mainRootSet = null;
            String cancelCriteria = null;
            OmsBpaCase bptCase = null;
            orderId = iOrderAction.getOrderVal(false).getOrderUnitIdVal();
            // A null order unit id gives null without pushing a message.
            if(orderId == null)
                return null;
            criteria = Utils.strCast(orderId);
            // For a non-CA relation the criteria is just the order unit id, for example "1001".
            if(iOrderAction.getParentRelationVal() != OrderActionParentRelationTP.CA)
                return criteria;
            ProcInstManager procInstMgr = ProcInstManagerFactory.get();
            bptCase = (OmsBpaCase)procInstMgr.getProcInst(Utils.strCast(iOrderAction.getCaseIdVal()));
            rootSet = OmsActivityLayer.getInstance().getMainRootSet(bptCase);
            if(rootSet != null){
                 // A root set that is not a RootSetOs throws here and ends in message 3009 and a
                 // null result.
                 mainRootSet = (RootSetOs)rootSet;
                 boolean isiImmediateCancelBoolean = mainRootSet.isImmediateCancel();
                 if(isiImmediateCancelBoolean)
                     cancelCriteria = "IM_CA_TRUE";
                 else
                     cancelCriteria = "IM_CA_FALSE";
                 // For example, "1001" with immediate cancel gives "1001%IM_CA_TRUE".
                 criteria = criteria + Utils.strCast("%" + cancelCriteria);
            } else{
                 // With no main root set, message 142 is pushed and no criteria is returned.
                 IlSession.getSession().getMESSAGE_STACKVal().push(142, new TypedList(String.class), null, null, null, null, 0);
                 return null;
            }
            return criteria;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

	/**
	 * Entry point for a step; it hands the step to ActivityManager to run.
	 */
	public static void run(StepInst step) {
		ActivityManager.getInstance().runActivity(step);
	}
}
