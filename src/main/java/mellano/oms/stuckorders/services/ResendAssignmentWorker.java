/*
 * Resends stuck activities one group at a time and records each step id under the integer value of
 * its result code. The parent calls init and then runs the worker on a thread. run processes every
 * group and always decrements the parent's worker counter, even after an exception. Within a
 * group, failures are counted against a limit, and once it is reached the remaining step ids are
 * recorded under -1.
 */
package mellano.oms.stuckorders.services;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.ofc.process.ActivityManager;
import mellano.oms.infra.ErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Generic class that read only the StepInstanceIDs
 */

public class ResendAssignmentWorker implements ProcessAssignmentWorkerIFace {
	private static final Log log = LogManagerFactory.get().find(ResendAssignmentWorker.class);

	protected Map<String , List<ResendActivityData>> resendData;
	protected String activityName;
	protected Map<Integer , List<String>> processedAssignments;
	protected MassProcessAssignments parentRef;
	
	public void init(String iActivityName, Map<String , List<ResendActivityData>> iData, MassProcessAssignments parentRef) {
		activityName = iActivityName;
		this.resendData = iData;
		this.parentRef = parentRef;
		processedAssignments = new HashMap<Integer, List<String>>(); 
	}

	public void run() {
		try {
			processAllAssignments();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			parentRef.decreaseWorkerCounter();
		}
	}

	public void processAllAssignments() throws Exception {
		// Reset at the start of each policy group, so each group's limit counts only its own
		// failures.
		int failureAssignmentCount = 0;
		int resentCounter = 0;
		ErrorCode result;
		for(Entry<String , List<ResendActivityData>> policyData : resendData.entrySet()) {
			resentCounter = 0;
			failureAssignmentCount = 0;
			// The first entry's retry count is the group's failure limit, and 0 means no limit.
			// For example, with limit 2 and failures at items 1 and 3 of 5, the loop stops after
			// item 3 and items 4 and 5 go under -1.
			int MAX_FAILURE_NUM = policyData.getValue().get(0).getNumberOfRetry();
			boolean isResendAll = (MAX_FAILURE_NUM == 0);

			for(ResendActivityData data : policyData.getValue()) {
				resentCounter++;
				if(log.canLogInfo()) {
					log.info("Start handle assignment " + data.getStepID());
				}

				result = processAssignment(data);
				
				// Pauses after every assignment when the configured sleep time is positive.
				if(StuckOrdersSolutionCls.getThreadSleepTime() > 0) {
					Thread.sleep(StuckOrdersSolutionCls.getThreadSleepTime());
				}

				Integer intRetVal = result.getValue();
				// Only errorCN counts toward the limit; every code, including errorCN, is still
				// recorded.
				if(result == ErrorCode.errorCN ) {
					if(log.canLogError()) {
						log.error("error on step instance id " + data.getStepID());
					}
					++failureAssignmentCount;
				}

				List<String> list = processedAssignments.get(intRetVal);
				if (list != null) {
					list.add(data.getStepID());
				} else {
					list = new ArrayList<String>();
					list.add(data.getStepID());
					processedAssignments.put(intRetVal, list);
				}

				if(log.canLogInfo()) {
					log.info("End handle assignment " + data.getStepID());
				}

				if(!isResendAll && failureAssignmentCount >= MAX_FAILURE_NUM) {
					break;
				}
			}
			// The counter falls short of the group size only when the loop broke early.
			if(resentCounter < policyData.getValue().size()){
				handleUnprocessedAsignments(policyData.getValue() , resentCounter);				
			}
		}
	}

	public ErrorCode processAssignment(ResendActivityData data) {
		return ActivityManager.getInstance().resendActivity(data.getStepID(), null);
	}
	
	protected void handleUnprocessedAsignments(List<ResendActivityData>	data , int resentCounter) {
		// -1 marks assignments that were not processed
		List<String> upProcessedList = processedAssignments.get(-1);
		if(upProcessedList == null) {
			upProcessedList = new ArrayList<String>();
			processedAssignments.put(-1, upProcessedList);
		}
		// Starts at resentCounter, the index of the first assignment not attempted.
		List<ResendActivityData> upProcessedData = data.subList(resentCounter, data.size());
		for(ResendActivityData d : upProcessedData){
			upProcessedList.add(d.getStepID());
		}
	} 
	
	public Map<String , List<ResendActivityData>> getAssignments() {
		return resendData;
	}

	public Map<Integer, List<String>> getProcessedAssignments() {		
		return processedAssignments;
	}

	public MassProcessAssignments getParentRef() {
		return parentRef;
	}

	public String getActivityName() {
		return activityName;
	}
}
