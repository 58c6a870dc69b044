// Stand-in for the maker's ordering foundation (outside code, not available): Rendezvous.
package mellano.ofc.process;

public interface Rendezvous {
}
