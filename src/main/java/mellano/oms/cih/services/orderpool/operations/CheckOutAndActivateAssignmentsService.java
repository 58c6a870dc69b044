/*
 * Checks out one step instance's synch group to the session user, then checks out and activates
 * the requested step itself. Both TaskManager calls write into the same failure map, which goes to
 * analyzeOutput whether or not activation succeeded. On success or informational results, the
 * created activity and prompt-form flag are stored for the caller.
 */
package mellano.oms.cih.services.orderpool.operations;

import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.NegotiableHolder;
import mellano.ofc.process.TaskManager;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.cih.services.orderpool.OrderPoolUtils;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import com.mellano.cih.exception.CihBaseException;

import java.util.HashMap;
import java.util.List;

public class CheckOutAndActivateAssignmentsService extends OrderPoolActivateServiceBase
{

    @Override
    protected ErrorCode executeOperation() throws CihBaseException
    {
        NegotiableHolder activityH = new NegotiableHolder();
        StringHolder consolidatedTaskIdH = new StringHolder();
        BooleanHolder isToPromptForm = new BooleanHolder(false);
        HashMap failedStepInstanceHashMap = new HashMap();
        ErrorCode result = ErrorCode.errorCN;
        List synchGroup = OrderPoolUtils.getListForSynchGroup(getStepInstanceID());
        // Failures from the group checkout do not stop the run; they stay in the shared map, and
        // the activation call below still runs.
        TaskManager.getInstance().checkOutList(IlSession.getSession().getUserId(), synchGroup, failedStepInstanceHashMap, false);
        // The returned code comes from this call alone, so a failed group checkout with a
        // successful activation still yields success.
        result = TaskManager.getInstance().checkOutAndActivate(getStepInstanceID(), null, IlSession.getSession().getUserId(), isToPromptForm, activityH,
                consolidatedTaskIdH, failedStepInstanceHashMap);
        if (result == ErrorCode.successCN || result == ErrorCode.informationalCN)
        {
            setNegotiableActivity((NegotiableActivity) activityH.value);
            setActivityDisplayable(isToPromptForm);
        }
        // Runs on both branches, so failures from either TaskManager call reach the output even
        // when activation failed.
        analyzeOutput(failedStepInstanceHashMap);
        return result;
    }

    @Override
    protected ErrorCode validateOperationInput()
    {
        // The ID is trimmed before the check, so a value of only spaces is rejected with message
        // 481 like null or empty.
        if (getStepInstanceID() == null || "".equals(getStepInstanceID().trim()))
        {
            addMessage(null, new IlMessage(481));
            return ErrorCode.errorCN;
        } else
        {
            return ErrorCode.successCN;
        }
    }
}
