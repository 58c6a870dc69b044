package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.List;
import java.util.Map;

/**
 * @xml_element
 * doctype="service"
 */
public class OpiComponentDefinition extends OpiCatalogItem {
	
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
	
	
	// definition of name attribute
	/* @xml_attribute
	   type="CDATA"
	   required
	*/
	private String name=null;
		/**
		*			 @exclude
		*/
		public String getname() { return name; }

		/**
		*			 @exclude
		*/
		public void setname(String _data) { name = _data; }
	
	
	// definition of implementedComponentId attribute
	/* @xml_attribute
	   type="CDATA"
	   required
	*/
	private String implementedComponentId=null;
		/**
		*			 @exclude
		*/
		public String getimplementedComponentId() { return implementedComponentId; }

		/**
		*			 @exclude
		*/
		public void setimplementedComponentId(String _data) { implementedComponentId = _data; }
	
	
	// definition of implementedComponentName attribute
	/* @xml_attribute
	   type="CDATA"
	   required
	*/
	private String implementedComponentName=null;
		/**
		*			 @exclude
		*/
		public String getimplementedComponentName() { return implementedComponentName; }

		/**
		*			 @exclude
		*/
		public void setimplementedComponentName(String _data) { implementedComponentName = _data; }
	
	
	// definition of serviceType attribute
	/* @xml_attribute
	   type="CDATA"
	*/
	private String serviceType=null;
		/**
		*			 @exclude
		*/
		public String getserviceType() { return serviceType; }

		/**
		*			 @exclude
		*/
		public void setserviceType(String _data) { serviceType = _data; }
	
	
	// definition of serviceTypeCode attribute
	/* @xml_attribute
	   type="CDATA"
	   required
	*/
	private String serviceTypeCode=null;
		/**
		*			 @exclude
		*/
		public String getserviceTypeCode() { return serviceTypeCode; }

		/**
		*			 @exclude
		*/
		public void setserviceTypeCode(String _data) { serviceTypeCode = _data; }
	
	
	// definition of isSuspendAllowed attribute
	/* @xml_attribute
	   type="CDATA"
	   required
	*/
	private String isSuspendAllowed=null;
		/**
		*			 @exclude
		*/
		public String getisSuspendAllowed() { return isSuspendAllowed; }

		/**
		*			 @exclude
		*/
		public void setisSuspendAllowed(String _data) { isSuspendAllowed = _data; }
	
	
	// definition of catalogItemDetails element
	/* @xml_element */
	private OpiCatalogItemDetails catalogItemDetails=null;
		/**
		*			 @exclude
		*/
		public OpiCatalogItemDetails getcatalogItemDetails() { return catalogItemDetails; }

		/**
		*			 @exclude
		*/
		public void setcatalogItemDetails(OpiCatalogItemDetails _data) { catalogItemDetails = _data; }
	
	
	// definition of itemProperties element
	/* @xml_element */
	private OpiItemProperties itemProperties=null;
		/**
		*			 @exclude
		*/
		public OpiItemProperties getitemProperties() { return itemProperties; }

		/**
		*			 @exclude
		*/
		public void setitemProperties(OpiItemProperties _data) { itemProperties = _data; }
	
	
	// definition of subComponentsDefinitions element
	/* @xml_element */
	private OpiSubComponentsDefinitions subComponentsDefinitions=null;
		/**
		*			 @exclude
		*/
		public OpiSubComponentsDefinitions getsubComponentsDefinitions() { return subComponentsDefinitions; }

		/**
		*			 @exclude
		*/
		public void setsubComponentsDefinitions(OpiSubComponentsDefinitions _data) { subComponentsDefinitions = _data; }
	
	
	// definition of associatedComponentsDefinitions element
	/* @xml_element */
	private OpiAssociatedComponentsDefinitions associatedComponentsDefinitions=null;
		/**
		*			 @exclude
		*/
		public OpiAssociatedComponentsDefinitions getassociatedComponentsDefinitions() { return associatedComponentsDefinitions; }

