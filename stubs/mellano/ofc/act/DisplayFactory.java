// Stand-in for the maker's ordering foundation (outside code, not available): DisplayFactory.
package mellano.ofc.act;

public interface DisplayFactory {
}
