/*
 * Binds the schema attribute element, holding name and type as strings and an optional annotation
 * child as an Annotation object. Each get method starts from the base class map and adds this
 * class's entries. Each put method lets the base class claim a pair before matching the local
 * names, and returns false for any name it does not know.
 */
package mellano.oms.osmediation.xml;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;

import java.util.Map;

/* mellano.epi.xml.internal.XmlElement class for Schema element attribute
*/

public class Attribute extends XmlElementCls {

	public Grammar getGrammar() throws IllegalValueException {
		return SchemaGrammar.create();
	}
	public static final String nameCN = "name";
	public static final String typeCN = "type";
	
	public Map getAttributes() throws IllegalValueException {
		Map attList = super.getAttributes();
		
		// Both entries are put even when the value is null, unlike Element, which skips unset
		// attributes.
		attList.put(nameCN, new NameValuePair(nameCN, getname()));
		attList.put(typeCN, new NameValuePair(typeCN, gettype()));
		
		return attList;
	}
	
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
		// The base class gets first refusal, so a name it accepts never reaches the local checks.
		if(super.putAttribute(pair))
			return true;
	    if(pair.getName().equals(nameCN))
		{
	    	setname( pair.toString() );
			return true;
		}
		if(pair.getName().equals(typeCN))
		{
	    	settype( pair.toString() );
			return true;
		}
	    
		return false;
	}
	
	public Map getElements() throws IllegalValueException {
		Map elmMap = super.getElements();
		
		if(getannotation()!=null)
			elmMap.put("annotation", new NameValuePair("annotation",getannotation()));
		 
		return elmMap;
	}
	
	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if(super.putElement(pair))
			return true;
		if(pair.getName().equals("annotation"))
		{
				// The cast fails with ClassCastException if the annotation pair holds anything
				// other than an Annotation, and a repeated annotation replaces the earlier one.
				setannotation((Annotation) pair.getValue());
			return true;
		}
	 
		return false;
	}
	public boolean hasData() {
		try 
		{
			// Because getAttributes always adds name and type, this returns true unless one of the
			// calls throws.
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

	private String type	= null;
	
	public String gettype() {
		return type;
	}

	public void settype(String _data) {
		type = _data;
	}

	
	
	private Annotation annotation  ;
	
	public Annotation getannotation() {
		return annotation;
	}

	public void setannotation(Annotation _data) {
		annotation = _data;
	}
		
}
