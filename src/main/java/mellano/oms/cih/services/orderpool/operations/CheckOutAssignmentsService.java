/*
 * Checks out a list of step instances to the logged-in session user. The requested IDs are first
 * expanded to their synch groups through OrderPoolUtils. Per-ID failures from the batch call go
 * into a map passed to analyzeOutput, and the method still returns success.
 */
package mellano.oms.cih.services.orderpool.operations;

import mellano.ofc.process.TaskManager;
import mellano.oms.cih.services.orderpool.OrderPoolUtils;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import com.mellano.cih.exception.CihBaseException;

import java.util.HashMap;

public class CheckOutAssignmentsService extends OrderPoolOperationServiceBase
{

    public CheckOutAssignmentsService()
    {
    }

    @Override
    protected ErrorCode executeOperation() throws CihBaseException
    {
        HashMap failedStepInstanceHashMap = new HashMap();
        // The expanded list replaces the requested list, so the checkout and any later reads of
        // getStepInstanceIDList use the synch group.
        setStepInstanceIDList(OrderPoolUtils.getListForSynchGroup(getStepInstanceIDList()));
        // The session user, not an input value, is the owner here, and the last argument is false,
        // unlike the assign-to-other variant.
        TaskManager.getInstance().checkOutList(IlSession.getSession().getUserId(), getStepInstanceIDList(), failedStepInstanceHashMap, false);
        analyzeOutput(failedStepInstanceHashMap);
        return ErrorCode.successCN;
    }

    @Override
    protected ErrorCode validateOperationInput()
    {
        if (getStepInstanceIDList() == null || getStepInstanceIDList().isEmpty())
        {
            addMessage(null, new IlMessage(481));
            return ErrorCode.errorCN;
        } else
        {
            return ErrorCode.successCN;
        }
    }
}
