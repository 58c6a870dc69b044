// Stand-in for the maker's ordering foundation (outside code, not available): OpenFilterAttribute.
package mellano.ofc.foundation;

public class OpenFilterAttribute {
}
