// Stand-in for the maker's ordering foundation (outside code, not available): AppLog.
package mellano.ofc.foundation;

public class AppLog {
}
