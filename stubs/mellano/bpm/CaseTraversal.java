// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): CaseTraversal, a loaded case with its subcases.
package mellano.bpm;

import java.util.List;

public class CaseTraversal extends ProcInstTraversal {

  public CaseTraversal(Case root) {
    super(root);
  }

  public List getAllSubcases() {
    return getAllSubprocInsts();
  }
}
