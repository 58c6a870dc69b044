// Stand-in for the maker's ordering foundation (outside code, not available): AbstractDisplayAttribute.
package mellano.ofc.act;

public abstract class AbstractDisplayAttribute {
}
