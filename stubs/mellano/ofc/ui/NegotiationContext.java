// Stand-in for the maker's ordering foundation (outside code, not available): NegotiationContext.
package mellano.ofc.ui;

public class NegotiationContext {
}
