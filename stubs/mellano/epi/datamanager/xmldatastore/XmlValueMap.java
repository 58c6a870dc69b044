// Stand-in for the platform's XML value map (outside code, not available): the attributes of a
// business class and of an XML element class that carry one value between them.
package mellano.epi.datamanager.xmldatastore;

import mellano.epi.datamanager.ValueMap;
import mellano.epi.reflect.Attribute;

public class XmlValueMap extends ValueMap {

    public XmlValueMap(Attribute[] bizAtrs, Attribute[] intermediateAtrs) {
        super(bizAtrs, intermediateAtrs);
    }
}
