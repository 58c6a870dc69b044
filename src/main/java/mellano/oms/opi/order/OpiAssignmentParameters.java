/*
 * Carries the parameters of an assignment request, a required assignment name and two optional
 * order-action identifiers, together with their XML attribute constants, and also serves as a
 * valid-values callback. The entry point getValidValuesCb hands off to getDescTextValidValues.
 * That method replaces the holder's value with a ProtectableListSet built from it and then clears
 * it, so the caller receives no valid values. Any exception is turned into an IlMessage pushed
 * onto the current session's message stack and reported as false.
 */
package mellano.oms.opi.order;

import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.opi.base.OpiParameters;

public class OpiAssignmentParameters extends OpiParameters implements ValidValuesCb {

    public static final String atch$orderActionRefNum$XMLAttributeName = "orderActionRefNum";

    public static final String atch$orderActionRefNum$XMLAttributeType = "CDATA";

    public static final String atch$orderActionRefNum$XMLAtrType = "IMPLIED";

    /**
     * The Java property is orderActionId, but its XML attribute name is orderUnitId, so matching
     * by XML name must use the latter.
     */
    public static final String atch$orderActionId$XMLAttributeName = "orderUnitId";

    public static final String atch$orderActionId$XMLAttributeType = "CDATA";

    public static final String atch$orderActionId$XMLAtrType = "IMPLIED";

    public static final String atch$assignmentName$XMLAttributeName = "assignmentName";

    public static final String atch$assignmentName$XMLAttributeType = "CDATA";

    /**
     * assignmentName is the only one of the three attributes declared REQUIRED; the two
     * order-action identifiers are IMPLIED.
     */
    public static final String atch$assignmentName$XMLAtrType = "REQUIRED";

    public static final String atch$OpiAssignmentParameters$XMLElementName = "parameters";

    public static final String atch$OpiAssignmentParameters$DOCTYPE = "@@abstract@@";

    public String orderActionRefNum;

    public String getorderActionRefNum() {
        return orderActionRefNum;
    }

    public void setorderActionRefNum(String val) {
        this.orderActionRefNum = val;
    }

    public String orderActionId;

    public String getorderActionId() {
        return orderActionId;
    }

    public void setorderActionId(String val) {
        this.orderActionId = val;
    }

    private java.lang.String assignmentName = null;

    public java.lang.String getassignmentName() {
        return assignmentName;
    }

    public void setassignmentName(java.lang.String val) {
        assignmentName = val;
    }

    /*
     * Valid values callback; delegates to getDescTextValidValues.
     */
    public boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName) {
        try {
            return getDescTextValidValues(ioValidValues, propertyName);
        } catch (Exception e) {
            // Failure is reported by the false return, while the exception itself travels on the
            // session message stack instead of propagating.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getIlMessageStack().push(msg);
            return false;
        }
    }

    /*
     * Valid values routine when stack uploads valid values.
     *
     * @param ioValidValues holds the valid values list.
     */
    public boolean getDescTextValidValues(ListSetHolder ioValidValues, String dummy) {
        try {
            // The new set is built from the old value before clearing, so on success the holder
            // always ends with an empty ProtectableListSet and true is returned.
            ioValidValues.value = new ProtectableListSet(ioValidValues.value);
            ioValidValues.value.clear();
            return true;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }
}
