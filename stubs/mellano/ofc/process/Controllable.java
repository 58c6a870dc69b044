// Stand-in for the maker's ordering foundation (outside code, not available): Controllable.
package mellano.ofc.process;

public interface Controllable {
}
