// Stand-in for the maker's ordering foundation (outside code, not available): RescheduleReason.
package mellano.ofc.process;

public class RescheduleReason {
}
