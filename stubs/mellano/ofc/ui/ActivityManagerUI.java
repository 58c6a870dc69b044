// Stand-in for the maker's ordering foundation (outside code, not available): ActivityManagerUI, the ActivityManager calls of the user interface.
package mellano.ofc.ui;

import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.process.ProcessTaskHolder;
import mellano.oms.infra.ErrorCode;

public class ActivityManagerUI {

  /** The task to go back to from the task of the step instance. */
  public static ErrorCode goBackTask(String stepInstanceId, BooleanHolder oBackIsAllowed, ProcessTaskUIHolder oTask) {
    ActivityManager am = ActivityManager.getInstance();
    ProcessTask task = am.getTask(stepInstanceId);
    if (task == null)
      return ErrorCode.errorCN;
    ProcessTaskHolder h = new ProcessTaskHolder();
    ErrorCode ret = am.goBackTask(task, oBackIsAllowed, h);
    oTask.value = h.value == null ? null : new ProcessTaskUI(h.value);
    return ret;
  }
}
