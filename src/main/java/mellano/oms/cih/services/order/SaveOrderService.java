/*
 * Saves an order that a request names either by an order reference or by a process step context,
 * and can also save or close that step's data. executeImpl first rejects inconsistent inputs and
 * resolves the order. Inside one session transaction it then adds retrieval criteria, propagates
 * product changes for each order action, may replace an anonymous customer with an identified one,
 * and marks the order saved. After the commit it passes any step data to a close-step or
 * save-and-reload-step service. It then runs the order summary service and merges that service's
 * messages into m_navigationResultInfo, which becomes part of the output that outputMapping
 * returns.
 */
package mellano.oms.cih.services.order;

import mellano.epi.session.InvalidSessionIdException;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessTask;
import mellano.oms.apcore.ApController;
import mellano.oms.cih.mapping.StepContextHandler;
import mellano.oms.cih.services.base.CihServiceBase;
import mellano.oms.cih.services.processmanager.CloseStepService;
import mellano.oms.cih.services.processmanager.SaveAndReloadStepService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.CloseOptionsTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oem.OrderRetrievalCriteria;
import mellano.oms.osact.services.AnonymousCustomerServices;
import mellano.oms.osmediation.MlCustomer;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.DynamicAttribute;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.ValidValue;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.CihSessionExpiredException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.exceptions.OrderNegotiationCompletedException;
import com.mellano.cih.services.oms.lib.CloseStepInput;
import com.mellano.cih.services.oms.lib.SaveOrderInput;
import com.mellano.cih.services.oms.lib.SaveOrderOutput;
import com.mellano.cih.services.oms.lib.SaveStepDataInput;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.OrderRef;
import com.mellano.cih.services.order.lib.OrderSummary;
import com.mellano.cih.services.order.lib.RetrieveOrderSummaryInput;
import com.mellano.cih.services.order.lib.RetrieveOrderSummaryOutput;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import com.mellano.cih.services.processmanager.lib.StepContext;

import java.util.Iterator;

public class SaveOrderService extends CihServiceBase {

    /**
     * Holds the navigation result from the step service. It is replaced by an empty one when no
     * step service ran or none was returned. Summary messages are appended to it, and it becomes
     * the output's navigation result.
     */
    protected NavigationResultInfo m_navigationResultInfo;

    public NavigationResultInfo getNavigationResultInfo() {
        return m_navigationResultInfo;
    }

    protected void setNavigationResultInfo(NavigationResultInfo navigationResultInfo) {
        this.m_navigationResultInfo = navigationResultInfo;
    }

    /**
     * Left empty because the input arrives through setSaveOrderInput before execute, not through
     * mapping.
     */
    @Override
    protected void inputMapping() throws CihBaseException { }