		/**
		*			 @exclude
		*/
		public void setassociatedComponentsDefinitions(OpiAssociatedComponentsDefinitions _data) { associatedComponentsDefinitions = _data; }
	
	
	// definition of businessItemsDefinitions element
	/* @xml_element */
	private OpiBusinessItemsDefinitions businessItemsDefinitions=null;
		/**
		*			 @exclude
		*/
		public OpiBusinessItemsDefinitions getbusinessItemsDefinitions() { return businessItemsDefinitions; }

		/**
		*			 @exclude
		*/
		public void setbusinessItemsDefinitions(OpiBusinessItemsDefinitions _data) { businessItemsDefinitions = _data; }
	
	
	// definition of displayView element
	/* @xml_element */
	private OpiDisplayView displayView=null;
		/**
		*			 @exclude
		*/
		public OpiDisplayView getdisplayView() { return displayView; }

		/**
		*			 @exclude
		*/
		public void setdisplayView(OpiDisplayView displayView) { this.displayView=displayView; }
	
	
		// XML attribute, element and DOCTYPE definitions
		public static final String atch$cId$XMLAttributeName = "cId";
		/**
		 * These names must stay equal to the CN constants and to the keys used in getAttributes
		 * and putAttribute, or a value written under one name is not found under the other.
		 * serviceType alone has no XMLAtrType constant, matching its definition above, which is
		 * not marked required.
		 */
		public static final String atch$cId$XMLAttributeType = "CDATA";
		public static final String atch$cId$XMLAtrType = "REQUIRED";
		public static final String atch$name$XMLAttributeName = "name";
		public static final String atch$name$XMLAttributeType = "CDATA";
		public static final String atch$name$XMLAtrType = "REQUIRED";
		public static final String atch$implementedComponentName$XMLAttributeName = "implementedComponentName";
		public static final String atch$implementedComponentName$XMLAttributeType = "CDATA";
		public static final String atch$implementedComponentName$XMLAtrType = "REQUIRED";
		public static final String atch$implementedComponentId$XMLAttributeName = "implementedComponentId";
		public static final String atch$implementedComponentId$XMLAttributeType = "CDATA";
		public static final String atch$implementedComponentId$XMLAtrType = "REQUIRED";
		public static final String atch$serviceType$XMLAttributeName = "serviceType";
		public static final String atch$serviceType$XMLAttributeType = "CDATA";
		public static final String atch$serviceTypeCode$XMLAttributeName = "serviceTypeCode";
		public static final String atch$serviceTypeCode$XMLAttributeType = "CDATA";
		public static final String atch$serviceTypeCode$XMLAtrType = "REQUIRED";
		public static final String atch$isSuspendAllowed$XMLAttributeName = "isSuspendAllowed";
		public static final String atch$isSuspendAllowed$XMLAttributeType = "CDATA";
		public static final String atch$isSuspendAllowed$XMLAtrType = "REQUIRED";
		public static final String atch$catalogItemDetails$XMLElementName = "catalogItemDetails";
		public static final String atch$itemProperties$XMLElementName = "itemProperties";
		public static final String atch$subComponentsDefinitions$XMLElementName = "subComponentsDefinitions";
		public static final String atch$associatedComponentsDefinitions$XMLElementName = "associatedComponentsDefinitions";
		public static final String atch$businessItemsDefinitions$XMLElementName = "businessItemsDefinitions";
		public static final String atch$displayView$XMLElementName = "displayView";
		/**
		 * The element is named componentDefinition, not after the class;
		 * OpiComponentDefinitionBody and OpiComponentDefinitionExpansion refer to it by the same
		 * string.
		 */
		public static final String atch$OpiComponentDefinition$XMLElementName = "componentDefinition";
		public static final String atch$OpiComponentDefinition$DOCTYPE = "service";

