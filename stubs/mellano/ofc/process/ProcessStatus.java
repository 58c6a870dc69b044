// Stand-in for the maker's ordering foundation (outside code, not available): ProcessStatus, the status of a process object.
package mellano.ofc.process;

public interface ProcessStatus {
}
