package mellano.oms.apcore.rule_services.om;

import mellano.epi.util.ListSet;
import mellano.ofc.process.Activity;
import mellano.oms.ahi.DisplayDecisionEnum;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.osact.foundation.DispItemAttribute;

import com.mellano.cih.common.datatypes.DynamicAttribute;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class has Visibility related Methods
 */
public class DisplayViewServices {
    /**
     * Single shared instance, created on the first getInstance call while holding the class lock.
     */
    private static DisplayViewServices m_instance;

    /**
     * isVisible reads the text after this prefix, up to the next double quote, as the visibility
     * flag.
     */
    public static final String VISIBLE = "<Property Name=\"Visible\" Value=\"";

    /**
     * Set once the system default visibility has been computed, so getDefaultVisibility does the
     * lookup only once per instance.
     */
    protected boolean m_isDefaultVisibilityKnown = false;
    private boolean m_defaultVisibility = false;

    /**
     * Patterns are compiled once and shared; each parse creates its own Matchers from them.
     */
    protected static Pattern propertyStartPattern = null;
    protected static Pattern propertyEndPattern = null;
    protected static Pattern doubleQuotePattern = null;

    static {
        propertyStartPattern = Pattern.compile("<Property Name=\"");
        propertyEndPattern = Pattern.compile("\" Value=\"");
        doubleQuotePattern = Pattern.compile("\"");
    }

    /**
     * Single instance creation for this class.
     * 
     * @return DisplayViewServices singleton.
     */
    public static synchronized DisplayViewServices getInstance() {
        if (m_instance == null) {
            m_instance = (DisplayViewServices) Factory.CreateAnon(DisplayViewServices.class);
        }
        return m_instance;
    }

    /**
     * Check the visibility of given XML Info
     * 
     * @param i_xmlStr
     *            String - Input XML String
     * @return boolean - True, if visible else false
     */
    public boolean isVisible(String i_xmlStr, String i_pk) {
        // The Visible property is missing or "true" in any case: the display decisions decide. Any
        // other value gives false. With null XML, the system default visibility takes its place.
        // Example: Value="TRUE" goes to the decisions, Value="no" returns false.
        String visibleStr = null;
        if (i_xmlStr != null) {
            int idx = i_xmlStr.indexOf(VISIBLE);
            if (idx > -1) {
                visibleStr = i_xmlStr.substring(idx + VISIBLE.length());
                // A Visible value with no closing quote makes indexOf return -1, and substring
                // then throws StringIndexOutOfBoundsException.
                visibleStr = visibleStr.substring(0, visibleStr.indexOf("\""));
            }
            if (visibleStr == null || visibleStr.equalsIgnoreCase("true")) {
                return calculateVisibilityRules(i_pk);
            }
        } else {
            if (getDefaultVisibility()) {
                return calculateVisibilityRules(i_pk);
            }
        }
        return false;
    }

    /**
     * This will parse the dynamic property values from the given xml and return
     * DynamicAttribute [].
     * 
     * @param xmlInfo
     *            - String
     * @return DynamicAttribute[]
     */
    public DynamicAttribute[] getDynamicAttribute(String xmlInfo) {
        return populateDynamicProperties(xmlInfo);
    }

    /**
     * Populate all the Dynamic Properties into an array
     * 
     * @param xmlInfo
     *            - String
     * @return DynamicAttribute[]
     */
    protected DynamicAttribute[] populateDynamicProperties(String xmlInfo) {
        // Null when the XML is null or has no DynamicProperties category. An empty array when the
        // category is present but holds no Property.
        DynamicAttribute[] retVal = null;

        if (xmlInfo != null) {
            int dynamicPropStartIndex = xmlInfo.indexOf("<Category Name=\"DynamicProperties\">");

            if (dynamicPropStartIndex != -1) {
                List<DynamicAttribute> list = retrieveDynamicProperties(xmlInfo, dynamicPropStartIndex);
                retVal = (DynamicAttribute[]) list.toArray(new DynamicAttribute[list.size()]);
            }
        }

        return retVal;
    }

