// Stand-in for the maker's ordering foundation (outside code, not available): Automatic.
package mellano.ofc.process;

public interface Automatic {
}
