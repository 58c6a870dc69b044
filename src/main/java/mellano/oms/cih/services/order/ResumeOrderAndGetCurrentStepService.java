/*
 * Resumes an order or order action and then returns its current process step in one call. When
 * confirmation checks are not yet approved, ResumeOrderService runs first. If it ends with errorCN
 * or confirmationCN, only its navigation result and code are returned. Otherwise its process IDs
 * feed the step lookup. When the checks are approved, the resume is skipped and the step input is
 * built straight from the references. Either way GetCurrentStepService then runs and its output
 * becomes this service's output.
 */
package mellano.oms.cih.services.order;

import mellano.oms.cih.services.processmanager.GetCurrentStepService;
import mellano.oms.cih.services.processmanager.NavigationServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.exceptions.OrderNegotiationCompletedException;
import com.mellano.cih.services.oms.lib.CurrentStepInput;
import com.mellano.cih.services.oms.lib.CurrentStepOutput;
import com.mellano.cih.services.oms.lib.ResumeOrderInput;
import com.mellano.cih.services.oms.lib.ResumeOrderOutput;
import com.mellano.cih.services.order.lib.OrderRef;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;

/**
 * Executes the resumeOrder and got next valid current step for both Order and
 * OrderAction.
 * 
 */
public class ResumeOrderAndGetCurrentStepService extends NavigationServiceBase {

    /**
     * The single input shared by both paths; it is passed as-is to ResumeOrderService or read
     * directly for the references.
     */
    private ResumeOrderInput resumeOrderInput;

    public ResumeOrderInput getResumeOrderInput() {
        return resumeOrderInput;
    }

    /**
     * The method sets the resume order input.
     * 
     * @see ResumeOrderInput
     * @param input
     *            The orderRef or OrderActionRef will be initialized from this
     *            object.
     */
    public void setResumeOrderInput(ResumeOrderInput input) {
        this.resumeOrderInput = input;
    }

    /**
     * Returns the Current step output.
     * 
     * @return {@link CurrentStepOutput}.
     */
    public CurrentStepOutput getCurrentStepOutput() {
        // The output is kept by the base class and cast here; it is null until executeImpl has
        // stored a result.
        return (CurrentStepOutput) this.getOutput();
    }

    /**
     * The method sets the current step output.
     * 
     * @see CurrentStepOutput
     * @param output
     */
    public void setCurrentStepOutput(CurrentStepOutput output) {
        this.setOutput(output);
    }

    /**
     * Only the presence of the input is checked here. The reference checks happen in executeImpl,
     * and only on the path that skips the resume.
     */
    protected void inputMapping() throws CihBaseException {
        // step 1 - mandatory fields should be provided in the input.
        if (this.getResumeOrderInput() == null) {
            throw new InvalidUsageException("The input data is not specified");
        }

    }

