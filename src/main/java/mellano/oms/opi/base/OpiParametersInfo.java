/*
 * Builds the "parameters" section of a service-info document. From a service name it finds the
 * parameter class bound to OpiBody's "parameters" attribute, makes one OpiParameterInfo for each
 * XML attribute of that class, initializes each one against a new instance of the class, and adds
 * them as children. It also exposes its collected parameter list as repeated "parameter" elements.
 */
package mellano.oms.opi.base;

import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Iterator;
import java.util.Map;

public class OpiParametersInfo extends mellano.oms.opi.base.OpiXmlData {
    public static final String atch$parameter$XMLElementName = "parameter";
    public static final String atch$OpiParametersInfo$XMLElementName = "parameters";
    public static final String atch$OpiParametersInfo$DOCTYPE = "serviceInfo";
    public static final String atch$parameter$ElementType = "mellano.oms.opi.base.OpiParameterInfo";

    public Grammar getGrammar() throws IllegalValueException {
        return OpiServiceInfoGrammar.create();
    }

    public Map getAttributes() throws IllegalValueException {
        return super.getAttributes();
    }

    public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        if (super.putAttribute(pair)) return true;

        return false;
    }

    public Map getElements() throws IllegalValueException {
        Map elmMap = super.getElements();

        // The parameter element is emitted only when the list has entries, so an empty list leaves
        // the element out.
        if (this.getparameter().size() > 0) elmMap.put("parameter", new NameValuePair("parameter", this.getparameter()));

        return elmMap;
    }

    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair)) return true;

        if (pair.getName().equals("parameter")) {
            addparameter((OpiParameterInfo) pair.getValue());

            return true;
        }

        return false;
    }

    public boolean hasData() {
        try {
            if (this.getElements().size() > 0 || this.getAttributes().size() > 0) return true;
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    private TypedList parameter = new TypedList(OpiParameterInfo.class);

    public TypedCollection getparameter() {
        return this.parameter;
    }

    public void setparameter(TypedCollection _col) {
        // The contents are replaced, but the list object stays the same, so a collection already
        // obtained from getparameter shows the new contents.
        this.parameter.clear();
        this.parameter.addAll(_col);
    }

    public void addparameter(OpiParameterInfo _item) {
        this.parameter.add(_item);
    }

    public void removeparameter(OpiParameterInfo _item) {
        this.parameter.remove(_item);
    }

    /**
     * Returns null when the service has no parameter class, when the class has no XML attributes,
     * or when any step throws.
     */
    public static OpiParametersInfo New(String serviceName) {
        try {
            Attribute atr = Attribute.getAttribute(OpiBody.class, "parameters");
            String className = OpiXmlData.getClassName(atr, serviceName);
            // No class name means no parameters at all, and the null here makes New return null.
            ListSet paramObjects = (className == null) ? null : createParameters(className);
            OpiParametersInfo params = null;
            OpiParameters parametersInstance = null;

            if (paramObjects != null && !paramObjects.isEmpty()) {
                params = new OpiParametersInfo();

                // One instance is created and shared by every parameter's init call.
                parametersInstance = (OpiParameters) Factory.CreateAnon(Class.forName(className));

                Iterator paramIterator = paramObjects.iterator();
                while (paramIterator.hasNext()) {
                    OpiParameterInfo p = (OpiParameterInfo) paramIterator.next();

                    p.init(parametersInstance);
                    params.addChild(p);
                }
            }

            return params;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return null;
        }
    }

    /**
     * Makes an unfilled OpiParameterInfo for every attribute of the class that passes
     * isXMLAttribute, in the order Attribute.getAttributes returns them. Each one's "atr"
     * attribute is set reflectively, which has the same effect as setatr.
     */
    public static ListSet createParameters(String className) {
        try {
            ListSet paramObjects = new TypedListSet(OpiParameterInfo.class);
            Class cls = Class.forName(className);
            Class infoCls = OpiParameterInfo.class;

            if (cls == null || infoCls == null) return null;

            Attribute atrRef = Attribute.getAttribute(infoCls, "atr");
            AttributeAccessor atrRefAcc = atrRef.getAccessor();

            if (atrRef == null) return null;

            Attribute[] attrs = Attribute.getAttributes(cls);
            int atrNum = attrs.length;

            for (int i = 0; i < atrNum; i++) {
                Attribute atr = attrs[i];

                if (atr != null && OpiUtil.isXMLAttribute(atr)) {
                    Object param = new OpiParameterInfo();

                    // Only the attribute is bound here; name and type stay null until init runs.
                    atrRefAcc.set(param, atr);
                    paramObjects.add(param);
                }
            }

            return paramObjects;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            // On failure a shared empty set is returned, and New treats it the same as having no
            // parameters and returns null.
            return EpiCollections.EMPTY_LISTSET;
        }
    }
}
