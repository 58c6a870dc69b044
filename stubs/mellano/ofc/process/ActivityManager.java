// Stand-in for the maker's ordering foundation (outside code, not available): ActivityManager.
package mellano.ofc.process;

public class ActivityManager {
}
