// Stand-in for the maker's ordering foundation (outside code, not available): GuiAccountBase.
package mellano.ofc.ui;

public abstract class GuiAccountBase {
}
