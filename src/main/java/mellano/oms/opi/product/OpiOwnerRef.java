/*
 * Holds an owner reference as two string attributes, ownerId and contactId, and has no child
 * elements. getAttributes turns the fields into name-value pairs for output. putAttribute stores
 * incoming pairs back into the fields once the superclass has declined each one.
 */
package mellano.oms.opi.product;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiOwnerRef extends OpiElement {

    /**
     * ownerId is declared REQUIRED and contactId IMPLIED. Their names equal ownerIdCN and
     * contactIdCN, which the map methods use, so each pair must change together.
     */
    public static final String atch$ownerId$XMLAttributeName = "ownerId";
    public static final String atch$ownerId$XMLAttributeType = "CDATA";
    public static final String atch$ownerId$XMLAtrType = "REQUIRED";

    public static final String atch$contactId$XMLAttributeName = "contactId";
    public static final String atch$contactId$XMLAttributeType = "CDATA";
    public static final String atch$contactId$XMLAtrType = "IMPLIED";



    /**
     * Own tag ownerRef, matching the name under which OpiOffer stores this child.
     */
    public static final String atch$OpiOwnerRef$XMLElementName = "ownerRef";
    public static final String atch$OpiOwnerRef$DOCTYPE = "service";

    /**
     * @see mellano.oms.opi.base.OpiElement#getGrammar()
     */
    public Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
    }

    /**
     * @see mellano.oms.opi.base.OpiElement#getAttributes()
     */
    public Map getAttributes() throws IllegalValueException {
        Map attList = super.getAttributes();
        // ownerId is always put, even when null, but contactId only when XmlString.isNull reports
        // it set. With ownerId always present, hasData is true whenever the maps build.
        attList.put(ownerIdCN, new NameValuePair(ownerIdCN, getownerId()));
        if (!XmlString.isNull(getcontactId()))
            attList.put(contactIdCN, new NameValuePair(contactIdCN, getcontactId()));

        return attList;
    }

    /**
     * @see mellano.oms.opi.base.OpiElement#putAttribute(NameValuePair)
     */
    public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        // The superclass is asked first, so a name it also claims never reaches these branches.
        if (super.putAttribute(pair)) return true;

        if (pair.getName().equals(ownerIdCN)) {
            // Values are taken from pair.toString(). Any name other than ownerId or contactId
            // returns false.
            setownerId(pair.toString());
            return true;
        } else if (pair.getName().equals(contactIdCN)) {
            setcontactId(pair.toString());
            return true;
        }
        return false;
    }

    /**
     * @see mellano.oms.opi.base.OpiElement#getElements()
     */
    public Map getElements() throws IllegalValueException {
        // Adds no elements, so the element map is the superclass's unchanged.
        return super.getElements();
    }

    /**
     * @see mellano.oms.opi.base.OpiElement#putElement(NameValuePair)
     */
    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        // Accepts no child element of its own, so any name the superclass declines returns false.
        if (super.putElement(pair)) return true;


        return false;
    }


    public boolean hasData() {
        try {
            // Any exception while building either map is swallowed and reported as false.
            if (getElements().size() > 0 || getAttributes().size() > 0)
                return true;

        }
        catch (Exception exception) {
            return false;
        }
        return false;
    }




    public static final String ownerIdCN = "ownerId";
    public static final String contactIdCN = "contactId";

    /**
     * Stays null until set. getAttributes still emits it in that state.
     */
    private String ownerId = null;

    public String getownerId() {
        return ownerId;
    }

    public void setownerId(String _data) {
        this.ownerId = _data;
    }

    /**
     * Stays null until set. While XmlString.isNull reports it unset, getAttributes leaves it out.
     */
    private String contactId = null;

    public String getcontactId() {
        return contactId;
    }

    public void setcontactId(String _data) {
        this.contactId = _data;
    }



}
