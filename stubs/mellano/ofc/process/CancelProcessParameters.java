// Stand-in for the maker's ordering foundation (outside code, not available): CancelProcessParameters, the inputs and findings of a cancel check.
package mellano.ofc.process;

public class CancelProcessParameters {

  /** Why the cancel is refused, when it is. */
  public CancelProblemHolder problem;
}
