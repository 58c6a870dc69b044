// Stand-in for the maker's ordering foundation (outside code, not available): Negotiable.
package mellano.ofc.process;

public interface Negotiable {
}
