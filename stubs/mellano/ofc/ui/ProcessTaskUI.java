// Stand-in for the maker's ordering foundation (outside code, not available): ProcessTaskUI, a task as the user interface handles it.
package mellano.ofc.ui;

import mellano.ofc.process.ProcessTask;

public class ProcessTaskUI {

  private final ProcessTask task;

  public ProcessTaskUI(ProcessTask task) {
    this.task = task;
  }

  public Object getObject() {
    return task;
  }

  public String getStepInstanceId() {
    return task.getStepInstanceId();
  }

  public boolean getBackAllowed() {
    return task.getBackAllowed();
  }
}