		// Name constants
		/**
		*			 @exclude
		*/
		public static final String cIdCN = "cId";
		/**
		*			 @exclude
		*/
		public static final String nameCN = "name";
		/**
		*			 @exclude
		*/
		public static final String implementedComponentIdCN = "implementedComponentId";
		/**
		*			 @exclude
		*/
		public static final String implementedComponentNameCN = "implementedComponentName";
		/**
		*			 @exclude
		*/
		public static final String serviceTypeCN = "serviceType";
		/**
		*			 @exclude
		*/
		public static final String serviceTypeCodeCN = "serviceTypeCode";
		/**
		*			 @exclude
		*/
		public static final String isSuspendAllowedCN = "isSuspendAllowed";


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
		// Starting from the superclass map keeps inherited attributes; a key put below replaces
		// any parent entry of the same name. The six required attributes are put even when their
		// value is null, so the map always holds all of them.
		Map attList = super.getAttributes();

		// try to get each attribute from the super class
		// then this classes list.
		attList.put(cIdCN,new NameValuePair(cIdCN,getcId()));
		
		
		
		
		
		
		
		
		attList.put(nameCN,new NameValuePair(nameCN,getname()));
		
		
		
		
		
		
		
		
		attList.put(implementedComponentIdCN,new NameValuePair(implementedComponentIdCN,getimplementedComponentId()));
		
		
		
		
		
		
		
		
		attList.put(implementedComponentNameCN,new NameValuePair(implementedComponentNameCN,getimplementedComponentName()));
		
		
		
		
		
		
		
		
		// serviceType is the only optional attribute, so it is left out whenever XmlString.isNull
		// reports it unset, instead of being put unconditionally like the required ones.
		if (!XmlString.isNull(getserviceType())) {
			attList.put(serviceTypeCN,new NameValuePair(serviceTypeCN,getserviceType()));
		}
		
		
		
		
		
		
		
		attList.put(serviceTypeCodeCN,new NameValuePair(serviceTypeCodeCN,getserviceTypeCode()));
		
		
		
		
		
		
		
		
		attList.put(isSuspendAllowedCN,new NameValuePair(isSuspendAllowedCN,getisSuspendAllowed()));
		
		
		
		

