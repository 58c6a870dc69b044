/*
 * Holds the order-level values of an assignment as nine string properties and maps them to and
 * from the XML attributes of the assignmentOrderInfo element. Writing goes through getAttributes,
 * which starts from the attribute map returned by the OpiDetails superclass and adds one
 * NameValuePair per property. Reading goes through putAttribute, which is fed one pair at a time
 * and lets the superclass claim a pair before matching the name here. No child elements are added
 * at this level, so getElements and putElement only pass through to the superclass, and hasData
 * checks both maps to decide whether there is anything to emit.
 */
package mellano.oms.opi.order;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.opi.base.OpiDetails;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiAssignmentOrderInfo extends OpiDetails {

    /**
     * Returns the result of OpiResponseGrammar.create() on every call; nothing is kept in a field,
     * and the attachment, milestone and status classes alongside this one use the same source.
     */
    public Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
    }

    /**
     * Superclass entries are fetched first and the properties are put afterwards, so an entry here
     * replaces any superclass entry under the same key. The seven properties declared REQUIRED are
     * put even while their field is still null. The two IMPLIED ones, cancelAmendInd and
     * projectName, are put only when XmlString.isNull does not flag them, so an unset optional
     * value produces no attribute at all.
     */
    public Map getAttributes() throws IllegalValueException {
        Map attList = super.getAttributes();
        attList.put(atch$orderActionPriority$XMLAttributeName, new NameValuePair(atch$orderActionPriority$XMLAttributeName, this.getorderActionPriority()));
        if (!XmlString.isNull(this.getcancelAmendInd())) {
            attList.put(atch$cancelAmendInd$XMLAttributeName, new NameValuePair(atch$cancelAmendInd$XMLAttributeName, this.getcancelAmendInd()));
        }
        attList.put(atch$orderMode$XMLAttributeName, new NameValuePair(atch$orderMode$XMLAttributeName, this.getorderMode()));
        attList.put(atch$orderReferenceNumber$XMLAttributeName, new NameValuePair(atch$orderReferenceNumber$XMLAttributeName, this.getorderReferenceNumber()));
        attList.put(atch$orderActionType$XMLAttributeName, new NameValuePair(atch$orderActionType$XMLAttributeName, this.getorderActionType()));
        attList.put(atch$dueDate$XMLAttributeName, new NameValuePair(atch$dueDate$XMLAttributeName, this.getdueDate()));
        attList.put(atch$customerId$XMLAttributeName, new NameValuePair(atch$customerId$XMLAttributeName, this.getcustomerId()));
        attList.put(atch$applicationDate$XMLAttributeName, new NameValuePair(atch$applicationDate$XMLAttributeName, this.getapplicationDate()));
        if (!XmlString.isNull(this.getprojectName())) {
            attList.put(atch$projectName$XMLAttributeName, new NameValuePair(atch$projectName$XMLAttributeName, this.getprojectName()));
        }
        return attList;
    }

    /**
     * Consumes one parsed attribute and returns true when some class in the chain stored it. The
     * superclass is asked first, so a name it recognises never reaches the checks below. Otherwise
     * the name is compared exactly, case-sensitively, against each attribute-name constant, and
     * the matching setter stores pair.toString(). For example, a pair named "dueDate" fails the
     * first five comparisons and is stored by setdueDate. A repeated name overwrites the earlier
     * value.
     */
    public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        if (super.putAttribute(pair)) {
            return true; // super has handled attribute
        }
        if (pair.getName().equals(atch$orderActionPriority$XMLAttributeName)) {
            this.setorderActionPriority(pair.toString());
            return true;
        }
        if (pair.getName().equals(atch$cancelAmendInd$XMLAttributeName)) {
            this.setcancelAmendInd(pair.toString());
            return true;
        }
        if (pair.getName().equals(atch$orderMode$XMLAttributeName)) {
            this.setorderMode(pair.toString());
            return true;
        }
        if (pair.getName().equals(atch$orderReferenceNumber$XMLAttributeName)) {
            this.setorderReferenceNumber(pair.toString());
            return true;
        }
        if (pair.getName().equals(atch$orderActionType$XMLAttributeName)) {
            this.setorderActionType(pair.toString());
            return true;
        }
        if (pair.getName().equals(atch$dueDate$XMLAttributeName)) {
            this.setdueDate(pair.toString());
            return true;
        }
        if (pair.getName().equals(atch$customerId$XMLAttributeName)) {
            this.setcustomerId(pair.toString());
            return true;
        }
        if (pair.getName().equals(atch$applicationDate$XMLAttributeName)) {
            this.setapplicationDate(pair.toString());
            return true;
        }
        if (pair.getName().equals(atch$projectName$XMLAttributeName)) {
            this.setprojectName(pair.toString());
            return true;
        }
        // Reached only when neither the superclass nor any of the nine names here matched, leaving
        // the caller to deal with the unhandled pair.
        return false;
    }

    /**
     * No element-valued properties exist at this level, so the element map is exactly what the
     * superclass builds.
     */
    public Map getElements() throws IllegalValueException {
        return super.getElements();
    }

    /**
     * Passes the superclass answer through unchanged, so every child element is either handled
     * there or reported as unhandled.
     */
    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair)) {
            return true; // super has handled element
        }
        return false;
    }

    /**
     * Builds both maps and checks their sizes. The element map is built first, and if it is
     * non-empty the attribute map is not built at all. Because getAttributes always puts the seven
     * required attributes, the attribute map is non-empty whenever it is built without an
     * exception. So a false result comes only from an exception thrown while building either map,
     * which is swallowed here.
     */
    public boolean hasData() {
        try {
            if ((this.getElements().size() > 0) || (this.getAttributes().size() > 0)) return true;
            else return false;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Each property starts as null and is filled either by its setter or through putAttribute;
     * getAttributes reads it back through the getter.
     */
    private java.lang.String orderActionPriority = null;

    public java.lang.String getorderActionPriority() {
        return orderActionPriority;
    }

    public void setorderActionPriority(java.lang.String _data) {
        orderActionPriority = _data;
    }

    private java.lang.String cancelAmendInd = null;

    public java.lang.String getcancelAmendInd() {
        return cancelAmendInd;
    }

    public void setcancelAmendInd(java.lang.String _data) {
        cancelAmendInd = _data;
    }

    private java.lang.String orderMode = null;

    public java.lang.String getorderMode() {
        return orderMode;
    }

    public void setorderMode(java.lang.String _data) {
        orderMode = _data;
    }

    private java.lang.String orderReferenceNumber = null;

    public java.lang.String getorderReferenceNumber() {
        return orderReferenceNumber;
    }

    public void setorderReferenceNumber(java.lang.String _data) {
        orderReferenceNumber = _data;
    }

    private java.lang.String orderActionType = null;

    public java.lang.String getorderActionType() {
        return orderActionType;
    }

    public void setorderActionType(java.lang.String _data) {
        orderActionType = _data;
    }

    private java.lang.String dueDate = null;

    public java.lang.String getdueDate() {
        return dueDate;
    }

    public void setdueDate(java.lang.String _data) {
        dueDate = _data;
    }

    private java.lang.String customerId = null;

    public java.lang.String getcustomerId() {
        return customerId;
    }

    public void setcustomerId(java.lang.String _data) {
        customerId = _data;
    }

    private java.lang.String applicationDate = null;

    public java.lang.String getapplicationDate() {
        return applicationDate;
    }

    public void setapplicationDate(java.lang.String _data) {
        applicationDate = _data;
    }

    private java.lang.String projectName = null;

    public java.lang.String getprojectName() {
        return projectName;
    }

    public void setprojectName(java.lang.String _data) {
        projectName = _data;
    }

    /**
     * Each attribute has three constants: the XML name, used both as the map key in getAttributes
     * and as the match string in putAttribute; its attribute type; and whether it is REQUIRED or
     * IMPLIED. Only the IMPLIED ones are null-checked before being emitted.
     */
    public static final String atch$orderMode$XMLAttributeName = "orderMode";

    public static final String atch$orderMode$XMLAttributeType = "CDATA";

    public static final String atch$orderMode$XMLAtrType = "REQUIRED";

    public static final String atch$orderActionPriority$XMLAttributeName = "orderActionPriority";

    public static final String atch$orderActionPriority$XMLAttributeType = "CDATA";

    public static final String atch$orderActionPriority$XMLAtrType = "REQUIRED";

    public static final String atch$dueDate$XMLAttributeName = "dueDate";

    public static final String atch$dueDate$XMLAttributeType = "CDATA";

    public static final String atch$dueDate$XMLAtrType = "REQUIRED";

    public static final String atch$customerId$XMLAttributeName = "customerId";

    public static final String atch$customerId$XMLAttributeType = "CDATA";

    public static final String atch$customerId$XMLAtrType = "REQUIRED";

    public static final String atch$orderActionType$XMLAttributeName = "orderActionType";

    public static final String atch$orderActionType$XMLAttributeType = "CDATA";

    public static final String atch$orderActionType$XMLAtrType = "REQUIRED";

    public static final String atch$orderReferenceNumber$XMLAttributeName = "orderReferenceNumber";

    public static final String atch$orderReferenceNumber$XMLAttributeType = "CDATA";

    public static final String atch$orderReferenceNumber$XMLAtrType = "REQUIRED";

    public static final String atch$projectName$XMLAttributeName = "projectName";

    public static final String atch$projectName$XMLAttributeType = "CDATA";

    public static final String atch$projectName$XMLAtrType = "IMPLIED";

    public static final String atch$applicationDate$XMLAttributeName = "applicationDate";

    public static final String atch$applicationDate$XMLAttributeType = "CDATA";

    public static final String atch$applicationDate$XMLAtrType = "REQUIRED";

    public static final String atch$cancelAmendInd$XMLAttributeName = "cancelAmendInd";

    public static final String atch$cancelAmendInd$XMLAttributeType = "CDATA";

    public static final String atch$cancelAmendInd$XMLAtrType = "IMPLIED";

    /**
     * Tag name of the element this class maps, paired with its document type.
     */
    public static final String atch$OpiAssignmentOrderInfo$XMLElementName = "assignmentOrderInfo";

    public static final String atch$OpiAssignmentOrderInfo$DOCTYPE = "service";

    /**
     * Property-name constants; each holds the same string as the matching XMLAttributeName
     * constant above.
     */
    public static final String orderActionPriorityCN = "orderActionPriority";

    public static final String cancelAmendIndCN = "cancelAmendInd";

    public static final String orderModeCN = "orderMode";

    public static final String orderReferenceNumberCN = "orderReferenceNumber";

    public static final String orderActionTypeCN = "orderActionType";

    public static final String dueDateCN = "dueDate";

    public static final String customerIdCN = "customerId";

    public static final String applicationDateCN = "applicationDate";

    public static final String projectNameCN = "projectName";

}