    /**
     * Input errors are thrown as InvalidUsageException. Failures in propagation or the customer
     * change return their code after a rollback. Otherwise the result is the step service's code,
     * or success when no step work was requested.
     */
    @Override
    protected ErrorCode executeImpl() throws CihBaseException {
        //check input parameters
        if (m_SaveOrderInput.getOrderRef() == null && m_SaveOrderInput.getStepContext() == null) {
            IlMessage msg = new IlMessage(1000151);
            throw new InvalidUsageException(msg.getMsgText());
        }
        // Asking for validation is only meaningful when step instances or shared step data are
        // supplied.
        if (m_SaveOrderInput.isValidateStepData() &&
            m_SaveOrderInput.getStepInstances() == null &&
            m_SaveOrderInput.getSharedStepInstancesData() == null) {
            IlMessage msg = new IlMessage(1000138);
            throw new InvalidUsageException(msg.getMsgText());
        }
        // Closing the negotiated step needs a step context to identify which step to close.
        if (m_SaveOrderInput.getStepContext() == null &&
            m_SaveOrderInput.isCloseNegotiatedStep()) {
            IlMessage msg = new IlMessage(1000152);
            throw new InvalidUsageException(msg.getMsgText());
        }
        // Closing without a context was already rejected above, so any step data at this point
        // must come with a step context.
        if (m_SaveOrderInput.getStepContext() == null &&
            !m_SaveOrderInput.isCloseNegotiatedStep() &&
            (m_SaveOrderInput.getStepInstances() != null ||
            m_SaveOrderInput.getSharedStepInstancesData() != null) ) {
            IlMessage msg = new IlMessage(1000153);
            throw new InvalidUsageException(msg.getMsgText());
        }

        //get order, if stepContext is null, check orderRef
        OmOrder order = null;
        // The step context is used to find the order only when no order reference is given; a
        // reference always takes precedence.
        if (m_SaveOrderInput.getOrderRef() == null &&
            m_SaveOrderInput.getStepContext() != null) {
            order = this.getOrderByStepContext(m_SaveOrderInput.getStepContext());
            if (order == null) {
                IlMessage msg = new IlMessage(360);
                throw new InvalidUsageException(msg.getMsgText());
            }
        } else if (m_SaveOrderInput.getOrderRef() != null) {
            // The master id is tried first. Only when it is empty is the reference's plain order
            // id used as an order reference number. If both are empty the request is rejected.
            String orderID = EntityIDBaseAssist
                .getOMSMasterId(m_SaveOrderInput.getOrderRef().getOrderID());
            if (Utils.isNullOrEmpty(orderID) &&
                Utils.isNullOrEmpty(m_SaveOrderInput.getOrderRef().getOrderID().getOrderID())) {
                IlMessage msg = new IlMessage(1000154);
                throw new InvalidUsageException(msg.getMsgText());
            }
            if (Utils.isNotEmpty(orderID)) {
                OmOrderHolder omOrderHolder = new OmOrderHolder();
                // A lookup that is not successCN leaves order null, which the check below reports.
                ErrorCode errorCode = OmOrder.getOrderByUnitId(orderID, false, omOrderHolder);
                if (errorCode == ErrorCode.successCN) {
                    order = omOrderHolder.value;
                }
            } else {
                order = OmOrder.getOrderByOrderRefNum(
                    m_SaveOrderInput.getOrderRef().getOrderID().getOrderID());
            }
            if (order == null) {
                IlMessage msg = new IlMessage(1000148);
                throw new InvalidUsageException(msg.getMsgText());
            }

            //in case the order in order ref differs from the order in step context
            Activity activity = IlSession.getSession().getActivityVal();
            if (activity != null) {
                String activityOrderId = activity
                    .getProcessObject().getParent().getId();
                if (!order.getorderUnitId().equals(activityOrderId)) {
                    IlMessage msg = new IlMessage(1000155);
                    throw new InvalidUsageException(msg.getMsgText());
                }
            }
        }

        // Every failure path between here and the commit ends the transaction with false before it
        // returns or throws.
        IlSession.startTransaction();

        //populate order criterias
        DynamicAttribute[] orderCriterias = m_SaveOrderInput.getOrderRetrievalCriteria();
        populateOrderCriterias(orderCriterias, order);

        //calculate product offerings orders changes
        if (propagateOrderProductsChanges(order) == ErrorCode.errorCN) {
            IlSession.endTransaction(false);
            return ErrorCode.errorCN;
        }

        // change order customer if needed
        if(m_SaveOrderInput.getCustomerProfileID()!= null &&
                m_SaveOrderInput.getCustomerProfileID().getCustomerId() != null){
            String inputCustId = m_SaveOrderInput.getCustomerProfileID().getCustomerId();
            MlCustomer inputCustomer = MlCustomer.GetCustomerByIDs(inputCustId, null, null, null);
            MlCustomer currCustomer = MlCustomer.GetCustomerByIDs(order.getCustomerIdVal(), null, null, null);

            if(!(order.getCustomerIdVal().equals(inputCustId)) && currCustomer.getisAnonymous()
                    && ! inputCustomer.getisAnonymous()){
                // change anonymous customer to identified customer
                ErrorCode errorCode = AnonymousCustomerServices.getInstance().changeOrderCustomer(
                        order, inputCustomer, null, null, null);

                if (errorCode != ErrorCode.successCN) {
                    IlSession.endTransaction(false);
                    return errorCode;
                }
            }else if(!(order.getCustomerIdVal().equals(inputCustId)) || inputCustomer.getisAnonymous()){
                IlSession.endTransaction(false);
                IlMessage msg = new IlMessage(1000156);
                throw new InvalidUsageException(msg.getMsgText());
            }

        }

        // Set only after every check has passed, so a rolled-back attempt never marks the order
        // saved.
        order.setisSaved(true);

        // Stays success when no step work is requested, so a plain save returns success.
        ErrorCode errorCode = ErrorCode.successCN;

        IlSession.endTransaction(true);

        //save and reload/close step
        if (m_SaveOrderInput.isCloseNegotiatedStep()) {
            CloseStepService closeStep = (CloseStepService)
                Factory.CreateAnon(CloseStepService.class);
            closeStep.setContext(this.getContext());

            CloseStepInput svcInput = new CloseStepInput();
            ValidValue closeOptions = new ValidValue();
            // The close option code depends only on whether the step data should be validated.
            if (m_SaveOrderInput.isValidateStepData()) {
                closeOptions.setCode(CloseOptionsTP.SWV.getCode());
            } else {
                closeOptions.setCode(CloseOptionsTP.SOV.getCode());
            }

            svcInput.setCloseOptions(closeOptions);
            svcInput.setSharedStepInstancesData(m_SaveOrderInput.getSharedStepInstancesData());
            svcInput.setStepInstances(m_SaveOrderInput.getStepInstances());
            svcInput.setStepContext(m_SaveOrderInput.getStepContext());
            // A close is always requested with confirmation checks not approved.
            svcInput.setConfirmationChecksApproved(false);
            closeStep.setInput(svcInput);

            closeStep.execute();

            errorCode = closeStep.getErrorCode();
            this.setNavigationResultInfo(closeStep.getNavigationResultInfo());
        } else if (m_SaveOrderInput.getStepInstances() != null ||
            m_SaveOrderInput.getSharedStepInstancesData() != null) {
            SaveAndReloadStepService saveStep = (SaveAndReloadStepService)
                Factory.CreateAnon(SaveAndReloadStepService.class);
            saveStep.setContext(this.getContext());

            SaveStepDataInput svcInput = new SaveStepDataInput();
            svcInput.setSharedStepInstancesData(m_SaveOrderInput.getSharedStepInstancesData());
            svcInput.setStepInstances(m_SaveOrderInput.getStepInstances());
            svcInput.setStepContext(m_SaveOrderInput.getStepContext());
            // This value is overwritten two lines below by the input's flag, so the caller's
            // choice is what takes effect.
            svcInput.setConfirmationChecksApproved(false);
            svcInput.setValidateStepData(m_SaveOrderInput.isValidateStepData());
            svcInput.setConfirmationChecksApproved(m_SaveOrderInput.isConfirmationChecksApproved());
            saveStep.setInput(svcInput);

            saveStep.execute();

            errorCode = saveStep.getErrorCode();
            this.setNavigationResultInfo(saveStep.getNavigationResultInfo());
        }

        // Only errorCN skips the summary. Any other code still builds an output and is returned at
        // the end.
        if (errorCode == ErrorCode.errorCN) {
            return errorCode;
        }

        // Guarantees an object into which the summary messages and the output can be placed even
        // when no step service ran.
        if (m_navigationResultInfo == null) {
            m_navigationResultInfo = new NavigationResultInfo();
        }

        //call RetrieveOrderSummary
        RetrieveOrderSummaryService retOrderSumService = (RetrieveOrderSummaryService)
            Factory.CreateAnon(RetrieveOrderSummaryService.class);

        RetrieveOrderSummaryInput orderSumInput = new RetrieveOrderSummaryInput();
        OrderID orderId = new OrderID();
        // The summary is requested for this single order, through its master id in a one-element
        // reference array.
        EntityIDBaseAssist.setOMSMasterId(orderId, order.getId());
        OrderRef orderRef = new OrderRef();
        orderRef.setOrderID(orderId);
        OrderRef[] currOrder = new OrderRef[1];
        currOrder[0] = orderRef;
        orderSumInput.setOrderRef(currOrder);

        retOrderSumService.setServiceInput(orderSumInput);
        retOrderSumService.setContext(this.getContext());
        retOrderSumService.setApplicationContext(this.getApplicationContext());
        // The current session is captured before the summary service runs and made current again
        // afterwards. If it can no longer be restored, the call fails as an expired session.
        IlSession currentSession = IlSession.getSession();
        retOrderSumService.execute();
        try {
            currentSession.setCurrentSession();
        } catch (InvalidSessionIdException e) {
            IlMessage msg = new IlMessage(1000157);
            throw new CihSessionExpiredException(msg.getMsgText());
        }

        RetrieveOrderSummaryOutput retrieveOrderSummaryOutput = retOrderSumService.getServiceOutput();

        SaveOrderOutput saveOrderOutput = new SaveOrderOutput();
        this.setSaveOrderOutput(saveOrderOutput);

        OrderSummary[] orderSumArray = retrieveOrderSummaryOutput.getOrderSummary();
        // Only the first summary is taken, since exactly one order was requested.
        if(orderSumArray != null){
            saveOrderOutput.setOrderSummary(orderSumArray[0]);
        }

        //set the combination of both
        if (retrieveOrderSummaryOutput.getInformationMessages() != null &&
            retrieveOrderSummaryOutput.getInformationMessages().length > 0) {
            Message[] totalMsgs;
            if (m_navigationResultInfo.getMessages() == null) {
                m_navigationResultInfo.setMessages(new ValidationFeedback());
                totalMsgs = retrieveOrderSummaryOutput.getInformationMessages();
            } else {
                Message[] prevMsgs = this.getNavigationResultInfo().getMessages().getMessages();
                Message[] newMsgs = retrieveOrderSummaryOutput.getInformationMessages();
                totalMsgs = new Message[prevMsgs.length + newMsgs.length];
                System.arraycopy(prevMsgs, 0, totalMsgs, 0, prevMsgs.length);
                System.arraycopy(newMsgs, 0, totalMsgs, prevMsgs.length, newMsgs.length);
            }
            this.getNavigationResultInfo().getMessages().setMessages(totalMsgs);
        }

        saveOrderOutput.setNavigationResult(this.getNavigationResultInfo());

        return errorCode;
    }


