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

  /** The steps of this process and of the processes that its subprocess steps run. */
  public Step[] getAllSteps() {
    List<Step> all = new ArrayList<>(java.util.Arrays.asList(getSteps()));
    for (Object sub : getSubProcesses())
      if (sub instanceof BaseBusinessProcess)
        all.addAll(java.util.Arrays.asList(((BaseBusinessProcess) sub).getAllSteps()));
      else
        all.addAll(java.util.Arrays.asList(((BusinessProcess) sub).getSteps()));
    return all.toArray(new Step[0]);
  }

  /** The logical names of the synchronizable steps of the process. */
  public List getSyncActivityNames() {
    List names = new ArrayList();
    for (Step s : getAllSteps())
      if (s instanceof BaseStep && ((BaseStep) s).isSynchronizable() && !names.contains(((BaseStep) s).getLogicalName()))
        names.add(((BaseStep) s).getLogicalName());
    return names;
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
