// Stand-in for the platform's XML character data (outside code, not available): a child without
// a tag of its own whose base data is written as the text of its parent.
package mellano.epi.xml;

public class XmlData extends XmlVariant {
}
