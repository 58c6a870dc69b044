// Stand-in for the platform's generic XML element (outside code, not available): an element of
// any name with text (its base data), attributes and children, kept as they are.
package mellano.epi.xml;

import mellano.epi.xml.internal.XmlElementCls;

public class XmlVariant extends XmlElementCls {
    private String name;
    private String baseData;

    public XmlVariant() {
    }

    public XmlVariant(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBaseData() {
        return baseData;
    }

    public void setBaseData(String baseData) {
        this.baseData = baseData;
    }

    public XmlVariant toXmlVariant(String name, boolean deep) throws mellano.epi.xml.IllegalValueException {
        XmlVariant v = super.toXmlVariant(name, deep);
        v.setBaseData(baseData);
        return v;
    }

    public boolean hasData() {
        return baseData != null || !getExtraAttributes().isEmpty() || !getExtraElements().isEmpty();
    }
}
