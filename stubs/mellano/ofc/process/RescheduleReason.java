// Stand-in for the maker's ordering foundation (outside code, not available): RescheduleReason, why a due date moved.
package mellano.ofc.process;

public class RescheduleReason {

  private final String reason;

  public RescheduleReason(String reason) {
    this.reason = reason;
  }

  public String toString() {
    return reason;
  }
}
