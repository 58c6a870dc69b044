// Stand-in for the maker's ordering foundation (outside code, not available): GuiFilterBase.
package mellano.ofc.ui;

public class GuiFilterBase {
}
