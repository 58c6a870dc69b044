/*
 * Models the Attributes container element, whose only content is a list of AS_Attribute children
 * kept in a typed list. Parsing feeds each child through putElement into that list, and
 * serialization exposes the whole list through getElements as a single entry. Both element classes
 * share the grammar from AttributesGrammar.create.
 */
package mellano.oms.apqs.xmlatrs;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;

import java.util.Map;

public class Attributes extends XmlElementCls
{
	public static final String atch$AS_Attribute$ElementType = "mellano.oms.apqs.xmlatrs.AS_Attribute";
	
	public Grammar		getGrammar() throws IllegalValueException	{ return AttributesGrammar.create(); }
		
	public Map		getAttributes() throws IllegalValueException	
	{
		return super.getAttributes();
	}
	
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{

		if (super.putAttribute(pair))
			return true;
		
		return false; // it is invalid name value pair;
	}
	
	public Map	getElements() throws IllegalValueException
	{

		Map elmMap = super.getElements();
		// The entry is left out for an empty list, so an Attributes with no children and no
		// superclass data reports hasData as false.
		if (getAS_Attribute().size() > 0)
			elmMap.put("AS_Attribute", new NameValuePair("AS_Attribute", getAS_Attribute()));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		
		if (super.putElement(pair))
			return true;

		if (pair.getName().equals("AS_Attribute"))
		{
			// Any pair under this name must carry an AS_Attribute; otherwise the cast throws
			// ClassCastException.
			addAS_Attribute((AS_Attribute) pair.getValue());
			return true;
		}		
		return false; // it is invalid name value pair;
	}	

	public boolean hasData()
	{
		try {
			if (getElements().size() > 0 || getAttributes().size() > 0) return true; else return false;
		} catch (Exception e) {
			return false;
		}
	}
  
  private TypedList AS_Attribute	= new TypedList(AS_Attribute.class);
  
  /**
   * Returns the live list, not a copy, so changes made through it alter this element.
   */
  public TypedCollection getAS_Attribute() {
    return AS_Attribute;
  }

  public void setAS_Attribute(TypedCollection _col) {
  	// Replaces the contents in place instead of swapping the list object, so references already
  	// handed out by getAS_Attribute stay attached to this element.
  	AS_Attribute.clear();
  	AS_Attribute.addAll(_col);
  }

  public void addAS_Attribute(AS_Attribute _item) {
  	AS_Attribute.add(_item);
  }
  
  public void removeAS_Attribute(AS_Attribute _item) {
  	AS_Attribute.remove(_item);
  }
}
