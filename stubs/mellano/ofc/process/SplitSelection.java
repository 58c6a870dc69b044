// Stand-in for the maker's ordering foundation (outside code, not available): SplitSelection, the process objects chosen for a quantity split.
package mellano.ofc.process;

public interface SplitSelection {
}
