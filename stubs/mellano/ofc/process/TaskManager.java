// Stand-in for the maker's ordering foundation (outside code, not available): TaskManager.
package mellano.ofc.process;

public class TaskManager {
}
