package mellano.oms.opi.pc;

import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.base.OpiXmlData;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;

import java.util.Iterator;
import java.util.Map;

/**
 * @xml_element
 * doctype="service"
 */
public class OpiComponentProperty extends OpiElement {
	
	/**
	 * These two fields are not XML attributes. They are the keys getObjectForItemProperty uses to
	 * pick a property, and expandChildren fills them from the request parameters.
	 */
	public String propertyName;
	public String propertyId;

	public String getpropertyName() { return propertyName; }
	public void setpropertyName(String val) { propertyName = val; }
	
	public String getpropertyId() { return propertyId; }
	public void setpropertyId(String val) { propertyId = val; }
    
	// definition of componentName attribute
	/* @xml_attribute
	   type="CDATA"
	   required
	*/
	private String componentName=null;
		/**
		*			 @exclude
		*/
		public String getcomponentName() { return componentName; }

		/**
		*			 @exclude
		*/
		public void setcomponentName(String _data) { componentName = _data; }


	// definition of cId attribute
	/* @xml_attribute
	   type="CDATA"
	   required
	*/
	private String cId=null;
		/**
		*			 @exclude
		*/
		public String getcId() { return cId; }

		/**
		*			 @exclude
		*/
		public void setcId(String _data) { cId = _data; }



	// definition of itemProperty element
	/* @xml_element */
	private OpiItemProperty itemProperty=null;
		/**
		*			 @exclude
		*/
		public OpiItemProperty getitemProperty() { return itemProperty; }

		/**
		*			 @exclude
		*/
		public void setitemProperty(OpiItemProperty _data) { itemProperty = _data; }


		// Name constants
		public static final String componentNameCN = "componentName";
		public static final String cIdCN = "cId";

		// XML attribute, element and DOCTYPE definitions
	public static final String atch$cId$XMLAttributeName = "cId";
	public static final String atch$cId$XMLAttributeType = "CDATA";
	public static final String atch$cId$XMLAtrType = "REQUIRED";
	public static final String atch$componentName$XMLAttributeName = "componentName";
	public static final String atch$componentName$XMLAttributeType = "CDATA";
	public static final String atch$componentName$XMLAtrType = "REQUIRED";
	public static final String atch$itemProperty$XMLElementName = "itemProperty";
	public static final String atch$OpiComponentProperty$XMLElementName = "componentProperty";
	public static final String atch$OpiComponentProperty$DOCTYPE = "service";



	/**
	 *			 @exclude
	 * This method takes the raw grammar defined and creates
	 * an instance of the grammar class for this component.
	 * The grammar defines the physical format of the XML
	 * document.  This can throw an illegalValueException if
	 * any of the definitions are incorrect.
	 */
	public Grammar getGrammar() throws IllegalValueException {
		// return the grammar object.
		return OpiResponseGrammar.create();
	}

	/**
	 *			 @exclude
	 * The get attribute loop.  It gets all the attributes
	 * of this element and puts them in a map
	 * by calling the get method for each attribute.
	 */
	public Map getAttributes() throws IllegalValueException {
		// try to get each attribute from the super class
		// then this classes list.
		Map attList = super.getAttributes();





		// Both required attributes are put even when null, so the map always holds them.
		attList.put(componentNameCN,new NameValuePair(componentNameCN,getcomponentName()));






		attList.put(cIdCN,new NameValuePair(cIdCN,getcId()));



		return attList;
	}

	/**
	 *			 @exclude
	 * This method takes a name/value pair and
	 * "sets" this object with its contents by calling
	 * the set method matching the pair's name.
	 */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
		// try to put attribute on the superclass,
		// if that fails, lets do it on our class.
		if (super.putAttribute(pair)) {
			return true;
		}


		if (pair.getName().equals(componentNameCN)) {
			setcomponentName(pair.toString());
			return true;
		}


		if (pair.getName().equals(cIdCN)) {
			setcId(pair.toString());
			return true;
		}



		return false;
	}

	/**
	 *			 @exclude
	 * The get element loop.  It gets all the
	 * elements of this object and stores them in a 
	 * map.
	 */
	public Map getElements() throws IllegalValueException {
		Map elmMap = super.getElements();

		// try to get each element from the super class
		// then this classes list.
		if (getitemProperty() != null) {
			elmMap.put("itemProperty", new NameValuePair("itemProperty",getitemProperty()));
		}


		return elmMap;
	}

	/**
	 *			 @exclude
	 * The put operation takes an element and finds a set
	 * method on the class and sets it.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		if (super.putElement(pair)) {
			return true;
		}

		// set the corresponding attribute
		if (pair.getName().equals("itemProperty")) {
			setitemProperty((OpiItemProperty)pair.getValue());
			return true;
		}


		return false;
	}

	/**
	 *			 @exclude
	 * This method determins if there is data in the
	 * type object.  It does this each time by looking
	 * at all the data in the subelements to see if
	 * anything is there.
	 */
	public boolean hasData() {
		// As in OpiComponentDefinition, the required attributes keep getAttributes non-empty, so
		// false means one of the calls threw.
		try {
			if (getElements().size() > 0
				|| getAttributes().size() > 0) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	

		/**
		 * obj must be a PcCatalogItem or null; a null item returns null. Properties are checked in
		 * iteration order and the first one matching either key wins, with the id tested before
		 * the name on each property. A name matches the property name or its name in the language
		 * from IlSession.getCorrectLanguage.
		 */
		public Object getObjectForItemProperty (
			Object obj) {	
			
			try {
				PcCatalogItem item = (PcCatalogItem)obj;
				
				ListSet properties;
				Iterator _itr_p;
				PcItemProperty p;

				properties = new TypedListSet(PcItemProperty.class);

				String id = getpropertyId();
				String name = getpropertyName();				
				LanguageTP.Language language = IlSession.getSession().getCorrectLanguage();
				
				if (item != null) {
					properties = new ProtectableListSet(item.getAllItemPropertys());
					_itr_p = properties.iterator();
					while (_itr_p.hasNext()) {
						p = (PcItemProperty)_itr_p.next();
						// A property whose id or compared name is null does not match that key;
						// the scan moves on to the next property.
						if ((id != null) && (id.equals(p.getPropertyIdVal()))) return p;
						if ((name != null) &&
							(name.equals(p.getPropertyName()) ||
							 name.equals(p.getNameByLanguage(language)))) return p;
					}
				}
				
				return null;
				
			} catch (Exception e) {
				IlMessage msg = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			}	
		}    
		

	/**
	 * The lookup keys are copied from the parameters only under an OpiComponentPropertyBody
	 * parent, and only where not already set, so values set earlier take precedence. They are in
	 * place before super.expandChildren runs. On any exception the message is pushed and errorCN
	 * is returned.
	 */
	protected ErrorCode expandChildren(Object obj) {
		try {
			OpiXmlData parent = getparent();
			if (parent instanceof OpiComponentPropertyBody) {
				OpiComponentPropertyBody coolParent = 
					(OpiComponentPropertyBody)parent;
				OpiComponentPropertyParameters params = 
					(OpiComponentPropertyParameters) coolParent.getparameters();
			
				if (getpropertyName() == null)
					setpropertyName(params.getpropertyName());
				if (getpropertyId() == null)
					setpropertyId(params.getpropertyId());
			}
			return super.expandChildren(obj);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,e,true);
			IlSession.getSession().
				getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
    }
}
