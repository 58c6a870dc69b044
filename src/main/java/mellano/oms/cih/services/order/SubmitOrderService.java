/*
 * Submits one order and starts or restarts the processes of its order actions. inputMapping
 * resolves the order from the input's master ID, or from its reference number when there is no
 * master ID. executeSubmitProcess reads that order, so inputMapping must run first. It validates
 * the order, then locks the order in a transaction, checks the cancel and amend point-of-no-return
 * rules for every order action, and starts or restarts each action's process. Actions that fail
 * are dropped from the list rather than failing the call, and the survivors end up in
 * startedOrderActions. outputMapping copies any validation feedback messages into the output.
 */
package mellano.oms.cih.services.order;

import mellano.epi.session.SessionManagerFactory;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseProcInst;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.cih.services.errorhandler.CihErrorHandler;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.IlSessionManagerCls;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.infra.exceptions.OmsDataNotFoundException;
import mellano.oms.infra.exceptions.OmsEntityLockedException;
import mellano.oms.infra.exceptions.OmsEntityRequestReachedPointOfNoReturnException;
import mellano.oms.ocs.CheckDataServices;
import mellano.oms.ocs.utils.CancelUtils;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oshooks.AlHook;
import mellano.oms.oshooks.OmHooks;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.SubmitOrderInput;
import com.mellano.cih.services.oms.lib.SubmitOrderOutput;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Submits an OmOrder.
 *
 */
public class SubmitOrderService extends CihStatelessServiceBase {

    /**
     * One static handler shared by all instances; it turns OmsBaseException failures from
     * executeSubmitProcess into CihBaseException.
     */
    private static CihErrorHandler errorHandler = new CihErrorHandler();

    /**
     * Input.
     */
    protected SubmitOrderInput submitOrderInput = null;

    /**
     * The order to submit.
     */
    protected OmOrder order;
    /**
     * A list field for keeping all started OAs of the order.
     */
    protected List<OmOrderAction> startedOrderActions;
    /**
     * Passed to message 1000405 so the error text names the field that could not be resolved.
     */
    private static final String ORDER_ID = "OrderID";
    /**
     * Output.
     */
    private SubmitOrderOutput submitOrderOutput = null;

    @Override
    protected ErrorCode executeImpl() throws CihBaseException {
        // executeSubmitProcess throws on any failure it does not absorb, so reaching the return
        // means success. Order actions that fail individually are removed from startedOrderActions
        // without changing this result.
        executeSubmitProcess();
        return ErrorCode.successCN;
    }

    @Override
    protected void inputMapping() throws CihBaseException {
        if (submitOrderInput == null) {
            IlMessage msg = new IlMessage(1000158);
            throw new InvalidUsageException(msg.getMsgText());
        }
        
        OmOrderHolder orderH = new OmOrderHolder();
        // The master ID takes precedence: the reference number is used only when no master ID is
        // present, and both being null is an error.
        String orderId = EntityIDBaseAssist.getMasterId(submitOrderInput.getOrderID());
        String orderReferenceNumber = submitOrderInput.getOrderID().getOrderID();
        if (orderId == null && orderReferenceNumber == null) {
            IlMessage msg = new IlMessage(1000405, ORDER_ID);
            throw new CihBaseException(msg.getMsgText());
        } else if (orderId != null) {
            // The lookup reports failure through its return code and delivers the order through
            // the holder, so the holder is read only after a success code.
            if (OmOrder.getOrderByUnitId(orderId, false, orderH) != ErrorCode.successCN) {
                IlMessage msg = new IlMessage(1000405, ORDER_ID);
                throw new CihBaseException(msg.getMsgText());
            }
            order = (OmOrder) orderH.getValue();
        } else {
            // A null result means no order has this reference number, and it gets the same error
            // as a failed master-ID lookup.
            order = OmOrder.getOrderByOrderRefNum(orderReferenceNumber);
            if (order == null) {
                IlMessage msg = new IlMessage(1000405, ORDER_ID);
                throw new CihBaseException(msg.getMsgText());
            }
        }
    }

