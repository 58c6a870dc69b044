/*
 * Chains two services into one call. executeImpl runs a StartOrderService on the stored
 * StartOrderInput and adopts its feedback and error code; unless the start plainly failed for a
 * new order, it passes the returned process group and process IDs to a GetCurrentStepService and
 * merges both services' validation feedback. outputMapping then builds the CurrentStepOutput from
 * the service fields that executeImpl set, so it only makes sense after executeImpl has run.
 * inputMapping rejects a missing start input before any of this happens.
 */
package mellano.oms.cih.services.order;

import mellano.oms.cih.services.base.CihServiceBase;
import mellano.oms.cih.services.processmanager.GetCurrentStepService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.ConsumerOutOfSyncException;
import com.mellano.cih.services.oms.exceptions.EntityLockedException;
import com.mellano.cih.services.oms.exceptions.OrderNegotiationCompletedException;
import com.mellano.cih.services.oms.lib.CurrentStepInput;
import com.mellano.cih.services.oms.lib.CurrentStepOutput;
import com.mellano.cih.services.oms.lib.StartOrderInput;
import com.mellano.cih.services.oms.lib.StartOrderOutput;
import com.mellano.cih.services.processmanager.lib.ActionProcess;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;

/**
 * Start the order process, order action process or order negotiation process.
 * <p>Calls {@link StartOrderService} to start the process and then
 * {@link GetCurrentStepService} to navigate to the current step of the started process.
 * The validation feedback of both services is unified.</p>
 */
@SuppressWarnings({"UnusedAssignment"})

