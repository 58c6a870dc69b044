// Stand-in for the maker's ordering foundation (outside code, not available): ProcessTask.
package mellano.ofc.process;

public interface ProcessTask {
}