    @Override
    protected Object outputMapping() throws CihBaseException {
        submitOrderOutput = new SubmitOrderOutput();
        Message[] message = null;
        // With no validation feedback the output's information messages stay null rather than an
        // empty array.
        ValidationFeedback validationFeedback = getValidationFeedback();
        if (validationFeedback != null) {
            message = validationFeedback.getMessages();
        }
        submitOrderOutput.setInformationMessages(message);
        return submitOrderOutput;
       
    }
    
    
    /**
     * Validates the order and starts or restarts the processes of its order actions.
     *
     * @throws com.mellano.cih.exception.CihBaseException if validation, locking or processing fails
     */
    public void executeSubmitProcess()throws CihBaseException
    {
        // The order's own sales channel is preferred; the session's channel is the fallback.
        String saleChannel = order.getSalesChannelVal();
        if (saleChannel == null)
        {
            saleChannel = IlSession.getSession().getSalesChannel();
        }
        try
        {
            // Validation runs before the transaction is opened, so a rejected order never takes a
            // lock.
            CheckDataServices.getInstance().validateOrder(order, saleChannel);
        }
        catch (OmsBaseException e1)
        {
            throw new CihBaseException(e1.getMessage());
        }
        // Extension point for subclasses; the base implementation accepts every order.
        additionalValidateOrder(order, saleChannel);
        ErrorCode errorCode = ErrorCode.successCN;
        List<OmOrderAction> activeOAs = null;
        // Cleared only when an OmsBaseException reaches the outer catch; otherwise the finally
        // block commits.
        boolean commitTransaction = true;
        try
        {
            errorCode = IlSession.startTransaction();
            if (errorCode != ErrorCode.successCN)
            {
                IlMessage msg = new IlMessage(454);
                throw new OmsEntityLockedException(msg.getMsgText());
            }
            // If locking fails, the process-group transaction holding the order is force-ended and
            // the lock is retried exactly once; a second failure aborts with message 425.
            errorCode = IlSession.addLocksToTransaction(Collections.singletonList(order));
            if (errorCode != ErrorCode.successCN)
            {
                IlSessionManagerCls mgr = (IlSessionManagerCls) SessionManagerFactory.get();
                mgr.invokeForceEndProcessGroupObjectTransaction(order);
                errorCode = IlSession.addLocksToTransaction(Collections.singletonList(order));
                if (errorCode != ErrorCode.successCN)
                {
                    IlMessage msg = new IlMessage(425);
                    throw new OmsEntityLockedException(msg.getMsgText());
                }
            }
            order.setisSaved(true);
            // Covers every order action under the order, so both loops below see all of them.
            activeOAs = retrieveOAsInOrder(order);
            ActivityManager mgr = ActivityManager.getInstance();
            // Add cancel PONR validations - check cancel pass PONR
            CancelUtils cancelUtils = CancelUtils.create();
            for (OmOrderAction oa : activeOAs)
            {
                // cancel PONR validation for cancel OAs
                if (oa.isCancel() == BooleanValTP.TRUE)
                {
                    OmOrderUnitHolder parentOrderUnitH = new OmOrderUnitHolder();
                    oa.getParentOrderUnit(parentOrderUnitH);
                    OmOrderUnit parentOmOrderUnit = parentOrderUnitH.value;
                    ((OmOrderAction) parentOmOrderUnit).setCustomParamValue(OmOrderAction.CustomParameters.isToRetrievePONR, Boolean.FALSE);

                    if (cancelUtils.isParentOaPassCancelPONR(oa))
                    {
                        IlMessage msg = new IlMessage(1000449, oa
                                .getParentOrderUnitIdVal());
                        throw new OmsEntityRequestReachedPointOfNoReturnException(msg);
                    }
                    // clear the custom params of the parent order action
                    ((OmOrderAction) parentOmOrderUnit).setCustomParams(null);
                }
                // Amend PONR validations
                if (oa.isAmend() == BooleanValTP.TRUE)
                {
                    OmOrderActionHolder oaHolder = new OmOrderActionHolder();
                    // The hook fills oaHolder with the order action whose ID is reported in
                    // message 1000448 when the amend PONR has been passed.
                    if (AlHook.IsParentPassAmendPONR(oa, oaHolder))
                    {
                        throw new OmsEntityRequestReachedPointOfNoReturnException(new IlMessage(
                                1000448, oaHolder.value.getOrderUnitIdVal()));
                    }
                }
            }
            // An explicit iterator is used so that actions which fail can be removed from
            // activeOAs while looping.
            for (Iterator<OmOrderAction> it = activeOAs.iterator(); it.hasNext();)
            {
                OmOrderAction oa = it.next();
                // Set before validation and always cleared in the finally block, whether the
                // action succeeds or not.
                oa.setCustomParamValue(OmOrderAction.CustomParameters.isToRetrievePONR, Boolean.FALSE);
                try
                {
                    CheckDataServices.getInstance().validateOrderAction(oa);
                    // An already-started action is restarted only if it has not passed PONR; if it
                    // has, errorCode stays success and the action is kept. It is set to status DO
                    // even when the restart failed and the action was removed.
                    if (oa.getIsProcessStarted())
                    {
                        errorCode = ErrorCode.successCN;
                        if ((!OmHooks.getInstance()._mIsPassPONR(oa)))
                        {
                            errorCode = mgr.restartProcess(oa);
                        }
                        if (errorCode != ErrorCode.successCN)
                        {
                            // the OA was not restarted successfully, so it is not counted as started
                            it.remove();
                        }
                        oa.setorderActionStatus(OrderActionStatusTP.DO);
                    }
                    else
                    {
                        // For an action that has not started, a missing process instance throws
                        // OmsDataNotFoundException. The inner catch absorbs it and the action is
                        // dropped.
                        BaseProcInst procInst = ActivityManager.getInstance().getProcessInstance(oa.getcaseId(), false);
                        if (procInst == null)
                        {
                            throw new OmsDataNotFoundException("The business process with ID: " + oa.getcaseId()
                                    + " was not found.");
                        }
                        mgr.startProcess(procInst);
                    }
                }
                catch (OmsBaseException e)
                {
                    // A per-action failure only removes that action; the other actions are still
                    // processed and the transaction still commits.
                    it.remove();
                }
                finally
                {
                    oa.setCustomParams(null);
                }
            }
        }
        catch (OmsBaseException e)
        {
            // Only failures outside the per-action catch reach here, such as locking or PONR
            // rejections, and they roll back.
            commitTransaction = false;
            CihBaseException cihE = errorHandler.convertAnyException2CihBaseException(e);
            throw cihE;
        }
        finally
        {
            IlSession.endTransaction(commitTransaction);
            // Assigned even on failure. It is null if the failure came before the actions were
            // retrieved, for example a lock failure. It is the full unfiltered list if a PONR
            // check threw.
            startedOrderActions = activeOAs;
        }

    }
    
