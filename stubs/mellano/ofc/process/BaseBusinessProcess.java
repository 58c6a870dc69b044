// Stand-in for the maker's ordering foundation (outside code, not available): BaseBusinessProcess, the base of the project's process definitions.
package mellano.ofc.process;

import mellano.bpm.BusinessProcess;
import mellano.bpm.Step;
import mellano.bpm.Subprocess;

import java.util.ArrayList;
import java.util.List;

public class BaseBusinessProcess extends BusinessProcess {

  protected void init() {
    super.init();
    for (Step s : getSteps())
      if (s instanceof BaseStep)
        initStep((BaseStep) s);
  }

  /** Called by init for each step of the process. */
  protected void initStep(BaseStep step) {
  }

  /** The processes that the subprocess steps of this process run. */
  public List getSubProcesses() {
    List subs = new ArrayList();
    for (Step s : getSteps())
      if (s instanceof Subprocess && ((Subprocess) s).getProxiedBusProc() != null)
        subs.add(((Subprocess) s).getProxiedBusProc());
    return subs;
  }

  /** Writes the fields of this process into a printed tree. */
  protected void addTreeStringFields(String indent, StringBuffer buf) {
    buf.append(indent).append("Name : ").append(getName()).append("\n");
    buf.append(indent).append("Steps : ").append(getSteps().length).append("\n");
  }

  public String toTreeString() {
    StringBuffer buf = new StringBuffer();
    addTreeStringFields("", buf);
    return buf.toString();
  }
}
