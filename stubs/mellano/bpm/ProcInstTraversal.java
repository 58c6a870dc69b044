// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): ProcInstTraversal, a loaded process instance with everything below it.
package mellano.bpm;

import java.util.ArrayList;
import java.util.List;

public class ProcInstTraversal {

  private final ProcInst root;

  public ProcInstTraversal(ProcInst root) {
    this.root = root;
  }

  public ProcInst getTraversalRoot() {
    return root;
  }

  /** Every process instance below the root, parents before their children. */
  public List getAllSubprocInsts() {
    List all = new ArrayList();
    addSubprocInsts(root, all);
    return all;
  }

  private void addSubprocInsts(ProcInst pi, List all) {
    for (Object o : pi.getSubprocInsts(this)) {
      all.add(o);
      addSubprocInsts((ProcInst) o, all);
    }
  }

  /** The step instances of the root and of every process instance below it. */
  public List getAllStepInsts() {
    List all = new ArrayList(root.getStepInsts());
    for (Object o : getAllSubprocInsts())
      all.addAll(((ProcInst) o).getStepInsts());
    return all;
  }
}
