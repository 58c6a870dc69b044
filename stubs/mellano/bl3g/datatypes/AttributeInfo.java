// Stand-in for the billing system's client library (outside code, not available): the AttributeInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class AttributeInfo extends DataInfo {
    protected String attributeName;

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
        assigned("attributeName");
    }

    protected String attributeValue;

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
        assigned("attributeValue");
    }
}
