// Stand-in for the maker's ordering foundation (outside code, not available): DispAttribute, an attribute shown under a display item.
package mellano.ofc.act;

public interface DispAttribute {
}
