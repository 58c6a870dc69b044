// Stand-in for the maker's ordering foundation (outside code, not available): DynamicSearchBase.
package mellano.ofc.foundation;

public class DynamicSearchBase {
}
