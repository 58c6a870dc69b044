// Stand-in for the business process engine (outside code, not available; a plain stand-in, not the engine): AssigneeType, how a step's assignee is found.
package mellano.bpm;

public final class AssigneeType {

  public static final AssigneeType userCN = new AssigneeType("user");
  public static final AssigneeType roleCN = new AssigneeType("role");
  public static final AssigneeType jmsCN = new AssigneeType("jms");

  private final String name;

  private AssigneeType(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
