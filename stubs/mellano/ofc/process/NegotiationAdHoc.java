// Stand-in for the maker's ordering foundation (outside code, not available): NegotiationAdHoc.
package mellano.ofc.process;

public interface NegotiationAdHoc {
}
