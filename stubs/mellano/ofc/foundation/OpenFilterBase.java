// Stand-in for the maker's ordering foundation (outside code, not available): OpenFilterBase.
package mellano.ofc.foundation;

public class OpenFilterBase {
}
