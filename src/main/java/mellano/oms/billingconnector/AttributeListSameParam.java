/*
 * Groups the values of one attribute parameter: the constructor records name, category and level
 * from the first Attribute, add appends further attributes of the same name with a per-value
 * condition flag, and createAttributeMultipleVal packs the values in insertion order into one
 * AttributeMultipleVal.
 */
package mellano.oms.billingconnector;

import mellano.oms.omsinterface.Attribute;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class holds the values of a single attribute parameter
 * This doesn't mean it contains multiple attributes, it means multiple values of an attribute
 */
public class AttributeListSameParam
{   
    protected ArrayList attributeList = new ArrayList();
    protected ArrayList conditions = new ArrayList();
    protected String attributeName;
    protected String attributeCategory;
    private String level;
    
    public AttributeListSameParam(String name, Attribute attr,boolean condition)
    {
    	this.attributeName = name;
    	// Category and level come only from the first attribute; later additions never change
    	// them.
    	this.attributeCategory = ABPServices.getInstance().getattributeCategory(attr.getcatalogID());
        this.level = attr.getlevel();
        add(name,attr,condition);
    }
    
    public boolean add(String name, Attribute attr,boolean condition)
    {
    	// A different name is rejected with false and neither list changes, keeping both lists the
    	// same length.
    	if (!this.attributeName.equals(name))
    		return false;
    	
    	attributeList.add(attr);
    	conditions.add(new Boolean(condition));
    	return true;
    }
    
    public boolean isOneConditionTrue()
    {
    	Iterator i = conditions.iterator();
    	while (i.hasNext())
    	{
    		if (((Boolean)i.next()).booleanValue()) 
    			return true;
    	}
    	return false;
    }
    
    public int size()
    {
    	return this.attributeList.size();
    }
    
    public AttributeMultipleVal createAttributeMultipleVal()
    {
		AttributeMultipleVal attrMultiple = new AttributeMultipleVal();
		// Sized from the list, so values keep the order in which add stored them.
		String[] values = new String[this.attributeList.size()];
        int i=0;
        
        Iterator itr = attributeList.iterator();
        while (itr.hasNext())
        {
        	Attribute attr = (Attribute)itr.next();
        	values[i] = attr.getvalue();
        	i++;
        }
        
        attrMultiple.setAttributeValues(values);
        attrMultiple.setAttributeName(this.attributeName);
        attrMultiple.setlevel(this.level);
        
        return attrMultiple;
    }
    
    public String getAttributeCategory()
    {
    	return this.attributeCategory;
    }
}
