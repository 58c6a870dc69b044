// Stand-in for the maker's ordering foundation (outside code, not available): ProcessStatus.
package mellano.ofc.process;

public interface ProcessStatus {
}
