// Stand-in for the maker's ordering foundation (outside code, not available): OpenFilterAttributeValue.
package mellano.ofc.foundation;

public class OpenFilterAttributeValue {
}
