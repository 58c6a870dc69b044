/*
 * Binds the schema annotation element, whose only content of its own is a documentation child kept
 * as text. Reads and writes go through the base class first and fall back to the documentation
 * name, and the grammar comes from SchemaGrammar.
 */
package mellano.oms.osmediation.xml;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;

import java.util.Map;

/* mellano.epi.xml.internal.XmlElement class for Schema element annotation
*/

public class Annotation extends XmlElementCls {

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
		
		// The documentation entry is added only when set, so an empty annotation yields just the
		// base class's elements.
		if(getdocumentation()!=null)
			elmMap.put("documentation", new NameValuePair("documentation",getdocumentation()));
		return elmMap;
	}
	
	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if(super.putElement(pair))
			return true;
		if(pair.getName().equals("documentation"))
		{
				// Stores the pair's string form, so any value under this name becomes text. A
				// later documentation element replaces an earlier one.
				setdocumentation(pair.toString());
			return true;
		}
		 
		return false;
	}
	public boolean hasData() {
		try 
		{
			// Any exception from either lookup is swallowed and reported as no data.
			if ((getElements().size() > 0) || (getAttributes().size() > 0))
			{	return true;
			}
		} 
		catch (Exception e) 
		{}
		return false;
	}

	private String documentation	= null;
	
	public String getdocumentation() {
		return documentation;
	}

	public void setdocumentation(String _data) {
		documentation = _data;
	}
	
	
}
