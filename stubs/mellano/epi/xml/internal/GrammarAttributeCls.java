// Stand-in for the platform's grammar attribute (outside code, not available).
package mellano.epi.xml.internal;

public class GrammarAttributeCls implements GrammarAttribute, java.io.Serializable {
    private final String tagName;
    private final SimpleType type;
    private final AttributeType attributeType;
    private final GrammarElement element;
    private final String defaultValue;

    public GrammarAttributeCls(String tagName, SimpleType type, AttributeType attributeType, GrammarElement element) {
        this(tagName, type, attributeType, element, null);
    }

    public GrammarAttributeCls(String tagName, SimpleType type, AttributeType attributeType, GrammarElement element,
            String defaultValue) {
        this.tagName = tagName;
        this.type = type;
        this.attributeType = attributeType;
        this.element = element;
        this.defaultValue = defaultValue;
    }

    public String getTagName() {
        return tagName;
    }

    public SimpleType getType() {
        return type;
    }

    public AttributeType getAttributeType() {
        return attributeType;
    }

    public GrammarElement getElement() {
        return element;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
