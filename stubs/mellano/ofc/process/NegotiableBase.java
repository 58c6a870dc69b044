// Stand-in for the maker's ordering foundation (outside code, not available): NegotiableBase.
package mellano.ofc.process;

public interface NegotiableBase extends Negotiable {
}
