/*
 * Binds the XML subComponentDefinition element, which holds at most one componentDefinition and at
 * most one relationDefinition child. putElement sets the matching child by name, and a later
 * element with the same name replaces the earlier one. getElements reports each child only while
 * it is non-null, and hasData is true when either map is non-empty. The class adds no attributes
 * beyond those of OpiElementContainer.
 */
package mellano.oms.opi.pc;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementContainer;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiSubComponentDefinition extends OpiElementContainer {
    public static final String atch$componentDefinition$XMLElementName = "componentDefinition";

    public static final String atch$relationDefinition$XMLElementName = "relationDefinition";

    public static final String atch$OpiSubComponentDefinition$XMLElementName = "subComponentDefinition";

    public static final String atch$OpiSubComponentDefinition$DOCTYPE = "service";

    /**
     * Creates a new OpiSubComponentDefinition and initializes its non-collection data members
     * 
     */
    public OpiSubComponentDefinition() {
        super();
    }

    @Override
    public Grammar getGrammar() throws IllegalValueException {
        // Parsing and writing use the response grammar.
        return OpiResponseGrammar.create();
    }

    @Override
    public Map getAttributes() throws IllegalValueException {
        return super.getAttributes();
    }

    @Override
    public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        if (super.putAttribute(pair))
            return true;
        else
            return false;
    }

    @Override
    public Map getElements() throws IllegalValueException {
        Map elmMap = super.getElements();
        // The two children are checked separately, so either one can be present alone.
        if (getcomponentDefinition() != null)
            elmMap.put(atch$componentDefinition$XMLElementName, new NameValuePair(
                    atch$componentDefinition$XMLElementName, getcomponentDefinition()));
        if (getrelationDefinition() != null)
            elmMap.put(atch$relationDefinition$XMLElementName, new NameValuePair(
                    atch$relationDefinition$XMLElementName, getrelationDefinition()));
        return elmMap;
    }

    @Override
    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair))
            return true;
        else if (pair.getName().equals(atch$componentDefinition$XMLElementName)) {
            // A value that is not of the expected definition type fails this cast with
            // ClassCastException, which this method does not catch.
            setcomponentDefinition((OpiComponentDefinition) pair.getValue());
            return true;
        } else if (pair.getName().equals(atch$relationDefinition$XMLElementName)) {
            setrelationDefinition((OpiRelationDefinition) pair.getValue());
            return true;
        } else
            return false;
    }

    @Override
    public boolean hasData() {
        try {
            // An exception from either map makes this report false instead of propagating.
            return (getElements().size() > 0) || (getAttributes().size() > 0);
        } catch (Exception _ex) {
            return false;
        }
    }

    // ----- ELEMENT Member: componentDefinition
    private OpiComponentDefinition componentDefinition = null;

    /**
     * Stays null until a componentDefinition element is put or the setter is called.
     */
    public OpiComponentDefinition getcomponentDefinition() {
        return componentDefinition;
    }

    public void setcomponentDefinition(OpiComponentDefinition _data) {
        componentDefinition = _data;
    }

    // ----- ELEMENT Member: relationDefinition
    private OpiRelationDefinition relationDefinition = null;

    public OpiRelationDefinition getrelationDefinition() {
        return relationDefinition;
    }

    public void setrelationDefinition(OpiRelationDefinition _data) {
        relationDefinition = _data;
    }
}
