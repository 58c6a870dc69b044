/*
 * Wakes the waiting subscribers of order actions that depend on the current one through light
 * constraints, all inside one session transaction. run takes the MessageContextObj from the data
 * object and reads its external message, order action and activity. For each dependent order
 * action still in WAIT provisioning status, it looks up the async subscription matching the
 * incoming message type and the dependent's reference number, and wakes it with a resend
 * completion status. Dependents that are not waiting or lack a valid subscription are logged and
 * skipped. Any exception ends the transaction with commit false and pushes an error message onto
 * the session stack.
 */
package mellano.oms.algorithms;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.ofc.async.AsyncMessageSubscription;
import mellano.ofc.async.AsyncResponseManager;
import mellano.ofc.async.ExternalMessage;
import mellano.ofc.async.lib.SubscribeInput;
import mellano.ofc.process.Activity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.MessageContextObj;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ProvisioningStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.general.HandleAsyncResponseBase;

import java.util.List;

public abstract class AwakeDependentOrderActionAlg extends ErrorHandler {


	private static final Log log = LogManagerFactory.get().find(AwakeDependentOrderActionAlg.class);


	/**
	 * Finds AwakeDependentOrderActionAlg object
	 * 
	 * @return AwakeDependentOrderActionAlg object or null.
	 */
	public static ErrorHandler find(String pk){
		// Looks up the persisted instance stored under the given primary key through the data
		// manager, typed as ErrorHandler.
		return (ErrorHandler) DataManagerFactory.get().findByPrimaryKey(AwakeDependentOrderActionAlg.class, pk);	
	}

	/**
	 * Creates AwakeDependentOrderActionAlg object
	 * 
	 * @return New created AwakeDependentOrderActionAlg object
	 */
	public static ErrorHandler create(String pk) throws DataManagerException{
		// Creates a new persisted instance under the given primary key through the data manager;
		// data manager failures propagate as DataManagerException.
		return (ErrorHandler) DataManagerFactory.get().create(AwakeDependentOrderActionAlg.class, pk);	
	}

	/**
	 * The defined method for algorithm execution.
	 * 
	 * @return Boolean value. True means algorithm executed successfully.
	 * False - there is some error in algorithm execution.
	 */
	public boolean run() {
		boolean commit = true;
		AsyncResponseManager asyncManager = AsyncResponseManager.getInstance();
		// If the transaction cannot be opened, run returns false at once and nothing is ended,
		// because the finally block belongs to the later try.
		ErrorCode errCode = IlSession.startTransaction();
		if(errCode != ErrorCode.successCN){
			commit = false;
			log.error("Can not start transaction. Class " + this.getClass().getName());
			return commit;
		}
		try {
			if(getDataObj() == null){
				throw new RuntimeException("The DataObject is empty. Class " + this.getClass().getName());
			}
			MessageContextObj contextObj = (MessageContextObj) this.getDataObj().getrefObject();
			if(contextObj == null){
				throw new RuntimeException("The MessageContextObj is empty. Class " + this.getClass().getName());
			}
			ExternalMessage externalMsg = contextObj.getExternalMessage();
			OmOrderAction orderAction = (OmOrderAction) contextObj.getProcessObject();
			Activity activity = contextObj.getRefActivity();
			if(externalMsg == null){
				throw new RuntimeException("The ExternalMessage is empty. Class " + this.getClass().getName());
			}
			String msgType = externalMsg.getMessageType();
			// A null activity is accepted; only a non-null activity of another type is rejected.
			if(activity != null && !(activity instanceof HandleAsyncResponseBase)){
				throw new RuntimeException("The activity should be instanceof HandleAsyncResponseBase class, " +
						"instead its is " + activity.getClass().getName());
			}
			if(orderAction == null){
				throw new RuntimeException("The _orderAction is empty. Class " + this.getClass().getName());
			}
			List<OmOrderAction> dependentOAs = orderAction.getDependentOAsByLightConstraints();
			// Having no dependents counts as success: the return still passes through finally,
			// which ends the transaction with commit true.
			if(dependentOAs == null || dependentOAs.isEmpty()){
				return true;
			}
			AsyncMessageSubscription subscription = null;
			ProvisioningStatusTP.ProvisioningStatus provisioningStatus = null;
			for(OmOrderAction dependentOA : dependentOAs){
				String dependentCorrelationID = dependentOA.getReferenceNumberVal();
				// Locking the dependent order action keeps the WAIT check and the wake-up together
				// against other threads that synchronize on the same object.
				synchronized (dependentOA) {
					provisioningStatus = dependentOA.getPROVISIONING_INFO().getProvisioningStatus();
					// A null status also fails this test and is logged as undefined.
					if(provisioningStatus != ProvisioningStatusTP.WAIT){
						String pStat = provisioningStatus == null ? "undefined" : provisioningStatus.getCode();
						log.error("Provisining status for dependent orderAction is not WAIT, " +
								"the status is " + pStat);
						continue;
					}
					SubscribeInput subscInput = new SubscribeInput();
					subscInput.setMsgType(msgType);
					// The lookup pairs the type of the message being handled with the dependent's
					// reference number, so only a subscription waiting for that same message type
					// is found.
					subscInput.setCorrelationId(dependentCorrelationID);		
					subscription = asyncManager.findSubscription(subscInput);
					if(subscription == null || !subscription.isValid()){
						log.error("The subscription for " +
								" dependentOA " + dependentCorrelationID +
								" is null or not valid.");
						continue;
					}
					//Wake the subscriber of the dependent OrderAction,
					//found by its correlationID, with a resend completion status
					subscription.setActCompletionStatus(
							ActivityCompletionStatusTP.FulfillmentResend.getCode());
					asyncManager.awakeSubscriber(subscription);
				}
			}
			return commit;
		} catch (Exception e) {
			// Any failure above, including the RuntimeExceptions for missing inputs, lands here
			// and is reported through the session message stack rather than thrown.
			commit = false;
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().
			push(msg);
			return commit;
		}
		finally {
			boolean tmpCommit = commit;
			// Runs after every return above. If ending the transaction fails, the return inside
			// finally replaces whatever try or catch returned with false.
			errCode = IlSession.endTransaction(commit);
			if (errCode != ErrorCode.successCN) {
				log.error("Can not stop transaction. Class " + this.getClass().getName());
				tmpCommit = false;
				return tmpCommit;
			}
			commit = tmpCommit;
		}
	}



}
