// Stand-in for the maker's ordering foundation (outside code, not available): NegotiationContext, whether the next task is looked for within one process or a whole process group.
package mellano.ofc.ui;

public final class NegotiationContext {

  public static final NegotiationContext processCN = new NegotiationContext("process");
  public static final NegotiationContext processGroupCN = new NegotiationContext("processGroup");

  private final String name;

  private NegotiationContext(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
