/*
 * Checks a list of step instances back in through TaskManager in one batch call. The requested IDs
 * are first replaced by the list that OrderPoolUtils returns for their synch group. Per-ID
 * failures collect in a map handed to analyzeOutput.
 */
package mellano.oms.cih.services.orderpool.operations;

import mellano.ofc.process.TaskManager;
import mellano.oms.cih.services.orderpool.OrderPoolUtils;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.Utils;

import com.mellano.cih.exception.CihBaseException;

import java.util.HashMap;

public class CheckInAssignmentsService extends OrderPoolOperationServiceBase
{

    public CheckInAssignmentsService()
    {
    }

    @Override
    protected ErrorCode executeOperation() throws CihBaseException
    {
        HashMap failedStepInstanceHashMap = new HashMap();
        // The expanded list is written back, so the check-in call and anything later reading
        // getStepInstanceIDList see the synch group rather than the original request.
        setStepInstanceIDList(OrderPoolUtils.getListForSynchGroup(getStepInstanceIDList()));
        TaskManager.getInstance().checkInList(null, getStepInstanceIDList(), failedStepInstanceHashMap, false);
        analyzeOutput(failedStepInstanceHashMap);
        // Success is returned whatever the batch call put in the failure map.
        return ErrorCode.successCN;
    }

    @Override
    protected ErrorCode validateOperationInput()
    {
        if (!Utils.isNotEmpty(getStepInstanceIDList()))
        {
            addMessage(null, new IlMessage(481));
            return ErrorCode.errorCN;
        } else
        {
            return ErrorCode.successCN;
        }
    }
}