		// returned the filled-in attribute map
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
			// Parent attributes are matched first, so a name the superclass claims never reaches
			// the checks below.
			return true;
		}

		// pair.getName() must not be null, or this comparison throws. Names are matched exactly,
		// case included, and the stored value is pair.toString().
		if (pair.getName().equals(cIdCN)) {
			setcId(pair.toString());
			return true;
		}
		
		if (pair.getName().equals(nameCN)) {
			setname(pair.toString());
			return true;
		}
		
		if (pair.getName().equals(implementedComponentIdCN)) {
			setimplementedComponentId(pair.toString());
			return true;
		}
		
		if (pair.getName().equals(implementedComponentNameCN)) {
			setimplementedComponentName(pair.toString());
			return true;
		}
		
		if (pair.getName().equals(serviceTypeCN)) {
			setserviceType(pair.toString());
			return true;
		}
		
		if (pair.getName().equals(serviceTypeCodeCN)) {
			setserviceTypeCode(pair.toString());
			return true;
		}
		
		if (pair.getName().equals(isSuspendAllowedCN)) {
			setisSuspendAllowed(pair.toString());
			return true;
		}
		

		// False tells the caller that neither this class nor its superclass knows the name.
		return false;
	}

	/**
	 *			 @exclude
	 * The get element loop.  It gets all the
	 * elements of this object and stores them in a 
	 * map.
	 */
	public Map getElements() throws IllegalValueException {
		// Null children are left out, so an unset element produces no map entry. The literal keys
		// here must match those tested in putElement.
		Map elmMap = super.getElements();

		// try to get each element from the super class
		// then this classes list.
		if (getcatalogItemDetails() != null) {
			elmMap.put("catalogItemDetails", new NameValuePair("catalogItemDetails",getcatalogItemDetails()));
		}
		if (getitemProperties() != null) {
			elmMap.put("itemProperties", new NameValuePair("itemProperties",getitemProperties()));
		}
		if (getsubComponentsDefinitions() != null) {
			elmMap.put("subComponentsDefinitions", new NameValuePair("subComponentsDefinitions",getsubComponentsDefinitions()));
		}
		if (getassociatedComponentsDefinitions() != null) {
			elmMap.put("associatedComponentsDefinitions", new NameValuePair("associatedComponentsDefinitions",getassociatedComponentsDefinitions()));
		}
		if (getbusinessItemsDefinitions() != null) {
			elmMap.put("businessItemsDefinitions", new NameValuePair("businessItemsDefinitions",getbusinessItemsDefinitions()));
		}
		if (getdisplayView() != null) {
			elmMap.put("displayView", new NameValuePair("displayView",getdisplayView()));
		}

		return elmMap;
	}

	/**
	 *			 @exclude
	 * The put operation takes an element and finds a set
	 * method on the class and sets it.
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException {
		// Parent elements are matched first, as in putAttribute.
		if (super.putElement(pair)) {
			return true;
		}

		// set the corresponding attribute
		if (pair.getName().equals("catalogItemDetails")) {
			// The value must be of the element's class; a mismatch throws ClassCastException,
			// which is not caught here and reaches the caller.
			setcatalogItemDetails((OpiCatalogItemDetails)pair.getValue());
			return true;
		}
		if (pair.getName().equals("itemProperties")) {
			setitemProperties((OpiItemProperties)pair.getValue());
			return true;
		}
		if (pair.getName().equals("subComponentsDefinitions")) {
			setsubComponentsDefinitions((OpiSubComponentsDefinitions)pair.getValue());
			return true;
		}
		if (pair.getName().equals("associatedComponentsDefinitions")) {
			setassociatedComponentsDefinitions((OpiAssociatedComponentsDefinitions)pair.getValue());
			return true;
		}
		if (pair.getName().equals("businessItemsDefinitions")) {
			setbusinessItemsDefinitions((OpiBusinessItemsDefinitions)pair.getValue());
			return true;
		}
		if (pair.getName().equals("displayView")) {
			setdisplayView((OpiDisplayView)pair.getValue());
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
		// getAttributes always adds the six required attributes, so when both calls succeed the
		// result is true. False comes only from an exception in either call, which is swallowed.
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
	 * Failure is reported by pushing message 3009 onto the session's message stack and returning
	 * an empty set, so the caller gets no children instead of an exception. The three lookups
	 * below handle errors the same way.
	 */
	public ListSet getObjectsForItemPropertysInItemProperties (
		Object obj) {	
		try {	
			return getitem().getAllItemPropertys();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,e,true);
			IlSession.getSession().
				getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}	
	}
	
	public ListSet getObjectsForBusinessItemsDefinitions (
		Object obj) {	
		try {	
            // Business items are sub relations of the types PP, CC, CT and SA.
            List types = new TypedList(CatalogItemTypeTP.CatalogItemType.class);
            types.add(CatalogItemTypeTP.PP);
            types.add(CatalogItemTypeTP.CC);
            types.add(CatalogItemTypeTP.CT);
            types.add(CatalogItemTypeTP.SA);
            
            // assType is left empty here, whereas the two component lookups below each name the
            // association types they want.
            List assType = new TypedList(AssociationTypeTP.AssociationType.class);
            return getSubRelations(types, assType);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,e,true);
			IlSession.getSession().
				getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}	
	}

	public ListSet getObjectsForAssociatedComponentsDefinitions (
		Object obj) {	
		try {	
            // Associated components and sub components are both of type CO; they differ only in
            // association type, RE here against CN and SH below.
            List types = new TypedList(CatalogItemTypeTP.CatalogItemType.class);
            types.add(CatalogItemTypeTP.CO);

            List assType = new TypedList(AssociationTypeTP.AssociationType.class);
            assType.add(AssociationTypeTP.RE);
            
            return getSubRelations(types, assType);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,e,true);
			IlSession.getSession().
				getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}	
	}
	
	public ListSet getObjectsForSubComponentsDefinitions (
		Object obj) {	
		try {	
            List types = new TypedList(CatalogItemTypeTP.CatalogItemType.class);
            // Sub components are CO items reached through either a CN or an SH association.
            types.add(CatalogItemTypeTP.CO);

            List assType = new TypedList(AssociationTypeTP.AssociationType.class);
            assType.add(AssociationTypeTP.CN);
            assType.add(AssociationTypeTP.SH);            
            
            return getSubRelations(types, assType);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(
				3009,e,true);
			IlSession.getSession().
				getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}	
	}
}
