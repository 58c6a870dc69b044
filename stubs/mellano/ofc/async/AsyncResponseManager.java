// Stand-in for the maker's ordering foundation (outside code, not available): AsyncResponseManager.
package mellano.ofc.async;

public class AsyncResponseManager {
}
