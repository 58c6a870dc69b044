// Stand-in for the maker's ordering foundation (outside code, not available): NegotiationType, whom a task is offered to.
package mellano.ofc.process;

public final class NegotiationType {

  public static final NegotiationType performerCN = new NegotiationType("performer");
  public static final NegotiationType roleCN = new NegotiationType("role");

  private final String name;

  private NegotiationType(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
