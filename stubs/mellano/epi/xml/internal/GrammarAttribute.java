// Stand-in for the platform's grammar attribute (outside code, not available): an attribute that
// a grammar element allows.
package mellano.epi.xml.internal;

public interface GrammarAttribute {

    String getTagName();

    SimpleType getType();

    AttributeType getAttributeType();
}
