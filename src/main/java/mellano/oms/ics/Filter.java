/*
 * Static helpers that move data between XML interface objects and the order-management business
 * objects, used as a value-map filter during mapping. They convert codes and dates through the
 * shared interface generator, validate codes against lists of valid values, and resolve catalog
 * definitions. They also apply XML child elements and attributes onto a DispItemConfig tree by
 * adding, updating or removing items. Temporary "ref_" identifiers are resolved in two passes: XML
 * items are matched against existing ApItem children to build a map from temporary to real ids,
 * and then ProductRef elements are rewritten from that map. Lookups of original XML elements
 * depend on the session's MappingContext, which toAbstract creates when it is absent, and errors
 * are reported by pushing an IlMessage onto the session message stack before throwing or returning
 * errorCN.
 */
package mellano.oms.ics;

import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.DataStoreException;
import mellano.epi.datamanager.ValueMap;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.error.AssertionException;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.params.ListHolder;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.XmlAttribute;
import mellano.epi.xml.XmlElement;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.Apattribute;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.GuiValidValue;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Utils;
import mellano.oms.infra.XmlMessageInfo;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.infra.domains.dynamic.OmsDynamicDomain;
import mellano.oms.infra.xmldatastore.OmsCodeToDecode;
import mellano.oms.infra.xmldatastore.OmsXmlConverterManager;
import mellano.oms.infra.xmldatastore.OmsXmlDataStoreManager;
import mellano.oms.oem.OmtrackingRef;
import mellano.oms.omsinterface.AbstractProduct;
import mellano.oms.omsinterface.AbstractProductItem;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.Order;
import mellano.oms.omsinterface.OrderContact;
import mellano.oms.omsinterface.Product;
import mellano.oms.omsinterface.ProductRef;
import mellano.oms.omsinterface.Remark;
import mellano.oms.opi.pc.OpiPcUtil;
import mellano.oms.osact.foundation.AssociatedProductsService;
import mellano.oms.osact.foundation.DispContact;
import mellano.oms.osact.foundation.DispContactHolder;
import mellano.oms.osact.foundation.DispItemAttribute;
import mellano.oms.osact.foundation.DispItemConfig;
import mellano.oms.osact.foundation.DispRelation;
import mellano.oms.osact.foundation.NegotiateProductConfiguration;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.osact.foundation.OrderUnitServices;
import mellano.oms.osact.general.HandleAssociatedProductsOs;
import mellano.oms.osmediation.ElementDefinition;
import mellano.oms.osmediation.InterfaceFilter;
import mellano.oms.osmediation.InterfaceGenerator;
import mellano.oms.osorder.OmOaContact;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Filter implements ValueMapFilter
{

    /**
     * Shared XML data store manager, used to fill persistent objects from XML elements, to match
     * XML contacts against existing ones and to read data maps for the attribute-name cache.
     */
    private static final OmsXmlDataStoreManager xmlMng =
            (OmsXmlDataStoreManager) XmlDataStoreManagerFactory.get();

    /**
     * Singleton generator whose converter performs every code/decode and date/string translation
     * in this class.
     */
    private static final InterfaceGenerator generator = InterfaceGenerator.getInstance();

    public static final String catalogItemCN = "CatalogItem";

    /**
     * Extracts the code from GuiValidValue entries so validateCode can compare them;
     * verifySalesChannel uses it.
     */
    public static CodeCallback guiVVCallback = new CodeCallback()
    {
        public String getCode( Object obj )
        {
            return ((GuiValidValue)obj).getcode();
        }
    };

    /**
     * Extracts the tracking application code from OmtrackingRef entries; verifyTrackingApplication
     * uses it.
     */
    public static CodeCallback trackingAppCallback = new CodeCallback()
    {
        public String getCode( Object obj )
        {
            return ((OmtrackingRef)obj).getTrackingApplicationCode();
        }
    };

    /**
     * Cache from a business class to its map of business attribute name to XML attribute name,
     * filled lazily by getXmlName(Class, String); reads and writes synchronize on this map.
     */
    private static Map propertiesMap = new HashMap();

    /**
     * Turns an encoded code into its display text through the generator's converter.
     */
    public static String codeToDecode(EncodedStringType.EncodedString code) throws DataMapException
    {
    	return (String)generator.codeToDecode(code);
    }
    public static EncodedStringType.EncodedString decodeToCode(String decode, Class codeClass) throws DataMapException
    {
    	return (EncodedStringType.EncodedString)generator.decodeToCode(decode, codeClass);
    }
    
    /**
     * Unlike the Class-based overload, decodes against a specific domain instance through
     * OmsCodeToDecode built on the generator's converter; setAtrValue uses it for dynamic domains.
     */
    public static EncodedStringType.EncodedString decodeToCode(String decode, OmsDomain domain) throws DataMapException
    {
        OmsCodeToDecode decodeToCode = OmsCodeToDecode.getInstance((OmsXmlConverterManager)generator.getConverter());
    	return (EncodedStringType.EncodedString)decodeToCode.toBizData(decode, domain);
    }

    /**
     * Date conversions go through the same generator, so the string format is the one its
     * converter uses, and stringToDate below reverses it.
     */
    public static String dateToString(Date date) throws DataMapException
    {
    	return (String)generator.codeToDecode(date);
    }

    public static Date stringToDate(String strDate) throws DataMapException
    {
    	return (Date)generator.decodeToCode(strDate, Date.class);
    }

    /**
     * Checks whether a decode belongs to the given domain; setAtrValue calls it before
     * decodeToCode when verification is requested.
     */
    public static boolean isValid(String decode, OmsDomain domain) throws DataMapException
    {
    	OmsCodeToDecode decodeToCode = OmsCodeToDecode.getInstance((OmsXmlConverterManager)generator.getConverter());
    	return decodeToCode.isValid(decode, domain);
    }
        
    /**
     * Null, blank and "unknown" all count as missing; the text is trimmed before comparing, so "
     * unknown " is also unknown.
     */
    public static boolean isUnknown(String input) {
        return input == null || input.trim().equals("unknown") || input.trim().equals("");
    }
        
    
    /**
     * The "ref_" prefix marks a temporary id; replaceIds, addTemporaryIdsMap and findChild test
     * the same prefix literally.
     */
    public static boolean isTemporary(String input) {
        return input.startsWith("ref_");
    }

    /**
     * Returns null for unknown or temporary input and otherwise returns the input unchanged,
     * without trimming: "ref_7" gives null, while " X " is returned as " X ".
     */
    public static String filterUnknown(String input) {
        // check if "unknown"
        if (isUnknown(input))
            return null;
        // check if temporary
        if (isTemporary(input))
            return null;

        return input;
    }

    /**
     * Filters first, so unknown and temporary codes return null without any check. Real codes are
     * compared exactly, one by one, against the code the callback extracts from each valid value.
     * With an empty list, every real code fails.
     */
    public static String validateCode(List validValues, CodeCallback codeCallback, String code, String xmlName)
	  	throws DataMapException {

    	code = filterUnknown(code);
        if (code == null)
            return null;

        for (Iterator i = validValues.iterator(); i.hasNext();) {
            Object vv = i.next();
            String vvCode = codeCallback.getCode(vv);
            if (vvCode.equals(code)) {
                return code;
            }
        }

        // the codes do not match
        IlMessage msg = new IlMessage(3061, code, xmlName);
    	IlSession.getSession().getMessageStack().push(msg);
        throw new DataMapException(XmlMessageInfo.localize(msg));
    }
    
    
    /**
     * Uses the service of the session's mapping context. If there is none, it creates a
     * ProvideOfferServiceCls service and stores that service's context in the session, so later
     * getOriginalElement and getName calls in the same session can find it.
     */
    public static AbstractProduct toAbstract(Product product) {

        Service service = null;
		MappingContext context = (MappingContext)IlSession.getSession().getMappingContext();
		if (context != null) {
		    service = context.getService();
		}
		else {
		    service = (Service)Factory.CreateAnon(ProvideOfferServiceCls.class);
		    IlSession.getSession().setMappingContext(service.getMappingContext());
		}
        return service.getAbstractProduct(product);
    }

    /**
     * Returns null when the session has no mapping context; unlike toAbstract, it never creates
     * one. The two overloads below behave the same way.
     */
    public static XmlElement getOriginalElement(AbstractProduct product) {

        Service service = null;
		MappingContext context = (MappingContext)IlSession.getSession().getMappingContext();
		if (context != null) {
		    service = context.getService();
		    return service.getOriginalElement(product);
		}
		return null;
    }
        
    public static XmlElement getOriginalElement(AbstractProductItem item) {

        Service service = null;
		MappingContext context = (MappingContext)IlSession.getSession().getMappingContext();
		if (context != null) {
		    service = context.getService();
		    return service.getOriginalElement(item);
		}
		return null;
    }

    public static XmlElement getOriginalElement(ProductRef productRef) {

        Service service = null;
		MappingContext context = (MappingContext)IlSession.getSession().getMappingContext();
		if (context != null) {
		    service = context.getService();
		    return service.getOriginalElement(productRef);
		}
		return null;
    }

    /**
     * Converts the product and fills bizObj from the result; a null product leaves bizObj
     * untouched.
     */
    public static void toAbstract(Product product, Persistent bizObj) throws DataStoreException {
        if (product != null) {
            AbstractProduct abstractProduct =
                                toAbstract(product);
            xmlMng.fillPersistent(abstractProduct, bizObj);
        }
    }

    /**
     * Requires a mapping context that knows the original XML element of this product; without one,
     * or without that element, it throws AssertionException instead of returning null.
     */
    public static String getName(AbstractProduct abstractProduct) throws IllegalValueException {
        String name = null;
        Service service = null;
		MappingContext context = (MappingContext)IlSession.getSession().getMappingContext();
		if (context != null) {
		    service = context.getService();
		    XmlElement element = service.getOriginalElement(abstractProduct);
		    if (element != null)
		        name = element.getName();
		}
		if (name == null)
		    throw new AssertionException("Failed to retrieve XML name for " + abstractProduct.toString());

        return name;
    }
        
    /**
     * Same lookup for an item: findChild and extraElementsToChildDisps rely on it to get the
     * element name they match on.
     */
    public static String getName(AbstractProductItem abstractProductItem) throws IllegalValueException {
        String name = null;
        Service service = null;
		MappingContext context = (MappingContext)IlSession.getSession().getMappingContext();
		if (context != null) {
		    service = context.getService();
		    XmlElement element = service.getOriginalElement(abstractProductItem);
		    if (element != null)
		        name = element.getName();
		}
		if (name == null)
		    throw new AssertionException("Failed to retrieve XML name for " + abstractProductItem.toString());

        return name;
    }
        
    /**
     * Identity mapping that returns the element it is given.
     */
    public static XmlElement bind(XmlElement element) {
        return element;
    }
   
    /**
     * For each XML contact, finds the matching DispContact among the activity's contacts. When
     * none matches, it asks the activity to create a new one. If the XML carries a real ID, it
     * first copies data from the stored contact with that ID and throws when no such contact
     * exists.
     */
    public static void xmlContactsToOrderUnitServices(TypedCollection xmlContacts,
    												OrderUnitServices activity) 
    throws DataStoreException {

    	for (Iterator it = xmlContacts.iterator(); it.hasNext();)
        {        		
    		boolean newContact = false;
        	OrderContact xml = (OrderContact)it.next();
        	DispContact disp = (DispContact)xmlMng.getMatching(xml, activity.getOrderUnitContacts());

        	if (disp == null) {
        		DispContactHolder holder = new DispContactHolder();
        		if (activity.createNewContact(holder) != ErrorCode.successCN)
        			throw new AssertionException("Failed to create a DispContact");
        		disp = holder.value;
        		newContact = true;
        		String contactId = filterUnknown(xml.getID());
        		if (contactId != null) {
        			OmOaContact contact = OmOaContact.getContactById(contactId);
        			if (contact == null) {
        				IlMessage msg = new IlMessage(3075);
        				IlSession.getSession().getMessageStack().push(msg);
        				throw new DataStoreException(XmlMessageInfo.localize(msg));
        			}
        			disp.setContactObj(contact);
        			disp.copyData(contact);
        		}
        	}
        	
        	// Filling runs after copyData, so values present in the XML override the data copied
        	// from the stored contact.
        	xmlMng.fillPersistent(xml, disp);
        	// A new contact is handed to the activity only after it has been filled, so the
        	// activity receives the complete data.
        	if (newContact) {
        		disp.setIsNew(true);
        		if (activity.addNewContact(disp) != ErrorCode.successCN)
        			throw new AssertionException("Failed to add DispContact");
        	}
        }
    }
    
    /**
     * Uses only the first contact's ID; the rest are ignored. The result is null for a null or
     * empty collection and for an unknown or temporary ID.
     */
    public static String xmlOrderContactToPersonIdID(TypedCollection xmlOrderContacts) {
    	if (xmlOrderContacts == null || xmlOrderContacts.isEmpty())
    		return null;

    	String id = null;
    	OrderContact oContact;
    	Iterator<OrderContact> it = xmlOrderContacts.iterator();
    	oContact = it.next();
    	id = filterUnknown(oContact.getID());
    	
   		return id;
    }

    /**
     * Joins remark texts with single spaces, so the remarks "a" and "b" give "a b"; an empty
     * collection gives null.
     */
    public static String xmlRemarksToRemarkText(TypedCollection xmlRemarks) {
    	if (xmlRemarks.isEmpty())
    		return null;
    	
    	StringBuffer buf = new StringBuffer();
    	
    	boolean first = true;

    	for (Iterator it = xmlRemarks.iterator(); it.hasNext();)
        { 
    		if (first)
    			first = false;
    		else
    			buf.append(" ");
    		
    		Remark xmlRemark = (Remark)it.next();
    		buf.append(xmlRemark.getremarkText());
        }

    	return buf.toString();
    }

	/**
	 * Only the first usable key is tried, in the order catalogID, name, then code (used as
	 * caption). For example, catalogID "unknown" with name "X" searches by name with type OF. A
	 * lookup by key is not limited to offers, so the instanceof check returns null for any other
	 * kind of catalog item.
	 */
	public static ProductOfferDefinition getOfferDefinition(CatalogItem item) {
		PcCatalogItem offerDef = null;
		
		String catalogId = item.getcatalogID();
		String catalogName = item.getname();
		String catalogCaption = item.getcode();

		if (!isUnknown(catalogId)) {
			offerDef = PcCatalogItem.getCatalogItemByKey(catalogId);
		}
		else if (!isUnknown(catalogName)) {
			offerDef = OpiPcUtil.getItemByNameAndType(catalogName, CatalogItemTypeTP.OF);
		}
		else if (!isUnknown(catalogCaption)) {
			offerDef = OpiPcUtil.getItemByCaptionAndType(catalogCaption, CatalogItemTypeTP.OF);
		}
		
		if (offerDef instanceof ProductOfferDefinition) {
			return (ProductOfferDefinition)offerDef;
		}
		return null;
	}
	
	/**
	 * Same priority as getOfferDefinition, but searches with type PR and accepts only
	 * PcProductDefinition results.
	 */
	public static PcProductDefinition getProductDefinition(CatalogItem item) {
		PcCatalogItem productDef = null;

		String catalogId = item.getcatalogID();
		String catalogName = item.getname();
		String catalogCaption = item.getcode();

		if (!isUnknown(catalogId)) {
			productDef = PcCatalogItem.getCatalogItemByKey(catalogId);
		}
		else if (!isUnknown(catalogName)) {
			productDef = OpiPcUtil.getItemByNameAndType(catalogName, CatalogItemTypeTP.PR);
		}
		else if (!isUnknown(catalogCaption)) {
			productDef = OpiPcUtil.getItemByCaptionAndType(catalogCaption, CatalogItemTypeTP.PR);
		}
		
		if (productDef instanceof PcProductDefinition) {
			return (PcProductDefinition)productDef;
		}
		return null;
	}

	/**
	 * Passes each ProductRef among the extra elements, together with its original XML element, to
	 * the activity and skips every other element; the first non-success status throws.
	 */
	public static void extraElementsToAssocProducts(TypedCollection extraElements, 
													HandleAssociatedProductsOs activity) 
	throws DataStoreException, IllegalValueException {

	    for (Iterator it = extraElements.iterator(); it.hasNext();) { 

	    	XmlElement element = (XmlElement)it.next();

	    	if (element instanceof ProductRef) {
	    		ProductRef xmlItem = (ProductRef)element;
	    		XmlElement origProduct = getOriginalElement(xmlItem);
	    		ErrorCode stat = activity.selectExistingProducts(xmlItem, origProduct);
	    		if (stat != ErrorCode.successCN)
	    			throw new DataStoreException("Failed to select associated products");
	    	}
	    }
	}

	/**
	 * Same loop as the overload above, but delegates to an AssociatedProductsService.
	 */
	public static void extraElementsToAssocProducts(TypedCollection extraElements,
													AssociatedProductsService service) 
	throws DataStoreException, IllegalValueException {
		
	    for (Iterator it = extraElements.iterator(); it.hasNext();) {
	    	
	    	XmlElement element = (XmlElement)it.next();
	    	
	    	if (element instanceof ProductRef) {
	    		ProductRef xmlItem = (ProductRef)element;
	    		XmlElement origProduct = getOriginalElement(xmlItem);
	    		ErrorCode stat = service.selectExistingProducts(xmlItem, origProduct);
	    		if (stat != ErrorCode.successCN)
	    			throw new DataStoreException("Failed to select associated products");
	    	}
	    }
	}

	/**
	 * The first pass checks only top-level elements for a ProductRef; without one, it returns
	 * success and does not walk into nested items.
	 */
	public static ErrorCode replaceTemporaryIds(TypedCollection extraElements, ApItem parent) 
	throws DataStoreException, IllegalValueException {
		
		// check if needed
		boolean hasProductRefElems = false;
		for (Iterator extraIt = extraElements.iterator(); extraIt.hasNext();) {
			XmlElement xmlElem = (XmlElement)extraIt.next();
			if (xmlElem instanceof ProductRef) {
				hasProductRefElems = true;
				break;
			}
		}
		if (!hasProductRefElems)
			return ErrorCode.successCN;
		
		// refMap maps temporary ids to real APIds, refList collects ProductRefs at every depth,
		// and itemsFilled keeps two XML items from claiming the same ApItem.
		Map refMap = new HashMap();
		List refList = new ArrayList();
		Set<ApItem> itemsFilled = new HashSet<ApItem>();
		// Every element that is not a ProductRef is cast to AbstractProductItem and matched
		// recursively against the children of parent.
		for (Iterator itemIt = extraElements.iterator(); itemIt.hasNext();) {
			
			XmlElement xmlElem = (XmlElement)itemIt.next();
			if (xmlElem instanceof ProductRef) {
				
				refList.add(xmlElem);
			}  else {
				AbstractProductItem comp = (AbstractProductItem)xmlElem;
				// All top-level elements share one itemsFilled set.
				getTemporaryIdsRecursively(comp, parent, refMap, refList, itemsFilled);
			}
		}

		// All temporary ids are collected before any reference is rewritten, so a ProductRef can
		// point to an item that appears after it.
		return replaceIds(refMap, refList);
	}

	/**
	 * A temporary APID must resolve: an unresolved one pushes a message and returns errorCN,
	 * leaving the references already processed rewritten. An unresolved dominantApId is left as it
	 * is. Resolved values are written to the object and to the original XML element, so with map
	 * {"ref_3":"1001"}, APID "ref_3" becomes "1001" in both.
	 */
	public static ErrorCode replaceIds(Map refIds, List refList) {

		for (Iterator it = refList.iterator(); it.hasNext();) {

			ProductRef ref = (ProductRef)it.next();

			String apId = ref.getAPID(); 
			if (apId.startsWith("ref_")) {
				String refId = apId;
				apId = (String)refIds.get(refId);
				if (apId == null) {
					IlMessage msg = new IlMessage(3056, refId);
					IlSession.getSession().getMessageStack().push(msg);
					return ErrorCode.errorCN;
				}
				ref.setAPID(apId);
				XmlElement origRef = getOriginalElement(ref);
				setXmlAtrVal("APID", origRef, apId);
			}
			String dominantApId = ref.getdominantApId(); 
			if (dominantApId != null && dominantApId.startsWith("ref_")) {
				String refId = dominantApId;
				dominantApId = (String)refIds.get(refId);
				if (dominantApId == null) {
					continue;
				}
				ref.setdominantApId(dominantApId);
				XmlElement origRef = getOriginalElement(ref);
				setXmlAtrVal("dominantApId", origRef, dominantApId);
			}
		}
		return ErrorCode.successCN;
	}

	
	/**
	 * When comp matches no child of parent, its whole subtree is skipped. Otherwise it records
	 * comp's temporary id and recurses into comp's extra elements, with the matched item as the
	 * new parent, so the XML nesting follows the ApItem hierarchy.
	 */
	public static void getTemporaryIdsRecursively(AbstractProductItem comp, 
												  ApItem parent, 
												  Map refIds, 
												  List refList,
												  Set<ApItem> itemsFilled) 
	throws DataStoreException, IllegalValueException {

		// check for temporary ids
		ApItem item = findChild(parent, comp, itemsFilled);
		if (item == null)
			return;

		addTemporaryIdsMap(comp, item, refIds);

		// check for temporary refs
		TypedCollection components = comp.getExtraElements();

		for (Iterator i = components.iterator(); i.hasNext();) {
			XmlElement xmlElem = (XmlElement)i.next();
			if (xmlElem instanceof ProductRef) {
				refList.add(xmlElem);
			}  else {
				AbstractProductItem absProdItem = (AbstractProductItem)xmlElem;
				getTemporaryIdsRecursively(absProdItem, item, refIds, refList, itemsFilled);
			}
		}
	}

	/**
	 * Replaces a temporary APID with the real APId of the matched item, in the object and in its
	 * original XML element, and records the pair. For example, "ref_5" matched to item "2002" adds
	 * {"ref_5":"2002"}.
	 */
	public static void addTemporaryIdsMap(AbstractProductItem comp, ApItem item, Map refIds) {
		
		String apId = comp.getAPID(); 
		if (apId.startsWith("ref_")) {
			String refId = apId;
			apId = item.getAPId();
			comp.setAPID(apId);

			XmlElement origProduct = getOriginalElement(comp);
			setXmlAtrVal("APID", origProduct, apId);
			refIds.put(refId, apId);
		}
	}

	/**
	 * @param itemsFilled ApItems that have been used already
	 */
	public static ApItem findChild(ApItem parent, AbstractProductItem comp, Set<ApItem> itemsFilled) 
	throws DataStoreException, IllegalValueException {
		
		// Searches the parent's components with status AC. filterUnknown turns a "ref_" APID into
		// null, so apId and temporaryApID are never both set. Each match is skipped when the
		// component is already in itemsFilled, and a returned component is added to that set.
		String apId = filterUnknown(comp.getAPID());
		// Strips the prefix to get the value stored as the component's temporary id, so "ref_12"
		// becomes "12".
		String temporaryApID = (comp.getAPID() != null
								&& comp.getAPID().startsWith("ref_"))
						? comp.getAPID().substring("ref_".length())
						: null;
		
							String serviceId = filterUnknown(comp.getserviceID());
							String relationId = filterUnknown(comp.getrelationID());
							String caption = filterUnknown(comp.getcaption());
							ApItem childByCaption = null;

							// XML element name, used to find by name
							String xmlName = getName(comp);
							// The element name "Component" marks a dynamic component, which the
							// final name-based fallback never matches.
							boolean isDynamicComponent = xmlName.compareTo("Component") == 0;

							ListSet components = parent.getComponents(APStatusTP.AC);
							
							for (Iterator itr = components.iterator(); itr.hasNext();) {
								
								ApItem component = (ApItem)itr.next();
								
								// An APId that does not match falls through to the later criteria
								// for the same component, because this block has no continue.
								if (apId != null) {
									if (apId.equals(component.getAPId()) && !itemsFilled.contains(component)) {
										itemsFilled.add(component);
										return component;
									}
								}
								// The continue statements here and in the serviceId, relationId
								// and caption blocks mean that, once one of these values is given,
								// no lower-priority criterion is tried.
								if (temporaryApID != null) {
									if (temporaryApID.equals(component.getTemporaryIdVal()) && !itemsFilled.contains(component)) {
										itemsFilled.add(component);
										return component;
									}
									continue;
								}
								if (serviceId != null) {
									String sid = component.getServiceIdVal();
									if (sid != null && sid.equals(serviceId) && !itemsFilled.contains(component)) {
										itemsFilled.add(component);
										return component;
									}
									continue;
								}
								if (relationId != null) {
									String relID = component.getRelationIdVal();
									if (relationId.equals(relID) && !itemsFilled.contains(component)) {
										itemsFilled.add(component);
										return component;
									}
									continue;
								}
								// The caption must be unique among active components, and a second
								// match throws. The match is returned only when this branch runs
								// for the last component, and only if that component is not
								// already in itemsFilled.
								if (caption != null) {
									String compCaption = component.getCatalogItem().getCaptionVal();
									if (caption.equals(compCaption)) {
										// If we found more than one existing component to update,
										// raise an error
										if (childByCaption != null) {
											IlMessage msg = new IlMessage(
													100001, caption);
											IlSession.getSession().getMessageStack().push(msg);
											throw new DataStoreException(XmlMessageInfo.localize(msg));
										}
										else
											childByCaption = component;
									}
									if (childByCaption != null) {
										// if we finished looping - break...
										if (!itr.hasNext() && !itemsFilled.contains(childByCaption)) {
											itemsFilled.add(childByCaption);
											return childByCaption;
										}
									}
									continue;
								}
								// Last fallback: the first unused component whose catalog caption
								// equals the XML element name.
								if (!isDynamicComponent && xmlName != null) {
									String compName = component.getCatalogItem().getCaptionVal();
									if (compName != null && compName.equals(xmlName)) {
										if (!itemsFilled.contains(component)) {
											itemsFilled.add(component);
											return component;
										}
									}
								}
							}

		return null;
	}
	
	/**
	 * Returns the first usable value among APID, serviceID, relationID, caption, the catalog
	 * item's catalogID and the XML element name. An IllegalValueException from getName is printed,
	 * and null is returned.
	 */
	public static String getIdentifier(AbstractProductItem absProductItem) {
		String apId = filterUnknown(absProductItem.getAPID());
		if (apId != null)
			return apId;

		String serviceId = filterUnknown(absProductItem.getserviceID());
		if (serviceId != null)
			return serviceId;

		String relationId = filterUnknown(absProductItem.getrelationID());
		if (relationId != null)
			return relationId;

		String caption = filterUnknown(absProductItem.getcaption());
		if (caption != null)
			return caption;

		CatalogItem item = absProductItem.getCatalogItem();
		if (item != null)
			return (String)item.getcatalogID();
		
		try {
			String xmlName = getName(absProductItem);
			if (xmlName == null)
				return null;
			return xmlName;
		} catch (IllegalValueException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A null product does nothing. A "DynamicProduct" element is checked only by relationID, when
	 * one is given, against the root product. Any other element's name must equal the name of the
	 * root product's element definition. Either mismatch throws before anything is copied.
	 */
	public static void abstractProductToRootItem(AbstractProduct xmlProduct, 
												 NegotiateProductConfiguration activity) 
	throws DataStoreException {
	
		if (xmlProduct == null)
			return;
		
		XmlElement origElement = getOriginalElement(xmlProduct);
		String xmlName;
		try {
			xmlName = origElement.getName();
		} catch (IllegalValueException ex) {
			throw new DataStoreException(ex.getMessage(), ex);
		}
		
		DispItemConfig root = activity.getm_rootItem();
		ApItem product = root.getComponent();

		ElementDefinition def = InterfaceFilter.getProductElementDefinition(product);
		if (xmlName.compareTo("DynamicProduct") == 0) {
        	if (xmlProduct.getrelationID() != null && !xmlProduct.getrelationID().equals(product.getRelationIdVal())) {
        		IlMessage  msg = new IlMessage(3058, xmlName);
				IlSession.getSession().getMessageStack().push(msg);
        		throw new DataStoreException(XmlMessageInfo.localize(msg));
        	}
		}
		else if (!def.getname().equals(xmlName)) {
			IlMessage  msg = new IlMessage(3058, xmlName);
			IlSession.getSession().getMessageStack().push(msg);
			throw new DataStoreException(XmlMessageInfo.localize(msg));
		}
		
		// copy common root attributes
		xmlMng.fillPersistent(xmlProduct, root);
	}

	/**
	 * Each XML attribute is matched to a display attribute by its derived XML name; an attribute
	 * without a match is ignored, and matched values are verified.
	 */
	public static void extraAttributesToItemAttributes(TypedCollection extraAttributes, DispItemConfig item) throws DataStoreException {
		Iterator i = extraAttributes.iterator();
		while (i.hasNext()) {

			XmlAttribute xmlAtr = (XmlAttribute)i.next();
			DispItemAttribute atr = findAtr(xmlAtr, item);
			if (atr != null) {
				setAtrValue(atr, xmlAtr.getValue(), true);
			}
		}
	}

	/**
	 * Does nothing for an unknown or temporary id, or when the item already has that service id.
	 * Otherwise it writes the id through the first display attribute flagged as the service id.
	 * When there is no such attribute, it sets the id on the ApItem directly, first switching the
	 * display to a writable version if needed.
	 */
	public static void serviceIdToItemAttributes(String serviceId, DispItemConfig item) throws DataStoreException {
		serviceId = filterUnknown(serviceId);
		if (serviceId == null)
			return;
		
		ApItem apItem = item.getComponent();
		
		// nothing to do if the service id is already set
		String sid = apItem.getServiceIdVal();
		if (sid != null && sid.equals(serviceId))
			return;
		
		Iterator i = item.getm_attributes().iterator();
		while (i.hasNext()) {

			DispItemAttribute atr = (DispItemAttribute)i.next();
			if (atr.isServiceID()) {
				setAtrValue(atr, serviceId, true);
				return;
			}
		}
		
		if (!apItem.isWritable()) {
		    apItem = (ApItem)apItem.getVersionForChange();
		    item.updateDispByNewVersion(apItem, false);
		}
		apItem.setServiceIdVal(serviceId);
	}
	
	/**
	 * The service id is applied before the extra attributes, so an extra attribute that maps to
	 * the same display attribute is written afterwards.
	 */
	public static void setItemAttributes(TypedCollection extraAttributes, String serviceId, DispItemConfig item) throws DataStoreException {
		serviceIdToItemAttributes(serviceId, item);
		extraAttributesToItemAttributes(extraAttributes, item);
	}

	/**
	 * When the session's sales channel is configured to ignore catalog defaults, the work goes to
	 * the IgnoreDefaults variant. Otherwise each AbstractProductItem element is handled by its
	 * action: AD adds one item through a relation, UP updates a matched child, and any other
	 * action removes the matched child.
	 */
	public static void extraElementsToChildDisps(TypedCollection extraElements, DispItemConfig item) 
	throws DataStoreException, IllegalValueException {

		IlSession currSession = IlSession.getSession();
	    String salesChannel = currSession.getSalesChannel();
	    
	    boolean toIgnoreCatalogDefaults = false;
	    if (salesChannel != null) {
	    	toIgnoreCatalogDefaults = 
	    		IcsController.isIgnoreCatalogDefaultsChannel(salesChannel);
	    }
	    if (toIgnoreCatalogDefaults) {
	    	extraElementsToChildDispsIgnoreDefaults(extraElements, item);
	    	return;
	    }

	    // Working on a copy lets matched children be removed from the candidate list, so two XML
	    // elements cannot update the same child, while the item's own list is left unchanged.
	    List childItems = new ArrayList(item.getChildDisps()); // copy
        
		for (Iterator i = extraElements.iterator(); i.hasNext();) {
			
			XmlElement xml = (XmlElement)i.next();
			if (!(xml instanceof AbstractProductItem))
				continue;
			
			AbstractProductItem xmlItem = (AbstractProductItem)xml;
			String xmlName = getName(xmlItem);
			
			String actionStr = xmlItem.getaction();
			// An absent or undecodable action becomes UP in the next step.
			ItemActionTP.ItemAction action = (ItemActionTP.ItemAction)decodeToCode(actionStr, ItemActionTP.ItemAction.class);
			if (action == null)
				action = ItemActionTP.UP;

			// search by APId
			String apId = filterUnknown(xmlItem.getAPID());
			String serviceId = filterUnknown(xmlItem.getserviceID());
			String relationId = xmlItem.getrelationID();
			String caption = xmlItem.getcaption();
			
			if (action == ItemActionTP.AD) {
				
				// findRelation() and findItem() are almost identical 
				DispRelation relation = findRelation(xmlName, relationId, caption, item.getSubRelations());
	        	if (relation == null) {
	        		IlMessage msg = new IlMessage(3060, xmlName);
					IlSession.getSession().getMessageStack().push(msg);
					throw new DataStoreException(XmlMessageInfo.localize(msg));
	        	}
	        	
	        	// A relation not enabled for this interface is skipped silently instead of raising
	        	// an error.
	        	if (!relation.isIcsRelationEnabled())
	        		continue;
	        	
	        	// check if is possible to implement more components of this type
	        	if (relation.getRemainingQuantity() == 0) {
	        		IlMessage msg = new IlMessage(3068, xmlName + " " 
	        				+ getIdentifier(apId, serviceId, relationId));
					IlSession.getSession().getMessageStack().push(msg);
					throw new DataStoreException(XmlMessageInfo.localize(msg));
	        	}

	        	// add a new item
	        	relation.doImplementRelations(1, new ListHolder(), new ListHolder(), new ListHolder());
	        	// get the last (new) DispItem 
	        	List implementedItems = relation.getImplementedItems();
	        	DispItemConfig newItem = (DispItemConfig)implementedItems.get(implementedItems.size() - 1);
	        	xmlMng.fillPersistent(xmlItem, newItem);
	        	continue;
			}

			// findItem() is almost identical to findRelation()
			DispItemConfig childItem = findItem(xmlName, apId, serviceId, relationId, caption, childItems);
        	
        	if (childItem == null) {
        		IlMessage msg = new IlMessage(3060, 
        				xmlName + " " + getIdentifier(apId, serviceId, relationId));
				IlSession.getSession().getMessageStack().push(msg);
				throw new DataStoreException(XmlMessageInfo.localize(msg));
        	}
        	
        	// A child whose relation is disabled is skipped before it is removed from the
        	// candidates, so it stays available to later elements.
        	if (!childItem.getDomRelation().isIcsRelationEnabled())
        		continue;
        	
        	childItems.remove(childItem);

        	if (action == ItemActionTP.UP) {
	        	// update
				xmlMng.fillPersistent(xmlItem, childItem);
			
				if (xmlItem.getItemDetails() != null)
				{
			        String strStatus = xmlItem.getItemDetails().getItemStatus();
			        // Only the SU and AC statuses change anything; any other status leaves the
			        // component as it is.
			        APStatusTP.APStatus itmStatus = (APStatusTP.APStatus)decodeToCode(strStatus, APStatusTP.APStatus.class);
					if (itmStatus == APStatusTP.SU)
					{
			            childItem.suspendComponent();
					}
					else if (itmStatus == APStatusTP.AC)
					{
			            childItem.resumeComponent();
					}
				}
				continue;
        	}
        	
        	// delete
        	if (!childItem.isRemovable()) {
        		IlMessage msg = new IlMessage(3067, 
        				xmlName + " " + getIdentifier(apId, serviceId, relationId));
				IlSession.getSession().getMessageStack().push(msg);
				throw new DataStoreException(XmlMessageInfo.localize(msg));
        	}
        	
        	childItem.doRemoveAssociation(new ListHolder(), new ListHolder(), new ListHolder());
	     }
	}
	
	// this implementation ignores the catalog defaults
	public static void extraElementsToChildDispsIgnoreDefaults(TypedCollection extraElements, DispItemConfig item) 
	throws DataStoreException, IllegalValueException {

	    // In this variant, a NONE element without a real APId is skipped, NONE updates like UP,
	    // and an AD that matches a child which is still new updates that child. Afterwards, new
	    // children that no XML element matched are removed, which drops catalog defaults the XML
	    // did not ask for.
	    List childItems = new ArrayList(item.getChildDisps()); // copy
        
		for (Iterator i = extraElements.iterator(); i.hasNext();) {
			
			XmlElement xml = (XmlElement)i.next();
			if (!(xml instanceof AbstractProductItem))
				continue;
			
			AbstractProductItem xmlItem = (AbstractProductItem)xml;
			String xmlName = getName(xmlItem);
			
			String actionStr = xmlItem.getaction();
			ItemActionTP.ItemAction action = (ItemActionTP.ItemAction)decodeToCode(actionStr, ItemActionTP.ItemAction.class);

			String apID = filterUnknown(xmlItem.getAPID());
			// apID repeats the filtered APID early, only to decide whether a NONE element is
			// ignored before the action defaults to UP.
			if (action == ItemActionTP.NONE && apID == null)
				continue;
			
			if (action == null)
				action = ItemActionTP.UP;
			
			// search by APId
			String apId = filterUnknown(xmlItem.getAPID());
			String serviceId = filterUnknown(xmlItem.getserviceID());
			String relationId = xmlItem.getrelationID();
			String caption = xmlItem.getcaption();
			
			if (action == ItemActionTP.AD) {

				// For AD, an existing child that is still new, such as one created from catalog
				// defaults, is updated instead of being added a second time.
				DispItemConfig childItem = findItem(xmlName, apId, serviceId, relationId, caption, childItems);
				
				if (childItem != null) {
					ApItem apItem = childItem.getComponent();
					if (apItem.isNewItem()) {
						action = ItemActionTP.UP;
					}
				} 
				if (action == ItemActionTP.AD) {

					// findRelation() and findItem() are almost identical 
					DispRelation relation = findRelation(xmlName, relationId, caption, item.getSubRelations());
		        	if (relation == null) {
		        		IlMessage msg = new IlMessage(3060, xmlName);
						IlSession.getSession().getMessageStack().push(msg);
						throw new DataStoreException(XmlMessageInfo.localize(msg));
		        	}
		        	
		        	if (!relation.isIcsRelationEnabled())
		        		continue;
		        	
		        	// check if is possible to implement more components of this type
		        	if (relation.getRemainingQuantity() == 0) {
		        		IlMessage msg = new IlMessage(3068, xmlName + " " 
		        				+ getIdentifier(apId, serviceId, relationId));
						IlSession.getSession().getMessageStack().push(msg);
						throw new DataStoreException(XmlMessageInfo.localize(msg));
		        	}

		        	// add a new item
		        	relation.doImplementRelations(1, new ListHolder(), new ListHolder(), new ListHolder());
		        	// get the last (new) DispItem 
		        	List implementedItems = relation.getImplementedItems();
		        	DispItemConfig newItem = (DispItemConfig)implementedItems.get(implementedItems.size() - 1);
		        	xmlMng.fillPersistent(xmlItem, newItem);
				}
			}

			if (action != ItemActionTP.AD) {
			
				// findItem() is almost identical to findRelation()
				DispItemConfig childItem = findItem(xmlName, apId, serviceId, relationId, caption, childItems);
	        	
	        	if (childItem == null) {
	        		IlMessage msg = new IlMessage(3060, 
	        				xmlName + " " + getIdentifier(apId, serviceId, relationId));
					IlSession.getSession().getMessageStack().push(msg);
					throw new DataStoreException(XmlMessageInfo.localize(msg));
	        	}

	        	if (!childItem.getDomRelation().isIcsRelationEnabled())
	        		continue;
	        	
	        	childItems.remove(childItem);
	
	        	if (action == ItemActionTP.UP || action == ItemActionTP.NONE) {
		        	// update
					xmlMng.fillPersistent(xmlItem, childItem);
				} else {
		        	// delete
		        	if (!childItem.isRemovable()) {
		        		IlMessage msg = new IlMessage(3067, 
		        				xmlName + " " + getIdentifier(apId, serviceId, relationId));
						IlSession.getSession().getMessageStack().push(msg);
						throw new DataStoreException(XmlMessageInfo.localize(msg));
		        	}
		        	childItem.doRemoveAssociation(new ListHolder(), new ListHolder(), new ListHolder());
				}
			}
	     }

		// Only new items left over are removed; existing items that no element mentioned are kept,
		// and a leftover that cannot be removed throws.
		for (Iterator it = childItems.iterator(); it.hasNext();) {
			DispItemConfig childLeft = (DispItemConfig)it.next();
			
			ApItem apItem = childLeft.getComponent();
			if (!apItem.isNewItem())
				continue;
			
        	if (!childLeft.isRemovable()) {
        		IlMessage msg = new IlMessage(3067, 
        				apItem.getAPId() + " " 
        				+ getIdentifier(apItem.getAPId(), apItem.getServiceIdVal(), apItem.getRelationIdVal()));
				IlSession.getSession().getMessageStack().push(msg);
				throw new DataStoreException(XmlMessageInfo.localize(msg));
        	}
        	
			childLeft.doRemoveAssociation(new ListHolder(), new ListHolder(), new ListHolder());
		}
	}
	
	/**
	 * Returns the first display attribute whose derived XML name equals the XML attribute name, or
	 * null when none matches.
	 */
	private static DispItemAttribute findAtr(XmlAttribute xmlAtr, DispItemConfig item) {
		String atrName = xmlAtr.getName();
		Iterator i = item.getm_attributes().iterator();
		while (i.hasNext()) {

			DispItemAttribute atr = (DispItemAttribute)i.next();
			String name = getXmlName(atr);
			if (atrName.equals(name)) {
				return atr;
			}
		}
		return null;
	}
	
	/**
	 * Exact-name search among the element's extra attributes only; reflected attributes are
	 * handled by the callers.
	 */
	public static XmlAttribute findXmlAtr(String name, XmlElement element) {
        for (Iterator i = element.getExtraAttributes().iterator(); i.hasNext();) {
			XmlAttribute xmlAtr = (XmlAttribute)i.next();
			if (xmlAtr.getName().equals(name))
				return xmlAtr;
        }
		return null;
	}
	
	/**
	 * Prefers a matching extra attribute; otherwise it sets the reflected attribute of the
	 * element's class, and it throws when there is neither.
	 */
	public static void setXmlAtrVal(String name, XmlElement element, String value) 
	throws EpiIllegalArgumentException {
		XmlAttribute xmlAtr = findXmlAtr(name, element);
		if (xmlAtr != null)
			xmlAtr.setValue(value);
		else {
			Attribute atr = Utils.requireAttribute(element.getClass(), name);
			if (atr == null) {
				String elementName = element.toString();
				try {
					elementName = element.getName();
				} catch (Exception e) {
					// ignore
				}
				throw new EpiIllegalArgumentException("attribute " + name + " not found for element " + elementName); 
			}
			atr.getAccessor().set(element, value);
		}
	}
	
	/**
	 * Mirrors setXmlAtrVal and returns null when neither an extra attribute nor a reflected
	 * attribute is found.
	 */
	public static String getXmlAtrVal(String name, XmlElement element) {
		XmlAttribute xmlAtr = findXmlAtr(name, element);
		if (xmlAtr != null)
			return xmlAtr.getValue();
		
		Attribute atr = Utils.requireAttribute(element.getClass(), name);
		if (atr != null)
			return (String)atr.getAccessor().get(element);
		return null;
	}
	
    // ========== Validators ==========

	public static String verifySalesChannel(String id) throws DataMapException {	
		// An unknown or temporary id passes as null; any other id must equal the code of one of
		// the sales channel valid values, or the call throws.
		return validateCode(OmsalesChannelRef.getSalesChannelValues(), guiVVCallback, id, "salesChannel");
	}
	
	public static String verifyTrackingApplication(String id) throws DataMapException {	
		// Same check against the valid tracking application codes.
		return validateCode(OmtrackingRef.getTrackingApplicationValidValues(), trackingAppCallback, id, "trackingApplication");
	}

	// ========== Helpers ==========


	private static DispItemConfig findItem(String xmlName, String apId, 
											String serviceId, String relationId, String caption, List items) 
		throws IllegalValueException, DataStoreException {

		// Skips children whose element definition name differs from xmlName, unless xmlName is
		// "Component". Each child is then tested by exactly one criterion, the first non-null of
		// apId, serviceId, relationId and caption. Unlike findChild, it keeps no record of used
		// items: callers remove matched children from the list.
		DispItemConfig childByCaption = null;
		 
		for (Iterator i = items.iterator(); i.hasNext();) {

			DispItemConfig child = (DispItemConfig)i.next();
			ApItem item = child.getComponent();
        	ElementDefinition def = InterfaceFilter.getComponentElementDefinition(item);

			// check element name
        	boolean isDynamicComponent = xmlName.compareTo("Component") == 0;
        	if (!isDynamicComponent && !def.getname().equals(xmlName))
        		continue;

        	if (apId != null) {
			    
        		if (item.getAPId().equals(apId)) {
			        // found by id
				    return child;
			    }
        	}
        	else if (serviceId != null && !item.isFirstVersion()) {

        		String sid = item.getServiceIdVal();
				if (sid != null && sid.equals(serviceId)) {
				    return child;
				}
        	}
        	else if (relationId != null) {
			    
        		DispRelation dispRel = child.getDomRelation();
        		Relation rel = dispRel.getItemRelation();
        		if (relationId.equals(rel.getRelationIdVal())) {
        			return child;
        		}
        	} else if (caption != null) {
        	// the caption must be unique, otherwise raise an error !!!
        		
        		PcCatalogItem pcCatalogItem = item.getCatalogItem();
       			String componentCaption = pcCatalogItem.getCaptionVal();
       			if (caption.equals(componentCaption)) {

       				// If we found more than one existing component to update,
       				// raise an error
       				if (childByCaption != null) {
       					IlMessage msg = new IlMessage( 
       									100001,
													caption);
       					IlSession.getSession().getMessageStack().push(msg);
		        		throw new DataStoreException(XmlMessageInfo.localize(msg));
       				}
       				else
       					childByCaption = child;
       			}
       			// A caption that matches more than once throws; a single match is returned only
       			// when this branch runs for the last element of the list.
       			if (childByCaption != null) {
       				// if we finished looping - break...
   					if (!i.hasNext())
   						return childByCaption;
       			}
        	} else if (!isDynamicComponent) {
        		return child;
        	}
		}
		return null;
	}

	/**
	 * Filters relations by the element definition of their child component. relationId must match
	 * exactly, while caption takes the first match without a uniqueness check, unlike findItem.
	 * With neither, the first relation with a matching name is returned.
	 */
	private static DispRelation findRelation(String xmlName, String relationId, String caption, List relations) 
		throws IllegalValueException {

		for (Iterator i = relations.iterator(); i.hasNext();) {

			DispRelation dispRel = (DispRelation)i.next();
			Relation rel = dispRel.getItemRelation();

			PcComponentDefinition compDef = (PcComponentDefinition)rel.getCHILDVal();
        	ElementDefinition def = InterfaceFilter.getComponentElementDefinition(compDef);

			// check element name
        	boolean isDynamicComponent = xmlName.compareTo("Component") == 0;
        	if (!isDynamicComponent && !def.getname().equals(xmlName))
        		continue;

        	if (relationId != null) {
        		
        		if (relationId.equals(rel.getRelationIdVal())) {
        			return dispRel;
        		}
        	} else if (caption != null) {
        	// the first relation with a matching caption is taken
        	
        		if (caption.equals(compDef.getCaptionVal())) {
        			return dispRel;
        		}
        	} else if (!isDynamicComponent) {
        		return dispRel;
        	}
		}
		return null;
	}


	/**
	 * A date attribute receives stringToDate of the filtered value, so "unknown" is converted from
	 * null. A DI-type domain value is checked when verify is set and then stored as its code; any
	 * other value is stored exactly as given.
	 */
	private static void setAtrValue(DispItemAttribute atr, String value, boolean verify) throws DataMapException {

		if (atr.getIsDateAtr()) {
			Date date = stringToDate(filterUnknown(value));
			atr.setDateAtrValue(date);
		}
		else {
			// domain value - decode the value
		    atr.getItemProperty();
		    DdsDynamicDomain domain = atr.getExtendedDomain();
			if (domain.getDomainTypeVal() == DomainTypeTP.DI) {
				// this ought to be a dynamic domain
				OmsDynamicDomain dynamicDomain = domain.getDynamicDomain();
				if (verify && !isValid(value, dynamicDomain)) {
					IlMessage msg = new IlMessage(3061, 
												  value,
												  getXmlName(atr));
            	    IlSession.getSession().getMessageStack().push(msg);
					throw new DataMapException(XmlMessageInfo.localize(msg));
                }
				EncodedStringType.EncodedString code = decodeToCode(value, dynamicDomain);
				value = code.getCode();
			}
			
			atr.setAtrValue(value);
		}
	}

	
	/**
	 * Returns the first non-null value, or an empty string when all are null; callers use it only
	 * in message text.
	 */
	private static String getIdentifier(String s1, String s2, String s3) {
		if (s1 != null)
			return s1;
		if (s2 != null)
			return s2;
		if (s3 != null)
			return s3;
		
		return "";
	}
	
	/**
	 * Uses the interface name of the attribute's Apattribute when it has one; otherwise it looks
	 * the name up in the cache for the superclass of the related item's class.
	 */
	private static String getXmlName(DispItemAttribute atr) {
		String name;
        Apattribute apAtr = atr.getAttributeVal();
        if (apAtr != null)
        	name = InterfaceFilter.getName(apAtr);
        else {
        	ApItem apItem = atr.getRelatedItem();
        	Class apClass = apItem.getClass().getSuperclass();
        	name = getXmlName(apClass, (String)atr.getAtrName());
        }
        return name;
	}

	/**
	 * Builds a class's map outside the lock and stores it inside, so two threads may both build it
	 * and the last one stored is kept. Only value maps with exactly one business and one
	 * intermediate attribute are recorded. Names missing from the map fall back to the attribute
	 * name passed through Ilstring.removeIllegalChars.
	 */
	private static String getXmlName(Class apCls, String atrName) {
        String name = null;
		
        Map clsMap;
        synchronized (propertiesMap) {
        	clsMap = (Map)propertiesMap.get(apCls);
        }
        if (clsMap == null) {
        	clsMap = new HashMap();
        	Collection maps = xmlMng.getDataMaps(apCls);
        	for (Iterator i = maps.iterator(); i.hasNext();) {

        		DataMap map = (DataMap)i.next();
			    ValueMap[] vmaps = map.getAllValueMaps();

			    for (int j = 0; j < vmaps.length; j++) {
	        		Attribute[] bizAtrs = vmaps[j].getBizAtrs();
	        		Attribute[] xmlAtrs = vmaps[j].getIntermediateAtrs();
	        		if (bizAtrs.length == 1 && xmlAtrs.length == 1) {
	        			clsMap.put(bizAtrs[0].getName(), xmlAtrs[0].getName());
	        		}
        		}
		    }
			synchronized (propertiesMap) {
				propertiesMap.put(apCls, clsMap);
			}
        }
		name = (String)clsMap.get(atrName);
		if (name == null)
			name = Ilstring.removeIllegalChars(atrName, false);

        return name;
	}
        

	/**
	 * Maps the customer into the service through the named mapping "icsServiceCustomer" in the
	 * current session; does nothing if either argument is null.
	 */
	public static void customer2Service(Customer parCustomer, ServiceCls objServiceCls)
	{
		if ((parCustomer != null) && (objServiceCls != null) )
		{
			DataMapper.map( IlSession.getSession(), "icsServiceCustomer", parCustomer, objServiceCls);
		}
	}

	/**
	 * Same as customer2Service, using the "icsServiceOrder" mapping for an order.
	 */
	public static void order2Service(Order parOrder, ServiceCls objServiceCls)
	{
		if ((parOrder != null) && (objServiceCls != null) )
		{
			DataMapper.map( IlSession.getSession(), "icsServiceOrder", parOrder, objServiceCls);
		}
	}
}
