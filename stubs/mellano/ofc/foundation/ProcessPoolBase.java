// Stand-in for the maker's ordering foundation (outside code, not available): ProcessPoolBase.
package mellano.ofc.foundation;

public class ProcessPoolBase {
}
