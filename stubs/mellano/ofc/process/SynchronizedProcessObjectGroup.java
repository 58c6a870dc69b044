// Stand-in for the maker's ordering foundation (outside code, not available): SynchronizedProcessObjectGroup.
package mellano.ofc.process;

public interface SynchronizedProcessObjectGroup {
}
