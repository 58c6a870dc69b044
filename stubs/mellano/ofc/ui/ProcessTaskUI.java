// Stand-in for the maker's ordering foundation (outside code, not available): ProcessTaskUI.
package mellano.ofc.ui;

public class ProcessTaskUI {
}
