/*
 * Binds a "contact" XML element to seven string attributes: phone, mobile, email, fax, contactId,
 * contactName and role. getAttributes builds on the superclass map. It adds each attribute only
 * when XmlString.isNull rejects its value, with one exception: contactId is always added.
 * putAttribute lets the superclass try each incoming pair first, then routes it by name to the
 * matching setter. The class has no child elements of its own, so getElements and putElement defer
 * entirely to OpiElement. OpiContacts collects these objects under its "contacts" element.
 */
package mellano.oms.opi.pc;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiContact extends OpiElement {

    /*START _EPI_ATTRIBUTES*/

    ///////////////////////////////////////////////////////
    // phone
    ///////////////////////////////////////////////////////

    public static final String atch$phone$XMLAttributeName = "phone";
    public static final String atch$phone$XMLAttributeType = "CDATA";

    ///////////////////////////////////////////////////////
    // contactId
    ///////////////////////////////////////////////////////

    public static final String atch$contactId$XMLAttributeName = "contactId";
    public static final String atch$contactId$XMLAttributeType = "CDATA";
    /**
     * contactId is the only attribute marked REQUIRED, and it is also the only one getAttributes
     * writes unconditionally.
     */
    public static final String atch$contactId$XMLAtrType = "REQUIRED";

    ///////////////////////////////////////////////////////
    // fax
    ///////////////////////////////////////////////////////

    public static final String atch$fax$XMLAttributeName = "fax";
    public static final String atch$fax$XMLAttributeType = "CDATA";

    ///////////////////////////////////////////////////////
    // email
    ///////////////////////////////////////////////////////

    public static final String atch$email$XMLAttributeName = "email";
    public static final String atch$email$XMLAttributeType = "CDATA";

    ///////////////////////////////////////////////////////
    // mobile
    ///////////////////////////////////////////////////////

    public static final String atch$mobile$XMLAttributeName = "mobile";
    public static final String atch$mobile$XMLAttributeType = "CDATA";

    ///////////////////////////////////////////////////////
    // role
    ///////////////////////////////////////////////////////

    public static final String atch$role$XMLAttributeName = "role";
    public static final String atch$role$XMLAttributeType = "CDATA";

    ///////////////////////////////////////////////////////
    // contactName
    ///////////////////////////////////////////////////////

    public static final String atch$contactName$XMLAttributeName = "contactName";
    public static final String atch$contactName$XMLAttributeType = "CDATA";

    /*END _EPI_ATTRIBUTES*/

    /** Element Class Name - without namespace[s] */
    // --------  Element Class Name - without namespace[s] ---------
    /*START _EPI_CLASS_INFO*/
    public static final String atch$OpiContact$DOCTYPE = "service";
    /**
     * This name must stay equal to the "contact" element name that OpiContacts uses for its
     * children, and this class must stay the one named in that set's element-type constant.
     */
    public static final String atch$OpiContact$XMLElementName = "contact";
    /*END _EPI_CLASS_INFO*/

    /** keep parameters element attributes and attributes of super element */
    // ---------------   Attributes value containers  ------------------
    /*START_EPI_ATTRIBUTES_CONTAINERS*/
    private String phone = null;
    /**
     * Attributes missing from the input stay null and are then left out when attributes are
     * written back, except contactId.
     */
    private String mobile = null;
    private String email = null;
    private String fax = null;
    private String contactId = null;
    private String contactName = null;
    private String role = null;
    /*END_EPI_ATTRIBUTES_CONTAINERS*/

    /**
     * Get the grammar in order to parse attributes and elements.
     */
    public Grammar getGrammar() throws IllegalValueException {
        // Parsing and writing use the shared OpiResponseGrammar.
        return OpiResponseGrammar.create();
    }

    /** buid the attribute/value pairs */
    public Map getAttributes() throws IllegalValueException {
        // For example, with contactId "C7" and email "a@b" set and everything else null, the
        // result is the superclass entries plus an email entry and a contactId entry. phone,
        // mobile, fax, contactName and role add nothing.
        Map attList = super.getAttributes();
        if (!XmlString.isNull(getphone())) {
            attList.put(atch$phone$XMLAttributeName, new NameValuePair(atch$phone$XMLAttributeName, getphone()));
        }
        if (!XmlString.isNull(getmobile())) {
            attList.put(atch$mobile$XMLAttributeName, new NameValuePair(atch$mobile$XMLAttributeName, getmobile()));
        }
        if (!XmlString.isNull(getemail())) {
            attList.put(atch$email$XMLAttributeName, new NameValuePair(atch$email$XMLAttributeName, getemail()));
        }
        if (!XmlString.isNull(getfax())) {
            attList.put(atch$fax$XMLAttributeName, new NameValuePair(atch$fax$XMLAttributeName, getfax()));
        }
        {
            // contactId is put even when it is null, so its pair may carry a null value.
            attList.put(atch$contactId$XMLAttributeName,
                    new NameValuePair(atch$contactId$XMLAttributeName, getcontactId()));
        }
        if (!XmlString.isNull(getcontactName())) {
            attList.put(atch$contactName$XMLAttributeName,
                    new NameValuePair(atch$contactName$XMLAttributeName, getcontactName()));
        }
        if (!XmlString.isNull(getrole())) {
            attList.put(atch$role$XMLAttributeName, new NameValuePair(atch$role$XMLAttributeName, getrole()));
        }
        return attList;
    }

    /**
     * Handle the attribute/value pair.
     * @return false if attribute competence of super class
     * @param __att NameValuePair containing the single att.
     */
    public boolean putAttribute(NameValuePair __att) throws IllegalValueException {
        // The superclass consumes any name it owns first. Only the remaining names are matched
        // against this class's seven attributes.
        if (super.putAttribute(__att)) {
            return true;
        }
        if (__att.getName().equals(atch$phone$XMLAttributeName)) {
            // The pair's toString() value is stored as is, with no trimming or format check on
            // phone, email or the other fields.
            setphone((String) __att.toString());
            return true;
        }
        if (__att.getName().equals(atch$mobile$XMLAttributeName)) {
            setmobile((String) __att.toString());
            return true;
        }
        if (__att.getName().equals(atch$email$XMLAttributeName)) {
            setemail((String) __att.toString());
            return true;
        }
        if (__att.getName().equals(atch$fax$XMLAttributeName)) {
            setfax((String) __att.toString());
            return true;
        }
        if (__att.getName().equals(atch$contactId$XMLAttributeName)) {
            setcontactId((String) __att.toString());
            return true;
        }
        if (__att.getName().equals(atch$contactName$XMLAttributeName)) {
            setcontactName((String) __att.toString());
            return true;
        }
        if (__att.getName().equals(atch$role$XMLAttributeName)) {
            setrole((String) __att.toString());
            return true;
        }
        // Unknown attribute names return false, leaving the decision to the caller.
        return false;
    }

    /**
     * Build element list
     */
    public Map getElements() throws IllegalValueException {
        // There are no child elements beyond what OpiElement provides.
        return super.getElements();
    }

    /**
     * Handle the element/value pair.
     * @return false if element competence of super class
     * @param __ev NameValuePair containing the single elment/value pair.
     */
    public boolean putElement(NameValuePair __ev) throws IllegalValueException {
        // Every element is passed to the superclass. Anything it rejects is rejected here too.
        if (super.putElement(__ev)) {
            return true;
        }
        return false;
    }

    /** Verify that the object have data to be written */
    public boolean hasData() {
        try {
            // getAttributes always includes contactId, so the attribute map is never empty. This
            // returns true unless building a map throws.
            if ((getElements().size() > 0) || (getAttributes().size() > 0)) {
                return true;
            }
        } catch (Exception e) {
            // An exception from either builder is swallowed and treated as "no data".
            return false;
        }
        return false;
    }


    /** set/get methods for attribute phone of type:String */
    public String getphone() {
        return phone;
    }

    public void setphone(String _data) {
        phone = _data;
    }


    /** set/get methods for attribute mobile of type:String */
    public String getmobile() {
        return mobile;
    }

    public void setmobile(String _data) {
        mobile = _data;
    }


    /** set/get methods for attribute email of type:String */
    public String getemail() {
        return email;
    }

    public void setemail(String _data) {
        email = _data;
    }


    /** set/get methods for attribute fax of type:String */
    public String getfax() {
        return fax;
    }

    public void setfax(String _data) {
        fax = _data;
    }


    /** set/get methods for attribute contactId of type:String */
    public String getcontactId() {
        return contactId;
    }

    public void setcontactId(String _data) {
        // No validation happens here. A null contactId is still written out by getAttributes.
        contactId = _data;
    }


    /** set/get methods for attribute contactName of type:String */
    public String getcontactName() {
        return contactName;
    }

    public void setcontactName(String _data) {
        contactName = _data;
    }


    /** set/get methods for attribute role of type:String */
    public String getrole() {
        return role;
    }

    public void setrole(String _data) {
        role = _data;
    }


    /** keep element constants  */
    public static final String phoneCN = atch$phone$XMLAttributeName;
    /**
     * These constants alias the attribute-name constants, so each CN value matches the XML name
     * used in getAttributes and putAttribute.
     */
    public static final String mobileCN = atch$mobile$XMLAttributeName;
    public static final String emailCN = atch$email$XMLAttributeName;
    public static final String faxCN = atch$fax$XMLAttributeName;
    public static final String contactIdCN = atch$contactId$XMLAttributeName;
    public static final String contactNameCN = atch$contactName$XMLAttributeName;
    public static final String roleCN = atch$role$XMLAttributeName;
}
