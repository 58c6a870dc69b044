// Stand-in for the maker's ordering foundation (outside code, not available): TaskPool.
package mellano.ofc.foundation;

public interface TaskPool {
}
