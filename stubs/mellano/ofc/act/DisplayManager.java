// Stand-in for the maker's ordering foundation (outside code, not available): DisplayManager.
package mellano.ofc.act;

public class DisplayManager {
}
