/*
 * Starts or restarts the business process of one order action inside its own session transaction.
 * Call setOrderAction before execution. A new transaction is opened first, and then the order
 * action is validated. An action whose process has already started is restarted from its last
 * negotiated task; otherwise its process instance is looked up by active case ID and started.
 * Failures are pushed to the session message stack as messages and returned as an error code.
 */
package mellano.oms.ocs;

import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseProcInst;
import mellano.ofc.process.ProcessTask;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.exceptions.OmsDataNotFoundException;
import mellano.oms.oem.OmOrderAction;

/**
 * Starts or restarts the process of an order action in its own transaction.
 * @hidden ,nodoc,internal
 */

public class StartOrderActionProcessInternalService extends InnerServiceBase {
	/**
	 * Must be set before executeImpl runs, since it is dereferenced without a null check.
	 */
	protected OmOrderAction orderAction;

	public void setOrderAction(OmOrderAction orderAction) {
		this.orderAction = orderAction;
	}

	@Override
	protected ErrorCode executeImpl() {
		ErrorCode err = ErrorCode.successCN;
		// Passed to endTransaction in the finally block, which also runs on every early return;
		// only the catch clause clears it.
		boolean endTxBehavior = true;
		try {
			err = IlSession.startTransaction();
			if (err != ErrorCode.successCN) {
				// If the transaction cannot start, message 454 is pushed and that failing code is
				// returned.
				IlMessage msg = new IlMessage(454);
				IlSession.getSession().getMessageStack().push(msg);
				return err;
			}
			ActivityManager mgr = ActivityManager.getInstance();
			OmOrderAction oa = orderAction;
			CheckDataServices.getInstance().validateOrderAction(oa);
			// With no last negotiated task, err is still successCN, so success is returned without
			// a restart.
			if (oa.getIsProcessStarted()) {
				ProcessTask lastNegTask = oa.getLastNegotiatedTask();
				if(lastNegTask!=null) {
					err = mgr.restartProcess(lastNegTask);
				}
				return err;
			} else {
				BaseProcInst procInst = ActivityManager.
						getInstance().getProcessInstance(oa.getactiveCaseId(), false);
				if (procInst != null) {
					mgr.startProcess(procInst);
				} else {
					IlSession.endTransaction(false);
					IlMessage msg = new IlMessage(3009,
						new OmsDataNotFoundException("The business process with ID: " + 
						oa.getactiveCaseId() + " was not found."), true);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
				}
			}
		} catch(Exception e) {
			endTxBehavior = false;
			IlMessage msg = new IlMessage(3009, e,true);
			IlSession.getSession().getMessageStack().push(msg);
			err = ErrorCode.errorCN;
		} finally {
			//The result of ending the transaction is not pushed to the message stack
			IlSession.endTransaction(endTxBehavior);
		}
		return err;
	}

}
