/*
 * Binds the XML staticProperties element, an ordered list of staticProperty children. It also
 * passes the template id of the enclosing property list down to those children. putElement appends
 * parsed children, and getElements reports them only when the list is not empty. getTemplateId
 * reads the id from the parent and returns it on request, and OpiStaticProperty uses that id to
 * filter its values. The parent link must therefore be in place before any child filters.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiElementSet;

import java.util.Map;

public class OpiStaticPropertys extends OpiElementSet {
    public static final String atch$staticProperty$XMLElementName = "staticProperty";

    public static final String atch$OpiStaticPropertys$XMLElementName = "staticProperties";

    public static final String atch$OpiStaticPropertys$DOCTYPE = "service";

    /**
     * Fully qualified class name of the child type; it matches the class the list is typed to.
     */
    public static final String atch$staticProperty$ElementType = "mellano.oms.opi.pc.OpiStaticProperty";

    /**
     * Creates a new OpiStaticPropertys and initializes its non-collection data members
     * 
     */
    public OpiStaticPropertys() {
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
        // An empty list is left out of the element map.
        if (getstaticProperty().size() > 0)
            elmMap.put(atch$staticProperty$XMLElementName, new NameValuePair(
                    atch$staticProperty$XMLElementName, getstaticProperty()));
        return elmMap;
    }

    @Override
    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair))
            return true;
        else if (pair.getName().equals(atch$staticProperty$XMLElementName)) {
            // Each matching pair is appended, so repeated staticProperty elements build up in
            // order.
            addstaticProperty((OpiStaticProperty) pair.getValue());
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

    // ----- COLLECTION Member: staticProperty
    private TypedList staticProperty = new TypedList(OpiStaticProperty.class);

    public TypedCollection getstaticProperty() {
        return staticProperty;
    }

    /**
     * Replaces the contents of the list in place. The list object is kept and holds only the items
     * of _col afterwards.
     */
    public void setstaticProperty(TypedCollection _col) {
        staticProperty.clear();
        staticProperty.addAll(_col);
    }

    public void addstaticProperty(OpiStaticProperty _item) {
        staticProperty.add(_item);
    }

    public void removestaticProperty(OpiStaticProperty _item) {
        staticProperty.remove(_item);
    }

    // ----- Helper method -----
    public String getTemplateId() {
        // Returns the templateId of the parent OpiPropertyList. With no parent, or a parent of
        // another type, it returns null. A null result makes OpiStaticProperty keep every template
        // value.
        try {
            String templateId = null;
            if (getparent() != null && getparent() instanceof OpiPropertyList) {
                templateId = ((OpiPropertyList) getparent()).gettemplateId();
            }
            return templateId;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
}
