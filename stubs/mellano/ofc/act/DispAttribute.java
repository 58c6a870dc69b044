// Stand-in for the maker's ordering foundation (outside code, not available): DispAttribute.
package mellano.ofc.act;

public interface DispAttribute {
}
