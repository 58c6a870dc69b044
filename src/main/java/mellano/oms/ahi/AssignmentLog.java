package mellano.oms.ahi;

import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.Persistent;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.TaskLog;
import mellano.ofc.process.TaskManager;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * AssignmentLog - represents a log of an assignment
 */



public abstract class AssignmentLog extends IlEntity
implements TaskLog, Persistent, HasMacroLock
{

/**
 * These abstract accessors back every public getter and setter below, which only delegate to them.
 */
public abstract ActivityCompletionStatusTP.ActivityCompletionStatus getmCompletionStatus();
public abstract void setmCompletionStatus( ActivityCompletionStatusTP.ActivityCompletionStatus completionStatus );                      
public abstract java.util.Date getmExecutionDate();
public abstract void setmExecutionDate( java.util.Date executionDate );        
public abstract String getmRoleId();
public abstract void setmRoleId( String roleId );                
public abstract String getmPerformerId();
public abstract void setmPerformerId( String performerId );                        
public abstract java.util.Date getmDueDate();
public abstract void setmDueDate( java.util.Date dueDate );                
public abstract DescTextTP.DescText getmDisplayName();
public abstract void setmDisplayName( DescTextTP.DescText displayName );                
public abstract BooleanValTP.BooleanVal getmIsException();
public abstract void setmIsException( BooleanValTP.BooleanVal isException );
public abstract String getmOrganizationOwnerId();
public abstract void setmOrganizationOwnerId( String organizationOwnerId );        
public abstract java.util.Date getmOaDueDate();
public abstract void setmOaDueDate( java.util.Date oaDueDate );        
public abstract java.util.Date getmOaCreationDate();
public abstract void setmOaCreationDate( java.util.Date oaCreationDate );        
public abstract AssignmentStateTP.AssignmentState getmAssignmentState();
public abstract void setmAssignmentState( AssignmentStateTP.AssignmentState assignmentState );
/**
 * The order action id is protected. Other code reaches it through setProcessObject and
 * getProcessObject.
 */
protected abstract String getmOrderActionId();
protected abstract void setmOrderActionId( String orderActionId );
public abstract String getmStepInstanceId();
public abstract void setmStepInstanceId( String stepInstanceId );
public abstract int getmAssignmentLogIdx();
public abstract void setmAssignmentLogIdx( int assignmentLogIdx );

/**
 * TaskManager creates and initializes the log, and the cast assumes it returns an AssignmentLog.
 */
static AssignmentLog create( Assignment i_Assignment ) {

    return ((AssignmentLog) (TaskManager.getInstance().createAndInitLog( i_Assignment )) );

}

/**
 * * Get task completion status
 * @return ActivityCompletionStatus
 */

public ActivityCompletionStatusTP.ActivityCompletionStatus getCompletionStatus() {
  return getmCompletionStatus();
  
}

/**
 * Get activity name to be/being displayed to the customer
 * @return DescText
 */
public DescTextTP.DescText getDisplayName() {
  return getmDisplayName();
  
}

/**
 * Get execution date
 * @return Date
 */

public  java.util.Date getExecutionDate() {
  return getmExecutionDate();
  
}

/**
 * Get log index of task in flow
 * @return int
 */

public int getLogIndex() {
  return getmAssignmentLogIdx();
  
}

/**
 * get id of owner of task
 * @return String -  id of organization
 */

public  String getOwner() {
  return getmOrganizationOwnerId();
 
}

/**
 * Get id of task performer
 * @return String - id of actual performer of the task activity
 */

public  String getPerformer() {
  return getmPerformerId();
  
}

/**
 * get process that this task belongs to. Processes are order actions
 * @return the order action found by the stored order action id
 */

public ProcessObject getProcessObject() {
  
  OmOrderActionHolder h = new OmOrderActionHolder();
  // Looks up the order action by its stored id and returns whatever the lookup left in the holder.
  OmOrderAction.getOrderActionByUnitId(getmOrderActionId(), false, h);
  return h.value;
}

/**
 * Get role that the task was assigned to
 * @return String - id of role
 */

public  String getRole() {
  return getmRoleId();
  
}

/**
 * Get task step instance id
 * @return String
 */

public String getStepInstanceId() {
  return getmStepInstanceId();
  
}

/**
 * get state of activity
 * @return AssignmentState
 */

public  AssignmentStateTP.AssignmentState getTaskState() {
  return getmAssignmentState();
  
}

/**
 * get if activity is an exception
 * @return boolean
 */

public boolean  isException() {
  // This is a reference comparison with the TRUE constant, so a null or FALSE flag gives false.
  return getmIsException() == BooleanValTP.TRUE ;
  
}

/**
 * set completion status
 * @param ActivityCompletionStatus
 */
@Override
public void setCompletionStatus( ActivityCompletionStatusTP.ActivityCompletionStatus newval ) {
  setmCompletionStatus(newval);
  
}

/**
 * Set activity name to be/being displayed to the customer
 * @param DescText
 */
@Override
public void setDisplayName( DescTextTP.DescText newval ) {
  setmDisplayName(newval);
  
}

/**
 * Set due date
 * @param Date
 */
@Override
public void setDueDate( java.util.Date dueDateVal ) {
  setmDueDate(dueDateVal);
  
}

/**
 * Set if activity is an exception
 * @param boolean
 */

@Override
public void  setException( boolean newval ) {
  // The flag is stored as the shared BooleanVal constants so that the reference comparison in
  // isException matches.
  BooleanValTP.BooleanVal val = newval ? BooleanValTP.TRUE : BooleanValTP.FALSE;
  setmIsException(val);
  
}

/**
 * Set execution date
 * @param Date
 */
@Override
public void setExecutionDate( java.util.Date newval ) {
  setmExecutionDate(newval);
  
}

/**
 * Set log index of task in flow
 * @param int
 */
public void setLogIndex( int newval ) {
  setmAssignmentLogIdx(newval);
  
}

/**
 * Set task owner
 */
public void setOwner( String newval ) {
  setmOrganizationOwnerId(newval);
  
}

/**
 * Set task performer id
 * @param String
 */

@Override
public void setPerformer( String newval ) {
  setmPerformerId(newval);
  
}

/**
 * Set ref to order action
 * @param process - order action object
 */
public void setProcessObject(ProcessObject processObject) {
  // A null process object leaves the stored order action id unchanged rather than clearing it.
  if (processObject != null) {
    setmOrderActionId(processObject.getId());
  }
}

/**
 * Set task role
 */

@Override
public void setRole( String newval ) {
  setmRoleId(newval);
  
}

/**
 * set step instance id
 * @param String
 */
public void setStepInstanceId( String newval ) {
  setmStepInstanceId(newval);
  
}

/**
 * Set task state
 */
@Override
public void setTaskState( AssignmentStateTP.AssignmentState newval ) {
  setmAssignmentState(newval);
  
}

/**
 * get due date
 * @return Date
 */

public  java.util.Date getDueDate() {
  return getmDueDate();
  
}

// Prepares a list of assignment logs for the UI: removes logs in LO state
// and sorts the rest by execution date

public void filterAssignmentLogForDisplay(List i_assignmentLogs) {

	// The passed list is changed in place, so it must support Iterator.remove and sorting.
	Iterator _itr_assLog = i_assignmentLogs.iterator();

		// Remove logs in LO state

		while (_itr_assLog.hasNext()) {

			AssignmentLog assLog = (AssignmentLog) _itr_assLog.next();

			// LO logs are removed before sorting, so they never appear in the result.
			if (assLog.getmAssignmentState() == AssignmentStateTP.LO) {
				_itr_assLog.remove();
			}
		}
		// Sort by execution date, logs without one go last
    	Collections.sort(i_assignmentLogs, new Comparator() {

     @Override
     public int compare(Object o1, Object o2) {
     // Logs without an execution date sort last. For example, [null, d2, d1] with d1 before d2
     // becomes [d1, d2, null]. The sort is stable, so logs with equal dates keep their order.
     java.util.Date o1Date = ((AssignmentLog)o1).getmExecutionDate();
     java.util.Date o2Date = ((AssignmentLog)o2).getmExecutionDate();
     int iRes;
     if (o1Date == null && o2Date == null)
      iRes = 0;
     else if (o1Date == null)
      iRes = 1;
     else if (o2Date == null)
      iRes = -1;
     else iRes = o1Date.compareTo(o2Date);

      return iRes;

         }
    	});
    }
	
}
