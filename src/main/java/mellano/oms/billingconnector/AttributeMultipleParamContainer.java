package mellano.oms.billingconnector;

import mellano.oms.infra.domains.BillingParameterLevelTP;
import mellano.oms.omsinterface.Attribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class holds all the AttributeListSameParam attributes
 */
public class AttributeMultipleParamContainer
{
    /**
     * Keyed by attribute name with the index suffix removed, one entry per parameter. HashMap
     * iteration means the output list does not follow insertion order.
     */
    protected Map attributeListsSameParam = new HashMap();

    public AttributeMultipleParamContainer()
	{
	}

    /**
     * Adds new attribute to the list
     * If the attribute already exists in the list, adds a value to it.
     * If the attribute doesn't exist in the list, adds it as a new one.
     *
     * @param attr
     * @param usedSHAttributes a set of attribute names that were specified at the Customer Level. These attributes will not be added to the attribute list
     * @param condition the condition stored with the attribute value
     * @return false if the attribute is not a member of an attribute group
     */
    public boolean addAttribute(Attribute attr, Set usedSHAttributes, boolean condition)
    {
        // indexInGroup != null means that is is a member of attribute group
        // indexInGroup == null means that it is a single attribute
        if (attr.getindexInGroup() == null) return false;

    	String attributeName = removeSuffix(attr); // Need to send to the billing system only the attribute name (without its index)

        AttributeListSameParam attributeListSameParam = (AttributeListSameParam)this.attributeListsSameParam.get(attributeName);

        // Later values join the existing entry whether or not the name is in usedSHAttributes. The
        // set is only checked on the first occurrence.
        if (attributeListSameParam != null) // This parameter is not first occurrence
        	attributeListSameParam.add(attributeName,attr,condition);
        else
        {
        	// In case we don't add SH level attributes this condition will be true
        	if (usedSHAttributes == null  ||
        			usedSHAttributes != null && usedSHAttributes.contains(attributeName) == false)
        	{
	        	// An SH-level parameter name is recorded in the caller's set. Later calls given
	        	// the same set then start no new entry with that name.
	        	AttributeListSameParam newAttributeListSameParam = new AttributeListSameParam(attributeName, attr,condition);
	        	this.attributeListsSameParam.put(attributeName,newAttributeListSameParam);
	        	if (attr.getlevel().equals(BillingParameterLevelTP.SH.getCode()) && usedSHAttributes != null)
	        		usedSHAttributes.add(attributeName);
        	}
        }
        return true;
    }

    /**
     * Attributes with suffix _<index> were created from attribute-parameter
     * Function removes the suffix to get parameter name
     * @param attr
     * @return String
     */

    protected String removeSuffix(Attribute attr)
    {
        // For example, name "speed_2" with indexInGroup "2" splits on "_2" and gives "speed".
        // split takes a regular expression, and it cuts at the first match, so "a_2b_2" gives "a".
        // A name without the suffix is returned whole.
        String name = attr.getname();
        String indexGroup = attr.getindexInGroup();
        String[] splitString = name.split("_"+indexGroup);
        return splitString[0];
    }

    public List getAttributeMultipleValList()
    {
    	// A null category means no category filter, so every parameter with at least one true
    	// condition is listed.
    	return getAttributeMultipleValList(null);
    }


    /**
     * Creates a list of all attribute in the container that have a single category
     * @param attributeCategory
     * @return List
     */
    public List getAttributeMultipleValList(String attributeCategory)
    {
        // Holds one AttributeMultipleVal per parameter that passes the category filter and has at
        // least one true condition.
        ArrayList result = new ArrayList();
        Iterator iter = this.attributeListsSameParam.values().iterator();
        while (iter.hasNext())
        {
        	AttributeListSameParam attrSameParam = (AttributeListSameParam)iter.next();

        	// Add only attributes of the same category if one was specified
        	if (attributeCategory != null && (attrSameParam == null || attrSameParam.getAttributeCategory().equals(attributeCategory) == false))
        		continue;

        	// Skip parameters where no value has a true condition
        	if (attrSameParam.isOneConditionTrue() == false) continue;

        	AttributeMultipleVal attrMultipleVal = attrSameParam.createAttributeMultipleVal();
        	result.add(attrMultipleVal);
        }

        return result;
    }

}
