// Stand-in for the maker's ordering foundation (outside code, not available): DisplayNode, an item of a configuration display tree.
package mellano.ofc.act;

public interface DisplayNode {
}
