// Stand-in for the maker's ordering foundation (outside code, not available): Milestone.
package mellano.ofc.process;

public interface Milestone {
}
