// Stand-in for the maker's ordering foundation (outside code, not available): SplitSelection.
package mellano.ofc.process;

public interface SplitSelection {
}
