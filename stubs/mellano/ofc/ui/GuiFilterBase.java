// Stand-in for the maker's ordering foundation (outside code, not available): GuiFilterBase, the base of the user interface's data mapping filter.
package mellano.ofc.ui;

public class GuiFilterBase {
}
