/*
 * Carries one step instance to resend, with its activity name, policy and retry count, filled
 * either from a result set row or from a string array, with defaults for missing values.
 */
package mellano.oms.stuckorders.services;

import java.sql.ResultSet;

/**
 * Contains the data needed to resend single activity.<br> 
 * Step instance id is mandatory.<br>
 * optional data: activity name, policy, retry number
 */


public class ResendActivityData {

	public static final String DEFAULT_POLICY = "0";
	public static final int DEFAULT_RETRY_NUM = 0;

	private static final String DEFAULT_ACTIVITY_NAME = "ALL";
	protected String stepInstanceID;
	protected String activityName;
	protected String policyID = DEFAULT_POLICY;
	protected int numberOfRetry = DEFAULT_RETRY_NUM;


	public String getStepID() {
		return stepInstanceID;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getPolicyID() {
		return policyID;
	}

	/**
	 * @return number of retry for single activity 
	 */
	public int getNumberOfRetry() {
		return numberOfRetry;
	}

	/**
	 * Reads columns 1 to 4 in that order; a null name or policy falls back to ALL or "0", and a
	 * null count reads as 0 under JDBC.
	 */
	public void init(ResultSet rs) throws Exception{
		stepInstanceID = rs.getString(1);
		activityName = rs.getString(2);
		policyID = rs.getString(3);
		numberOfRetry = rs.getInt(4);
		if(activityName == null)
			activityName = DEFAULT_ACTIVITY_NAME;
		if(policyID == null)
			policyID = DEFAULT_POLICY;		
	}

	/**
	 * Fields are positional and all after the first are optional, e.g. {"7","X"} gives policy "0"
	 * and 0 retries.
	 */
	public void init(String[] params) throws Exception{
		stepInstanceID = params[0];
		activityName = DEFAULT_ACTIVITY_NAME;
		policyID = DEFAULT_POLICY;
		numberOfRetry = DEFAULT_RETRY_NUM;
		if(params.length > 1) {
			activityName = params[1];
			if(params.length > 2) {
				policyID = params[2];
				if(params.length > 3) {
					numberOfRetry = Integer.valueOf(params[3]);
				}
			}
		}

	}

	public String toString() {
		return getStepID() + "," + getActivityName() + "," + getPolicyID() + 
				"," + getNumberOfRetry();
	}
}
