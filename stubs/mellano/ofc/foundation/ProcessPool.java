// Stand-in for the maker's ordering foundation (outside code, not available): ProcessPool, a pool of process objects that a user works through.
package mellano.ofc.foundation;

public interface ProcessPool {

  /** The class of the pool filter whose conditions narrow the pool's queries. */
  String getFilterClass();
}
