/*
 * Holds four request parameters: a component given by name or by cId, and one of its properties
 * given by name or by id. isValid checks each of the two pairs with
 * OpiError.checkExclusiveParameterInTwo. getItem resolves the component to a PcCatalogItem.
 * passToComponentProperty copies the property pair onto an OpiComponentProperty. None of the three
 * methods throws: each one catches any exception, pushes an IlMessage with code 3009 onto the
 * current session's message stack, and then returns false, null or nothing.
 */
package mellano.oms.opi.pc;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.opi.base.OpiError;
import mellano.oms.opi.base.OpiParameters;
import mellano.oms.pc.PcCatalogItem;

public class OpiComponentPropertyParameters extends OpiParameters {

    /*START _EPI_ATTRIBUTES*/

    ///////////////////////////////////////////////////////
    // componentName
    ///////////////////////////////////////////////////////

    public static final String atch$componentName$XMLAttributeName = "componentName";
    public static final String atch$componentName$XMLAttributeType = "CDATA";

    ///////////////////////////////////////////////////////
    // cId
    ///////////////////////////////////////////////////////

    public static final String atch$cId$XMLAttributeName = "cId";
    public static final String atch$cId$XMLAttributeType = "CDATA";

    ///////////////////////////////////////////////////////
    // propertyName
    ///////////////////////////////////////////////////////

    public static final String atch$propertyName$XMLAttributeName = "propertyName";
    public static final String atch$propertyName$XMLAttributeType = "CDATA";

    ///////////////////////////////////////////////////////
    // propertyId
    ///////////////////////////////////////////////////////

    public static final String atch$propertyId$XMLAttributeName = "propertyId";
    public static final String atch$propertyId$XMLAttributeType = "CDATA";

    /*END _EPI_ATTRIBUTES*/

    /** Element Class Name - without namespace[s] */
    /*START _EPI_CLASS_INFO*/
    public static final String atch$OpiComponentPropertyParameters$XMLElementName = "parameters";
    public static final String atch$OpiComponentPropertyParameters$DOCTYPE = "@@abstract@@";
    /*END _EPI_CLASS_INFO*/

    /** keep parameters  attributes */
    // ---------------   Attributes value containers  ------------------
    /*START_EPI_ATTRIBUTES_CONTAINERS*/
    public String componentName;
    /**
     * These fields are public, so callers can set them without the setters. The getters used by
     * isValid, getItem and passToComponentProperty read the same fields.
     */
    public String cId;
    public String propertyName;
    public String propertyId;
    /*END_EPI_ATTRIBUTES_CONTAINERS*/

    /** set/get methods for parameters property componentName of type:String */
    public String getcomponentName() {
        return componentName;
    }

    public void setcomponentName(String val) {
        componentName = val;
    }

    /** set/get methods for parameters property cId of type:String */
    public String getcId() {
        return cId;
    }

    public void setcId(String val) {
        cId = val;
    }

    /** set/get methods for parameters property propertyName of type:String */
    public String getpropertyName() {
        return propertyName;
    }

    public void setpropertyName(String val) {
        propertyName = val;
    }

    /** set/get methods for parameters property propertyId of type:String */
    public String getpropertyId() {
        return propertyId;
    }

    public void setpropertyId(String val) {
        propertyId = val;
    }

    public boolean isValid() {
        try {
            // Both checks must pass, and && short-circuits. When the componentName/cId pair fails,
            // the propertyName/propertyId pair is never checked. Each call receives the two values
            // together with their attribute names.
            return (OpiError.checkExclusiveParameterInTwo(getcomponentName(), "componentName", getcId(), "cId")
                    && OpiError.checkExclusiveParameterInTwo(getpropertyName(), "propertyName", getpropertyId(),
                    "propertyId"));
        } catch (Exception e) {
            // A thrown exception is reported through the session message stack and then returns
            // false, so callers see it the same way as a failed check.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    public PcCatalogItem getItem() {
        try {
            // cId takes precedence over the name. With cId "C1" and componentName "X" both set,
            // only the key lookup for "C1" runs and the name is ignored.
            if (getcId() != null) {
                return PcCatalogItem.getCatalogItemByKey(getcId());
            } else {
                // The name lookup is limited to catalog items of type CatalogItemTypeTP.CO.
                return OpiPcUtil.getItemByNameAndType(getcomponentName(), CatalogItemTypeTP.CO);
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            // Callers get null both when an exception occurred and whenever a lookup itself yields
            // null, so they must check the message stack to tell the two apart.
            return null;
        }
    }

    public void passToComponentProperty(OpiComponentProperty componentProperty) {
        try {
            // Only the property pair is copied. The component fields stay on this parameters
            // object.
            componentProperty.setpropertyName(getpropertyName());
            componentProperty.setpropertyId(getpropertyId());
        } catch (Exception e) {
            // If the first setter throws, propertyId is never copied, and the message pushed here
            // is the only trace of it.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
}
