// Stand-in for the maker's ordering foundation (outside code, not available): DisplayFactory, creates the display objects of a tree.
package mellano.ofc.act;

public interface DisplayFactory {
}
