/*
 * Binds the schema element element, which has six optional string attributes: name, maxOccurs,
 * substitutionGroup, type, minOccurs and ref. It has no child elements of its own, so getElements
 * and putElement simply defer to the base class. Values are kept as the pairs' string forms with
 * no parsing, so occurrence bounds stay as text here. Choice holds instances of this class in its
 * element list.
 */
package mellano.oms.osmediation.xml;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;
import mellano.epi.xml.internal.datatypes.XmlString;

import java.util.Map;

/* mellano.epi.xml.internal.XmlElement class for Schema element element
*/

public class Element extends XmlElementCls {

	public Grammar getGrammar() throws IllegalValueException {
		return SchemaGrammar.create();
	}
	
	/**
	 * These constants are the keys used both when emitting attributes in getAttributes and when
	 * matching incoming pairs in putAttribute. Changing one changes both directions at once.
	 */
	public static final String nameCN = "name";
	public static final String maxOccursCN = "maxOccurs";
	public static final String substitutionGroupCN = "substitutionGroup";
	public static final String typeCN = "type";
	public static final String minOccursCN = "minOccurs";
	public static final String refCN = "ref";
	
	public Map getAttributes() throws IllegalValueException {
		Map attList = super.getAttributes();
	
		
		// Only values that XmlString.isNull does not flag are emitted, so an unset field leaves no
		// entry, unlike Attribute and ComplexType.
		if(!XmlString.isNull(getname()))
			attList.put(nameCN, new NameValuePair(nameCN, getname()));
		if(!XmlString.isNull(getmaxOccurs()))
			attList.put(maxOccursCN, new NameValuePair(maxOccursCN, getmaxOccurs()));
		if(!XmlString.isNull(getsubstitutionGroup()))
			attList.put(substitutionGroupCN, new NameValuePair(substitutionGroupCN, getsubstitutionGroup()));
		if(!XmlString.isNull(gettype()))
			attList.put(typeCN, new NameValuePair(typeCN, gettype()));
		if(!XmlString.isNull(getminOccurs()))
			attList.put(minOccursCN, new NameValuePair(minOccursCN, getminOccurs()));
		if(!XmlString.isNull(getref()))
			attList.put(refCN, new NameValuePair(refCN, getref()));
		
		
		return attList;
	}
	
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
		if(super.putAttribute(pair))
			return true;
	    if(pair.getName().equals(nameCN))
		{
	    	// Stores the pair's string form, and a repeated attribute overwrites the earlier
	    	// value.
	    	setname( pair.toString() );
			return true;
		}
	    if(pair.getName().equals(maxOccursCN))
		{
	    	// maxOccurs is kept as raw text with no numeric check here, so any string is accepted
	    	// and passed through unchanged.
	    	setmaxOccurs( pair.toString() );
			return true;
		}
		if(pair.getName().equals(substitutionGroupCN))
		{
	    	setsubstitutionGroup( pair.toString() );
			return true;
		}
	    if(pair.getName().equals(typeCN))
		{
	    	settype( pair.toString() );
			return true;
		}
	    if(pair.getName().equals(minOccursCN))
		{
	    	setminOccurs( pair.toString() );
			return true;
		}
	    if(pair.getName().equals(refCN))
		{
	    	setref( pair.toString() );
			return true;
		}
	    
		return false;
	}
	
	public Map getElements() throws IllegalValueException {
		return super.getElements();
	}
	
	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		// Any child pair that the base class declines is rejected with false.
		if(super.putElement(pair))
			return true;
		return false;
	}
	public boolean hasData() {
		try 
		{
			// Unset attributes are left out, so this can return false for an element with nothing
			// set, as well as when a lookup throws.
			if ((getElements().size() > 0) || (getAttributes().size() > 0))
			{	return true;
			}
		} 
		catch (Exception e) 
		{}
		return false;
	}

	
	
	private String name	= null;
	
	public String getname() {
		return name;
	}

	public void setname(String _data) {
		name = _data;
	}

	private String maxOccurs	= null;
	
	public String getmaxOccurs() {
		return maxOccurs;
	}
	
	public void setmaxOccurs(String _data) {
		maxOccurs = _data;
	}
	
	private String substitutionGroup	= null;
	
	public String getsubstitutionGroup() {
		return substitutionGroup;
	}

	public void setsubstitutionGroup(String _data) {
		substitutionGroup = _data;
	}

	private String type	= null;
	
	public String gettype() {
		return type;
	}

	public void settype(String _data) {
		type = _data;
	}

	private String minOccurs	= null;
	
	public String getminOccurs() {
		return minOccurs;
	}
	
	public void setminOccurs(String _data) {
		minOccurs = _data;
	}
	
	private String ref	= null;
	
	public String getref() {
		return ref;
	}
	
	public void setref(String _data) {
		ref = _data;
	}
	
	
	
}