    /**
     * Adds one retrieval criterion per attribute, built from the attribute's name and value and
     * bound to the order's id. It does not check for repeated names, and a null array adds
     * nothing.
     */
    protected void populateOrderCriterias(DynamicAttribute[] orderCriterias, OmOrder order) {
        if (orderCriterias != null) {
            String orderID = order.getId();
            for (int index=0; index < orderCriterias.length; index++) {
                DynamicAttribute dynamic = orderCriterias[index];
                OrderRetrievalCriteria orderRetrieval =
                    OrderRetrievalCriteria.create(dynamic.getName(), orderID, dynamic.getValue());
                order.addorderRetrievalCriteria(orderRetrieval);
            }
        }
    }

    /**
     * Treats every child process object as an order action. It returns errorCN at the first
     * propagation that is not successCN, so later actions are left unpropagated. An order with no
     * children yields success.
     */
    protected ErrorCode propagateOrderProductsChanges(OmOrder order) {
        Iterator itr = order.getChildProcessObjects().iterator();
        OmOrderAction oa;
        while (itr.hasNext()) {
            oa = (OmOrderAction)itr.next();
            if (ApController.propagateProductChanges(oa) != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }
        }
        return ErrorCode.successCN;
    }

    @Override
    protected Object outputMapping() throws CihBaseException {
        return this.getSaveOrderOutput();
    }

