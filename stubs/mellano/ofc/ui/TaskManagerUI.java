// Stand-in for the maker's ordering foundation (outside code, not available): TaskManagerUI.
package mellano.ofc.ui;

public class TaskManagerUI {
}
