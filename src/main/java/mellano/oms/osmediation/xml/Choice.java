/*
 * Binds the schema choice element, which has no attributes of its own and keeps its Element
 * children in a TypedList restricted to Element. Parsed element children are appended one by one.
 * The whole list is published as a single "element" entry whenever it is not empty.
 */
package mellano.oms.osmediation.xml;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;

import java.util.Map;

/* mellano.epi.xml.internal.XmlElement class for Schema element choice
*/

public class Choice extends XmlElementCls {

	public Grammar getGrammar() throws IllegalValueException {
		return SchemaGrammar.create();
	}
	
	public Map getAttributes() throws IllegalValueException {
		return super.getAttributes();
	}
	
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
		if(super.putAttribute(pair))
			return true;
	    
		return false;
	}
	
	public Map getElements() throws IllegalValueException {
		Map elmMap = super.getElements();
		
		// The entry is left out for an empty list, so a choice with no children contributes only
		// the base class's elements.
		if(getelement().size()>0)
		elmMap.put("element", new NameValuePair("element",getelement()));
		
		return elmMap;
	}
	
	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if(super.putElement(pair))
			return true;
		if(pair.getName().equals("element"))
		{
				// Each element pair is appended, so repeated children build up in arrival order
				// rather than replacing one another. A value that is not an Element fails the
				// cast.
				addelement((Element) pair.getValue());
			return true;
		}
		return false;
	}
	public boolean hasData() {
		try 
		{
			if ((getElements().size() > 0) || (getAttributes().size() > 0))
			{	return true;
			}
		} 
		catch (Exception e) 
		{}
		return false;
	}

	
	
	private TypedList element =
			new TypedList(Element.class);
	/**
	 * Holds the fully qualified name of Element, the type that the element list is restricted to.
	 */
	public static final String atch__element__ElementType = "mellano.oms.osmediation.xml.Element";
		public TypedCollection getelement() {
			return element;
		}
	
		public void setelement(TypedCollection _col) {
			// This replaces the contents rather than merging them: the current items are dropped
			// before the given collection's items are added.
			element.clear();
			element.addAll(_col);
		}
	
		public void addelement(Element _item) {
			element.add (_item);
		}
		public void removeelement(Element _item) {
			element.remove (_item);
		}
	
	
	
}
