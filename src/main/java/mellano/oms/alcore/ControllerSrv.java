/*
 * Turns a management property map into process-wide settings and exposes a subset of them for
 * reading and changing at run time. The constructor copies each property that is present into
 * static fields or static setters of the controller, order-action, consolidated-ordering,
 * reassignment, notifier, commit, new-order, duplicate-order and task-manager classes. It then
 * initialises the activity manager, the controller and the milestone process, in that order. The
 * getters and setters below read and write those same statics, so a change made through them is
 * shared by every user of that static and is not written back to the property map.
 */
package mellano.oms.alcore;

import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.util.TypedList;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.NegotiationType;
import mellano.ofc.process.TaskManager;
import mellano.oms.ahi.ConsolidatedInfo;
import mellano.oms.bpaproxy.OmsBpaBusProc;
import mellano.oms.infra.Factory;
import mellano.oms.ocs.ReassignOrderUnit;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.CommitOrderAction;
import mellano.oms.osact.foundation.CreateNewOrder;
import mellano.oms.osact.foundation.DuplicateOrder;

import java.util.HashMap;
import java.util.List;

public class ControllerSrv extends ConfigurableCls
    implements ControllerSrvMBean {

  /**
   * Constructor
   */
  public ControllerSrv(HashMap props) throws ManagementException {
    // The superclass receives the whole map. Each lookup below treats a missing key as "keep the
    // current value". A value of the wrong type fails its cast with ClassCastException, which
    // aborts construction before the initialisation calls at the end.
    super(props);

		// Assign config properties to the relevant static properties
		// -----------------------------------------------------------------------
	
	String stringVal = (String)props.get("negotiationType");    
	if (stringVal != null){

		// Both the short code and the long word are accepted and normalised to the code. For
		// example, "performer" stores "P" and switches the task manager to performer negotiation.
		// Any other string, such as "X", is stored unchanged and leaves the task manager's
		// negotiation type as it was.
		if (stringVal.equals("P") || stringVal.equals("performer")) {
			Controller.negotiationType = "P";

			// In case of performer type negotiation must be overriden in the Task Manager
			// Job Flow Framework
			TaskManager.getInstance().setNegotiationType(NegotiationType.performerCN);
			
		} else if (stringVal.equals("R") || stringVal.equals("role")) {
			Controller.negotiationType = "R";

			// In case of role type negotiation must be overriden in the Task Manager
			// Job Flow Framework
			TaskManager.getInstance().setNegotiationType(NegotiationType.roleCN);
		}
		else
			Controller.negotiationType = stringVal;
	 
	}
    Integer intVal = (Integer)props.get("defaultClientNumber");    
    if (intVal != null){
      Controller.defaultClientNumber = intVal.intValue();
    }
    intVal = (Integer)props.get("maxClientNumber");    
    if (intVal != null){
      Controller.maxClientNumber = intVal.intValue();
    }   
        
	// The maximum quantity goes through the order-action setter, whereas the assignment type below
	// is written directly to its public static field.
	intVal = (Integer)props.get("orderActionMaxQuantity");    
    if (intVal != null){
      OmOrderAction.setmaxQuantity(intVal.intValue());
    } 
    
    String assignmentType = (String)props.get("orderActionAssignmentType");
    if (assignmentType != null){
      OmOrderAction.assignmentType = assignmentType;
    }  
    
    intVal = (Integer)props.get("consolidatedOrderingWarningAmount");    
    if (intVal != null){
      ConsolidatedInfo.ms_warningAmount = intVal.intValue();
    }
    
    intVal = (Integer)props.get("consolidatedOrderingMaxAmount");    
    if (intVal != null){
      ConsolidatedInfo.ms_maxAmount = intVal.intValue();
    }        
    
    Boolean booleanVal = (Boolean)props.get("reassignOrderUnitChildren");
    if (booleanVal != null){
      ReassignOrderUnit.reassignChildren = booleanVal;
    }
    
    booleanVal = (Boolean)props.get("reassignOrderActionAssignments");
    if (booleanVal != null){
      ReassignOrderUnit.reassignAssignments = booleanVal;
    }    
    
    booleanVal = (Boolean)props.get("singleNotificationForQuantity");
    if (booleanVal != null){
       Notifier.setSingleNotificationForQuantity(booleanVal);
    }      
    
    // The commit, new-order, duplicate-order and retry-policy settings are applied only here,
    // because this class offers no accessor for them after construction.
    intVal = (Integer)props.get("reEnterProceesOnCommitOA");
    if (intVal != null){
      CommitOrderAction.setreEnterProceesOnCommitOA(intVal.intValue());
    }    
    
    intVal = (Integer)props.get("checkExpiryDateInCommitOA");
    if (intVal != null){
      CommitOrderAction.setcheckExpiryDateInCommitOA(intVal.intValue());
    }       
    
    intVal = (Integer)props.get("proposaExpiryDateDefaultInterval");
    if (intVal != null){
      CreateNewOrder.setdefaultExpiryDateInterval(intVal.intValue());
    }          
    
    stringVal = (String)props.get("orderModeOfDuplicatedOrder");
    if (stringVal != null){
      DuplicateOrder.setorderModeOfDuplicatedOrder(stringVal);
    } 
    
    // Each array element is cast to String and added to a list restricted to String, so a
    // non-string element fails. An empty array still replaces the previous setting, with an empty
    // list.
    Object [] modes = (Object [])props.get("allowedOrderModesForDuplicateOrder");
    if (modes != null){
    	List list = new TypedList(String.class);
    	for (int i = 0; i < modes.length; i++){
    		String mode = (String)modes[i];
    		list.add(mode);
    	}
      DuplicateOrder.setallowedOrderModesForDuplicateOrder(list);
    }  
    
    String serviceRetryPolicyId = (String)props.get("serviceRetryPolicyId");
    if (serviceRetryPolicyId != null){
      Controller.setServiceRetryPolicyId(serviceRetryPolicyId);
    }    
    
    intVal = (Integer)props.get("processTimeOut");    
    if (intVal != null){
      TaskManager.setProcessTimeOut(intVal.intValue());
    }
    
    intVal = (Integer)props.get("iterationSleepTime");    
    if (intVal != null){
      TaskManager.setIterationSleepTime(intVal.intValue());
    }

    // Config the ActivityManager
		// -----------------------------------------------------------------------
    ActivityManager am = ActivityManager.getInstance();
    // The activity layer comes from the factory and is cast to OmsActivityLayer. These three
    // initialisation steps run after every property assignment above, so any of them that reads
    // those statics sees the configured values.
    am.init((OmsActivityLayer)Factory.CreateAnon(OmsActivityLayer.class));

		// -----------------------------------------------------------------------
  	// Init the Controller
		// -----------------------------------------------------------------------
    Controller.init();
    
    // Init milestone process
    // -----------------------------------------------------------------------
    OmsBpaBusProc.initMilestoneProcess();
  }


  /**
   * There is no setter for this value, so the negotiation type, like the default client number and
   * the assignment type, changes only through the constructor's properties.
   */
  @Override
  public String getnegotiationType() {
    return Controller.getnegotiationType();
  }
  @Override
  public int getdefaultClientNumber() {
    return Controller.defaultClientNumber;
  }
  @Override
  public int getmaxClientNumber() {
    return Controller.maxClientNumber;
  }
  /**
   * The new value takes effect at once in the shared static. The next construction overwrites it
   * if the map carries maxClientNumber.
   */
  @Override
  public void setmaxClientNumber(int val) {
    Controller.maxClientNumber = val;
  }
  @Override
  public int getorderActionMaxQuantity() {
    return OmOrderAction.getmaxQuantity();
  }
  @Override
  public void setorderActionMaxQuantity(int val) {
    OmOrderAction.setmaxQuantity(val);
  }
  @Override
  public String getorderActionAssignmentType() {
    return OmOrderAction.assignmentType;
  }  
  @Override
  public int getconsolidatedOrderingWarningAmount() {
    return ConsolidatedInfo.ms_warningAmount;
  }
  @Override
  public void setconsolidatedOrderingWarningAmount(int val) {
    ConsolidatedInfo.ms_warningAmount = val;
  }
   
  @Override
  public int getconsolidatedOrderingMaxAmount() {
    return ConsolidatedInfo.ms_maxAmount;
  }
  @Override
  public void setconsolidatedOrderingMaxAmount(int val) {
    ConsolidatedInfo.ms_maxAmount = val;
  }  
    
  @Override
  public boolean getreassignOrderUnitChildren() {
    return ReassignOrderUnit.reassignChildren;
  }
  @Override
  public void setreassignOrderUnitChildren(boolean val) {
    ReassignOrderUnit.reassignChildren = val;
  }   
  
  @Override
  public boolean getreassignOrderActionAssignments() {
    return ReassignOrderUnit.reassignAssignments;
  }
  @Override
  public void setreassignOrderActionAssignments(boolean val) {
    ReassignOrderUnit.reassignAssignments = val;
  }   
  
  /**
   * These accessors use the notifier's own methods, the same path the constructor uses for
   * singleNotificationForQuantity.
   */
  @Override
  public boolean getsingleNotificationForQuantity() {
    return Notifier.isSingleNotificationForQuantity();
  }
  @Override
  public void setsingleNotificationForQuantity(boolean val) {
    Notifier.setSingleNotificationForQuantity(val);
  }  
  
  /**
   * The timeout and the sleep time are static task-manager settings, so an update here is seen by
   * every caller of those static getters.
   */
  @Override
  public int getprocessTimeOut() {
    return TaskManager.getProcessTimeOut();
  }
  @Override
  public void setprocessTimeOut(int val) {
    TaskManager.setProcessTimeOut(val);
  }     
  
  @Override
  public int getiterationSleepTime() {
    return TaskManager.getIterationSleepTime();
  }
  @Override
  public void setiterationSleepTime(int val) {
    TaskManager.setIterationSleepTime(val);
  }     
}