    /**
     * Retrieve Dynamic Properties that are present in input xml.
     * 
     * @param xmlInfo
     *            String
     * @return list of dynamic attributes
     */
    private List<DynamicAttribute> retrieveDynamicProperties(String xmlInfo, int dynamicPropStartIndex) {
        // Expects a closing </Category> after the start tag. Without it the end index is -1 and
        // substring throws. Each entry must read Name="n" Value="v" in that order. Example:
        // <Property Name="Color" Value="Red"/> gives name Color and value Red. Names and values
        // cannot contain a double quote.
        List<DynamicAttribute> list = new ArrayList<DynamicAttribute>();
        String dynPropName;
        String dynPropValue;
        String relevantStr;
        // To get the index of dynamic properties end tag.
        int dynamicPropEndIndex = xmlInfo.indexOf("</Category>", dynamicPropStartIndex
                + "<Category Name=\"DynamicProperties\">".length());
        // This string will have the substring between <Category
        // Name="DynamicProperties"> tag and </Category> tag.
        relevantStr = xmlInfo.substring(dynamicPropStartIndex + "<Category Name=\"DynamicProperties\">".length(),
                dynamicPropEndIndex);

        Matcher propertyStartMatcher = propertyStartPattern.matcher(relevantStr);
        Matcher propertyEndMatcher = propertyEndPattern.matcher(relevantStr);
        Matcher doubleQuoteMatcher = doubleQuotePattern.matcher(relevantStr);

        int propertyNameEndIndex = -1;
        int doubleQuoteEndIndex = -1;
        int propertyValStartIndex = -1;
        dynPropName = "";
        dynPropValue = "";
        while (propertyStartMatcher.find()) {
            propertyNameEndIndex = propertyStartMatcher.end();
            // find(int) resets the matcher and searches from that index. end() - 1 is the index of
            // the closing quote. If no quote follows, end() throws IllegalStateException.
            doubleQuoteMatcher.find(propertyNameEndIndex);
            doubleQuoteEndIndex = doubleQuoteMatcher.end() - 1;
            // Parsing Property name.
            dynPropName = relevantStr.substring(propertyNameEndIndex, doubleQuoteEndIndex);
            // The search starts at the end of the name, so it picks up this property's Value
            // marker and not an earlier one.
            propertyEndMatcher.find(propertyNameEndIndex);
            propertyValStartIndex = propertyEndMatcher.end();
            doubleQuoteMatcher.find(propertyValStartIndex);
            doubleQuoteEndIndex = doubleQuoteMatcher.end() - 1;
            // Parsing Property value.
            dynPropValue = relevantStr.substring(propertyValStartIndex, doubleQuoteEndIndex);
            // Prepare dynamic attribute object.
            DynamicAttribute dynaAttribute = new DynamicAttribute();
            dynaAttribute.setName(dynPropName);
            dynaAttribute.setValue(dynPropValue);
            // Add the dynamic attribute to list.
            list.add(dynaAttribute);
        }
        return list;
    }

    /**
     * Returns false only when the current activity is a NegotiableActivity and one of its display
     * decisions for i_pk has value 1. An empty key, no activity or no decisions gives true.
     */
    public boolean calculateVisibilityRules(String i_pk) {
        List decisions = null;
        Activity activity;
        if (Utils.isNotEmpty(i_pk)) {
            activity = IlSession.getSession().getActivityVal();
            if (activity != null && activity instanceof NegotiableActivity) {
                decisions = (List) ((NegotiableActivity) activity).getDisplayDecision(i_pk);
                if (decisions != null) {
                    Iterator iter = decisions.iterator();
                    while (iter.hasNext()) {
                        int decision = ((DisplayDecisionEnum) iter.next()).getValue();
                        // display decision value that hides the item
                        if (decision == 1) {
                            return false;
                        }
                    }
                }

            }
        }

        return true;
    }

    /**
     * Get the Default Visibility
     */
    public boolean getDefaultVisibility() {
        // The result is cached after the first call, so later changes to the system default are
        // not seen by this instance.
        if (!m_isDefaultVisibilityKnown) {
            String sysDefault = DispItemAttribute.getdefXmlAttribute();
            if (Utils.isNotEmpty(sysDefault)) {
                // The default XML is non-empty here, so isVisible takes its non-null branch and
                // does not call back into this method.
                m_defaultVisibility = isVisible(sysDefault, null);
            } else {
                // if system default is null consider the components are
                // visible
                m_defaultVisibility = true;
            }
            m_isDefaultVisibilityKnown = true;
        }
        return m_defaultVisibility;
    }

    /**
     * Check if a PC Component is a mandatory one.
     * 
     * @param ap
     * @return
     */
    public boolean isMandatoryComponent(ApItem ap) {
        // Not mandatory by its own flag: a display decision of value 2 for the item makes it
        // mandatory. Without a current NegotiableActivity, no display decision applies.
        boolean isMandatory = ap.isMandatory();

        if (!isMandatory) {
            Activity activity = IlSession.getSession().getActivityVal();
            List decisions = activity instanceof NegotiableActivity
                    ? (List) ((NegotiableActivity) activity).getDisplayDecision(ap.getObjName()) : null;
            if (decisions != null && !decisions.isEmpty()) {
                Iterator iter = decisions.iterator();
                while (iter.hasNext()) {
                    int decision = ((DisplayDecisionEnum) iter.next()).getValue();
                    // display decision value that makes the item mandatory
                    if (decision == 2) {
                        isMandatory = true;
                        break;
                    }
                }
            }
        }
        // component stays mandatory only while its instance count equals the minimum quantity
        if (isMandatory && ap.getParent() != null) {
            // Counts siblings with the same catalog item id among the parent's components in this
            // item's status, including the item itself. Example: minimum 0 and default 2 with two
            // instances stays mandatory; a third instance makes it not mandatory.
            int instancesCount = 0;
            ListSet components = ap.getParent().getComponents(ap.getItemStatusVal());
            if (components != null && !components.isEmpty()) {
                for (Iterator it = components.iterator(); it.hasNext();) {
                    ApItem comp = (ApItem) it.next();
                    if (comp.getCatalogItemIdVal().equals(ap.getCatalogItemIdVal()))
                        instancesCount++;
                }
            }
            // The required count falls back from minimum quantity to default quantity, and then to
            // 1.
            int minQuantity = ap.getPCRelation().getMinimumQuantityVal();
            if (minQuantity == 0)
                minQuantity = ap.getPCRelation().getDefaultQuantityVal();

            if (minQuantity == 0)
                minQuantity = 1;

            if (minQuantity == instancesCount)
                isMandatory = true;
            else
                isMandatory = false;

        }
        return isMandatory;
    }
}
