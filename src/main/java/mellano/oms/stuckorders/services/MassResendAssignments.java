/*
 * Resend job that plugs ResendAssignmentWorker and ResendActivityData, both created through
 * Factory, into the per-activity parallel processing of MassProcessAssignments.
 */
package mellano.oms.stuckorders.services;

import mellano.oms.infra.Factory;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

/**
 * Class will handle resend request for same activity name and policyID
 */
public class MassResendAssignments extends MassProcessAssignments 
{
	public MassResendAssignments(String requestFileStr) throws SecurityException, FileNotFoundException {
		// Passing null for both means loadData parses the request file and the request id stays
		// null.
		this (requestFileStr, null , null);
	}

	public MassResendAssignments(String requestFileStr,
			Map<String, Map<String, List<ResendActivityData>>> processData,
			Integer requestID) throws SecurityException, FileNotFoundException {
		super(requestFileStr, processData, requestID);
	}
	
	@Override
	protected ProcessAssignmentWorkerIFace createWorker() {
		// One new worker per activity name; processData calls this once for each map entry.
		return (ResendAssignmentWorker)Factory.create(ResendAssignmentWorker.class);
	}
	
	@Override
	protected ResendActivityData createActivityProcessData() {
		return (ResendActivityData)Factory.create(ResendActivityData.class);
	}
}
