/*
 * Binds one XML staticPropValue element to a Java object and derives its content from a
 * StaticPropertyValues model object. The object holds four string attributes and two child
 * elements. getAttributes and putAttribute move the attributes to and from maps of NameValuePair,
 * and getElements and putElement do the same for the child elements; each of these runs the
 * OpiElement version first. The helper methods take a StaticPropertyValues instance and return its
 * domain, its template name or its optional domains. expandSelf runs the inherited expansion and
 * then fills templateName from the model. When a helper fails, it pushes message 3009 onto the
 * session message stack and returns null, an empty set or an error code; the exception is not
 * rethrown.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.MdComponentName;
import mellano.oms.pc.StaticPropertyValues;

import java.util.Map;

public class OpiStaticPropValue extends OpiElement {
    /**
     * Each attribute has a name constant and a CDATA type constant, and templateId and
     * absDefaultValue also carry a REQUIRED marker; isDynamic and templateName have none, and
     * getAttributes treats only those two as optional.
     */
    public static final String atch$absDefaultValue$XMLAttributeName = "absDefaultValue";

    public static final String atch$absDefaultValue$XMLAttributeType = "CDATA";

    public static final String atch$absDefaultValue$XMLAtrType = "REQUIRED";

    public static final String atch$templateId$XMLAttributeName = "templateId";

    public static final String atch$templateId$XMLAttributeType = "CDATA";

    public static final String atch$templateId$XMLAtrType = "REQUIRED";

    public static final String atch$templateName$XMLAttributeName = "templateName";

    public static final String atch$templateName$XMLAttributeType = "CDATA";

    public static final String atch$isDynamic$XMLAttributeName = "isDynamic";

    public static final String atch$isDynamic$XMLAttributeType = "CDATA";

    public static final String atch$domain$XMLElementName = "domain";

    public static final String atch$optionalDomains$XMLElementName = "optionalDomains";

    /**
     * Tag name and doctype for this element; the doctype is the same "service" value used by the
     * other classes here.
     */
    public static final String atch$OpiStaticPropValue$XMLElementName = "staticPropValue";

    public static final String atch$OpiStaticPropValue$DOCTYPE = "service";

    /**
     * Creates a new OpiStaticPropValue and initializes its non-collection data members
     * 
     */
    public OpiStaticPropValue() {
        super();
    }

    @Override
    public Grammar getGrammar() throws IllegalValueException {
        // This class and the other property-list classes below use the property-list grammar,
        // while OpiSubCategories and OpiSubComponentDefinition use the response grammar.
        return OpiPropertyListGrammar.create();
    }

    @Override
    public Map getAttributes() throws IllegalValueException {
        // Starts from the superclass map and adds to it. isDynamic and templateName are added only
        // when XmlString.isNull reports a value. templateId and absDefaultValue are always put,
        // even while still null, which matches their REQUIRED marker.
        Map attList = super.getAttributes();
        if (!XmlString.isNull(getisDynamic()))
            attList.put(atch$isDynamic$XMLAttributeName,
                    new NameValuePair(atch$isDynamic$XMLAttributeName, getisDynamic()));
        if (!XmlString.isNull(gettemplateName()))
            attList.put(atch$templateName$XMLAttributeName,
                    new NameValuePair(atch$templateName$XMLAttributeName, gettemplateName()));
        attList.put(atch$templateId$XMLAttributeName, new NameValuePair(atch$templateId$XMLAttributeName, gettemplateId()));
        attList.put(atch$absDefaultValue$XMLAttributeName, new NameValuePair(atch$absDefaultValue$XMLAttributeName, getabsDefaultValue()));
        return attList;
    }

    @Override
    public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        // The superclass gets the first chance to claim the pair. After that the pair is matched
        // by exact name, and its toString() form is stored. An unknown name returns false so the
        // caller can treat it as unhandled.
        if (super.putAttribute(pair))
            return true;
        else if (pair.getName().equals(atch$isDynamic$XMLAttributeName)) {
            setisDynamic(pair.toString());
            return true;
        } else if (pair.getName().equals(atch$templateName$XMLAttributeName)) {
            settemplateName(pair.toString());
            return true;
        } else if (pair.getName().equals(atch$templateId$XMLAttributeName)) {
            settemplateId(pair.toString());
            return true;
        } else if (pair.getName().equals(atch$absDefaultValue$XMLAttributeName)) {
            setabsDefaultValue(pair.toString());
            return true;
        } else
            return false;
    }

    @Override
    public Map getElements() throws IllegalValueException {
        // Child elements are added only when set, so a null child is left out of the map rather
        // than mapped to an empty pair.
        Map elmMap = super.getElements();
        if (getdomain() != null)
            elmMap.put(atch$domain$XMLElementName,
                    new NameValuePair(atch$domain$XMLElementName, getdomain()));
        if (getoptionalDomains() != null)
            elmMap.put(atch$optionalDomains$XMLElementName,
                    new NameValuePair(atch$optionalDomains$XMLElementName, getoptionalDomains()));
        return elmMap;
    }

    @Override
    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        // The value is cast to the type that belongs to the element name; a pair named "domain"
        // whose value is not an OpiDomain throws ClassCastException, which this method does not
        // catch.
        if (super.putElement(pair))
            return true;
        else if (pair.getName().equals(atch$domain$XMLElementName)) {
            setdomain((OpiDomain) pair.getValue());
            return true;
        } else if (pair.getName().equals(atch$optionalDomains$XMLElementName)) {
            setoptionalDomains((OpiOptionalDomains) pair.getValue());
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

    // ----- ATTRIBUTE Member: isDynamic
    public static final String isDynamicCN = "isDynamic";

    /**
     * The flag is kept as the raw attribute text; it is not parsed into a boolean.
     */
    private String isDynamic = null;

    public String getisDynamic() {
        return isDynamic;
    }

    public void setisDynamic(String _data) {
        isDynamic = _data;
    }

    // ----- ATTRIBUTE Member: templateName
    public static final String templateNameCN = "templateName";

    private String templateName = null;

    public String gettemplateName() {
        return templateName;
    }

    public void settemplateName(String _data) {
        templateName = _data;
    }

    // ----- ATTRIBUTE Member: templateId
    public static final String templateIdCN = "templateId";

    private String templateId = null;

    public String gettemplateId() {
        return templateId;
    }

    public void settemplateId(String _data) {
        templateId = _data;
    }

    // ----- ATTRIBUTE Member: absDefaultValue
    public static final String absDefaultValueCN = "absDefaultValue";

    private String absDefaultValue = null;

    public String getabsDefaultValue() {
        return absDefaultValue;
    }

    public void setabsDefaultValue(String _data) {
        absDefaultValue = _data;
    }

    // ----- ELEMENT Member: domain
    private OpiDomain domain = null;

    public OpiDomain getdomain() {
        return domain;
    }

    public void setdomain(OpiDomain _data) {
        domain = _data;
    }

    // ----- ELEMENT Member: optionalDomains
    private OpiOptionalDomains optionalDomains = null;

    public OpiOptionalDomains getoptionalDomains() {
        return optionalDomains;
    }

    public void setoptionalDomains(OpiOptionalDomains _data) {
        optionalDomains = _data;
    }

    // ----- Helper methods -----
    /**
     * This method returns the DdsDynamicDomain object for domain
     * 
     */

    public DdsDynamicDomain getObjectForDomain(Object obj) {
        // Casts obj to StaticPropertyValues and returns its ABS_DOMAIN value. A null obj gives
        // null. An object of another type fails the cast; the catch then pushes message 3009 and
        // also returns null, so callers cannot tell the two cases apart.
        try {
            StaticPropertyValues dynProp = null;
            DdsDynamicDomain absDomain = null;
            dynProp = (StaticPropertyValues) obj;
            if (dynProp != null) {
                absDomain = dynProp.getABS_DOMAINVal();
            }
            return absDomain;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This method returns the template name for the templateId of the given values
     * 
     */
    public String getTemplateName(Object obj) {
        // The model's template id is turned into a string and looked up with
        // MdComponentName.getComponentNameById, and the result is also turned into a string. A
        // null obj returns null without a lookup.
        try {
            StaticPropertyValues dynProp = null;
            String templateName = null;
            dynProp = (StaticPropertyValues) obj;
            if (dynProp != null) {
                templateName = Utils.strCast(MdComponentName.getComponentNameById(Utils
                        .strCast(dynProp.getTemplateIdVal())));
            }
            return templateName;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * This method sets TemplateName after the default expansion
     * 
     */

    @Override
    public ErrorCode expandSelf(Object obj) {
        // The inherited expansion runs first, and its status is returned even when templateName
        // comes out null. getTemplateName catches its own failures and returns null, so a lookup
        // error clears templateName but does not change the returned status.
        try {
            ErrorCode stat = super.expandSelf(obj);
            settemplateName(getTemplateName(obj));
            return stat;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * This method returns the list of DdsDynamicDomain objects which are part of optionalDomains
     * 
     */
    public ListSet getObjectsForDomainsInOptionalDomains(Object obj) {
        // A null obj returns EpiCollections.EMPTY_LISTSET. Otherwise the model's OPTIONAL_DOMAINs
        // are copied into a new set typed to DdsDynamicDomain. A failure also ends with
        // EMPTY_LISTSET, after message 3009 has been pushed.
        try {
            StaticPropertyValues propVals = null;
            ListSet domSet = new TypedListSet(DdsDynamicDomain.class);
            propVals = (StaticPropertyValues) obj;
            if (propVals == null) {
                return EpiCollections.EMPTY_LISTSET;
            } else {
                domSet.addAll(propVals.getOPTIONAL_DOMAINs());
                return domSet;
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }
}
