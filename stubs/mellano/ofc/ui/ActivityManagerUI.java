// Stand-in for the maker's ordering foundation (outside code, not available): ActivityManagerUI.
package mellano.ofc.ui;

public class ActivityManagerUI {
}
