/*
 * Converts an offer definition catalog item to and from XML through name/value pairs.
 * getAttributes and getElements build maps from the fields for encoding and skip optional values
 * that are null. putAttribute and putElement take decoded pairs, offer each one to the superclass
 * first, and route the rest to setters. The getObjectsFor methods read related data from the
 * underlying item returned by getitem(): product and offer sub-relations, business item relations,
 * marketing parameters and dynamic attributes. Most of them catch failures, push message 3009 onto
 * the current session's message stack, and return an empty result or null.
 */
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
import mellano.oms.opi.product.OpiDynamicAttributes;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OpiOfferDefinition extends OpiCatalogItem
{
	/**
	 * XML attribute names and types. cId and name are marked REQUIRED, which matches getAttributes
	 * adding those two even when their values are null.
	 */
	public static final String atch$cId$XMLAttributeName = "cId";
	public static final String atch$cId$XMLAttributeType = "CDATA";
	public static final String atch$cId$XMLAtrType = "REQUIRED";
	public static final String atch$name$XMLAttributeName = "name";
	public static final String atch$name$XMLAttributeType = "CDATA";
	public static final String atch$name$XMLAtrType = "REQUIRED";
	public static final String atch$isStandAlone$XMLAttributeName = "isStandAlone";
	public static final String atch$isStandAlone$XMLAttributeType = "CDATA";
	public static final String atch$offerCategory$XMLAttributeName = "offerCategory";
	public static final String atch$offerCategory$XMLAttributeType = "CDATA";
	public static final String atch$offerType$XMLAttributeName = "offerType";
	public static final String atch$offerType$XMLAttributeType = "CDATA";
	public static final String atch$serviceType$XMLAttributeName = "serviceType";
	public static final String atch$serviceType$XMLAttributeType = "CDATA";
	public static final String atch$serviceTypeCode$XMLAttributeName = "serviceTypeCode";
	public static final String atch$serviceTypeCode$XMLAttributeType = "CDATA";

	/**
	 * Child element names, one per element-valued field below. Each is encoded only when its field
	 * is non-null.
	 */
	public static final String atch$catalogItemDetails$XMLElementName = "catalogItemDetails"; //Is a singular element
	public static final String atch$relationToOffer$XMLElementName = "relationToOffer"; //Is a singular element
	public static final String atch$offersDefinitions$XMLElementName = "offersDefinitions"; //Is a singular element
	public static final String atch$productsDefinitions$XMLElementName = "productsDefinitions"; //Is a singular element
	public static final String atch$businessItemsDefinitions$XMLElementName = "businessItemsDefinitions"; //Is a singular element
	public static final String atch$marketingParameters$XMLElementName = "marketingParameters";
	public static final String atch$dynamicAttributes$XMLElementName = "dynamicAttributes";

	/**
	 * Element name for this type as a whole. OpiOfferDefinitionBody and
	 * OpiOfferDefinitionExpansion use the same "offerDefinition" name for the child they hold.
	 */
	public static final String atch$OpiOfferDefinition$XMLElementName = "offerDefinition";
	public static final String atch$OpiOfferDefinition$DOCTYPE = "service";

	/**
	 * Each of these column names equals an attribute name that getAttributes and putAttribute
	 * spell as a literal, so renaming an attribute means changing both places.
	 */
	public static final String offerTypeCN = "offerType";
	public static final String cIdCN = "cId";
	public static final String nameCN = "name";
	public static final String isStandAloneCN = "isStandAlone";
	public static final String offerCategoryCN = "offerCategory";
	public static final String serviceTypeCodeCN = "serviceTypeCode";
	public static final String serviceTypeCN = "serviceType";


	/** Get Grammar used for Encoding */
	public Grammar getGrammar() throws IllegalValueException
	{
		return OpiResponseGrammar.create();
	}

	//Attributes
	/** Get Attributes
	  * Used for Encoding
	  */
	public Map getAttributes() throws IllegalValueException
	{
		// Starts from the superclass map so inherited attributes are kept. A put below with the
		// same key replaces the inherited entry.
		Map attList = super.getAttributes();

		// Optional attributes are emitted only when XmlString.isNull is false for their value.
		if (!XmlString.isNull(getofferType())) {
			attList.put("offerType", new NameValuePair("offerType", getofferType()));
		}
		// cId and name are put with no null check, so the map always holds these two keys after
		// this method returns normally.
		attList.put("cId", new NameValuePair("cId", getcId()));
		attList.put("name", new NameValuePair("name", getname()));
	
		if(!XmlString.isNull(getisStandAlone())){
			attList.put("isStandAlone", new NameValuePair("isStandAlone", getisStandAlone()));
		}
		if (!XmlString.isNull(getofferCategory())) {
			attList.put("offerCategory", new NameValuePair("offerCategory", getofferCategory()));
		}
		if (!XmlString.isNull(getserviceType())) {
			attList.put("serviceType", new NameValuePair("serviceType", getserviceType()));
		}
		if (!XmlString.isNull(getserviceTypeCode())) {
			attList.put("serviceTypeCode", new NameValuePair("serviceTypeCode", getserviceTypeCode()));
		}

		return attList;
	}

	/** Put an Attribute from the hashMap
	  * Used for Decoding
	  */
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException
	{
		// The superclass gets the first chance at every pair, so a name it accepts never reaches
		// the branches below. Returning false at the end tells the caller the name was not used.
		if (super.putAttribute(pair)){
			return true;
		}
		else if (pair.getName().equals("offerType"))
		{
			// Every attribute is stored as the pair's toString() text, with no parsing or
			// validation.
			setofferType(pair.toString());
			return true;
		} else if (pair.getName().equals("cId"))
		{
			setcId(pair.toString());
			return true;
		} else if (pair.getName().equals("name"))
		{
			setname(pair.toString());
			return true;
		} else if (pair.getName().equals("isStandAlone"))
		{
			setisStandAlone(pair.toString());
			return true;
		} else if (pair.getName().equals("offerCategory"))
		{
			setofferCategory(pair.toString());
			return true;
		} else if (pair.getName().equals("serviceTypeCode"))
		{
			setserviceTypeCode(pair.toString());
			return true;
		} else if (pair.getName().equals("serviceType"))
		{
			setserviceType(pair.toString());
			return true;
		} 
		return false;
	}


	//Elements
	/** Get Elements
	  * Used for Encoding
	  */
	public Map getElements() throws IllegalValueException
	{
		// Same pattern as getAttributes: begins with the inherited elements and adds each child
		// object only when its field is non-null.
		Map elmMap = super.getElements();

		if(this.getcatalogItemDetails() != null)
			elmMap.put("catalogItemDetails", new NameValuePair("catalogItemDetails", getcatalogItemDetails()));

		if(this.getrelationToOffer() != null)
			elmMap.put("relationToOffer", new NameValuePair("relationToOffer", getrelationToOffer()));
	
		if (this.getoffersDefinitions() != null)
			elmMap.put("offersDefinitions", new NameValuePair("offersDefinitions", getoffersDefinitions()));

		if (this.getproductsDefinitions() != null)
			elmMap.put("productsDefinitions", new NameValuePair("productsDefinitions", getproductsDefinitions()));

		if (this.getbusinessItemsDefinitions() != null)
			elmMap.put("businessItemsDefinitions", new NameValuePair("businessItemsDefinitions", getbusinessItemsDefinitions()));

		if (this.getmarketingParameters() != null)
			elmMap.put("marketingParameters", new NameValuePair("marketingParameters", getmarketingParameters()));

		if (this.getdynamicAttributes() != null)
			elmMap.put("dynamicAttributes", new NameValuePair("dynamicAttributes", getdynamicAttributes()));

		return elmMap;

	}
	/** Put an Element from the hashMap
	  * Used for Decoding
	  */
	public boolean putElement(NameValuePair pair) throws IllegalValueException
	{
		// Each branch casts the pair's value to the field's type, so a value of the wrong class
		// under a known name throws ClassCastException.
		if (super.putElement(pair))
		{
			return true;
		}
		else if (pair.getName().equals("catalogItemDetails"))
		{
			setcatalogItemDetails((OpiCatalogItemDetails) pair.getValue());
			return true;
		} else if (pair.getName().equals("relationToOffer"))
		{
			setrelationToOffer((OpiRelationToOffer) pair.getValue());
			return true;
		} else if (pair.getName().equals("offersDefinitions"))
		{
			setoffersDefinitions((OpiOffersDefinitions) pair.getValue());
			return true;
		} 
		else if (pair.getName().equals("productsDefinitions")) {
			setproductsDefinitions((OpiProductsDefinitions) pair.getValue());
			return true;
		}
		else if (pair.getName().equals("businessItemsDefinitions")) {
			setbusinessItemsDefinitions((OpiBusinessItemsDefinitions) pair.getValue());
			return true;
		}
		else if (pair.getName().equals("marketingParameters")) {
			setmarketingParameters((OpiMarketingParameters) pair.getValue());
			return true;
		}
		else if (pair.getName().equals("dynamicAttributes")) {
			setdynamicAttributes((OpiDynamicAttributes) pair.getValue());
			return true;
		}
		
		return false;
	}

	/** Inform the system whether or not the object has data
	  *@return true if the object contains data attributes or elements
	  */
	public boolean hasData()
	{
		// getAttributes always adds cId and name, so this returns true whenever both calls
		// complete. It returns false only when one of them throws.
		try {
			return (getElements().size() > 0 || getAttributes().size() > 0);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Plain string fields hold the decoded attribute text. null means the attribute is absent and,
	 * apart from cId and name, is left out of the encoding.
	 */
	private String offerType = null;
	public String getofferType() { return offerType; }
	public void setofferType(String _data) { offerType = _data; }

	private String cId = null;
	public String getcId() { return cId; }
	public void setcId(String _data) { cId = _data; }
	
	private String name = null;
	public String getname() { return name; }
	public void setname(String _data) { name = _data; }
	
	private String isStandAlone = null;
	public String getisStandAlone() { return isStandAlone; }
	public void setisStandAlone(String _data) { isStandAlone = _data; }
	
	private String offerCategory = null;
	public String getofferCategory() { return offerCategory; }
	public void setofferCategory(String _data) { offerCategory = _data; }
	
	private String serviceType = null;
	public String getserviceType() { return serviceType; }
	public void setserviceType(String _data) { serviceType = _data; }

	private String serviceTypeCode = null;
	public String getserviceTypeCode() { return serviceTypeCode; }
	public void setserviceTypeCode(String _data) { serviceTypeCode = _data; }

	/**
	 * Child element objects. Each is set by putElement during decoding and read by getElements
	 * during encoding.
	 */
	private OpiCatalogItemDetails catalogItemDetails = null;
	public OpiCatalogItemDetails getcatalogItemDetails() { return catalogItemDetails; }
	public void setcatalogItemDetails(OpiCatalogItemDetails _data) { catalogItemDetails = _data; }
	
	private OpiRelationToOffer relationToOffer = null;
	public OpiRelationToOffer getrelationToOffer() { return relationToOffer; }
	public void setrelationToOffer(OpiRelationToOffer _data) { relationToOffer = _data; }

	
	private OpiOffersDefinitions offersDefinitions = null;
	public OpiOffersDefinitions getoffersDefinitions() { return offersDefinitions; }
	public void setoffersDefinitions(OpiOffersDefinitions _data) { offersDefinitions = _data; }

	
	private OpiProductsDefinitions productsDefinitions = null;
	public OpiProductsDefinitions getproductsDefinitions() { return productsDefinitions; }
	public void setproductsDefinitions(OpiProductsDefinitions _data) { productsDefinitions = _data; }

	
	private OpiBusinessItemsDefinitions businessItemsDefinitions = null;
	public OpiBusinessItemsDefinitions getbusinessItemsDefinitions() { return businessItemsDefinitions; }
	public void setbusinessItemsDefinitions(OpiBusinessItemsDefinitions _data) { businessItemsDefinitions = _data; }

	private OpiMarketingParameters marketingParameters = null;
	public OpiMarketingParameters getmarketingParameters() { return marketingParameters; }
	public void setmarketingParameters(OpiMarketingParameters marketingParameters) { this.marketingParameters = marketingParameters; }

	private OpiDynamicAttributes dynamicAttributes = null;
	public OpiDynamicAttributes getdynamicAttributes() { return dynamicAttributes; }
	public void setdynamicAttributes(OpiDynamicAttributes dynamicAttributes) { this.dynamicAttributes = dynamicAttributes; }


	//** Implementation Methods *//
	/** Create a ListSet object which contains all the instances of the productsDefinitions relation
	  * of this CatalogItem.
	  *@param obj The parent object; not used.
	  *@return A ListSet containing CatalogItemRelations
	  */
	public ListSet getObjectsForProductsDefinitions(Object obj)
	{
		try
		{
			// Default result when the item is not a ProductOfferDefinition. Because instanceof is
			// false for null, a null item also gets this empty set.
			ListSet retVal = EpiCollections.EMPTY_LISTSET;
			if (this.getitem() instanceof ProductOfferDefinition)
			{
				// Asks for sub-relations whose catalog item type is PR, together with an empty
				// association type list.
				List types = new TypedList(CatalogItemTypeTP.CatalogItemType.class);
				types.add(CatalogItemTypeTP.PR);
				retVal = getSubRelations(types, new TypedList(AssociationTypeTP.AssociationType.class));
			}
			return retVal;
		} catch (Exception e) {
			// Failures are not rethrown. The exception is wrapped in message 3009 and pushed onto
			// the current session's message stack, and the caller gets an empty set.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/** Create a ListSet object which contains all the instances of the offersDefinitions relation
	  * of this CatalogItem.
	  *@param obj The parent object; not used.
	  *@return A ListSet containing CatalogItemRelations
	  */
	public ListSet getObjectsForOffersDefinitions(Object obj)
	{
		try
		{
			ListSet retVal = EpiCollections.EMPTY_LISTSET;
			// Same steps as getObjectsForProductsDefinitions, except that the type filter is OF.
			if (this.getitem() instanceof ProductOfferDefinition)
			{
				List types = new TypedList(CatalogItemTypeTP.CatalogItemType.class);
				types.add(CatalogItemTypeTP.OF);
				retVal = getSubRelations(types, new TypedList(AssociationTypeTP.AssociationType.class));
			}
			return retVal;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/** Create a ListSet object which contains all the instances of the businessItems relation
	  * of this CatalogItem.
	  *@param obj The parent object; not used.
	  *@return A ListSet containing the business item relations
	  */
	public ListSet getObjectsForBusinessItemsDefinitions(Object obj)
	{
		try
		{
			// Unlike the two methods above, this one does not check for ProductOfferDefinition, so
			// it queries any item, filtering on the four types PP, CC, CT and SA.
			List types = new TypedList(CatalogItemTypeTP.CatalogItemType.class);
			types.add(CatalogItemTypeTP.PP);
			types.add(CatalogItemTypeTP.CC);
			types.add(CatalogItemTypeTP.CT);
			types.add(CatalogItemTypeTP.SA);
			return getSubRelations(types, new TypedList(AssociationTypeTP.AssociationType.class));
		} catch (Exception e) {
			// Reported the same way as the other lookups: message 3009 is pushed on the session
			// stack and an empty set is returned.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}

	}

	/** Get the object for the relationToOffer relation of this CatalogItem
	  */
	public Relation getObjectForRelationToOffer(Object obj)
	{
		try {
			// Returns obj itself when it is a Relation and null otherwise. A null obj fails the
			// instanceof test and also yields null.
			if(!(obj instanceof Relation)){
				return null;
			}
			return (Relation)obj;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}


	/**
	 * Retrieve the marketing parameters for this offer. 
	 */
	public List getObjectsForMarketingParameters(Object obj)
	{
		// Collections.EMPTY_LIST is immutable. It is returned unchanged when the item is not a
		// ProductOfferDefinition. Unlike the methods above, exceptions here are not caught.
		List retVal = Collections.EMPTY_LIST;
		if (this.getitem() instanceof ProductOfferDefinition) {
			ProductOfferDefinition offerDef = (ProductOfferDefinition) this
				.getitem();
			// The item's marketing parameter list is copied into a new ArrayList sized to fit. For
			// example, 3 entries give a 3-slot list the caller can change without touching the
			// list returned by getMarketingParameterInfo.
			List list = offerDef.getMarketingParameterInfo();
			retVal = new ArrayList(list.size());
			retVal.addAll(list);
		}
		return retVal;
	}

	/**
	 * Retrieve the product offer dynamic attributes. 
	 */
	public List getObjectsForDynamicAttributes(Object obj)
	{
		List retVal = Collections.EMPTY_LIST;
		// Runs for any non-null item, not only ProductOfferDefinition. Whatever getDynBillPropsVal
		// returns is passed on without a copy being made here.
		if (this.getitem() != null) {
			retVal = this.getitem().getDynBillPropsVal();
		}
		return retVal;
	}
}
