// Stand-in for the maker's ordering foundation (outside code, not available): TaskLog.
package mellano.ofc.process;

public interface TaskLog {
}
