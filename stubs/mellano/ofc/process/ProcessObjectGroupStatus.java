// Stand-in for the maker's ordering foundation (outside code, not available): ProcessObjectGroupStatus, the status of a process object group.
package mellano.ofc.process;

public interface ProcessObjectGroupStatus {
}
