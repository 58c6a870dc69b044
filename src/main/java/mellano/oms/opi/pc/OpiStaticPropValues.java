/*
 * Binds the XML staticPropValues element: a container that holds any number of staticPropValue
 * children in one ordered list. putElement appends each parsed child to that list. getElements
 * reports the whole list under one element name, and only when the list is not empty. The class
 * has no attributes of its own, so attribute handling goes straight to OpiElementSet.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;

import java.util.Map;

public class OpiStaticPropValues extends OpiElementSet {
    public static final String atch$staticPropValue$XMLElementName = "staticPropValue";

    public static final String atch$OpiStaticPropValues$XMLElementName = "staticPropValues";

    public static final String atch$OpiStaticPropValues$DOCTYPE = "service";

    /**
     * Fully qualified class name of the child element type. It matches the class the list below is
     * typed to.
     */
    public static final String atch$staticPropValue$ElementType = "mellano.oms.opi.pc.OpiStaticPropValue";

    /**
     * Creates a new OpiStaticPropValues and initializes its non-collection data members
     * 
     */
    public OpiStaticPropValues() {
        super();
    }

    @Override
    public Grammar getGrammar() throws IllegalValueException {
        return OpiPropertyListGrammar.create();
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
        // An empty list adds nothing to the map, so hasData is false for a container that has no
        // children and no inherited data.
        if (getstaticPropValue().size() > 0)
            elmMap.put(atch$staticPropValue$XMLElementName, new NameValuePair(
                    atch$staticPropValue$XMLElementName, getstaticPropValue()));
        return elmMap;
    }

    @Override
    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair))
            return true;
        else if (pair.getName().equals(atch$staticPropValue$XMLElementName)) {
            // Each matching pair is appended, so repeated staticPropValue elements build up in
            // document order instead of replacing one another.
            addstaticPropValue((OpiStaticPropValue) pair.getValue());
            return true;
        } else
            return false;
    }

    @Override
    public boolean hasData() {
        try {
            return (getElements().size() > 0) || (getAttributes().size() > 0);
        } catch (Exception _ex) {
            return false;
        }
    }

    // ----- COLLECTION Member: staticPropValue
    private TypedList staticPropValue = new TypedList(OpiStaticPropValue.class);

    /**
     * Returns the internal list itself, so changes made by the caller change this object's
     * children.
     */
    public TypedCollection getstaticPropValue() {
        return staticPropValue;
    }

    /**
     * Clears the list before copying, so the result holds only the items of _col.
     */
    public void setstaticPropValue(TypedCollection _col) {
        staticPropValue.clear();
        staticPropValue.addAll(_col);
    }

    public void addstaticPropValue(OpiStaticPropValue _item) {
        staticPropValue.add(_item);
    }

    public void removestaticPropValue(OpiStaticPropValue _item) {
        staticPropValue.remove(_item);
    }
}
