// Stand-in for the maker's ordering foundation (outside code, not available): NestedTransactionUtils.
package mellano.ofc.foundation;

public class NestedTransactionUtils {
}
