// Stand-in for the maker's ordering foundation (outside code, not available): TaskManagerUI, the TaskManager calls of the user interface.
package mellano.ofc.ui;

import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityLayer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessObjectGroup;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.process.TaskManager;
import mellano.oms.infra.ErrorCode;

import java.util.ArrayList;
import java.util.List;

public class TaskManagerUI {

  /** The tasks available to the user, each wrapped as a ProcessTaskUI. */
  public static ErrorCode getAvailableTasksForUser(String performerId, Object negotiationMode, List processObjectIds,
      NegotiationContext context, String actionType, ListSetHolder oTasks, BooleanHolder oIsAvailable,
      BooleanHolder ioSearchActive) {
    ErrorCode ret = TaskManager.getInstance().getAvailableTasksForUser(performerId, negotiationMode, processObjectIds, context,
        actionType, oTasks, oIsAvailable, ioSearchActive);
    if (oTasks.value != null) {
      ListSet tasks = oTasks.value;
      List wrapped = new ArrayList();
      for (Object t : tasks)
        wrapped.add(t instanceof ProcessTask ? new ProcessTaskUI((ProcessTask) t) : t);
      tasks.clear();
      tasks.addAll(wrapped);
    }
    return ret;
  }

  /**
   * The active process objects of the given process groups, at any depth (an amending order action is a child of the
   * one that it amends), or, for a process context, of the given process objects.
   */
  public static List getAllActiveProcessObjects(List ids, NegotiationContext context) {
    ActivityLayer layer = ActivityManager.getInstance().getActivityLayer();
    List active = new ArrayList();
    if (layer == null)
      return active;
    for (Object id : ids) {
      if (context == NegotiationContext.processGroupCN) {
        ProcessObjectGroup g = layer.getProcessObjectGroup((String) id);
        if (g != null)
          addActive(g.getChildProcessObjects(), active);
      } else {
        ProcessObject po = layer.getProcessObject((String) id);
        if (po != null && po.isActive())
          active.add(po);
      }
    }
    return active;
  }

  private static void addActive(List processObjects, List active) {
    for (Object po : processObjects) {
      if (((ProcessObject) po).isActive())
        active.add(po);
      addActive(((ProcessObject) po).getChildProcessObjects(), active);
    }
  }
}
