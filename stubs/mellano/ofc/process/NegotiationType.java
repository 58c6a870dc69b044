// Stand-in for the maker's ordering foundation (outside code, not available): NegotiationType.
package mellano.ofc.process;

public final class NegotiationType {

  private final String name;

  private NegotiationType(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
