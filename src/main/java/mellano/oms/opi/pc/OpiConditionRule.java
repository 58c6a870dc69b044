/*
 * Binds a rule element, named "rule", to string fields and two child objects for XML reading and
 * writing. getAttributes and putAttribute move groupOrder, assignmentRules, versionId, groupId,
 * ruleName, messageSeverity, ruleType and contextCid between the fields and name/value pairs.
 * getElements and putElement do the same for the child elements ruleName (an OpiRuleName) and
 * ruleAssignments (an OpiAssignmentRuleSet). Every builder starts from the OpiAssignmentRule
 * superclass map, and every put method asks the superclass first. getObjectForRuleName and
 * getObjectsForRuleAssignments derive the child content from a PcExpression, reporting failures on
 * the session message stack.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.PcruleName;

import java.util.Map;

/** represents the PC element RULE.  	*/
public class OpiConditionRule extends OpiAssignmentRule {

    /*START _EPI_ATTRIBUTES*/

    ///////////////////////////////////////////////////////
    // groupId
    ///////////////////////////////////////////////////////

    public static final String atch$groupId$XMLAttributeName = "groupId";
    public static final String atch$groupId$XMLAttributeType = "CDATA";
    /**
     * The REQUIRED markers are constants only and nothing here enforces them. getAttributes writes
     * the groupId, versionId, messageSeverity, ruleType and groupOrder entries even when their
     * values are null.
     */
    public static final String atch$groupId$XMLAtrType = "REQUIRED";

    ///////////////////////////////////////////////////////
    // versionId
    ///////////////////////////////////////////////////////

    public static final String atch$versionId$XMLAttributeName = "versionId";
    public static final String atch$versionId$XMLAttributeType = "CDATA";
    public static final String atch$versionId$XMLAtrType = "REQUIRED";

    ///////////////////////////////////////////////////////
    // contextCid
    ///////////////////////////////////////////////////////

    public static final String atch$contextCid$XMLAttributeName = "contextCid";
    public static final String atch$contextCid$XMLAttributeType = "CDATA";

    ///////////////////////////////////////////////////////
    // messageSeverity
    ///////////////////////////////////////////////////////

    public static final String atch$messageSeverity$XMLAttributeName = "messageSeverity";
    public static final String atch$messageSeverity$XMLAttributeType = "CDATA";
    public static final String atch$messageSeverity$XMLAtrType = "REQUIRED";

    ///////////////////////////////////////////////////////
    // ruleType
    ///////////////////////////////////////////////////////

    public static final String atch$ruleType$XMLAttributeName = "ruleType";
    public static final String atch$ruleType$XMLAttributeType = "CDATA";
    public static final String atch$ruleType$XMLAtrType = "REQUIRED";

    ///////////////////////////////////////////////////////
    // groupOrder
    ///////////////////////////////////////////////////////

    public static final String atch$groupOrder$XMLAttributeName = "groupOrder";
    public static final String atch$groupOrder$XMLAttributeType = "CDATA";
    public static final String atch$groupOrder$XMLAtrType = "REQUIRED";

    /*END _EPI_ATTRIBUTES*/

    /** Element Class Name - without namespace[s] */
    // --------  Element Class Name - without namespace[s] ---------
    /*START _EPI_ELEMENTS*/
    public static final String atch$ruleAssignments$XMLElementName = "ruleAssignments";
    /**
     * This element name is the same text as ruleNameCN, the attribute name. Attributes and
     * elements go through separate methods, so the two never meet in one dispatch.
     */
    public static final String atch$ruleName_1$XMLElementName = "ruleName";
    public static final String atch$OpiConditionRule$XMLElementName = "rule";
    public static final String atch$OpiConditionRule$DOCTYPE = "service";
    /*END _EPI_ELEMENTS*/

    /** keep element attributes and attributes of super element */
    // ---------------   Attributes value containers  ------------------
    /*START_EPI_ATTRIBUTES_CONTAINERS*/
    private String groupOrder = null;
    /**
     * assignmentRules and ruleName are plain attribute strings. ruleName_1 and ruleAssignments
     * hold the child elements of the same names.
     */
    private String assignmentRules = null;
    private String versionId = null;
    private String groupId = null;
    private String ruleName = null;
    private String messageSeverity = null;
    private String ruleType = null;
    private String contextCid = null;
    private OpiRuleName ruleName_1 = null;
    private OpiAssignmentRuleSet ruleAssignments = null;
    /*END_EPI_ATTRIBUTES_CONTAINERS*/


    /**
     * Get the grammar in order to parse attributes and elements.
     * Must be overridden if element contains attributes or elements
     */
    public Grammar getGrammar() throws IllegalValueException {
        // Every element class shown uses the shared OpiResponseGrammar.
        return OpiResponseGrammar.create();
    }

