/*
 * Holds the product-level values of an assignment, a required item caption and an optional service
 * id, and maps them to and from the attributes of the assignmentProductInfo element. getAttributes
 * extends the map built by the OpiDetails superclass. putAttribute lets the superclass claim a
 * pair before matching the two names here, and elements pass straight through to the superclass.
 */
package mellano.oms.opi.order;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.opi.base.OpiDetails;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiAssignmentProductInfo extends OpiDetails {

    public Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
    }

    /**
     * itemCaption is put even when null, while serviceId, declared IMPLIED, is put only when
     * XmlString.isNull does not flag it. The map therefore grows by one entry or two, replacing
     * any superclass entry under the same key.
     */
    public Map getAttributes() throws IllegalValueException {
        Map attList = super.getAttributes();
        attList.put(atch$itemCaption$XMLAttributeName, new NameValuePair(atch$itemCaption$XMLAttributeName, this.getitemCaption()));
        if (!XmlString.isNull(this.getserviceId())) {
            attList.put(atch$serviceId$XMLAttributeName, new NameValuePair(atch$serviceId$XMLAttributeName, this.getserviceId()));
        }
        return attList;
    }

    /**
     * A pair named serviceId reaches its check only after both the superclass and the itemCaption
     * comparison decline it. The string form of the pair is stored, and any other name returns
     * false.
     */
    public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        if (super.putAttribute(pair)) {
            return true; // super has handled attribute
        }
        if (pair.getName().equals(atch$itemCaption$XMLAttributeName)) {
            this.setitemCaption(pair.toString());
            return true;
        }
        if (pair.getName().equals(atch$serviceId$XMLAttributeName)) {
            this.setserviceId(pair.toString());
            return true;
        }
        return false;
    }

    public Map getElements() throws IllegalValueException {
        return super.getElements();
    }

    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair)) {
            return true; // super has handled element
        }
        return false;
    }

    /**
     * Since itemCaption is always put, the attribute map is non-empty whenever it is built, so
     * false here results only from an exception while building a map.
     */
    public boolean hasData() {
        try {
            if ((this.getElements().size() > 0) || (this.getAttributes().size() > 0)) return true;
            else return false;
        }
        catch (Exception e) {
            return false;
        }
    }

    private java.lang.String itemCaption = null;

    public java.lang.String getitemCaption() {
        return itemCaption;
    }

    public void setitemCaption(java.lang.String _data) {

        itemCaption = _data;
    }

    private java.lang.String serviceId = null;

    public java.lang.String getserviceId() {
        return serviceId;
    }

    public void setserviceId(java.lang.String _data) {

        serviceId = _data;
    }

    public static final String atch$itemCaption$XMLAttributeName = "itemCaption";

    public static final String atch$itemCaption$XMLAttributeType = "CDATA";

    public static final String atch$itemCaption$XMLAtrType = "REQUIRED";

    public static final String atch$serviceId$XMLAttributeName = "serviceId";

    public static final String atch$serviceId$XMLAttributeType = "CDATA";

    public static final String atch$serviceId$XMLAtrType = "IMPLIED";

    public static final String atch$OpiAssignmentProductInfo$XMLElementName = "assignmentProductInfo";

    public static final String atch$OpiAssignmentProductInfo$DOCTYPE = "service";

    public static final String itemCaptionCN = "itemCaption";

    public static final String serviceIdCN = "serviceId";

}
