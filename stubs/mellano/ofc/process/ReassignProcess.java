// Stand-in for the maker's ordering foundation (outside code, not available): ReassignProcess.
package mellano.ofc.process;

public class ReassignProcess {
}
