// Stand-in for the maker's ordering foundation (outside code, not available): Synchronizable.
package mellano.ofc.process;

public interface Synchronizable {
}