    /**
     * Execute additional validations against order.
     * @param i_order The order.
     * @param i_userSalesChannel User's sales channel.
     */
    protected void additionalValidateOrder(OmOrder i_order, String i_userSalesChannel)
    {
        
    }
    /**
     * Retrieves all order actions under the given order.
     *
     * @param order the order
     * @return the order actions of the order
     */
    protected List<OmOrderAction> retrieveOAsInOrder(OmOrder order)
    {
        // A UniqueList keeps each child once. The result is read back from the holder because the
        // call may store a different set there than the one passed in.
        ListSet allChildren = new UniqueList();
        ListSetHolder allChildrenH = new ListSetHolder(allChildren);
        order.getAllChildren(allChildrenH,true);
        allChildren = allChildrenH.value;
        return allChildren;
    }

    /**
     * Sets the input.
     *
     * @param submitOrderInput input
     */
    public void setSubmitOrderInput(SubmitOrderInput submitOrderInput) {
        this.submitOrderInput = submitOrderInput;
    }

    /**
     * Gets the input.
     *
     * @return input
     */
    public SubmitOrderInput getSubmitOrderInput() {
        return submitOrderInput;
    }

    /**
     * Sets the output.
     *
     * @param submitOrderOutput output
     */
    public void setSubmitOrderOutput(SubmitOrderOutput submitOrderOutput) {
        this.submitOrderOutput = submitOrderOutput;
    }

    /**
     * Gets the output.
     *
     * @return output
     */
    public SubmitOrderOutput getSubmitOrderOutput() {
        return submitOrderOutput;
    }

	
}
