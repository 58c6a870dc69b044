// Stand-in for the maker's ordering foundation (outside code, not available): CancelProblem.
package mellano.ofc.process;

public final class CancelProblem {

  private final String name;

  private CancelProblem(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
