package mellano.oms.opi.pc;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * Element with two string attributes, code and decodeForGUI, and no child elements.
 */
public class OpiCriterionValue extends OpiElement {

    /*START _EPI_ATTRIBUTES */

    ///////////////////////////////////////////////////////
    // code
    ///////////////////////////////////////////////////////

    public static final String atch$code$XMLAttributeName = "code";

    public static final String atch$decodeForGUI$XMLAttributeName = "decodeForGUI";

    /*END _EPI_ATTRIBUTES */

    /** Element Class Name - without namespace[s] */
    // --------  Element Class Name - without namespace[s] ---------
    public static final String atch$OpiCriterionValue$XMLElementName = "criterionValue";
    public static final String atch$OpiCriterionValue$DOCTYPE = "service";

    /** keep parameters element attributes and attributes of super element */
    // ---------------   Attributes value containers  ------------------
    /*START_EPI_ATTRIBUTES_CONTAINERS */
    private String code = null;
    private String decodeForGUI = null;
    /*END_EPI_ATTRIBUTES_CONTAINERS */

    /**
     * Get the grammar in order to parse attributes and elements.
     */
    public Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
    }

    /** buid the attribute/value pairs */
    public Map getAttributes() throws IllegalValueException {
        Map attList = super.getAttributes();
        // Both attributes are always written, even when null; nothing is filtered by
        // XmlString.isNull here.
        attList.put(atch$code$XMLAttributeName, new NameValuePair(atch$code$XMLAttributeName, getcode()));
        attList.put(atch$decodeForGUI$XMLAttributeName, new NameValuePair(atch$decodeForGUI$XMLAttributeName, getdecodeForGUI()));
        return attList;
    }

    /**
     * Handle the attribute/value pair.
     * @return false if attribute competence of super class
     * @param __att NameValuePair containing the single att.
     */
    public boolean putAttribute(NameValuePair __att) throws IllegalValueException {
        // The superclass is asked first. Names matched by neither return false, leaving them to
        // the caller.
        if (super.putAttribute(__att)) {
            return true;
        }
        if (__att.getName().equals(atch$code$XMLAttributeName)) {
            setcode((String) __att.toString());
            return true;
        }
        if (__att.getName().equals(atch$decodeForGUI$XMLAttributeName)) {
            setdecodeForGUI((String) __att.toString());
            return true;
        }
        return false;
    }

    /**
     * Build element list
     */
    public Map getElements() throws IllegalValueException {
        return super.getElements();
    }

    /**
     * Handle the element/value pair.
     * @return false if element competence of super class
     * @param __ev NameValuePair containing the single elment/value pair.
     */
    public boolean putElement(NameValuePair __ev) throws IllegalValueException {
        if (super.putElement(__ev)) {
            return true;
        }
        return false;
    }

    /** Verify that the object have data to be written */
    public boolean hasData() {
        try {
            // getAttributes always adds code and decodeForGUI, so this is true unless building the
            // maps throws.
            if ((getElements().size() > 0) || (getAttributes().size() > 0)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /** set/get methods for attribute code of type:String */
    public String getcode() {
        return code;
    }

    public void setcode(String code) {
        this.code = code;
    }


    /** set/get methods for attribute decodeForGUI of type:String */
    public String getdecodeForGUI() {
        return decodeForGUI;
    }

    public void setdecodeForGUI(String decodeForGUI) {
        this.decodeForGUI = decodeForGUI;
    }

    /** keep element constants  */
    public static final String codeCN = atch$code$XMLAttributeName;
    public static final String decodeForGUICN = atch$decodeForGUI$XMLAttributeName;
}
