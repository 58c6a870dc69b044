// Stand-in for the maker's ordering foundation (outside code, not available): SynchronizableSingleInst.
package mellano.ofc.process;

public interface SynchronizableSingleInst {
}
