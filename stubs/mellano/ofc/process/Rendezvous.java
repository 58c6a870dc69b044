// Stand-in for the maker's ordering foundation (outside code, not available): Rendezvous, milestones that are reached together.
package mellano.ofc.process;

public interface Rendezvous {
}
