// Stand-in for the maker's ordering foundation (outside code, not available): ProcessObjectGroupStatus.
package mellano.ofc.process;

public interface ProcessObjectGroupStatus {
}
