// Stand-in for the maker's ordering foundation (outside code, not available): SynchronizationManager.
package mellano.ofc.process;

public class SynchronizationManager {
}
