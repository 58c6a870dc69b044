package mellano.oms.oqs;

import mellano.epi.error.AssertionException;
import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.infra.domains.BooleanValTP;

import java.sql.Timestamp;

/** 
 *Contains specific methods that are used in OQS
 */

public abstract class FilterIn_TaskForPlanView implements ValueMapFilter
{
	/**
	 * Ignores its argument and always returns null.
	 */
	public static Object  turnToUnknown(Object io_attr)
	{
    	return null; 
	}

	public static int turnToUnknownInt(Object io_attr)
	{
    	// Ignores its argument and always returns Integer.MIN_VALUE + 1.
    	return -2147483647;
	}
  
  	public static void determineStartAndEndDateFilter(Timestamp io_achievementDate, Timestamp io_reachingDate, String io_milestoneStatus, Timestamp io_dueDate, TaskForPlanView trgObj)
	{
		//Does nothing.
		
	}
		
	public static void determineEndDateAndDurationFilter(Timestamp io_completionDate, Timestamp io_dueDate, Integer io_duration1,
                                             Integer io_duration2, Integer io_duration3,  TaskForPlanView trgObj) 
	{
		//Does nothing.
		
	}
		
	/**
	 * Not expected to be called; there is no OMS4 counterpart function.
	*/
	
	public static Integer isJeopardyToEVENT_TYPE(BooleanValTP.BooleanVal isJeopardy)
	{
		// Always throws.
		throw new AssertionException("Function mellano.oms.oqs.TaskForPlanView.isJeopardyToEVENT_TYPE is not expected to be called. No OMS4_Classic counterpart");
	}
	
	public static BooleanValTP.BooleanVal determineIsJeopardy(Integer io_eventType)
	{
		//Always returns null.
		return null;
	}
	
	/**
	 * This method convert the TBASSIGNMENT.PERFORMER_ID to c_performerId
	 * <p>
	*/
	
	public static String TBASSIGNMENT_performer_Id_TO_performerIdrt(String io_performerIdExt)
	{
		// Both null and "N/A" mean no performer and map to null. Any other id passes through
		// unchanged.
		if(io_performerIdExt==null || io_performerIdExt.equals("N/A")) return null;
		else return io_performerIdExt;	
		
	}
	
	/**
	 * This method convert the TaskForPlanView.PerformerId to TBASSIGNMENT.Performer_Id
	 * <p>
	*/
	
	public static String PerformerId_To_TBASSIGNMENT_Performer_Id(String io_performerId)
	{
		// This is the inverse of the method above: null becomes "N/A", so null survives a round
		// trip. A real id equal to "N/A" would come back as null.
		if(io_performerId!=null) return io_performerId;
		else return "N/A";	
		
	}
}
