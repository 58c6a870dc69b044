/*
 * Maps a "propertyDisplays" XML element that holds a list of OpiItemDisplayProp children and has
 * no attributes of its own beyond those of the superclass. While parsing, putElement appends one
 * child for each propertyDisplay element it meets. When writing, getElements puts the whole list
 * under a single propertyDisplay key. The list is held in a public field, so it can also be
 * changed directly.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiItemDisplayPropSet extends mellano.oms.opi.base.OpiElementSet {

    /** Element propertyDisplay */
    public static final String atch$propertyDisplay$XMLElementName = "propertyDisplay";

    // static constants
    public static final String atch$OpiItemDisplayPropSet$XMLElementName = "propertyDisplays";
    public static final String atch$OpiItemDisplayPropSet$DOCTYPE = "service";



    // getGrammar()

    public Grammar getGrammar()
            throws mellano.epi.xml.IllegalValueException {
        return OpiResponseGrammar.create();
    }

    // getAttributes()
    public Map getAttributes() throws mellano.epi.xml.IllegalValueException {
        // Adds no attributes; only those from the superclass are written.
        return super.getAttributes();
    }

    // putAttribute ( attribute )

    public boolean putAttribute(mellano.epi.xml.NameValuePair attribute)
            throws mellano.epi.xml.IllegalValueException {
        if (super.putAttribute(attribute))
            return true;
        else
            return false;
    }


    // getElements()
    public Map getElements() throws mellano.epi.xml.IllegalValueException {
        Map elmMap = super.getElements();
        // An empty list produces no entry, and a non-empty list is passed as the list object
        // itself rather than as separate pairs.
        if (getpropertyDisplay().size() > 0) {
            elmMap.put(
                    atch$propertyDisplay$XMLElementName,
                    new mellano.epi.xml.NameValuePair(
                            atch$propertyDisplay$XMLElementName,
                            getpropertyDisplay()));
        }
        return elmMap;
    }

    // putElement ( element )

    public boolean putElement(mellano.epi.xml.NameValuePair element)
            throws mellano.epi.xml.IllegalValueException {
        if (super.putElement(element))
            return true;
        else if (element.getName().equals(
                atch$propertyDisplay$XMLElementName)) {
            // Each propertyDisplay element appends, so repeated elements build up in the order
            // they were parsed.
            addpropertyDisplay((OpiItemDisplayProp)element
                    .getValue());
            return true;

        } else
            return false;
    }

    /**
     * True when the superclass or the list contributes an entry; an exception while building the
     * maps counts as no data.
     */
    public boolean hasData() {
        boolean hasData = false;
        try {
            if (getElements().size() > 0 || getAttributes().size() > 0)
                hasData = true;
        } catch (Exception e) {
            hasData = false;
        }
        return hasData;
    }



    /** Property propertyDisplay */
    public TypedList propertyDisplay = new TypedList(OpiItemDisplayProp.class);
    public static final String atch$propertyDisplay$ElementType = "mellano.oms.opi.pc.OpiItemDisplayProp";

    public TypedCollection getpropertyDisplay() {
        return propertyDisplay;
    }

    /**
     * Clears and refills the existing list instead of swapping the reference, so a list obtained
     * earlier from getpropertyDisplay sees the new contents.
     */
    public void setpropertyDisplay(TypedCollection val) {
        this.propertyDisplay.clear();
        this.propertyDisplay.addAll(val);
    }

    /** add property propertyDisplay */
    public void addpropertyDisplay(OpiItemDisplayProp _item) {
        this.propertyDisplay.add(_item);
    }

    /** remove property propertyDisplay */
    public void removepropertyDisplay(OpiItemDisplayProp _item) {
        this.propertyDisplay.remove(_item);
    }

}
