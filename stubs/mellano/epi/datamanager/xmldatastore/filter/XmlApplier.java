// Stand-in for the platform's XML applier (outside code, not available): carries the value of one
// value map between a business object and an XML element, in both directions.
package mellano.epi.datamanager.xmldatastore.filter;

import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.xmldatastore.XmlValueMap;

public abstract class XmlApplier {
    protected final XmlConverterManager converter;

    protected XmlApplier(XmlConverterManager converter) {
        this.converter = converter;
    }

    /** Copies the value from the XML element fromObj into the business object toObj. */
    public abstract boolean intermediateToDomain(XmlValueMap vm, Object fromObj, Object toObj) throws DataMapException;

    /** Copies the value from the business object fromObj into the XML element toObj. */
    public abstract boolean domainToIntermediate(XmlValueMap vm, Object fromObj, Object toObj) throws DataMapException;

    public Object toXmlData(Object fromBiz) throws DataMapException {
        return fromBiz;
    }

    public Object toXmlData(Object fromBiz, Class intType) throws DataMapException {
        return toXmlData(fromBiz);
    }

    public Object toBizData(Object fromXml) throws DataMapException {
        return fromXml;
    }

    public Object toBizData(Object fromXml, Class bizType) throws DataMapException {
        return toBizData(fromXml);
    }
}
