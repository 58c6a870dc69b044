/*
 * Resends each requested step instance one at a time through ActivityManager, collecting failures
 * in a map keyed by step instance ID that analyzeOutput turns into messages. Unlike the reassign
 * services, it does not reduce synchronized groups and needs only a non-empty ID list.
 */
package mellano.oms.cih.services.orderpool.operations;

import mellano.ofc.process.ActivityManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;

import com.mellano.cih.exception.CihBaseException;

import java.util.HashMap;
import java.util.Iterator;

public class ResendActivityService extends OrderPoolOperationServiceBase {
	
	// execute method implementation
	protected ErrorCode executeOperation() throws CihBaseException {
		String stepInstanceID = "";
		HashMap failedStepInstanceHashMap = new HashMap();
		
		//Resend Activities
		for (Iterator it = getStepInstanceIDList().iterator(); it.hasNext();){
			stepInstanceID = (String)it.next();
			ActivityManager.getInstance().resendActivity(stepInstanceID, failedStepInstanceHashMap);
		}
		
		//Translate Hash Map operation output to CihMessages
		analyzeOutput(failedStepInstanceHashMap);
		
		return ErrorCode.successCN;
	}

	protected ErrorCode validateOperationInput() {
		
		// A null or empty list records message 481 with no step attached, and executeImpl then
		// skips logging and the resend.
		if (getStepInstanceIDList() == null || getStepInstanceIDList().isEmpty()){
			addMessage(null, new IlMessage(481));
			return ErrorCode.errorCN;
		}else {
			return ErrorCode.successCN;
		}
	}
}
