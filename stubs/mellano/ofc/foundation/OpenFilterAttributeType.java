// Stand-in for the maker's ordering foundation (outside code, not available): OpenFilterAttributeType.
package mellano.ofc.foundation;

public class OpenFilterAttributeType {
}
