package mellano.oms.cih.services.orderpool.operations;

import mellano.ofc.process.TaskManager;
import mellano.oms.cih.services.orderpool.OrderPoolUtils;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import com.mellano.cih.exception.CihBaseException;

import java.util.HashMap;

/// Reassign assignments to a performer service
public class ReassignAssignmentsService extends OrderPoolOperationServiceBase {
	
	// execute method implementation
	protected ErrorCode executeOperation() throws CihBaseException {
		// The task manager fills this map with one failure per step instance ID.
		HashMap failedStepInstanceHashMap = new HashMap();
		
		//Filter steps that belong to synchronized group and leave only one step from group if more then one step is found
		setStepInstanceIDList(OrderPoolUtils.getListForSynchGroup(getStepInstanceIDList()));
		
		//Reassign the activities to the performer
		TaskManager.getInstance().reassignActivityList(getPerformerID(), getRoleID(), getStepInstanceIDList(), getTeam(), failedStepInstanceHashMap);
		
		//Transform errors from IlHashMap to CihMessage
		analyzeOutput(failedStepInstanceHashMap);
		
		// Success even when some steps failed, because per-step failures are reported only as
		// messages.
		return ErrorCode.successCN;
	}

	/**
	 * Step list, performer, team and role are all required, and a value that is blank after
	 * trimming counts as missing. The session user cannot reassign to themselves, and both users
	 * must share the team.
	 */
	protected ErrorCode validateOperationInput() {
		
		//Check if stepInstanceList is not empty or not null
		if (getStepInstanceIDList() == null || getStepInstanceIDList().isEmpty() ||
			//Check if Performer ID is exist
			(getPerformerID() == null || "".equals(getPerformerID().trim())) ||
			//Check if team ID is exist
			(getTeam() == null || "".equals(getTeam().trim())) ||
			//Check role number
			(getRoleID() == null || "".equals(getRoleID().trim()))){
			addMessage(null, new IlMessage(481));
			return ErrorCode.errorCN;
		} else if (getPerformerID().equals(IlSession.getSession().getUserId())||
				   !isPerformerBelongToUserTeam(getPerformerID(), getTeam())){
			// This one message covers both a self-reassignment and a performer outside the user's
			// team.
			addMessage(null, new IlMessage(1000047, IlSession.getSession().getUserId()));
			return ErrorCode.errorCN;
		} else {
			return ErrorCode.successCN;
		}
	}
}
