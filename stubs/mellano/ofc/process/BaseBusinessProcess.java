// Stand-in for the maker's ordering foundation (outside code, not available): BaseBusinessProcess.
package mellano.ofc.process;

public class BaseBusinessProcess extends mellano.bpm.BusinessProcess {
}
