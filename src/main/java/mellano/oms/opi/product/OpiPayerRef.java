/*
 * Holds a payer reference as four string attributes, payerId, contactId, ban and payingPurpose,
 * and has no child elements. getAttributes always emits payerId and adds each of the other three
 * only when XmlString.isNull reports it set. putAttribute maps incoming names back onto the
 * setters once the superclass has declined the pair.
 */
package mellano.oms.opi.product;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiPayerRef extends OpiElement {

    /**
     * payerId is REQUIRED and contactId IMPLIED. Each attribute name equals the matching CN
     * constant further down, which is what the map methods use.
     */
    public static final String atch$payerId$XMLAttributeName = "payerId";
    public static final String atch$payerId$XMLAttributeType = "CDATA";
    public static final String atch$payerId$XMLAtrType = "REQUIRED";

    public static final String atch$contactId$XMLAttributeName = "contactId";
    public static final String atch$contactId$XMLAttributeType = "CDATA";
    public static final String atch$contactId$XMLAtrType = "IMPLIED";

    /**
     * ban and payingPurpose have no XMLAtrType constant, unlike payerId (REQUIRED) and contactId
     * (IMPLIED).
     */
    public static final String atch$ban$XMLAttributeName = "ban";
    public static final String atch$ban$XMLAttributeType = "CDATA";

    public static final String atch$payingPurpose$XMLAttributeName = "payingPurpose";
    public static final String atch$payingPurpose$XMLAttributeType = "CDATA";


    /**
     * Own tag payerRef, the item name that OpiPayersRefs collects.
     */
    public static final String atch$OpiPayerRef$XMLElementName = "payerRef";
    public static final String atch$OpiPayerRef$DOCTYPE = "service";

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
        // payerId is put even when null, so the map always has this key. For example, with only
        // ban set, the map gains payerId and ban but not contactId or payingPurpose.
        attList.put(payerIdCN, new NameValuePair(payerIdCN, getpayerId()));
        if (!XmlString.isNull(getcontactId()))
            attList.put(contactIdCN, new NameValuePair(contactIdCN, getcontactId()));
        if (!XmlString.isNull(getban()))
            attList.put(banCN, new NameValuePair(banCN, getban()));
        if (!XmlString.isNull(getpayingPurpose()))
            attList.put(payingPurposeCN, new NameValuePair(payingPurposeCN, getpayingPurpose()));

        return attList;
    }

    /**
     * @see mellano.oms.opi.base.OpiElement#putAttribute(NameValuePair)
     */
    public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        // Superclass names win. Each known name stores pair.toString() and returns true, and any
        // other name returns false.
        if (super.putAttribute(pair)) return true;

        if (pair.getName().equals(payerIdCN)) {
            setpayerId(pair.toString());
            return true;
        } else if (pair.getName().equals(contactIdCN)) {
            setcontactId(pair.toString());
            return true;
        } else if (pair.getName().equals(banCN)) {
            setban(pair.toString());
            return true;
        } else if (pair.getName().equals(payingPurposeCN)) {
            setpayingPurpose(pair.toString());
            return true;
        }
        return false;
    }

    /**
     * @see mellano.oms.opi.base.OpiElement#getElements()
     */
    public Map getElements() throws IllegalValueException {
        // No child elements are added here.
        return super.getElements();
    }

    /**
     * @see mellano.oms.opi.base.OpiElement#putElement(NameValuePair)
     */
    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        // No element names are handled here, so anything the superclass declines returns false.
        if (super.putElement(pair)) return true;


        return false;
    }


    public boolean hasData() {
        try {
            // Because payerId is always put, this is true whenever both maps build. Any exception
            // yields false.
            if (getElements().size() > 0 || getAttributes().size() > 0)
                return true;

        }
        catch (Exception exception) {
            return false;
        }
        return false;
    }



    /**
     * Keys used by getAttributes and putAttribute. They must match the atch$ attribute names
     * above.
     */
    public static final String payerIdCN = "payerId";
    public static final String contactIdCN = "contactId";
    public static final String banCN = "ban";
    public static final String payingPurposeCN = "payingPurpose";


    /**
     * Null until set, yet still emitted by getAttributes.
     */
    private String payerId = null;

    public String getpayerId() {
        return payerId;
    }

    public void setpayerId(String _data) {
        this.payerId = _data;
    }

    private String contactId = null;

    public String getcontactId() {
        return contactId;
    }

    public void setcontactId(String _data) {
        this.contactId = _data;
    }

    private String ban = null;

    public String getban() {
        return ban;
    }

    public void setban(String _data) {
        this.ban = _data;
    }

    private String payingPurpose = null;

    public String getpayingPurpose() {
        return payingPurpose;
    }

    public void setpayingPurpose(String _data) {
        this.payingPurpose = _data;
    }

}
