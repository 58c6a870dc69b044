// Stand-in for the maker's ordering foundation (outside code, not available): NegotiableUI.
package mellano.ofc.ui;

public class NegotiableUI {
}
