// Stand-in for the maker's ordering foundation (outside code, not available): DynamicSearch.
package mellano.ofc.foundation;

public interface DynamicSearch {
}
