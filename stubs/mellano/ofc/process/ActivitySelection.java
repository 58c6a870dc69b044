// Stand-in for the maker's ordering foundation (outside code, not available): ActivitySelection.
package mellano.ofc.process;

public interface ActivitySelection {
}
