// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): CaseManager, walks cases.
package mellano.bpm;

public class CaseManager {

  /** The case with that id, or null. */
  public Case getCase(String caseId) {
    ProcInst pi = ProcInstManagerFactory.get().getProcInst(caseId);
    return pi instanceof Case ? (Case) pi : null;
  }

  public CaseTraversal createCaseTraversal(Case root) {
    return new CaseTraversal(root);
  }
}