    /** buid the attribute/value pairs */
    public Map getAttributes() throws IllegalValueException {
        // The map starts with the superclass's entries. A put below with a key the superclass
        // already used replaces that entry with this class's value.
        Map attList = super.getAttributes();
        attList.put(atch$groupOrder$XMLAttributeName,
                new NameValuePair(atch$groupOrder$XMLAttributeName, getgroupOrder()));
        // assignmentRules is optional and is written only when XmlString.isNull rejects it. It is
        // keyed by the literal assignmentRulesCN, not by an atch$ constant.
        if (!XmlString.isNull(getassignmentRules())) attList.put(assignmentRulesCN,
                new NameValuePair(assignmentRulesCN, getassignmentRules()));
        attList.put(atch$versionId$XMLAttributeName,
                new NameValuePair(atch$versionId$XMLAttributeName, getversionId()));
        attList.put(atch$groupId$XMLAttributeName,
                new NameValuePair(atch$groupId$XMLAttributeName, getgroupId()));
        // ruleName is always written, even when null, under the key ruleNameCN ("ruleName").
        attList.put(ruleNameCN,
                new NameValuePair(ruleNameCN, getruleName()));
        attList.put(atch$messageSeverity$XMLAttributeName,
                new NameValuePair(atch$messageSeverity$XMLAttributeName, getmessageSeverity()));
        attList.put(atch$ruleType$XMLAttributeName,
                new NameValuePair(atch$ruleType$XMLAttributeName, getruleType()));
        // contextCid is the other optional attribute. A contextCid of null leaves no entry, so the
        // superclass's entry, if any, survives.
        if (!XmlString.isNull(getcontextCid())) attList.put(atch$contextCid$XMLAttributeName,
                new NameValuePair(atch$contextCid$XMLAttributeName, getcontextCid()));
        return attList;
    }

    /**
     * Handle the attribute/value pair.
     * @return false if attribute competence of super class
     * @param __att NameValuePair containing the single att.
     */
    public boolean putAttribute(NameValuePair __att) throws IllegalValueException {
        // Names the superclass accepts are consumed there and never reach the checks below. A
        // shared name would therefore fill the superclass field, not this one.
        if (super.putAttribute(__att)) {
            return true;
        }
        if (__att.getName().equals(atch$groupOrder$XMLAttributeName)) {
            // Each attribute is stored as the pair's toString() result, so the values stay strings
            // and are not parsed.
            setgroupOrder((String) __att.toString());
            return true;
        }
        if (__att.getName().equals(assignmentRulesCN)) {
            setassignmentRules((String) __att.toString());
            return true;
        }
        if (__att.getName().equals(atch$versionId$XMLAttributeName)) {
            setversionId((String) __att.toString());
            return true;
        }
        if (__att.getName().equals(atch$groupId$XMLAttributeName)) {
            setgroupId((String) __att.toString());
            return true;
        }
        if (__att.getName().equals(ruleNameCN)) {
            setruleName((String) __att.toString());
            return true;
        }
        if (__att.getName().equals(atch$messageSeverity$XMLAttributeName)) {
            setmessageSeverity((String) __att.toString());
            return true;
        }
        if (__att.getName().equals(atch$ruleType$XMLAttributeName)) {
            setruleType((String) __att.toString());
            return true;
        }
        if (__att.getName().equals(atch$contextCid$XMLAttributeName)) {
            setcontextCid((String) __att.toString());
            return true;
        }
        // Returning false tells the caller that neither this class nor its superclass owns the
        // name.
        return false;
    }

    /**
     * Build element list
     */
    public Map getElements() throws IllegalValueException {
        // Child elements are added only when set. An unset ruleName_1 or ruleAssignments simply
        // leaves no entry.
        Map elmMap = super.getElements();
        // The map key is ruleName_1CN ("ruleName_1"), while the pair itself carries the element
        // name "ruleName". putElement matches on the pair name, "ruleName".
        if (getruleName_1() != null)
            elmMap.put(ruleName_1CN,
                    new NameValuePair(atch$ruleName_1$XMLElementName, getruleName_1()));
        if (getruleAssignments() != null)
            elmMap.put(atch$ruleAssignments$XMLElementName,
                    new NameValuePair(atch$ruleAssignments$XMLElementName, getruleAssignments()));
        return elmMap;
    }

    /**
     * Handle the element/value pair.
     * @return false if element competence of super class
     * @param __ev NameValuePair containing the single elment/value pair.
     */
    public boolean putElement(NameValuePair __ev) throws IllegalValueException {
        // As with attributes, the superclass gets the first chance to consume each element.
        if (super.putElement(__ev)) {
            return true;
        }
        // The value is cast without a check. A value that is not an OpiRuleName raises
        // ClassCastException, which propagates to the caller because it is not caught here.
        if (__ev.getName().equals(atch$ruleName_1$XMLElementName)) {
            setruleName_1((OpiRuleName) __ev.getValue());
            return true;
        }
        if (__ev.getName().equals(atch$ruleAssignments$XMLElementName)) {
            setruleAssignments((OpiAssignmentRuleSet) __ev.getValue());
            return true;
        }
        return false;
    }

