// Stand-in for the maker's ordering foundation (outside code, not available): TaskPool, a pool of tasks that a user works through.
package mellano.ofc.foundation;

public interface TaskPool {

  /** The class of the pool filter whose conditions narrow the pool's queries. */
  String getFilterClass();
}
