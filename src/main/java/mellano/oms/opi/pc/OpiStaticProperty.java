/*
 * Binds the XML staticProperty element, which adds one optional staticPropValues child to what
 * OpiProperty already binds. getObjectsForStaticPropValues is the model-side helper. It takes a
 * PcProperty, gathers all of its template values, and keeps only those whose template id equals
 * the one found by walking up the parent chain. OpiStaticPropertys.getTemplateId supplies that id
 * from the enclosing OpiPropertyList. When this object has no such parent, no filter is applied
 * and every value is kept.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.pc.PcProperty;
import mellano.oms.pc.StaticPropertyValues;

import java.util.Iterator;
import java.util.Map;

public class OpiStaticProperty extends OpiProperty {
    public static final String atch$staticPropValues$XMLElementName = "staticPropValues";

    public static final String atch$OpiStaticProperty$XMLElementName = "staticProperty";

    public static final String atch$OpiStaticProperty$DOCTYPE = "service";

    /**
     * Creates a new OpiStaticProperty and initializes its non-collection data members
     * 
     */
    public OpiStaticProperty() {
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
        // The child is emitted only when it has been set; an empty but non-null staticPropValues
        // is still emitted.
        if (getstaticPropValues() != null)
            elmMap.put(atch$staticPropValues$XMLElementName, new NameValuePair(
                    atch$staticPropValues$XMLElementName, getstaticPropValues()));
        return elmMap;
    }

    @Override
    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair))
            return true;
        else if (pair.getName().equals(atch$staticPropValues$XMLElementName)) {
            // A second staticPropValues element replaces the first instead of merging with it.
            setstaticPropValues((OpiStaticPropValues) pair.getValue());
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

    // ----- ELEMENT Member: staticPropValues
    private OpiStaticPropValues staticPropValues = null;

    public OpiStaticPropValues getstaticPropValues() {
        return staticPropValues;
    }

    public void setstaticPropValues(OpiStaticPropValues _data) {
        staticPropValues = _data;
    }

    // ----- Helper methods -----
    /**
     * This method gets the StaticPropertyValues of the given property
     * 
     */
    public ListSet getObjectsForStaticPropValues(Object obj) {
        // Any failure, including a cast error when obj is not a PcProperty, pushes message 3009
        // and returns the shared empty set.
        try {
            ListSet returnVal = new TypedListSet(StaticPropertyValues.class);
            String templateId = null;
            PcProperty prop = (PcProperty) obj;
            // Get all the template values of the property
            ListSet statPropVals = new ProtectableListSet(prop.GetAllPROP_TMPL_VALUEs());
            // The template id is found only when the direct parent is an OpiStaticPropertys; with
            // any other parent, or none, templateId stays null.
            if (getparent() != null && getparent() instanceof OpiStaticPropertys) {
                templateId = ((OpiStaticPropertys) getparent()).getTemplateId();
            }
            for (Iterator _itr_propTmpl = statPropVals.iterator(); _itr_propTmpl.hasNext();) {
                StaticPropertyValues propTmpl = (StaticPropertyValues) _itr_propTmpl.next();
                // With a null templateId every value passes. For example, if the parent gives "T1"
                // and the values have template ids "T1", "T2" and "T1", the two "T1" entries are
                // returned in iteration order.
                if (templateId != null) {
                    if (!propTmpl.getTemplateIdVal().equals(templateId)) {
                        continue; // Keep only the values of the requested template
                    }
                }
                returnVal.add(propTmpl);
            }
            return returnVal;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }
}
