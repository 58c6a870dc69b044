// Stand-in for the maker's ordering foundation (outside code, not available): DynamicFilterBase.
package mellano.ofc.foundation;

public class DynamicFilterBase {
}
