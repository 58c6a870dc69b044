/*
 * Checks out a list of step instances, expanded to their synch groups, to another performer given
 * in the input, with true as the last checkout argument. Validation first requires non-blank IDs,
 * performer and team. It then requires that the session user is not the performer and is that
 * performer's supervisor in the team.
 */
package mellano.oms.cih.services.orderpool.operations;

import mellano.ofc.process.TaskManager;
import mellano.oms.cih.services.orderpool.OrderPoolUtils;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import com.mellano.cih.exception.CihBaseException;

import java.util.HashMap;

public class CheckOutAssignmentsToOtherService extends OrderPoolOperationServiceBase
{

    @Override
    protected ErrorCode executeOperation() throws CihBaseException
    {
        HashMap failedStepInstanceHashMap = new HashMap();
        setStepInstanceIDList(OrderPoolUtils.getListForSynchGroup(getStepInstanceIDList()));
        TaskManager.getInstance().checkOutList(getPerformerID(), getStepInstanceIDList(), failedStepInstanceHashMap, true);
        analyzeOutput(failedStepInstanceHashMap);
        return ErrorCode.successCN;
    }

    @Override
    protected ErrorCode validateOperationInput()
    {
        if (getStepInstanceIDList() == null || getStepInstanceIDList().isEmpty()
                || (getPerformerID() == null || "".equals(getPerformerID().trim())) || (getTeam() == null || "".equals(getTeam().trim())))
        {
            // Any missing or blank field gives message 481, and control falls through to the
            // errorCN return below.
            addMessage(null, new IlMessage(481));
        } else
        if (getPerformerID().equals(IlSession.getSession().getUserId()) || !isUserSupervisorOfPerformer(getPerformerID(), getTeam()))
        {
            // The message carries the session user's ID, and both failing branches share the
            // single errorCN return after the if chain.
            addMessage(null, new IlMessage(1000047, IlSession.getSession().getUserId()));
        } else
        {
            return ErrorCode.successCN;
        }
        return ErrorCode.errorCN;
    }
}
