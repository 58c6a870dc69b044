// Stand-in for the platform's attribute type (outside code, not available): whether an attribute
// of a grammar element is required, implied or fixed.
package mellano.epi.xml.internal;

public final class AttributeType implements java.io.Serializable {
    public static final AttributeType requiredCN = new AttributeType("#REQUIRED");
    public static final AttributeType impliedCN = new AttributeType("#IMPLIED");
    public static final AttributeType fixedCN = new AttributeType("#FIXED");

    private final String name;

    private AttributeType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
