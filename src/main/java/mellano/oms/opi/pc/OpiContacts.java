package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * Set of contact child elements, kept in arrival order in a list restricted to OpiContact.
 */
public class OpiContacts extends OpiElementSet {

    /* START _EPI_CLASS_INFO */

    /** Element Class Name - without namespace[s] */
    public static final String atch$contact$XMLElementName = "contact";

    // --------  Element Class Name - without namespace[s] ---------
    public static final String atch$OpiContacts$XMLElementName = "contacts";
    public static final String atch$OpiContacts$DOCTYPE = "service";
    /*END _EPI_CLASS_INFO*/
    /*START _EPI_ELEMENTS_TYPE*/
    public static final String atch$contact$ElementType = "mellano.oms.opi.pc.OpiContact";
    /*END _EPI_ELEMENTS_TYPE*/

    /**
     * Get the grammar in order to parse attributes and elements.
     * Must be overridden if element contains attributes or elements
     */
    public Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
    }

    /** buid the attribute/value pairs */
    public Map getAttributes() throws IllegalValueException {
        return super.getAttributes();
    }

    /**
     * Handle the attribute/value pair.
     * @return false if attribute competence of super class
     * @param __att NameValuePair containing the single att.
     */
    public boolean putAttribute(NameValuePair __att) throws IllegalValueException {
        if (super.putAttribute(__att)) {
            return true;
        }
        return false;
    }

    /**
     * Build element list
     */
    public Map getElements() throws IllegalValueException {
        Map elmMap = super.getElements();
        // An empty list writes no contact element, so an empty set has data only through the
        // superclass.
        if (getcontact().size() > 0)
            elmMap.put(atch$contact$XMLElementName, new NameValuePair(atch$contact$XMLElementName, getcontact()));
        return elmMap;
    }

    /**
     * Handle the element/value pair.
     * @return false if element competence of super class
     * @param __ev NameValuePair containing the single elment/value pair.
     */
    public boolean putElement(NameValuePair __ev) throws IllegalValueException {
        // The superclass is asked first. Each contact element is then appended, and the cast fails
        // if the value is not an OpiContact.
        if (super.putElement(__ev)) {
            return true;
        }
        if (__ev.getName().equals(atch$contact$XMLElementName)) {
            addcontact((OpiContact) __ev.getValue());
            return true;
        }
        return false;
    }

    /** Verify that the object have data to be written */
    public boolean hasData() {
        try {
            // Any exception while building the maps counts as no data.
            if ((getElements().size() > 0) || (getAttributes().size() > 0)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private TypedList contact = new TypedList(OpiContact.class);

    /**
     * Returns the live list, so changes made through it appear in the output.
     */
    public TypedCollection getcontact() {
        return contact;
    }


    /**
     * Clears before copying, so the call replaces the contacts rather than adding to them.
     */
    public void setcontact(TypedCollection _col) {
        contact.clear();
        contact.addAll(_col);
    }

    public void addcontact(OpiContact _item) {
        contact.add(_item);
    }

    public void removecontact(OpiContact _item) {
        contact.remove(_item);
    }

}
