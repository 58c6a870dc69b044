/*
 * Models one AS_Attribute XML element that holds three string attributes, Name, Value and
 * IsMandatory, and has no child elements of its own. The XML layer reads these attributes through
 * getAttributes and writes them back one pair at a time through putAttribute. In both directions
 * the XmlElementCls superclass handles a pair first. The grammar comes from the shared
 * AttributesGrammar singleton.
 */
package mellano.oms.apqs.xmlatrs;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;

import java.util.Map;

public class AS_Attribute extends XmlElementCls
{

	public static final String NameCN = "Name";
	public static final String ValueCN = "Value";
	public static final String IsMandatoryCN = "IsMandatory";
	
	public Grammar		getGrammar() throws IllegalValueException	{ return AttributesGrammar.create(); }
		
	public Map		getAttributes() throws IllegalValueException	
	{
		// Entries are added even when a field is still null, so the map always carries all three
		// keys on top of whatever the superclass supplies.
		Map attList = super.getAttributes();
		attList.put("Name",new NameValuePair("Name", getName()));
		attList.put("Value",new NameValuePair("Value", getValue()));
		attList.put("IsMandatory",new NameValuePair("IsMandatory", getIsMandatory()));
		return attList;
	}
	
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{

		// The superclass sees every pair first; only pairs it declines are matched against the
		// three names, which are compared case-sensitively.
		if (super.putAttribute(pair))
			return true;

		if (pair.getName().equals("Name"))
		{
			// The stored value is the pair's string form, not its raw value object.
			setName(pair.toString());
			return true;
		}
		if (pair.getName().equals("Value"))
		{
			setValue(pair.toString());
			return true;
		}
		if (pair.getName().equals("IsMandatory"))
		{
			setIsMandatory(pair.toString());
			return true;
		}
		
		return false; // it is invalid name value pair;
	}
	
	public Map	getElements() throws IllegalValueException
	{

		return super.getElements();
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		
		if (super.putElement(pair))
			return true;

		return false; // it is invalid name value pair;
	}	

	public boolean hasData()
	{
		try {
			// Since getAttributes always adds three keys, this returns false only when building
			// one of the maps throws.
			if (getElements().size() > 0 || getAttributes().size() > 0) return true; else return false;
		} catch (Exception e) {
			return false;
		}
	}
  
  private String Name = null;
  
  public String getName() {
    return Name;
  }

  public void setName(String _data) {
  	Name = _data;
  }
  private String Value = null;
  
  public String getValue() {
    return Value;
  }

  public void setValue(String _data) {
  	Value = _data;
  }
  private String IsMandatory = null;
  
  public String getIsMandatory() {
    return IsMandatory;
  }

  public void setIsMandatory(String _data) {
  	IsMandatory = _data;
  }
}
