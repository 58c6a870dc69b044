// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): CaseManager, walks cases.
package mellano.bpm;

public class CaseManager {

  public CaseTraversal createCaseTraversal(Case root) {
    return new CaseTraversal(root);
  }
}
