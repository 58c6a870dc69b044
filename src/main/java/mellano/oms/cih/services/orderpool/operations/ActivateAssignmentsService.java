/*
 * Opens the activity for a single step instance. It finds the process task, checks that the task's
 * order action exists and is active, and, for manual completion, checks that the task qualifies.
 * Only then does it ask ActivityManager to instantiate the activity. Each rejection pushes an
 * IlMessage onto the session message stack, adds it to the output and returns errorCN. On success,
 * the created activity and the prompt-form flag are stored for the caller.
 */
package mellano.oms.cih.services.orderpool.operations;

import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.NegotiableHolder;
import mellano.ofc.process.ProcessTask;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.oem.OmOrderAction;

import com.mellano.cih.exception.CihBaseException;

public class ActivateAssignmentsService extends OrderPoolActivateServiceBase
{

    public ActivateAssignmentsService()
    {
    }

    @Override
    protected ErrorCode executeOperation() throws CihBaseException
    {
        NegotiableHolder activityH = new NegotiableHolder();
        StringHolder consolidatedTaskIdH = new StringHolder();
        BooleanHolder isToPromptForm = new BooleanHolder(false);
        IlMessage ilMessage = null;
        boolean isValidForManualCompletion = false;
        ErrorCode result = ErrorCode.errorCN;
        // A step instance ID with no task ends the run here with message 3226, keyed by the step
        // instance ID.
        ProcessTask task = ActivityManager.getInstance().getTask(getStepInstanceID());
        if (task == null)
        {
            ilMessage = new IlMessage(3226);
            IlSession.getSession().getMESSAGE_STACKVal().push(ilMessage);
            addMessage(getStepInstanceID(), ilMessage);
            return result;
        }
        // The task's process object is cast to OmOrderAction, so the checks below apply to the
        // order action that owns the step.
        OmOrderAction oa = (OmOrderAction) task.getProcessObject();
        if (oa == null)
        {
            ilMessage = new IlMessage(86);
            IlSession.getSession().getMESSAGE_STACKVal().push(ilMessage);
            // This failure and the inactive-order-action failure below are keyed by the order
            // action ID, not the step instance ID.
            addMessage(getOrderActionID(), ilMessage);
            return result;
        }
        if (!oa.isActiveOA())
        {
            ilMessage = new IlMessage(486);
            IlSession.getSession().getMESSAGE_STACKVal().push(ilMessage);
            addMessage(getOrderActionID(), ilMessage);
            return result;
        }
        // The manual-completion check runs only when the input asks for manual completion;
        // otherwise any active order action may go on to activation.
        if (isManualCompletion())
        {
            isValidForManualCompletion = ActivityManager.getInstance().isValidForManualCompletion(task);
            if (!isValidForManualCompletion)
            {
                ilMessage = new IlMessage(1000048);
                IlSession.getSession().getMESSAGE_STACKVal().push(ilMessage);
                addMessage(getStepInstanceID(), ilMessage);
                return result;
            }
        }
        // activityH, isToPromptForm and consolidatedTaskIdH are output holders filled by the call;
        // only the first two are read afterwards.
        result = ActivityManager.getInstance().instantiateAndInitActivity(getStepInstanceID(), isToPromptForm, null, null, activityH, consolidatedTaskIdH);
        // informationalCN counts as success here, and the raw result code is returned to the
        // caller in both cases.
        if (result == ErrorCode.successCN || result == ErrorCode.informationalCN)
        {
            setNegotiableActivity((NegotiableActivity) activityH.value);
            setActivityDisplayable(isToPromptForm);
        } else
        {
            ilMessage = new IlMessage(370);
            IlSession.getSession().getMESSAGE_STACKVal().push(ilMessage);
            addMessage(getStepInstanceID(), ilMessage);
        }
        return result;
    }

    @Override
    protected ErrorCode validateOperationInput()
    {
        // The operation takes one step instance ID, and input is rejected with message 481
        // whenever Utils.isNotEmpty reports that ID as empty.
        if (!Utils.isNotEmpty(getStepInstanceID()))
        {
            addMessage(null, new IlMessage(481));
            return ErrorCode.errorCN;
        } else
        {
            return ErrorCode.successCN;
        }
    }
}
