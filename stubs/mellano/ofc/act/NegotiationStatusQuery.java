// Stand-in for the maker's ordering foundation (outside code, not available): NegotiationStatusQuery.
package mellano.ofc.act;

public class NegotiationStatusQuery {
}
