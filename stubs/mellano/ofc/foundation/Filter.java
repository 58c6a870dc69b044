// Stand-in for the maker's ordering foundation (outside code, not available): Filter.
package mellano.ofc.foundation;

public class Filter {
}
