/*
 * Holds a list of relationProperty children and plugs it into the element mapping inherited from
 * OpiElementSet. putElement appends each relationProperty value to a typed list after the base
 * class declines the pair. getElements returns the base map plus that list under the same name,
 * but only when the list is non-empty. Grammar lookup goes to the shared response grammar, not the
 * property-list grammar.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiRelProperties extends OpiElementSet {
    
    public Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
    }
    
    public Map getAttributes() throws IllegalValueException {
        return super.getAttributes();
    }
    
    public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        // The base class gets the first chance, so a name it accepts never reaches the local list.
        if (super.putAttribute(pair)) {
            return true;
        }
        return false;
    }
    
    public Map getElements() throws IllegalValueException {
        Map elmMap = super.getElements();
        // An empty list is left out, so an object with no relation properties adds no entry.
        // hasData then depends only on what the base maps report.
        if (getrelationProperty().size() > 0) {
            elmMap.put(atch$relationProperty$XMLElementName, new NameValuePair(atch$relationProperty$XMLElementName, getrelationProperty()));
        }
        return elmMap;
    }
    
    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair)) {
            return true;
        }
        if (pair.getName().equals(atch$relationProperty$XMLElementName)) {
            // The value is cast to OpiRelProperty, so a value of another type under this name
            // throws ClassCastException.
            addrelationProperty((OpiRelProperty) pair.getValue());
            return true;
        }
        return false;
    }
   public boolean hasData() {
        // Any exception from getElements or getAttributes, including IllegalValueException, makes
        // hasData report false, the same as an empty object.
        try {
            if (getElements().size() > 0 || getAttributes().size() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
    public static final String atch$relationProperty$XMLElementName = "relationProperty";
    public static final String atch$OpiRelProperties$XMLElementName = "relationProperties";
    public static final String atch$OpiRelProperties$DOCTYPE = "service";
    public static final String atch$relationProperty$ElementType = "mellano.oms.opi.pc.OpiRelProperty";
    /**
     * The list only accepts OpiRelProperty items. getrelationProperty hands out this same list, so
     * changes made through it show up directly in getElements.
     */
    private TypedList relationProperty = new TypedList(OpiRelProperty.class);
    public TypedCollection getrelationProperty() {
        return relationProperty;
    }
    public void setrelationProperty(TypedCollection _col) {
        relationProperty.clear();
        relationProperty.addAll(_col);
    }
    public void addrelationProperty(OpiRelProperty _item) {
        relationProperty.add(_item);
    }
    public void removerelationProperty(OpiRelProperty _item) {
        relationProperty.remove(_item);
    }
}
