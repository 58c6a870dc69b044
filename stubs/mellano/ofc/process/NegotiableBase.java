// Stand-in for the maker's ordering foundation (outside code, not available): NegotiableBase, the negotiable activity that a session is working on.
package mellano.ofc.process;

public interface NegotiableBase extends Negotiable {
}
