/*
 * Sets the activity completion status on the async message subscription that matches the incoming
 * external message's type, correlation id and step instance id. The status code is the first
 * comma-separated field of the ref text. run does this inside one session transaction. An empty or
 * unknown code throws, which rolls back and pushes message 3009, while a missing subscription only
 * makes run end the transaction with false and return false.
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
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorHandler;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;

import java.util.ArrayList;
import java.util.List;

public abstract class SetAsyncRespActCompletionStatusAlg extends ErrorHandler {

	private static final Log log = LogManagerFactory.get().find(SetAsyncRespActCompletionStatusAlg.class);

	public static ErrorHandler find(String pk) {
		return (ErrorHandler) DataManagerFactory.get().findByPrimaryKey(SetAsyncRespActCompletionStatusAlg.class, pk);
	}

	public static ErrorHandler create(String pk) throws DataManagerException {
		return (ErrorHandler) DataManagerFactory.get().create(SetAsyncRespActCompletionStatusAlg.class, pk);
	}

	@Override
	public boolean run() {
		boolean commit = true;
		ErrorCode errCode = IlSession.startTransaction();
		ActivityCompletionStatusTP.ActivityCompletionStatus actCompletionStatus = null;
		// Get the default async manager
		AsyncResponseManager asyncManager = AsyncResponseManager.getInstance();
		AsyncMessageSubscription subscription = null;

		if (errCode != ErrorCode.successCN) {
			commit = false;
			log.error("Can not start transaction. Class " + this.getClass().getName());
			return commit;
		}

		try {
			List<String> refTextValues = new ArrayList<String>();
			ExternalMessage externalMsg = getDataObj().getExternalMessage();
			SubscribeInput subscInput = new SubscribeInput();
			subscInput.setMsgType(externalMsg.getMessageType());
			subscInput.setCorrelationId(externalMsg.getCorrelationId());
			subscInput.setReceiverId(externalMsg.getStepInstanceId());
			// The subscription is looked up before the ref text is validated, and a null result is
			// handled below without throwing.
			subscription = asyncManager.findSubscription(subscInput);

			refTextValues = Utils.splitString(getrefText(), ",");
			if (refTextValues.size() <= 0) {
				throw new RuntimeException("actCompletionStatus value is empty");
			}

			String actCompletionStatusCode = refTextValues.get(0);

			if (actCompletionStatusCode == null || actCompletionStatusCode.length() == 0) {
				throw new RuntimeException("Completion status value is empty");
			}
			// The NoAutoCreate lookup returns null for an unknown code, which the next check turns
			// into an exception.
			actCompletionStatus = (ActivityCompletionStatusTP.ActivityCompletionStatus) new ActivityCompletionStatusTP()
					.findByCodeNoAutoCreate(actCompletionStatusCode);
			if (actCompletionStatus == null) {
				throw new RuntimeException("actCompletionStatus value is not valid");
			}

			// A missing subscription is treated as a failed run rather than an error, so no
			// message is pushed.
			if (subscription == null) {
				commit = false;
			} else {
				subscription.setActCompletionStatus(actCompletionStatus.toString());
			}

		} catch (Exception e) {
			// if exception occurred during run we need to rollback TX
			commit = false;
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		} finally {
			// A failed endTransaction turns the result into false even when the status was set.
			errCode = IlSession.endTransaction(commit);
			if (errCode != ErrorCode.successCN) {
				log.error("Can not stop transaction. Class " + this.getClass().getName());
				commit = false;
				return commit;
			}
		}
		return commit;
	}
}
