/*
 * Contract for a Runnable worker: init gives it an activity name, lists of assignment data keyed
 * by string, and the parent, and processing stores string results keyed by integer code.
 */
package mellano.oms.stuckorders.services;

import mellano.oms.infra.ErrorCode;

import java.util.List;
import java.util.Map;

public interface ProcessAssignmentWorkerIFace extends Runnable {
	
	public void init(String iActivityName, Map<String , List<ResendActivityData>> iData,
			MassProcessAssignments parentRef);

	public void processAllAssignments() throws Exception;
	
	public ErrorCode processAssignment(ResendActivityData data);
	
	public Map<String , List<ResendActivityData>> getAssignments();
	
	public Map<Integer, List<String>> getProcessedAssignments();

	public MassProcessAssignments getParentRef();
	
	public String getActivityName();
}
