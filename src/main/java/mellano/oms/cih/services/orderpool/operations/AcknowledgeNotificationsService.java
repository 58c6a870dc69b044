/*
 * Marks each listed step instance's notification as done, one call per ID, in list order. Per-ID
 * failures collect in a shared map that goes to analyzeOutput, and validation rejects a null or
 * empty ID list first.
 */
package mellano.oms.cih.services.orderpool.operations;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.oqs.ManualNotification;

import com.mellano.cih.exception.CihBaseException;

import java.util.HashMap;
import java.util.Iterator;

public class AcknowledgeNotificationsService extends OrderPoolOperationServiceBase
{

    @Override
    protected ErrorCode executeOperation() throws CihBaseException
    {
        String stepInstanceID = "";
        HashMap failedStepInstanceHashMap = new HashMap();
        // The update clause runs after the body has assigned the next ID, so the initial empty
        // string is never passed on; for IDs [a, b], calls go out for a and then b.
        for (Iterator it = getStepInstanceIDList().iterator(); it.hasNext(); ManualNotification.doSetNotificationAsDone(stepInstanceID, failedStepInstanceHashMap))
        {
            stepInstanceID = (String) it.next();
        }

        analyzeOutput(failedStepInstanceHashMap);
        // Success is returned even when some IDs failed; those failures exist only in the map
        // given to analyzeOutput.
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
