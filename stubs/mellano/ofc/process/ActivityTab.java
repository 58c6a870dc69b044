// Stand-in for the maker's ordering foundation (outside code, not available): ActivityTab.
package mellano.ofc.process;

public class ActivityTab {
}
