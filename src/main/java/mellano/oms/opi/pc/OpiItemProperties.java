/*
 * Maps an "itemProperties" XML element that holds a list of OpiItemProperty children. putElement
 * appends one child for each itemProperty element parsed, and getElements writes the whole list
 * under one itemProperty key when it is non-empty. Attributes come only from the superclass.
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

public class OpiItemProperties extends OpiElementSet {

    /** Element itemProperty */
    public static final String atch$itemProperty$XMLElementName = "itemProperty";

    // static constants
    public static final String atch$OpiItemProperties$XMLElementName = "itemProperties";
    public static final String atch$OpiItemProperties$DOCTYPE = "service";
    public static final String useAsServiceIdCN = "useAsServiceId";
    public static final String isDynamicCN = "isDynamic";
    public static final String isMandatoryCN = "isMandatory";
    public static final String defaultValueCN = "defaultValue";
    public static final String propertyNameCN = "propertyName";
    public static final String isConstantCN = "isConstant";
    public static final String descriptionCN = "description";
    public static final String propertyIdCN = "propertyId";
    public static final String atch$itemProperty$ElementType = "mellano.oms.opi.pc.OpiItemProperty";
	


    // getGrammar()

    public Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
    }

    // getAttributes()
    public Map getAttributes() throws IllegalValueException {
        // Adds nothing to the superclass attributes.
        return super.getAttributes();
    }

    // putAttribute ( attribute )

    public boolean putAttribute(NameValuePair attribute)
        throws IllegalValueException {
        if (super.putAttribute(attribute))
            return true;
        else
            return false;
    }

    // getElements()
    public Map getElements() throws IllegalValueException {
        Map elmMap = super.getElements();
        // With no children, no itemProperty entry is written; otherwise the value of the single
        // entry is the list itself.
        if (getitemProperty().size() > 0) {
            elmMap.put(
                atch$itemProperty$XMLElementName,
                new NameValuePair(
                    atch$itemProperty$XMLElementName,
                    getitemProperty()));
        }
        return elmMap;
    }

    // putElement ( element )

    public boolean putElement(NameValuePair element)
        throws IllegalValueException {
        if (super.putElement(element))
            return true;
        else if (element.getName().equals(atch$itemProperty$XMLElementName)) {
            // Each parsed itemProperty element is appended, keeping document order, and a value
            // that is not an OpiItemProperty throws a ClassCastException.
            additemProperty((OpiItemProperty)element.getValue());
            return true;

        } else
            return false;

    }

    public boolean hasData() {
        boolean hasData = false;
        try {
            // True when any element or attribute would be written; any exception while building
            // the maps gives false.
            if (getElements().size() > 0 || getAttributes().size() > 0)
                hasData = true;
        } catch (Exception e) {
            hasData = false;
        }
        return hasData;
    }

    // data members section
    private TypedList itemProperty = new TypedList(OpiItemProperty.class);



    /** Property itemProperty */
    public TypedCollection getitemProperty() {
        return itemProperty;
    }

    /**
     * Refills the existing list in place, so a collection returned earlier by getitemProperty
     * reflects the change.
     */
    public void setitemProperty(TypedCollection _col) {
        itemProperty.clear();
        itemProperty.addAll(_col);
    }

    /** add property itemProperty */
    public void additemProperty(OpiItemProperty _item) {
        itemProperty.add(_item);
    }

    /** remove property itemProperty */
    public void removeitemProperty(OpiItemProperty _item) {
        itemProperty.remove(_item);
    }
}
