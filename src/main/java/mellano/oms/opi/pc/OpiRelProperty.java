/*
 * Represents one relationProperty element. It holds seven string attributes in public fields, plus
 * an optional domain child and an optional propertyDisplays child. putElement fills the two child
 * fields by name once the base class declines, and getElements reports each child only when it is
 * non-null. getObjectForDomain pulls the dynamic domain out of a RelationProperty, and
 * getObjectsForPropertyDisplays always yields an empty set.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.RelationProperty;

import java.util.Map;

public class OpiRelProperty extends OpiElement {
    
    public String getdefaultValue() {
        return defaultValue;
    }
    public void setdefaultValue(String val) {
        defaultValue = val;
    }
    public String getpropertyId() {
        return propertyId;
    }
    public void setpropertyId(String val) {
        propertyId = val;
    }
    public String getpropertyName() {
        return propertyName;
    }
    public void setpropertyName(String val) {
        propertyName = val;
    }
    public String getisMandatory() {
        return isMandatory;
    }
    public void setisMandatory(String val) {
        isMandatory = val;
    }
    public String getisConstant() {
        return isConstant;
    }
    public void setisConstant(String val) {
        isConstant = val;
    }
    public String getisDynamic() {
        return isDynamic;
    }
    public void setisDynamic(String val) {
        isDynamic = val;
    }
    public String getdescription() {
        return description;
    }
    public void setdescription(String val) {
        description = val;
    }
    
    public Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
    }
    
    /**
     * Attributes add nothing here beyond what OpiElement provides.
     */
    public Map getAttributes() throws IllegalValueException {
        return super.getAttributes();
    }
    
    public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        if (super.putAttribute(pair)) {
            return true;
        }
        return false;
    }
    
    public Map getElements() throws IllegalValueException {
        Map elmMap = super.getElements();
        // Null children are left out. For example, with only domain set, the map gains exactly one
        // entry, keyed "domain".
        if (getdomain() != null) {
            elmMap.put(atch$domain$XMLElementName, new NameValuePair(atch$domain$XMLElementName, getdomain()));
        }
        if (getpropertyDisplays() != null) {
            elmMap.put(atch$propertyDisplays$XMLElementName, new NameValuePair(atch$propertyDisplays$XMLElementName, getpropertyDisplays()));
        }
        return elmMap;
    }
    
    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair)) {
            return true;
        }
        if (pair.getName().equals(atch$domain$XMLElementName)) {
            // The value is cast to the field's type, so a pair named domain or propertyDisplays
            // that carries another type throws ClassCastException.
            setdomain((OpiDomain) pair.getValue());
            return true;
        }
        if (pair.getName().equals(atch$propertyDisplays$XMLElementName)) {
            setpropertyDisplays((OpiItemDisplayPropSet) pair.getValue());
            return true;
        }
        return false;
    }
    public boolean hasData() {
        try {
            // As in OpiRelProperties, any exception while building the maps is swallowed and
            // reported as no data.
            if (getElements().size() > 0 || getAttributes().size() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
    public static final String atch$defaultValue$XMLAttributeName = "defaultValue";
    public static final String atch$defaultValue$XMLAttributeType = "CDATA";
    public static final String atch$propertyId$XMLAttributeName = "propertyId";
    public static final String atch$propertyId$XMLAttributeType = "CDATA";
    /**
     * Only propertyId, propertyName, isMandatory and isConstant carry a REQUIRED marker.
     * defaultValue, isDynamic and description have none, and every attribute is typed CDATA.
     */
    public static final String atch$propertyId$XMLAtrType = "REQUIRED";
    public static final String atch$propertyName$XMLAttributeName = "propertyName";
    public static final String atch$propertyName$XMLAttributeType = "CDATA";
    public static final String atch$propertyName$XMLAtrType = "REQUIRED";
    public static final String atch$isMandatory$XMLAttributeName = "isMandatory";
    public static final String atch$isMandatory$XMLAttributeType = "CDATA";
    public static final String atch$isMandatory$XMLAtrType = "REQUIRED";
    public static final String atch$isConstant$XMLAttributeName = "isConstant";
    public static final String atch$isConstant$XMLAttributeType = "CDATA";
    public static final String atch$isConstant$XMLAtrType = "REQUIRED";
    public static final String atch$isDynamic$XMLAttributeName = "isDynamic";
    public static final String atch$isDynamic$XMLAttributeType = "CDATA";
    public static final String atch$description$XMLAttributeName = "description";
    public static final String atch$description$XMLAttributeType = "CDATA";
    public static final String atch$domain$XMLElementName = "domain";
    public static final String atch$propertyDisplays$XMLElementName = "propertyDisplays";
    public static final String atch$OpiRelProperty$XMLElementName = "relationProperty";
    public static final String atch$OpiRelProperty$DOCTYPE = "service";
    /**
     * The attribute values are public fields, so code can set them directly without the setters.
     * They are all strings, including the flag-like ones.
     */
    public String defaultValue;
    public String propertyId;
    public String propertyName;
    public String isMandatory;
    public String isConstant;
    public String isDynamic;
    public String description;
    private OpiDomain domain = null;
    public OpiDomain getdomain() {return domain;}
    public void setdomain(OpiDomain _data) {domain = _data;}
    private OpiItemDisplayPropSet propertyDisplays = null;
    public OpiItemDisplayPropSet getpropertyDisplays() {return propertyDisplays;}
    public void setpropertyDisplays(OpiItemDisplayPropSet _data) {propertyDisplays = _data;}

    public ListSet getObjectsForPropertyDisplays(Object obj) {
        // Returns the shared empty set for any argument, including null.
        return EpiCollections.EMPTY_LISTSET;
    }

    // Failures are reported on the session message stack instead of being thrown.
    public DdsDynamicDomain getObjectForDomain(Object obj) {
        try {
            // Casting null succeeds, so a null argument returns null without pushing a message. A
            // non-RelationProperty argument throws ClassCastException, which the catch below
            // handles.
            RelationProperty relProperty = (RelationProperty) obj;
            if (relProperty == null) {
                return null;
            }
            return relProperty.getDYNAMIC_DOMAINVal();
        } catch (Exception e) {
            // Any failure pushes message 3009, carrying the exception, onto the current session's
            // stack and returns null, just as for a null argument. Callers must check the stack to
            // tell the two cases apart.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
}