    @Override
    protected ErrorCode executeImpl() throws CihBaseException {
        CurrentStepInput currentStepInput = new CurrentStepInput();

        // Not-approved checks mean the resume still has to run; approved checks mean it ran
        // earlier and only the current step is needed.
        if (!resumeOrderInput.isConfirmationChecksApproved()) {
            // step 4 - execute resumeOrder service
            ResumeOrderService resumeOrderService = (ResumeOrderService) Factory
                    .CreateAnon(ResumeOrderService.class);
            // The nested service gets this service's context and application context so it works
            // in the same session setting.
            resumeOrderService.setContext(getContext());
            resumeOrderService.setApplicationContext(getApplicationContext());
            resumeOrderService.setResumeOrderInput(resumeOrderInput);
            resumeOrderService.execute();

            // step 5 - check resume output
            ResumeOrderOutput resumeOrderOutput = null;
            resumeOrderOutput = resumeOrderService.getResumeOrderOutput();

            // step 5 - check if is allowed creating the navigation result in
            // case errorCN or confirmationCN
            if (!canExecuteGetCurrentStepService(resumeOrderService.getErrorCode())) {
                CurrentStepOutput currentStepOutput = new CurrentStepOutput();
                currentStepOutput.setNavigationResult(resumeOrderService.getNavigationResultInfo());
                this.setCurrentStepOutput(currentStepOutput);
                return resumeOrderService.getErrorCode();
            }

            // step 5 - map Output to Input
            mapOutputToInput(resumeOrderOutput, currentStepInput);
        } else {
            // step 4 - mandatory fields should be provided in the input
            if ((resumeOrderInput.getOrderRef() == null && resumeOrderInput.getOrderActionRef() == null)
                    || (resumeOrderInput.getOrderRef() != null && resumeOrderInput.getOrderRef()
                            .getOrderID() == null)
                    || (resumeOrderInput.getOrderActionRef() != null && resumeOrderInput
                            .getOrderActionRef().getOrderActionID() == null)) {
                IlMessage msg = new IlMessage(1000145);
                String msgText = msg.getMsgText();
                throw new InvalidUsageException(msgText);
            }

            // step 5 - map input to getCurrentStepInput
            prepareGetCurrentStepInput(currentStepInput);
        }

        // step 6 -execute getCurrentStep Service
        GetCurrentStepService getCurrentStepService = (GetCurrentStepService) Factory
                .CreateAnon(GetCurrentStepService.class);
        getCurrentStepService.setCurrentStepInput(currentStepInput);
        getCurrentStepService.setContext(getContext());
        // Switches off the retry on submitted orders for this lookup.
        getCurrentStepService.setRetryOnSubmittedOrderInd(false);
        getCurrentStepService.execute();

        // step 7 - create CurrentStepOutput
        this.setCurrentStepOutput(getCurrentStepService.getCurrentStepOutput());

        // Success is reported whenever the step service returns without throwing.
        return ErrorCode.successCN;
    }

    /**
     * A resume on an order action yields a process ID and a resume on an order yields a process
     * group ID, so only the values that were set are copied.
     */
    private void mapOutputToInput(ResumeOrderOutput resumeOrderOutput,
            CurrentStepInput currentStepInput) {

        // map processGroupId and processIds
        currentStepInput.setProcessGroupID(resumeOrderOutput.getProcessGroupID());
        String processID = resumeOrderOutput.getProcessID();
        if (processID != null) {
            // The step input takes an array, so the one process ID is wrapped in a single-element
            // array.
            String processIDs[] = new String[1];
            processIDs[0] = processID;
            currentStepInput.setProcessIDs(processIDs);
        }
    }

    protected Object outputMapping() throws CihBaseException {
        return this.getCurrentStepOutput();
    }

    /**
     * Left empty, so this service runs no transaction check of its own.
     */
    protected void checkTransaction() throws OrderNegotiationCompletedException,
            EntityLockedException, ConsumerOutOfSyncException {

    }

    /**
     * The order action ID becomes the single process ID and the order ID becomes the process group
     * ID. Both are converted to OMS master IDs, and both are set when both references are given.
     */
    protected void prepareGetCurrentStepInput(CurrentStepInput currentStepInput) {
        OrderRef orderRef = resumeOrderInput.getOrderRef();
        OrderActionRef orderActionRef = resumeOrderInput.getOrderActionRef();

        // set processIDs
        if (orderActionRef != null && orderActionRef.getOrderActionID() != null) {
            String orderActionID = EntityIDBaseAssist
                    .getOMSMasterId(orderActionRef.getOrderActionID());
            String[] processIds = { orderActionID };
            currentStepInput.setProcessIDs(processIds);
        }

        // set processGroupId
        if (orderRef != null && orderRef.getOrderID() != null) {
            String orderID = EntityIDBaseAssist.getOMSMasterId(orderRef.getOrderID());
            currentStepInput.setProcessGroupID(orderID);
        }
    }

    /**
     * Any code other than errorCN or confirmationCN allows the lookup, so successCN returns true
     * and confirmationCN returns false.
     */
    private boolean canExecuteGetCurrentStepService(ErrorCode errorCode) {
        if (errorCode == ErrorCode.errorCN || errorCode == ErrorCode.confirmationCN) {
            return false;
        }
        return true;
    }
}
