/*
 * Binds the schema complexContent element, which has no attributes of its own and carries at most
 * one extension child. The base class handles each pair first, and this class only adds or accepts
 * the extension entry.
 */
package mellano.oms.osmediation.xml;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;

import java.util.Map;

/* mellano.epi.xml.internal.XmlElement class for Schema element complexContent
*/

public class ComplexContent extends XmlElementCls {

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
		
		// The extension is listed only when it is set, so an unset extension adds nothing to the
		// base class's map.
		if(getextension()!=null)
			elmMap.put("extension", new NameValuePair("extension",getextension()));
		return elmMap;
	}
	
	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if(super.putElement(pair))
			return true;
		if(pair.getName().equals("extension"))
		{
				// A second extension replaces the first, and a value that is not an Extension
				// fails the cast.
				setextension((Extension) pair.getValue());
			return true;
		}
		 
		return false;
	}
	public boolean hasData() {
		try 
		{
			// Exceptions from either lookup are swallowed, and the method returns false.
			if ((getElements().size() > 0) || (getAttributes().size() > 0))
			{	return true;
			}
		} 
		catch (Exception e) 
		{}
		return false;
	}

	
	
	private Extension extension;
	
	public Extension getextension() {
		return extension;
	}

	public void setextension(Extension _data) {
		extension = _data;
	}

	
}
