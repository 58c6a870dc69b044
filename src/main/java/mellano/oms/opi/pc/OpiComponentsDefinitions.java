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
 * Set of componentDefinition child elements, kept in arrival order in a list restricted to
 * OpiComponentDefinition.
 */
public class OpiComponentsDefinitions extends OpiElementSet {

    /* START _EPI_CLASS_INFO */

    /** Element Class Name - without namespace[s] */
    public static final String atch$componentDefinition$XMLElementName = "componentDefinition";

    // --------  Element Class Name - without namespace[s] ---------
    public static final String atch$OpiComponentsDefinitions$XMLElementName = "componentsDefinitions";
    public static final String atch$OpiComponentsDefinitions$DOCTYPE = "service";
    /*END _EPI_CLASS_INFO*/
    /*START _EPI_ELEMENTS_TYPE*/
    public static final String atch$componentDefinition$ElementType = "mellano.oms.opi.pc.OpiComponentDefinition";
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
        // An empty list writes no componentDefinition element, so an empty set has data only if
        // the superclass adds attributes or elements.
        if (getcomponentDefinition().size() > 0)
            elmMap.put(atch$componentDefinition$XMLElementName,
                    new NameValuePair(atch$componentDefinition$XMLElementName, getcomponentDefinition()));
        return elmMap;
    }

    /**
     * Handle the element/value pair.
     * @return false if element competence of super class
     * @param __ev NameValuePair containing the single elment/value pair.
     */
    public boolean putElement(NameValuePair __ev) throws IllegalValueException {
        // The superclass is asked first, so a name it claims never reaches the componentDefinition
        // branch.
        if (super.putElement(__ev)) {
            return true;
        }
        if (__ev.getName().equals(atch$componentDefinition$XMLElementName)) {
            // Each parsed element is appended. The cast fails if the value is not an
            // OpiComponentDefinition.
            addcomponentDefinition((OpiComponentDefinition) __ev.getValue());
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

    private TypedList componentDefinition = new TypedList(OpiComponentDefinition.class);

    /**
     * Returns the live list, so changes made through it show up in the output.
     */
    public TypedCollection getcomponentDefinition() {
        return componentDefinition;
    }


    /**
     * Clears before copying, so the call replaces the current content rather than merging with it.
     */
    public void setcomponentDefinition(TypedCollection _col) {
        componentDefinition.clear();
        componentDefinition.addAll(_col);
    }

    public void addcomponentDefinition(OpiComponentDefinition _item) {
        componentDefinition.add(_item);
    }

    public void removecomponentDefinition(OpiComponentDefinition _item) {
        componentDefinition.remove(_item);
    }

}
