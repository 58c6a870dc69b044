// Stand-in for the maker's ordering foundation (outside code, not available): ScheduleManager, which watches the due dates of tasks.
package mellano.ofc.process;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.infra.ErrorCode;

public class ScheduleManager {

  private static final ScheduleManager instance = new ScheduleManager();

  public static ScheduleManager getInstance() {
    return instance;
  }

  /** Marks the task of the step instance overdue through the ActivityLayer. */
  public ErrorCode markTaskAsOverdue(String stepInstanceId) {
    ActivityManager am = ActivityManager.getInstance();
    ProcessTask task = am.getTask(stepInstanceId);
    if (task == null || am.getActivityLayer() == null)
      return ErrorCode.errorCN;
    return am.getActivityLayer().taskInOverdue(task, new BooleanHolder());
  }

  /** Whether the task is still in a state that its schedule applies to. */
  public boolean checkTaskState(ProcessTask task) {
    return task != null && task.getProcessObject() != null && task.getProcessObject().isActive();
  }

  public ErrorCode notify(String procInstId, String stepInstId) {
    return markTaskAsOverdue(stepInstId);
  }
}
