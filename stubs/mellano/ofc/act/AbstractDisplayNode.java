// Stand-in for the maker's ordering foundation (outside code, not available): AbstractDisplayNode.
package mellano.ofc.act;

public abstract class AbstractDisplayNode {
}
