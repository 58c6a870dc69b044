// Stand-in for the maker's ordering foundation (outside code, not available): XmlContainer.
package mellano.ofc.foundation;

public class XmlContainer {
}
