// Stand-in for the maker's ordering foundation (outside code, not available): AppRevision.
package mellano.ofc.foundation;

public class AppRevision {
}
