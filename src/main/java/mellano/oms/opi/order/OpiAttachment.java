/*
 * Represents one attachment with four required string attributes, name, attachmentId, reference
 * and purpose, and converts them to and from attribute maps. It extends OpiElement rather than
 * OpiDetails. getAttributes puts all four without any null check, so an unset field still produces
 * an entry. putAttribute gives the superclass first claim on each pair, then stores the string
 * form of the pair in the property whose XML name matches exactly. Instances reach OpiAttachments
 * as the values of attachment element pairs and are collected there in a list.
 */
package mellano.oms.opi.order;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiAttachment extends OpiElement {

    public Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
    }

    /**
     * All four attributes are declared REQUIRED, so each is put unconditionally, replacing any
     * superclass entry with the same key.
     */
    public Map getAttributes() throws IllegalValueException {
        Map attList = super.getAttributes();
        attList.put(atch$name$XMLAttributeName, new NameValuePair(atch$name$XMLAttributeName, this.getname()));
        attList.put(atch$attachmentId$XMLAttributeName, new NameValuePair(atch$attachmentId$XMLAttributeName, this.getattachmentId()));
        attList.put(atch$reference$XMLAttributeName, new NameValuePair(atch$reference$XMLAttributeName, this.getreference()));
        attList.put(atch$purpose$XMLAttributeName, new NameValuePair(atch$purpose$XMLAttributeName, this.getpurpose()));
        return attList;
    }

    /**
     * Returns true once a pair is stored, either here or in the superclass. For example, a pair
     * named "reference" fails the name and attachmentId comparisons and is stored by setreference,
     * while any unmatched name returns false.
     */
    public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        if (super.putAttribute(pair)) {
            return true; // super has handled attribute
        }
        if (pair.getName().equals(atch$name$XMLAttributeName)) {
            this.setname(pair.toString());
            return true;
        }
        if (pair.getName().equals(atch$attachmentId$XMLAttributeName)) {
            this.setattachmentId(pair.toString());
            return true;
        }
        if (pair.getName().equals(atch$reference$XMLAttributeName)) {
            this.setreference(pair.toString());
            return true;
        }
        if (pair.getName().equals(atch$purpose$XMLAttributeName)) {
            this.setpurpose(pair.toString());
            return true;
        }
        return false;
    }

    /**
     * No child elements exist at this level, so both element methods defer entirely to the
     * superclass.
     */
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
     * With all four attributes always put, the attribute map is non-empty whenever it is built, so
     * false is returned only when building a map throws.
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

    private java.lang.String name = null;

    public java.lang.String getname() {
        return name;
    }

    public void setname(java.lang.String _data) {
        name = _data;
    }

    private java.lang.String attachmentId = null;

    public java.lang.String getattachmentId() {
        return attachmentId;
    }

    public void setattachmentId(java.lang.String _data) {
        attachmentId = _data;
    }

    private java.lang.String reference = null;

    public java.lang.String getreference() {
        return reference;
    }

    public void setreference(java.lang.String _data) {
        reference = _data;
    }

    private java.lang.String purpose = null;

    public java.lang.String getpurpose() {
        return purpose;
    }

    public void setpurpose(java.lang.String _data) {
        purpose = _data;
    }

    /**
     * Attribute constants, three per attribute: the XML name, which is both the map key and the
     * string matched in putAttribute; the attribute type; and the REQUIRED marker.
     */
    public static final String atch$purpose$XMLAttributeName = "purpose";

    public static final String atch$purpose$XMLAttributeType = "CDATA";

    public static final String atch$purpose$XMLAtrType = "REQUIRED";

    public static final String atch$name$XMLAttributeName = "name";

    public static final String atch$name$XMLAttributeType = "CDATA";

    public static final String atch$name$XMLAtrType = "REQUIRED";

    public static final String atch$reference$XMLAttributeName = "reference";

    public static final String atch$reference$XMLAttributeType = "CDATA";

    public static final String atch$reference$XMLAtrType = "REQUIRED";

    public static final String atch$attachmentId$XMLAttributeName = "attachmentId";

    public static final String atch$attachmentId$XMLAttributeType = "CDATA";

    public static final String atch$attachmentId$XMLAtrType = "REQUIRED";

    public static final String atch$OpiAttachment$XMLElementName = "attachment";

    public static final String atch$OpiAttachment$DOCTYPE = "service";

    /**
     * Property-name constants carrying the same strings as the XML attribute names above.
     */
    public static final String nameCN = "name";

    public static final String attachmentIdCN = "attachmentId";

    public static final String referenceCN = "reference";

    public static final String purposeCN = "purpose";

}
