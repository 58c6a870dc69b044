// Stand-in for the maker's ordering foundation (outside code, not available): DynamicFilter.
package mellano.ofc.foundation;

public interface DynamicFilter {
}
