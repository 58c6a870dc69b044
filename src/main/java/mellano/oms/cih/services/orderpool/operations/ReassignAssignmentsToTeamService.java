package mellano.oms.cih.services.orderpool.operations;

import mellano.ofc.process.TaskManager;
import mellano.oms.cih.services.orderpool.OrderPoolUtils;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;

import com.mellano.cih.exception.CihBaseException;

import java.util.HashMap;

/// Reassign assignments to a team service
public class ReassignAssignmentsToTeamService extends OrderPoolOperationServiceBase {
	
	///execute method implementation
	protected ErrorCode executeOperation() throws CihBaseException {
		HashMap failedStepInstanceHashMap = new HashMap();
		
		//Filter steps that belong to synchronized group and leave only one step from group if more then one step is found
		setStepInstanceIDList(OrderPoolUtils.getListForSynchGroup(getStepInstanceIDList()));
		
		//Reassign ActivityList to the team without a performer
		TaskManager.getInstance().reassignActivityList(null, getRoleID(), getStepInstanceIDList(), getTeam(), failedStepInstanceHashMap);
		
		//Translate Hash Map operation output to CihMessages
		analyzeOutput(failedStepInstanceHashMap);
		
		// Success even when some steps failed, because failures are reported only as messages.
		return ErrorCode.successCN;
	}

	/**
	 * Only the steps, team and role are required. The performer and team membership are not
	 * checked for this operation.
	 */
	protected ErrorCode validateOperationInput() {
		
		if (getStepInstanceIDList() == null || getStepInstanceIDList().isEmpty()  ||
			(getTeam() == null || "".equals(getTeam().trim())) ||
			(getRoleID() == null || "".equals(getRoleID().trim()))){
				
			addMessage(null, new IlMessage(481));
			return ErrorCode.errorCN;
		}else {
			return ErrorCode.successCN;
		}
	}
}
