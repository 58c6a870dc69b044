/*
 * Wraps a list of OpiDynamicAttribute elements as the XML element dynamicAttributes. Incoming
 * dynamicAttribute pairs are appended one at a time, and on export the whole list is emitted under
 * a single dynamicAttribute key. All attribute handling is left to the OpiElementSet base class.
 */
package mellano.oms.opi.product;

import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiDynamicAttributes extends OpiElementSet {

	public static final String atch$OpiDynamicAttributes$XMLElementName = "dynamicAttributes";
	public static final String atch$OpiDynamicAttributes$DOCTYPE = "service";
	
		@Override
		public Grammar getGrammar() throws IllegalValueException {
			return OpiResponseGrammar.create();
		}
	
			public static final String atch$dynamicAttribute$XMLElementName = "dynamicAttribute";
			public static final String atch$dynamicAttribute$ElementType = "mellano.oms.opi.product.OpiDynamicAttribute";
	public Map getAttributes() throws IllegalValueException {
		return super.getAttributes();
	}

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
		if(super.putAttribute(pair))
			return true;
		else
			return false;
	}
	/**
	 * Adds the dynamicAttribute entry only when the list has at least one item. For example, an
	 * empty list yields just the base entries.
	 */
	public Map getElements() throws IllegalValueException {
		Map elmMap = super.getElements();
		
				if (this.getdynamicAttribute().size()>0)
			elmMap.put("dynamicAttribute", new NameValuePair("dynamicAttribute", this.getdynamicAttribute()));
		
		return elmMap;
	}
	/**
	 * Each matching pair is cast and appended, so three dynamicAttribute elements read in order
	 * produce a three-item list in that order.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if(super.putElement(pair))
			return true;
		
				else if (pair.getName().equals("dynamicAttribute")) {
					this.adddynamicAttribute((OpiDynamicAttribute) pair.getValue());
				    return  true;
				}
			
		else
			return false;
	}

	/**
	 * Returns true if the list or the base maps hold anything. Any exception is swallowed and
	 * turned into false.
	 */
	public boolean hasData(){
		try {
		if(this.getElements().size() > 0 || this.getAttributes().size() > 0) return true;
		else return false;
		} catch (Exception e) { return false;}
	}
	public static final String dynamicAttributeCN = "dynamicAttribute";		
		/**
		 * Starts as an empty list typed to OpiDynamicAttribute. The setter swaps in the caller's
		 * list rather than merging into this one.
		 */
		private TypedList dynamicAttribute = new TypedList(OpiDynamicAttribute.class);
		public TypedList getdynamicAttribute() { return dynamicAttribute; }
		public void setdynamicAttribute(TypedList dynamicAttribute) { this.dynamicAttribute = dynamicAttribute; }
		public void adddynamicAttribute(OpiDynamicAttribute attribute){this.dynamicAttribute.add(attribute);}
		public void removedynamicAttribute(OpiDynamicAttribute attribute){this.dynamicAttribute.remove(attribute);}	
}
