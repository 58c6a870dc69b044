/*
 * Holds one dynamic attribute as an XML-mapped element: a name and a value carried as required XML
 * attributes, plus optional name and value localization child elements. getAttributes and
 * getElements turn the current fields into NameValuePair maps. putAttribute and putElement take
 * incoming pairs back into those fields, and each gives the OpiElement base class the first claim
 * on a pair. The string constants record the XML names and types that these methods use, and
 * hasData reports whether either map has any entries.
 */
package mellano.oms.opi.product;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.pc.OpiNameLocalizations;
import mellano.oms.opi.pc.OpiValueLocalizations;

import java.util.Map;

public class OpiDynamicAttribute extends OpiElement{

		/**
		 * Uses the grammar from OpiResponseGrammar.create(), the same one the dynamicAttributes
		 * set returns.
		 */
		@Override
		public Grammar getGrammar() throws IllegalValueException {
			return OpiResponseGrammar.create();
		}
	/**
	 * XML schema facts for the name and value attributes: both are character data and both are
	 * required. The literals match the keys that getAttributes and putAttribute use.
	 */
	public static final String atch$name$XMLAttributeName = "name";
	public static final String atch$name$XMLAttributeType = "CDATA";
	public static final String atch$name$XMLAtrType = "REQUIRED";
	public static final String atch$value$XMLAttributeName = "value";
	public static final String atch$value$XMLAttributeType = "CDATA";
	public static final String atch$value$XMLAtrType = "REQUIRED";
	public static final String atch$nameLocalizations$XMLElementName = "nameLocalizations";
	public static final String atch$valueLocalizations$XMLElementName = "valueLocalizations";
	
	/**
	 * Builds on the base map and always adds name and value entries, even while a field is still
	 * null, so the result holds at least these two keys.
	 */
	public Map getAttributes() throws IllegalValueException {
		Map attList = super.getAttributes();
		attList.put("name", new NameValuePair("name", this.getname()));
		attList.put("value", new NameValuePair("value", this.getvalue()));
		return attList;
	}

	/**
	 * Returns true when the pair is consumed. The base class is asked first, so a name it already
	 * claims never reaches the local setters. Values are stored as the pair's string form.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
		if(super.putAttribute(pair))
			return true;
		else if (pair.getName().equals("name")) {
			this.setname(pair.toString());
			return  true;
		} else if (pair.getName().equals("value")) {
			this.setvalue(pair.toString());
			return  true;
		} else
			return false;
	}
	/**
	 * Unlike the attributes, each localization child is exported only when set. A null field
	 * leaves its key out of the map.
	 */
	public Map getElements() throws IllegalValueException {
		Map elmMap = super.getElements();
		
				if(getnameLocalizations()!=null)
			elmMap.put("nameLocalizations", new NameValuePair("nameLocalizations", this.getnameLocalizations()));
		
		
				if(getvalueLocalizations()!=null)
			elmMap.put("valueLocalizations", new NameValuePair("valueLocalizations", this.getvalueLocalizations()));
		
		return elmMap;
	}
	/**
	 * The pair's value is cast to the type that matches its name. A pair named nameLocalizations
	 * that holds any other type fails with ClassCastException.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if(super.putElement(pair))
			return true;
		
				else if (pair.getName().equals("nameLocalizations")) {
					this.setnameLocalizations((OpiNameLocalizations) pair.getValue());
					return  true;
				}
			
				else if (pair.getName().equals("valueLocalizations")) {
					this.setvalueLocalizations((OpiValueLocalizations) pair.getValue());
					return  true;
				}
			
		else
			return false;
	}

	/**
	 * Because getAttributes always adds two keys, this returns true unless a map call throws. In
	 * that case the exception is swallowed and false is returned.
	 */
	public boolean hasData(){
		try {
		if(this.getElements().size() > 0 || this.getAttributes().size() > 0) return true;
		else return false;
		} catch (Exception e) { return false;}
	}
	
	public static final String NameCN = "name";	
	private String Name = null;
	public String getname() { return Name; }
	public void setname(String _data) { this.Name = _data; }
	
	public static final String ValueCN = "value";	
	private String Value = null;
	public String getvalue() { return Value; }
	public void setvalue(String _data) { this.Value = _data; }
	
	/**
	 * Element name under which this class appears in XML, within the service document type.
	 */
	public static final String atch$OpiDynamicAttribute$XMLElementName = "dynamicAttribute";
	public static final String atch$OpiDynamicAttribute$DOCTYPE = "service";
	
		private OpiNameLocalizations nameLocalizations = null;
		public OpiNameLocalizations getnameLocalizations() { return nameLocalizations; }
		public void setnameLocalizations(OpiNameLocalizations _data) { this.nameLocalizations = _data; }	
		private OpiValueLocalizations valueLocalizations = null;
		public OpiValueLocalizations getvalueLocalizations() { return valueLocalizations; }
		public void setvalueLocalizations(OpiValueLocalizations _data) { this.valueLocalizations = _data; }	
	/**
	 * Returns the shared empty ListSet whatever obj is. The catch pushes an IlMessage wrapping the
	 * exception onto the session's message stack, then returns the same empty set.
	 */
	public ListSet getObjectsForNameLocalizations(Object obj){
	try {
			return EpiCollections.EMPTY_LISTSET;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
		
	}
	/**
	 * Behaves as getObjectsForNameLocalizations does, giving the empty ListSet for any argument.
	 */
	public ListSet getObjectsForValueLocalizations(Object obj){
	try {
			return EpiCollections.EMPTY_LISTSET;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
		
	}
	
}
