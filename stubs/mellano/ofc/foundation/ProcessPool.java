// Stand-in for the maker's ordering foundation (outside code, not available): ProcessPool.
package mellano.ofc.foundation;

public interface ProcessPool {
}
