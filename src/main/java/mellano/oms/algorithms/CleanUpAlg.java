/*
 * Expires the unexpired fulfillment messages of the current order action for one initiator system,
 * inside a session transaction. run reads a comma-separated refText whose first entry names the
 * initiator system and whose second is an expiration code selecting status messages, error
 * messages or both. findMessages queries the matching messages, and expireMessages stamps them
 * with the current date so the query no longer matches them. Afterwards the order action's
 * provisioning info clears its fulfillment messages. Missing or unknown parameters, and any other
 * exception, end the transaction with commit false and push an error message onto the session
 * stack.
 */
package mellano.oms.algorithms;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.query.QueryExpression;
import mellano.epi.datamanager.query.QueryExpressionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.algorithms.enums.FulfillmentMessageExpiration;
import mellano.oms.algorithms.enums.FulfillmentMessageInfoType;
import mellano.oms.algorithms.mapping.FulfillmentMsg;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.oem.OmOrderAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class CleanUpAlg extends ErrorHandler {


	private static final Log log = LogManagerFactory.get().find(CleanUpAlg.class);


	/**
	 * Finds CleanUpAlg object
	 * 
	 * @return CleanUpAlg object or null.
	 */
	public static ErrorHandler find(String pk){
		// Looks up the persisted instance stored under the given primary key through the data
		// manager.
		return (ErrorHandler) DataManagerFactory.get().findByPrimaryKey(CleanUpAlg.class, pk);	
	}

	/**
	 * Creates CleanUpAlg object
	 * 
	 * @return New created CleanUpAlg object
	 */
	public static ErrorHandler create(String pk) throws DataManagerException{
		// Creates a new persisted instance under the given primary key; data manager failures
		// propagate.
		return (ErrorHandler) DataManagerFactory.get().create(CleanUpAlg.class, pk);	
	}

	/**
	 * The defined method for algorithm execution.
	 * 
	 * @return Boolean value. True means algorithm executed successfully.
	 * False - there is some error in algorithm execution.
	 */
	public boolean run() {
		boolean commit = true;
		ErrorCode errCode = IlSession.startTransaction();
		if(errCode != ErrorCode.successCN){
			commit = false;
			log.error("Can not start transaction. Class " + this.getClass().getName());
			return commit;
		}
		try {
			String refText = getrefText();
			if(refText == null || refText.length() == 0){
				throw new RuntimeException("Lack of input parameters");
			}
			List<String> values = Utils.splitString(refText, ",");
			// At least two entries are needed because What2Expire is index 1; two entries such as
			// A and B give initiator A and code B.
			if(values == null || values.isEmpty() || values.size() <= RefTextValuesIndexes.What2Expire.val){
				throw new RuntimeException("Lack of input parameters");
			}
			String initiatorSystem = values.get(RefTextValuesIndexes.InitiatorSystem.val);
			
			String expirationCode = values.get(RefTextValuesIndexes.What2Expire.val);
			if(initiatorSystem == null || initiatorSystem.length() == 0 || 
					expirationCode == null || expirationCode.length() == 0){
				throw new RuntimeException("Lack of input parameters");
			}

			OmOrderAction orderAction = (OmOrderAction) getDataObj().getprocessObject();
			List<FulfillmentMsg> messages2Expire = null;
			// Records that a status-clearing code was given; together with the ClearError test
			// below, it is how an unknown code is detected.
			boolean expiration4StatusDone = false;
			if(expirationCode.equals(FulfillmentMessageExpiration.ClearStatus.toString()) || 
					expirationCode.equals(FulfillmentMessageExpiration.ClearAll.toString())){
				messages2Expire = findMessages(orderAction, initiatorSystem, FulfillmentMessageInfoType.Status);
				expiration4StatusDone = true;
			}
			
			if(expirationCode.equals(FulfillmentMessageExpiration.ClearError.toString()) || 
					expirationCode.equals(FulfillmentMessageExpiration.ClearAll.toString())){
				List<FulfillmentMsg> messages = findMessages(orderAction, initiatorSystem, FulfillmentMessageInfoType.Error);
				if(messages != null && !messages.isEmpty()){
					// findMessages returns null when nothing matches. So for ClearAll the error
					// list is appended to a non-null status list, or otherwise takes its place;
					// both are fresh ArrayLists, so addAll is allowed.
					if(messages2Expire != null){
						messages2Expire.addAll(messages);
					}
					else{
						messages2Expire = messages;
					}
				}
			}
			
			// Any code other than ClearStatus, ClearAll or ClearError arrives here with the flag
			// false. For example, code B skips both queries and is rejected as missing input, so
			// nothing is expired.
			if(!expiration4StatusDone && 
					!expirationCode.equals(FulfillmentMessageExpiration.ClearError.toString())){
				throw new RuntimeException("Lack of input parameters");
			}
			// May receive null when nothing matched, which expireMessages treats as a no-op.
			expireMessages(messages2Expire);
			
			// Clearing happens only after the matching messages have been stamped, and it is
			// skipped when there is no provisioning info.
			if(orderAction != null && orderAction.getPROVISIONING_INFO() != null){
			    	orderAction.getPROVISIONING_INFO().clearFulfillmendMessages();
			}
		} catch (Exception e) {
			commit = false;
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().
				push(msg);
			return commit;
		}
		finally {
			// Also runs after the catch returns. If ending the transaction fails, the return here
			// overrides the earlier result with false.
			ErrorCode endErrCode = IlSession.endTransaction(commit);
			if (endErrCode != ErrorCode.successCN) {
				log.error("Can not stop transaction. Class " + this.getClass().getName());
				commit = false;
				return commit;
			}
		}
		return commit;
	}



	protected List<FulfillmentMsg> findMessages(OmOrderAction oa, String initiatorSystem,
			FulfillmentMessageInfoType infoType) throws DataManagerException, QueryExpressionException {
		DataManager dm = DataManagerFactory.get();
		List<FulfillmentMsg> res = new ArrayList<FulfillmentMsg>();

		StringBuilder expression = new StringBuilder();
		// Only messages without an expiration date are selected, so messages expired by an earlier
		// run are not found again. The initiator system, info type and order unit id are embedded
		// as quoted string literals.
		expression.append("ExpirationDate == null && InitiatorSystem == \"");
		expression.append(initiatorSystem);
		expression.append("\" && InfoType ==\"");
		expression.append(infoType.toString());
		expression.append("\" && OrderActionId ==\"");
		expression.append(oa.getOrderUnitIdVal());
		expression.append("\"");
		QueryExpression queryExpression = new QueryExpression(FulfillmentMsg.class, expression.toString());
		res = new ArrayList<FulfillmentMsg>();
		dm.query(queryExpression, res);

		// An empty result is mapped to null, which callers must check before adding to it.
		if(res != null && !res.isEmpty()){
			return res;
		}
		return null;
	}

	protected void expireMessages(List<FulfillmentMsg> msgs){
		if(msgs != null){
			// All messages expired in one call share a single timestamp.
			Date expDate = DateTime.getDate();
			for(FulfillmentMsg msg : msgs){
				msg.setExpirationDate(expDate);
			}
		}
	}

	/**
	 * Positions of the entries in the comma-separated refText read by run.
	 */
	enum RefTextValuesIndexes  {
		InitiatorSystem(0), What2Expire(1);

		public int val = 0;

		private RefTextValuesIndexes(int val){
			this.val = val;
		}

	}

}