    public void setSaveOrderInput(SaveOrderInput saveOrderInput) {
        this.m_SaveOrderInput = saveOrderInput;
    }

    public SaveOrderInput getSaveOrderInput() {
        return this.m_SaveOrderInput;
    }

    public SaveOrderOutput getSaveOrderOutput() {
        return (SaveOrderOutput) getOutput();
    }

    public void setSaveOrderOutput(SaveOrderOutput output) {
        this.setOutput(output);
    }

    /**
     * The base class's transaction checks apply only when a step context is given; saves by
     * reference alone skip them.
     */
    @Override
    protected void checkTransaction() throws OrderNegotiationCompletedException, EntityLockedException, ConsumerOutOfSyncException, InvalidUsageException {
        if (m_SaveOrderInput.getStepContext() != null) {
            super.checkTransaction();
        }
    }

    /**
     * Must be set through setSaveOrderInput before execute, since executeImpl and checkTransaction
     * read it directly.
     */
    private SaveOrderInput m_SaveOrderInput;

    /**
     * Parses the context, takes its representation step instance id and looks up that task. It
     * returns the order of the task's order action, or null when the context or its id is missing,
     * no task exists, or the task has no process object.
     */
    protected OmOrder getOrderByStepContext(StepContext stepContext) {

        if (stepContext != null && stepContext.getStepContextID() != null) {
            StepContextHandler parsedStepContext = StepContextHandler.create(stepContext);
            String stepInstID = parsedStepContext.getRepresentationStepInstID();
            ProcessTask task = ActivityManager.getInstance().getTask(stepInstID);
            if (task != null) {
                OmOrderAction orderAction = (OmOrderAction)task.getProcessObject();
                if (orderAction != null) {
                    return orderAction.getorder();
                }
            }
            return null;
        } else {
            return null;
        }
    }
}
