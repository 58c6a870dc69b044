/*
 * Describes one service parameter for a service-info document: its name, a coarse type label and
 * an optional valid-values child. New binds an Attribute, and init derives the name and type from
 * it. The type follows the attribute's Java type: strings and encoded strings become "text",
 * numeric primitives, Number subclasses and constrained numbers become "number", booleans become
 * "boolean", Date becomes "date", and any other type is rejected. The XML accessors expose name
 * and type as attributes and validValues as an element.
 */
package mellano.oms.opi.base;

import mellano.epi.domains.ConstrainedNumberType;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.domains.EnumeratedDomain;
import mellano.epi.error.AssertionException;
import mellano.epi.error.EpiIllegalStateException;
import mellano.epi.reflect.Attribute;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.Domain;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OmsDomain;

import java.util.Date;
import java.util.Map;

public class OpiParameterInfo extends mellano.oms.opi.base.OpiXmlData {
    public static final String atch$name$XMLAttributeName = "name";
    public static final String atch$name$XMLAttributeType = "CDATA";
    public static final String atch$name$XMLAtrType = "REQUIRED";

    public static final String atch$type$XMLAttributeName = "type";
    public static final String atch$type$XMLAttributeType = "CDATA";
    public static final String atch$type$XMLAtrType = "REQUIRED";

    public static final String atch$validValues$XMLElementName = "validValues";

    public static final String atch$OpiParameterInfo$XMLElementName = "parameter";
    public static final String atch$OpiParameterInfo$DOCTYPE = "serviceInfo";

    public static final String nameCN = "name";
    public static final String typeCN = "type";

    public Grammar getGrammar() throws IllegalValueException {
        return OpiServiceInfoGrammar.create();
    }

    public Map getAttributes() throws IllegalValueException {
        Map attList = super.getAttributes();

        // Both attributes are always put, even when null, so the attribute map is never empty.
        attList.put("name", new NameValuePair("name", this.getname()));
        attList.put("type", new NameValuePair("type", this.gettype()));

        return attList;
    }

    public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        if (super.putAttribute(pair)) return true;

        if (pair.getName().equals("name")) {
            // The text form of the pair's value is stored, whatever object the pair carries.
            setname(pair.toString());

            return true;
        }
        if (pair.getName().equals("type")) {
            settype(pair.toString());

            return true;
        }

        return false;
    }

    public Map getElements() throws IllegalValueException {
        Map elmMap = super.getElements();

        if (getvalidValues() != null) elmMap.put("validValues", new NameValuePair("validValues", getvalidValues()));

        return elmMap;
    }

    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair)) return true;

        if (pair.getName().equals("validValues")) {
            setvalidValues((OpiValidValuesInfo) pair.getValue());

            return true;
        }

        return false;
    }

    public boolean hasData() {
        try {
            // getAttributes always adds name and type, so this returns true unless building either
            // map throws.
            if (this.getElements().size() > 0 || this.getAttributes().size() > 0) return true;
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    private String name = null;

    public String getname() {
        return this.name;
    }

    public void setname(String _data) {
        this.name = _data;
    }

    private String type = null;

    public String gettype() {
        return this.type;
    }

    public void settype(String _data) {
        this.type = _data;
    }

    private OpiValidValuesInfo validValues = null;
    /**
     * The attribute being described. It is set through setatr by New, or reflectively through its
     * "atr" attribute by OpiParametersInfo.createParameters, and init reads it.
     */
    private Attribute atr;
    private Domain domain;
    private String domainName;

    public OpiValidValuesInfo getvalidValues() {
        return this.validValues;
    }

    public void setvalidValues(OpiValidValuesInfo _data) {
        this.validValues = _data;
    }

    public Attribute getatr() {
        return atr;
    }

    public void setatr(Attribute val) {
        atr = val;
    }

    protected Domain getdomain() {
        return domain;
    }

    protected void setdomain(Domain val) {
        domain = val;
    }

    protected String getdomainName() {
        return domainName;
    }

    protected void setdomainName(String val) {
        domainName = val;
    }

    /**
     * setatr must come before init, because init reads the attribute. init reports its own
     * failures and does not throw, so New can return an object whose type was never set.
     */
    public static OpiParameterInfo New(Object paramObj, Attribute atr) {
        try {
            OpiParameterInfo paramInfo = new OpiParameterInfo();

            paramInfo.setatr(atr);
            paramInfo.init(paramObj);

            return paramInfo;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return null;
        }
    }

    public void init(Object paramObj) {
        try {
            // When no XML name is configured for the attribute, the name falls back to the
            // attribute's own name.
            setname(OpiXmlData.getAttributeName(this.getatr()));

            if (getname() == null) setname(this.getatr().getName());

            Class typeClass = getatr().getType();

            // The label "text" is set before the domain is loaded, so if loading fails the type
            // stays "text" and no valid-values child is added.
            if (typeClass == String.class || EncodedStringType.EncodedString.class.isAssignableFrom(typeClass)) {
                settype("text");

                if (EncodedStringType.EncodedString.class.isAssignableFrom(typeClass)) {
                    EncodedStringType instance = OmsDomain.getInstance(typeClass);
                    if (instance == null) {
                        throw new AssertionException("Failed to load domain definition for " + typeClass.getName());
                    }

                    // The domain is cast to EnumeratedDomain; a domain of another kind throws
                    // ClassCastException, which the catch below reports.
                    this.addChild(OpiValidValuesInfo.New((EnumeratedDomain) instance));
                }
            } else if (typeClass == int.class || typeClass == long.class || typeClass == byte.class || typeClass == double.class || typeClass == short.class || typeClass == float.class || Number.class.isAssignableFrom(typeClass) || ConstrainedNumberType.class.isAssignableFrom(typeClass)) {
                settype("number");
            } else if (typeClass == boolean.class || typeClass == Boolean.class) {
                settype("boolean");
            } else if (typeClass == Date.class) {
                settype("date");
            } else {
                // The error message names the parameter, which was already resolved above.
                throw new EpiIllegalStateException("unsupported parameter type: " + this.getname());
            }
        } catch (Exception e) {
            // Failures are pushed as message 3009 and not rethrown, so callers get no exception.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
}
