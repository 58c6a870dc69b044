// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): AlarmInst, an overdue alarm between two step instances.
package mellano.bpm;

import java.util.Date;

public class AlarmInst {

  private String procInstId;
  private StepInst triggerStepInst;
  private StepInst targetStepInst;
  private Date dueDate;

  /** Creates an alarm of the class in createInfo (the stand-in class when none) and registers it on its trigger. */
  public static AlarmInst createDyn(StepInst trigger, StepInst target, Date dueDate, AlarmInstCreateInfo createInfo)
      throws mellano.epi.datamanager.DataManagerException {
    Class cls = createInfo != null && createInfo.alarmInstSubclass != null ? createInfo.alarmInstSubclass : AlarmInst.class;
    AlarmInst a = (AlarmInst) ProcInstManager.newObject(cls, ProcInstManager.nextId());
    a.triggerStepInst = trigger;
    a.targetStepInst = target;
    a.dueDate = dueDate;
    a.procInstId = trigger.getParentProcInst().getId();
    trigger.getAlarmInstsTriggeredByMe().add(a);
    return a;
  }

  public String getProcInstId() {
    return procInstId;
  }

  public StepInst getTriggerStepInst() {
    return triggerStepInst;
  }

  public StepInst getTargetStepInst() {
    return targetStepInst;
  }

  public Date getDueDate() {
    return dueDate;
  }

  public void setDueDate(Date date) {
    dueDate = date;
  }
}
