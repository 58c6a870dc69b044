// Stand-in for the billing system's client library (outside code, not available): the ComplexAttributeInfo type; it keeps the values it is given.
package mellano.bl3g.datatypes;

import mellano.bl3g.exceptions.InvalidDataException;
import mellano.gen3g.datatypes.DataInfo;

public class ComplexAttributeInfo extends DataInfo {
    protected String attributeName;

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
        assigned("attributeName");
    }

    protected String[] attributeValue;

    public String[] getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String[] attributeValue) {
        this.attributeValue = attributeValue;
        assigned("attributeValue");
    }

    /** Checks nothing: the server's data rules are not known to this stand-in. */
    public void checkData() throws InvalidDataException {
    }
}
