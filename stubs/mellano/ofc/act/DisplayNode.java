// Stand-in for the maker's ordering foundation (outside code, not available): DisplayNode.
package mellano.ofc.act;

public interface DisplayNode {
}