    /** Verify that the object have data to be written */
    public boolean hasData() {
        try {
            // getAttributes always adds groupOrder, versionId, groupId, ruleName, messageSeverity
            // and ruleType, so the attribute map is never empty. In practice this returns true
            // unless building a map throws.
            if ((getElements().size() > 0) || (getAttributes().size() > 0)) {
                return true;
            }
        } catch (Exception e) {
            // Unlike the other methods, a failure here is swallowed without pushing any message.
            return false;
        }
        return false;
    }


    /** set/get methods for attribute groupOrder of type:String */
    public String getgroupOrder() {
        return groupOrder;
    }

    public void setgroupOrder(String _data) {
        groupOrder = _data;
    }


    /** set/get methods for attribute assignmentRules of type:String */
    public String getassignmentRules() {
        return assignmentRules;
    }

    public void setassignmentRules(String _data) {
        assignmentRules = _data;
    }


    /** set/get methods for attribute versionId of type:String */
    public String getversionId() {
        return versionId;
    }

    public void setversionId(String _data) {
        versionId = _data;
    }


    /** set/get methods for attribute groupId of type:String */
    public String getgroupId() {
        return groupId;
    }

    public void setgroupId(String _data) {
        groupId = _data;
    }


    /** set/get methods for attribute ruleName of type:String */
    public String getruleName() {
        return ruleName;
    }

    public void setruleName(String _data) {
        ruleName = _data;
    }


    /** set/get methods for attribute messageSeverity of type:String */
    public String getmessageSeverity() {
        return messageSeverity;
    }

    public void setmessageSeverity(String _data) {
        messageSeverity = _data;
    }


    /** set/get methods for attribute ruleType of type:String */
    public String getruleType() {
        return ruleType;
    }

    public void setruleType(String _data) {
        ruleType = _data;
    }


    /** set/get methods for attribute contextCid of type:String */
    public String getcontextCid() {
        return contextCid;
    }

    public void setcontextCid(String _data) {
        contextCid = _data;
    }


    /** set/get methods for element ruleName of type:OpiRuleName */
    public OpiRuleName getruleName_1() {
        return ruleName_1;
    }

    public void setruleName_1(OpiRuleName _data) {
        ruleName_1 = _data;
    }


    /** set/get methods for element ruleAssignments of type:OpiAssignmentRuleSet */
    public OpiAssignmentRuleSet getruleAssignments() {
        return ruleAssignments;
    }

    public void setruleAssignments(OpiAssignmentRuleSet _data) {
        ruleAssignments = _data;
    }


    /**
     * Returns the default-language rule name of the given rule expression.
     * @param obj - the rule expression whose name is requested.
     */
    public PcruleName getObjectForRuleName(Object obj) {
        // The cast comes before the null test, which works because casting null succeeds. A
        // non-PcExpression argument throws ClassCastException, which is caught below.
        try {
            PcExpression rule = null;
            rule = (PcExpression) obj;
            if (rule == null) {
                return null;
            }
            return rule.getRuleNameOfDefaultLanguage();
        } catch (Exception e) {
            // The exception is recorded as message 3009 on the session stack, and execution falls
            // through to return null.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;


    }

    /**
     * Returns the on-success and on-failure expressions of the given rule expression,
     * the content of element ruleAssignments.
     * @param obj - the rule expression whose assignments are requested.
     */
    public ListSet getObjectsForRuleAssignments(Object obj) {
        try {
            PcExpression rule = null;
            // A fresh TypedListSet restricted to PcExpression collects the result, so later
            // additions do not touch the rule's own collections.
            ListSet retVal = new TypedListSet(PcExpression.class);
            rule = (PcExpression) obj;
            if (rule == null) {
                // A null rule gets the shared EpiCollections.EMPTY_LISTSET rather than a new set.
                return EpiCollections.EMPTY_LISTSET;
            }
            // The on-success expressions are added before the on-failure ones. If either getter
            // returns null, the isEmpty call throws and the catch below returns the empty set.
            if (!rule.getOnSuccess().isEmpty())
                retVal.addAll(rule.getOnSuccess());
            if (!rule.getOnFailure().isEmpty())
                retVal.addAll(rule.getOnFailure());
            return retVal;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        // Reached only after an exception, once its message has been pushed.
        return EpiCollections.EMPTY_LISTSET;
    }

    /** keep element constants  */
    public static final String groupOrderCN = atch$groupOrder$XMLAttributeName;
    /**
     * assignmentRulesCN and ruleNameCN are literals rather than aliases of atch$ constants.
     * getAttributes and putAttribute use them as keys, so editing them renames those XML
     * attributes.
     */
    public static final String assignmentRulesCN = "assignmentRules";
    public static final String versionIdCN = atch$versionId$XMLAttributeName;
    public static final String groupIdCN = atch$groupId$XMLAttributeName;
    public static final String ruleNameCN = "ruleName";
    public static final String messageSeverityCN = atch$messageSeverity$XMLAttributeName;
    public static final String ruleTypeCN = atch$ruleType$XMLAttributeName;
    public static final String contextCidCN = atch$contextCid$XMLAttributeName;
    /**
     * ruleName_1CN serves only as the map key in getElements. Parsing matches the element name
     * "ruleName" instead.
     */
    public static final String ruleName_1CN = "ruleName_1";
}
