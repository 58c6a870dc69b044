// Stand-in for the maker's ordering foundation (outside code, not available): CancelProcess.
package mellano.ofc.process;

public class CancelProcess {
}
