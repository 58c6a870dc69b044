// Stand-in for the maker's ordering foundation (outside code, not available): QuantityManager.
package mellano.ofc.process;

public class QuantityManager {
}
