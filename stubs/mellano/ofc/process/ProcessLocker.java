// Stand-in for the maker's ordering foundation (outside code, not available): ProcessLocker.
package mellano.ofc.process;

public class ProcessLocker {
}
