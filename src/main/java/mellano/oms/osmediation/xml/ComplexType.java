/*
 * Binds the schema complexType element: a name attribute plus up to three single children,
 * annotation, complexContent and choice. Each child is stored in its own field. getElements
 * publishes a child only when it is set, and putElement accepts it by exact name after the base
 * class declines the pair. The grammar for all of these comes from SchemaGrammar.create.
 */
package mellano.oms.osmediation.xml;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.XmlElementCls;

import java.util.Map;

/* mellano.epi.xml.internal.XmlElement class for Schema element complexType
*/

public class ComplexType extends XmlElementCls {

	public Grammar getGrammar() throws IllegalValueException {
		return SchemaGrammar.create();
	}
	
	public static final String nameCN = "name";
	public Map getAttributes() throws IllegalValueException {
		Map attList = super.getAttributes();
		
		// The name entry is put even when it is unset, so the attribute map is never empty after
		// this call returns.
		attList.put(nameCN, new NameValuePair(nameCN, getname()));
		
		return attList;
	}
	
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
		if(super.putAttribute(pair))
			return true;
	    if(pair.getName().equals(nameCN))
		{
	    	setname( pair.toString() );
			return true;
		}
	    
		return false;
	}
	
	public Map getElements() throws IllegalValueException {
		Map elmMap = super.getElements();
		
		// Children are added in the order annotation, complexContent, choice, and any that are
		// null are left out.
		if(getannotation()!=null)
			elmMap.put("annotation", new NameValuePair("annotation",getannotation()));
		if(getcomplexContent()!=null)
			elmMap.put("complexContent", new NameValuePair("complexContent",getcomplexContent()));
		if(getchoice()!=null)
			elmMap.put("choice", new NameValuePair("choice",getchoice()));
		 
		return elmMap;
	}
	
	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if(super.putElement(pair))
			return true;
		// Each child name maps to one field, so a repeated child replaces the earlier one. A value
		// of the wrong type fails the cast with ClassCastException.
		if(pair.getName().equals("annotation"))
		{
				setannotation((Annotation) pair.getValue());
			return true;
		}
		if(pair.getName().equals("complexContent"))
		{
				setcomplexContent((ComplexContent) pair.getValue());
			return true;
		}
		if(pair.getName().equals("choice"))
		{
				setchoice((Choice) pair.getValue());
			return true;
		}
	 
		return false;
	}
	public boolean hasData() {
		try 
		{
			// Since the name attribute is always added, this returns true unless a lookup throws.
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

	private Annotation annotation  ;
	
	public Annotation getannotation() {
		return annotation;
	}

	public void setannotation(Annotation _data) {
		annotation = _data;
	}
	
	private ComplexContent complexContent  ;
	
	public ComplexContent getcomplexContent() {
		return complexContent;
	}

	public void setcomplexContent(ComplexContent _data) {
		complexContent = _data;
	}
		
	private Choice choice  ;
	
	public Choice getchoice() {
		return choice;
	}

	public void setchoice(Choice _data) {
		choice = _data;
	}
	
}
