/*
 * Withdraws the amendments on a batch of order actions as an all-or-nothing operation. The order
 * actions come from the input's references through the base class's mapping. They are validated
 * first, which collects a reject reason for each failure. Only if every action passes are they
 * withdrawn, all inside one session transaction. The withdrawn actions' parent order unit ids are
 * gathered and returned as process IDs, together with the validation result and the collected
 * messages.
 */
package mellano.oms.cih.services.orderaction;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.ocs.AmendOrderAction;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.general.CheckPointOfNoReturn;
import mellano.oms.oshooks.OmHooks;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.order.lib.OrderOperationValidation;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;
import com.mellano.cih.services.orderaction.lib.WithdrawAmendOrderActionInput;
import com.mellano.cih.services.orderaction.lib.WithdrawAmendOrderActionOutput;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WithdrawAmendOrderActionService extends AmendOrderActionServiceBase {

    /**
     * Must be set through the setter before inputMapping runs, because inputMapping reads its
     * order action references directly.
     */
    protected WithdrawAmendOrderActionInput      mWithdrawAmendOrderActionInput;
    protected WithdrawAmendOrderActionOutput mWithdrawAmendOrderActionOutput;
    /**
     * Parent order unit ids of the withdrawn actions, in processing order; it stays null unless
     * the withdraw phase starts, and outputMapping skips it when null.
     */
    protected List mParentOrderActions;

    protected ErrorCode executeImpl() throws CihBaseException {

        // A null or empty list returns success without validating or withdrawing anything, so no
        // process IDs are produced.
        if (getOrderActions() != null && !getOrderActions().isEmpty()) {

            // The validation loop keeps going after a failure, so a reject reason is recorded for
            // every invalid action and not just the first.
            for (Iterator iter = getOrderActions().iterator(); iter.hasNext();) {
                OmOrderAction orderAction = (OmOrderAction) iter.next();
                String orderID = orderAction.getorder().getId();
                if (isValidForWithdrawAmend(orderAction)) {
                    addValidOrderAction(orderAction, orderID);
                } else {
                    this.setAllValid(false);
                    addNotValidOrderAction(orderAction, orderID);
                }
            }

            // One invalid action blocks the whole batch: with two valid actions and one invalid,
            // none is withdrawn.
            if (!isAllValid()) {
                addImformationMessage(1000118, null, ErrorCode.errorCN);
                return ErrorCode.errorCN;
            }

            // execute
            mParentOrderActions = new ArrayList();
            // All the withdrawals share this one transaction, which is committed only after the
            // loop finishes.
            IlSession.startTransaction();

            for (Iterator iter = getOrderActions().iterator(); iter.hasNext();) {
                OmOrderAction orderAction = (OmOrderAction) iter.next();
                ErrorCode status = doWithdraw(orderAction);
                // Only errorCN aborts the batch; any other status from doWithdraw counts as done.
                if (status == ErrorCode.errorCN) {
                    // The transaction is ended uncommitted before the exception is thrown, so the
                    // transaction does not stay open when execution leaves.
                    IlSession.endTransaction(false);
                    IlMessage msg = new IlMessage(1188);
                    throw new InvalidUsageException(msg.getMsgText());
                }
            }
            IlSession.endTransaction(true);
            return ErrorCode.successCN;
        }
        return ErrorCode.successCN;
    }

    /**
     * Needs mParentOrderActions to be initialised first, as executeImpl does. A warning or success
     * records the parent id, and an error returns errorCN without recording it.
     */
    public ErrorCode doWithdraw(OmOrderAction orderAction) {

        String parentOAId = orderAction.getparentOrderUnitId();
        ErrorCode retStatus = AmendOrderAction.WithdrawAmendingOa(orderAction.getId());
        if (retStatus == ErrorCode.warningCN) {
            IlSession.endTransaction(true);
        } else if (retStatus == ErrorCode.errorCN) {
            return ErrorCode.errorCN;
        }
        mParentOrderActions.add(parentOAId);
        return ErrorCode.successCN;
    }

    protected boolean isValidForWithdrawAmend(OmOrderAction orderAction) {
        boolean WithdrawAmendValid = true;

        // The method returns early on this failure, so the point-of-no-return check never runs and
        // each action gets at most one reject reason.
        WithdrawAmendValid = orderAction.isValidForWithdrawAmend();
        if (!WithdrawAmendValid) {
            addRejectReason(1000121, null, ErrorCode.errorCN, orderAction.getId());
            return WithdrawAmendValid;
        }
        // reject order actions that passed the point of no return
        CheckPointOfNoReturn.startCaching(orderAction);
        if (OmHooks.getInstance()._mIsPassPONR(orderAction)) {
            addRejectReason(1000076, null, ErrorCode.errorCN, orderAction.getId());
            WithdrawAmendValid = false;
        }
        CheckPointOfNoReturn.endCaching(orderAction);
        return WithdrawAmendValid;
    }

    @Override
    protected void inputMapping() throws CihBaseException {
        OrderActionRef[] orderActionRefArr = mWithdrawAmendOrderActionInput.getWithdrawAmendOrderActionsRef();
        inputMapping(orderActionRefArr);
    }

    protected Object outputMapping() throws CihBaseException {

        mWithdrawAmendOrderActionOutput = new WithdrawAmendOrderActionOutput();
        OrderOperationValidation orderOperationValidation = outputMappingBase();
        mWithdrawAmendOrderActionOutput.setOrderOperationValidation(orderOperationValidation);

        // Process IDs are set only when every action was valid and the withdraw phase created the
        // list.
        if (isAllValid() && mParentOrderActions != null) {
            mWithdrawAmendOrderActionOutput.setProcessID((String[]) mParentOrderActions.toArray(new String[0]));
        }

        // The messages collected during the call are copied into an array for the response.
        mWithdrawAmendOrderActionOutput.setInformationMessages((Message[]) getMessageList().toArray(new Message[0]));

        return getWithdrawAmendOrderActionOutput();
    }

    public WithdrawAmendOrderActionOutput getWithdrawAmendOrderActionOutput() {
        return mWithdrawAmendOrderActionOutput;
    }

    public WithdrawAmendOrderActionInput getWithdrawAmendOrderActionInput() {
        return mWithdrawAmendOrderActionInput;
    }

    public void setWithdrawAmendOrderActionInput(WithdrawAmendOrderActionInput _withdrawAmendOrderActionInput) {
        mWithdrawAmendOrderActionInput = _withdrawAmendOrderActionInput;
    }

}
