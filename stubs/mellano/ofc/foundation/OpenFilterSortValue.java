// Stand-in for the maker's ordering foundation (outside code, not available): OpenFilterSortValue.
package mellano.ofc.foundation;

public class OpenFilterSortValue {
}