public class StartOrderAndGetCurrentStepService
        extends CihServiceBase {

    /**
     * Input parameters for starting a new order process/order action process/order negotiation process.
     */
    private StartOrderInput startOrderInput;

    /**
     * Input parameters for getting the current step.
     */
    private CurrentStepInput currentStepInput;

    /**
     * The output from getting the current step.
     */
    private CurrentStepOutput output;

    // Both are assigned during executeImpl. getCurrentStepService stays null when the current-step
    // call is skipped, and outputMapping checks for that.
    private StartOrderService startOrderService;
    private GetCurrentStepService getCurrentStepService;


    public StartOrderInput getStartOrderInput() {
        return startOrderInput;
    }

    public void setStartOrderInput(StartOrderInput input) {
        startOrderInput = input;
    }

    public CurrentStepOutput getCurrentStepOutput() {
        return output;
    }


    /*
     * (non-Javadoc)
     * @see mellano.oms.cih.services.base.CihServiceBase#inputMapping()
     */
    protected void inputMapping()
            throws CihBaseException {

        // Failing here lets executeImpl read startOrderInput without a null check.
        if (getStartOrderInput() == null) {
            throw new InvalidUsageException("The input data is not specified");
        }
    }

    /*
     * (non-Javadoc)
     * @see mellano.oms.cih.services.base.CihServiceBase#executeImpl()
     */
    protected ErrorCode executeImpl()
            throws CihBaseException {

        startOrderService = (StartOrderService) Factory.CreateAnon(StartOrderService.class);
        startOrderService.setContext(getContext());
        startOrderService.setApplicationContext(getApplicationContext());
        startOrderService.setStartOrderInput(startOrderInput);
        startOrderService.execute();
        // The start service's feedback and error code become this service's defaults, so they are
        // what remains when the current-step service never runs.
        setValidationFeedback(startOrderService.getValidationFeedback());
        setErrorCode(startOrderService.getErrorCode());
        StartOrderOutput startOrderOutput = startOrderService.getStartOrderOutput();

        // A confirmation result keeps the start service's feedback and skips navigation, so the
        // returned code stays confirmationCN.
        if (startOrderService.getErrorCode() == ErrorCode.confirmationCN) {
            setValidationFeedback(startOrderService.getValidationFeedback());
        } else {
            // Navigation is skipped only when all three hold: the start did not succeed, the order
            // has no ID (a new order), and either the code is errorCN or no action processes came
            // back. For example, a warning on an order that already has an ID still goes on to the
            // current step.
            if (startOrderService.getErrorCode() != ErrorCode.successCN &&
                    (startOrderInput.getOrder().getOrderID() == null) &&
                    (startOrderService.getErrorCode() == ErrorCode.errorCN ||
                            (startOrderOutput.getActionProcesses() == null ||
                                    startOrderOutput.getActionProcesses().length <= 0))) {
                setErrorCode(ErrorCode.errorCN);
                setValidationFeedback(startOrderService.getValidationFeedback());
            } else {
                CurrentStepInput currentStepInput = new CurrentStepInput();
                // Passes the process group ID and the ID of each returned action process.
                mapOutputToInput(startOrderOutput, currentStepInput);
                getCurrentStepService = (GetCurrentStepService) Factory
                        .CreateAnon(GetCurrentStepService.class);
                getCurrentStepService.setCurrentStepInput(currentStepInput);
                getCurrentStepService.setContext(getContext());
                getCurrentStepService.execute();

                // Start feedback already held is combined with the current-step feedback, and the
                // final error code is the one from navigation.
                setValidationFeedback(getCihErrorHandler().unifyValidationFeedback(
                        getValidationFeedback(),
                        getCurrentStepService.getValidationFeedback()));
                setErrorCode(getCurrentStepService.getErrorCode());
            }
        }
        return getErrorCode();
    }

    private void mapOutputToInput(StartOrderOutput startOrderOutput,
            CurrentStepInput currentStepInput) {
        currentStepInput.setProcessGroupID(startOrderOutput.getProcessGroupID());
        ActionProcess[] actionProcesses = startOrderOutput.getActionProcesses();

        // With no action processes, the process IDs stay unset and only the group ID is passed on.
        if (actionProcesses != null) {
            String[] processIds = new String[actionProcesses.length];
            for (int i = 0; i < actionProcesses.length; i++) {
                processIds[i] = actionProcesses[i].getProcessID();
            }
            currentStepInput.setProcessIDs(processIds);
        }
    }
    /*
     * (non-Javadoc)
     * @see mellano.oms.cih.services.base.CihServiceBase#outputMapping()
     */
    protected Object outputMapping()
            throws CihBaseException {
        // A success code can only come from the navigation branch, because the other branches
        // leave confirmationCN or errorCN. That means getCurrentStepService is set here.
        if (getErrorCode() == ErrorCode.successCN) {
            output = getCurrentStepService.getCurrentStepOutput();
            // When the start move was invalid or the start reported errorCN, its feedback is
            // appended to the navigation messages so that it is not lost in the returned output.
            if (!startOrderService.isMoveValid()
                    || startOrderService.getErrorCode() == ErrorCode.errorCN) {
                output.getNavigationResult().setMessages(getCihErrorHandler()
                        .unifyValidationFeedback(output.getNavigationResult().getMessages(),
                        startOrderService.getValidationFeedback()));
            }
        } else {
            // On failure, the current-step output is reused if that service ran. Otherwise, after
            // a start failure or a confirmation, a new output is built whose navigation result
            // carries this service's feedback.
            if (getCurrentStepService != null) {
                output = getCurrentStepService.getCurrentStepOutput();
            }
            if (output == null) {
                output = new CurrentStepOutput();
                NavigationResultInfo navigationResultInfo = new NavigationResultInfo();
                navigationResultInfo.setMessages(getValidationFeedback());
                output.setNavigationResult(navigationResultInfo);
            }
        }
        return output;
    }

    /*
     * (non-Javadoc)
     * @see mellano.oms.cih.services.base.CihServiceBase#checkTransaction()
     */
    protected void checkTransaction()
            throws OrderNegotiationCompletedException, EntityLockedException,
            ConsumerOutOfSyncException {

    }

    /**
     * @return Returns the startOrderService.
     */
    public StartOrderService getStartOrderService() {
        return startOrderService;
    }

    /**
     * @param startOrderService The startOrderService to set.
     */
    public void setStartOrderService(StartOrderService startOrderService) {
        this.startOrderService = startOrderService;
    }

}
