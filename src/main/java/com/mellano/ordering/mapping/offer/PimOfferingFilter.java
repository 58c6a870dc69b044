/*
 * Static helpers that turn catalog bundle hierarchy nodes into offering instance, product and
 * specification objects, and that carry a ValidateProductOffering request to the guided-selling
 * validation service and its results back. Conversion runs through DataMapper.map, and these
 * helpers call DataMapper.map again on child nodes, using isSimpleOffer to choose between a simple
 * offering with one top-level product and a bundle of contained offerings. Shared state passes
 * through the DataMapper map context under the three key constants: a flag for copying catalog
 * details, a node-ID-to-ApItem map, and a map that collects validated item data. The sales context
 * comes from the current IlSession.
 */
package com.mellano.ordering.mapping.offer;

import mellano.epi.mapping.DataMapper;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.aif.consumer.ValidateProductOffering;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.BundleHierarchy;
import mellano.oms.api.services.oh.lib.ValidateEnumUtils;
import mellano.oms.api.services.oh.lib.ValidatedItemData;
import mellano.oms.connector.ApplicationSecurityException;
import mellano.oms.connector.OmsAifUtility;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.oh.ResultParameterCodeType;
import mellano.oms.osact.services.AnonymousCustomerServices;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;

import com.mellano.informationmodel.common.FlexAttr;
import com.mellano.informationmodel.common.FlexAttrValue;
import com.mellano.informationmodel.common.FlexAttrValueType;
import com.mellano.informationmodel.customerdomain.customer.Customer;
import com.mellano.informationmodel.productdomain.product.BundledProductOfferingInstance;
import com.mellano.informationmodel.productdomain.product.Product;
import com.mellano.informationmodel.productdomain.product.ProductInOffering;
import com.mellano.informationmodel.productdomain.product.ProductOfferingInstance;
import com.mellano.informationmodel.productdomain.product.ProductOfferingInstanceInProductBundle;
import com.mellano.informationmodel.productdomain.product.ProductState;
import com.mellano.informationmodel.productdomain.product.SimpleProductOfferingInstance;
import com.mellano.informationmodel.productdomain.productoffering.BundledProductOffering;
import com.mellano.informationmodel.productdomain.productoffering.BundledProductOfferingOption;
import com.mellano.informationmodel.productdomain.productoffering.ProductCatalogVersion;
import com.mellano.informationmodel.productdomain.productoffering.ProductOffering;
import com.mellano.informationmodel.productdomain.productoffering.ProductOfferingProductSpecs;
import com.mellano.informationmodel.productdomain.productoffering.SimpleProductOffering;
import com.mellano.informationmodel.productdomain.productspecification.ProductSpecification;
import com.mellano.services.common.RuleExecutionMessage;
import com.mellano.services.common.SalesContext;
import com.mellano.services.marketsalesdomain.guidedselling.GuidedSellingSvcValidateProductOfferingInstanceInputs;
import com.mellano.services.marketsalesdomain.guidedselling.GuidedSellingSvcValidateProductOfferingInstanceResults;
import com.mellano.services.marketsalesdomain.guidedselling.SalesRuleContext;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * All shown members are static and hold no instance state; anything shared between calls lives in
 * the DataMapper map context.
 */
public class PimOfferingFilter implements ValueMapFilter {

	/**
	 * Map context key for a Map of node ID to ValidatedItemData that buildValidatedItemsMap fills
	 * when the caller has placed one there.
	 */
	public final static String VALIDATED_ITEMS_MAP = "ValidatedItemsMap";
	/**
	 * Map context key for a Boolean flag; when true, the catalog item's own details are also
	 * copied through DataMapper into the offering or product specification.
	 */
	public final static String MAP_CATALOG_DETAILS = "mapCatalogDetails";
	/**
	 * Map context key for a Map of node ID to ApItem, used to attach product state and service ID
	 * and passed to ValidatedItemData.create.
	 */
	public final static String ASSIGNED_PRODUCTS_MAP = "productsMap";

	/**
	 * A node with zero children, or two or more, is not simple. Neither is one whose only child is
	 * not of product type.
	 */
	public static boolean isSimpleOffer(BundleHierarchy item) {
		boolean retVal = false;
		int childrenSize = item.getChildren().size();
		// a simple offer has exactly one child, and that child is a product
		if (childrenSize == 1) {
			BundleHierarchy child = item.getChildren().get(0);
			PcCatalogItem catalogItem = PcCatalogItem.getCatalogItemByKey(child.getNodeCatalogID());
			// An unknown catalog ID builds an IlMessage carrying that ID, and the node is reported
			// as not simple, so callers map it as a bundle.
			if (catalogItem == null) {
				new IlMessage(1000367, child.getNodeCatalogID());
				return false;
			}
			CatalogItemTypeTP.CatalogItemType type = catalogItem.getItemTypeVal();
			retVal = CatalogItemTypeTP.PR == type;
		}

		return retVal;
	}

	/**
	 * Names the instance from the catalog item's GUI name and attaches a new offering whose ID is
	 * the catalog ID; an ID unknown to the catalog leaves the instance untouched.
	 */
	public static void catalogItem2ProductOfferingInstance(String parNodeCatalogID,
			ProductOfferingInstance objProductOfferingInstance) {
		ProductOfferDefinition catalogItem = (ProductOfferDefinition) PcCatalogItem.getCatalogItemByKey(parNodeCatalogID);
		if (catalogItem == null) {
			return;
		}
		// The catalog's hierarchy-bundle flag both picks the offering subtype and is stored on it,
		// so the two always agree.
		boolean isBundle = catalogItem.getisHierarchyBundleVal();
		objProductOfferingInstance.setName(catalogItem.getNameForGUIVal());

		ProductOffering o;
		if (isBundle) {
			o = new BundledProductOffering();
		} else {
			o = new SimpleProductOffering();
		}
		o.setBundle(isBundle);
		o.setID(parNodeCatalogID);
		Boolean mapCatalogDetails = (Boolean) DataMapper.getMapContext(MAP_CATALOG_DETAILS);
		if (mapCatalogDetails) {
			DataMapper.map(EpiSessionContext.getCurrentSession(), catalogItem, o);
		}
		objProductOfferingInstance.setProductOffering(o);
	}

	/**
	 * Builds the single top-level product of a simple offering from the first child only, which
	 * isSimpleOffer requires to be the sole product child; the list must not be empty.
	 */
	public static void product2TopLevelProduct(List<BundleHierarchy> parChildren,
			SimpleProductOfferingInstance objSimpleProductOfferingInstance) {

		ProductInOffering[] topLevelProducts = new ProductInOffering[1];
		ProductInOffering topLevelproduct = new ProductInOffering();
		Product product = new Product();
		BundleHierarchy productChild = parChildren.get(0);
		DataMapper.map(EpiSessionContext.getCurrentSession(), productChild, product);
		// Links run both ways: the product points to its ProductInOffering, and that in turn
		// points back to the owning offering instance.
		product.setOfferingInstance(topLevelproduct);

		ProductOfferingProductSpecs associationSpec = new ProductOfferingProductSpecs();
		// The association spec ID is the child's relation ID, not its catalog ID.
		associationSpec.setID(productChild.getNodeRelationID());

		@SuppressWarnings("unchecked")
		Map<String, ApItem> productsMap = (Map<String, ApItem>) DataMapper.getMapContext(ASSIGNED_PRODUCTS_MAP);
		// State and service ID are added only when the products map is present and holds the
		// child's node ID; otherwise the product keeps what DataMapper set.
		if (productsMap != null) {
			String apID = productChild.getNodeID();
			if (productsMap.containsKey(apID)) {
				ApItem apItem = productsMap.get(apID);
				ProductState productState = new ProductState();
				APStateTP.APState apState = apItem.getVersionStateVal();
				productState.setCode(apState.getCode());
				// The state value is decoded in the current session locale, while the code stays
				// independent of locale.
				productState.setValue(apState.getDecode(IlSession.getSession().getLocale()));
				product.setState(productState);
				product.setServiceID(apItem.getServiceIdVal());
			}
		}
		topLevelproduct.setAssociationSpec(associationSpec);
		topLevelproduct.setTopLevelProduct(product);
		topLevelproduct.setOfferingInstance(objSimpleProductOfferingInstance);
		topLevelProducts[0] = topLevelproduct;
		objSimpleProductOfferingInstance.setTopLevelProducts(topLevelProducts);
	}

	/**
	 * Gives the product a specification whose ID is the catalog ID and whose version ID is the
	 * catalog version as text, for example version 3 gives "3"; an unknown ID leaves the product
	 * untouched.
	 */
	public static void catalogItem2Product(String parNodeCatalogID, Product objProduct) {
		PcCatalogItem catalogItem = PcCatalogItem.getCatalogItemByKey(parNodeCatalogID);
		if (catalogItem == null) {
			return;
		}
		objProduct.setName(catalogItem.getNameForGUIVal());
		ProductSpecification productSpec = new ProductSpecification();
		productSpec.setID(parNodeCatalogID);
		ProductCatalogVersion version = new ProductCatalogVersion();
		version.setID(String.valueOf(catalogItem.getVersionIdVal()));
		productSpec.setVersion(version);
		Boolean mapCatalogDetails = (Boolean) DataMapper.getMapContext(MAP_CATALOG_DETAILS);
		if (mapCatalogDetails) {
			DataMapper.map(EpiSessionContext.getCurrentSession(), catalogItem, productSpec);
		}
		objProduct.setProductSpec(productSpec);
	}

	/**
	 * Turns each child node into a contained offering instance, keeping list order and choosing
	 * simple or bundled per child. A null or empty list leaves the bundle's contained instances
	 * unset rather than setting an empty array.
	 */
	public static void addChildren2Bundle(List<BundleHierarchy> parChildren,
			BundledProductOfferingInstance objBundledProductOfferingInstance) {
		if (null == parChildren || parChildren.isEmpty()) {
			return;
		}
		List<ProductOfferingInstanceInProductBundle> containedProductOfferingInstances = new ArrayList<ProductOfferingInstanceInProductBundle>();
		for (BundleHierarchy child : parChildren) {
			ProductOfferingInstanceInProductBundle containedProductOfferingInstance = new ProductOfferingInstanceInProductBundle();
			if (isSimpleOffer(child)) {
				SimpleProductOfferingInstance simpleOffer = new SimpleProductOfferingInstance();
				DataMapper.map(EpiSessionContext.getCurrentSession(), child, simpleOffer);
				containedProductOfferingInstance.setProductOfferingInstance(simpleOffer);
			} else {
				BundledProductOfferingInstance bundledOffer = new BundledProductOfferingInstance();
				DataMapper.map(EpiSessionContext.getCurrentSession(), child, bundledOffer);
				containedProductOfferingInstance.setProductOfferingInstance(bundledOffer);
			}
			// The option's ID is the child's relation ID, which names the link from the bundle to
			// that child.
			BundledProductOfferingOption associationSpec = new BundledProductOfferingOption();
			associationSpec.setID(child.getNodeRelationID());
			containedProductOfferingInstance.setAssociationSpec(associationSpec);
			containedProductOfferingInstances.add(containedProductOfferingInstance);

		}
		objBundledProductOfferingInstance
				.setContainedProductOfferingInstances(containedProductOfferingInstances.toArray(
						new ProductOfferingInstanceInProductBundle[containedProductOfferingInstances.size()]));
	}

	/**
	 * Stores a ValidatedItemData for the node under its node ID, replacing any earlier entry for
	 * that ID. Nothing happens when the context holds no validated items map; an absent products
	 * map is passed on as null.
	 */
	public static void buildValidatedItemsMap(BundleHierarchy item,
			ProductOfferingInstance productOfferingInstance) {

		@SuppressWarnings("unchecked")
		Map<String, ValidatedItemData> validatedItemsMap = (Map<String, ValidatedItemData>) DataMapper
				.getMapContext(VALIDATED_ITEMS_MAP);
		@SuppressWarnings("unchecked")
		Map<String, ApItem> productsMap = (Map<String, ApItem>) DataMapper
				.getMapContext(ASSIGNED_PRODUCTS_MAP);
		if (validatedItemsMap != null) {
			ValidatedItemData validatedItemData = ValidatedItemData.create(item, productsMap);
			validatedItemsMap.put(item.getNodeID(), validatedItemData);
		}
	}

	/**
	 * The bundle input becomes a simple or bundled offering instance. A sales rule context with a
	 * customer profile is added only when a customer ID is present.
	 */
	public static void mapValidateProductOfferingInputs(ValidateProductOffering iAifConsumerClass, GuidedSellingSvcValidateProductOfferingInstanceInputs oPimValidateProductOfferingInstanceInputs) throws ApplicationSecurityException{

		BundleHierarchy bundle = iAifConsumerClass.getBundleInput();
		ProductOfferingInstance bundledOffer = null;
		if (isSimpleOffer(bundle)) {
			bundledOffer = new SimpleProductOfferingInstance();
		} else {
			bundledOffer = new BundledProductOfferingInstance();
		}
		DataMapper.map(EpiSessionContext.getCurrentSession(), bundle, bundledOffer);

		oPimValidateProductOfferingInstanceInputs.setProductOfferingInstance(bundledOffer);
		// Getting the sales context also sets the ASM ticket on the automatic session, which can
		// throw ApplicationSecurityException before any customer data is set.
		oPimValidateProductOfferingInstanceInputs.setSalesContext(getSalesContextAndSetASMTicketOnAutoSession());
        if (iAifConsumerClass.getCustomerId() != null){
            Customer customer = new Customer();
            String anonymousCustomer = AnonymousCustomerServices.getInstance().getAnonymousCustomerId();
            // An ID equal to the anonymous customer ID gives an anonymous profile with no ID; any
            // other ID is kept and marked not anonymous.
            if(anonymousCustomer != null && anonymousCustomer.equals(iAifConsumerClass.getCustomerId())){
                customer.setAnonymous(true);
            }else{
                customer.setID(iAifConsumerClass.getCustomerId());
                customer.setAnonymous(false);
            }
            SalesRuleContext salesRuleContext = new SalesRuleContext();
            salesRuleContext.setCustomerProfile(customer);
            oPimValidateProductOfferingInstanceInputs.setSalesRuleContext(salesRuleContext);
        }
}

	/**
	 * On failure, sets the flag and groups messages by message ID, each message adding one
	 * parameter map to its ID's list. On success nothing is written to the consumer, and with no
	 * messages only the flag is set.
	 */
	public static void mapValidateProductOfferingResults(GuidedSellingSvcValidateProductOfferingInstanceResults iPimValidateProductOfferingInstanceResults,
			ValidateProductOffering oAifConsumerClass){

		RuleExecutionMessage[] pimOutput = null;

		Boolean isValidationSucceded = iPimValidateProductOfferingInstanceResults.isValidationSucceded();

		if(isValidationSucceded == false){
			oAifConsumerClass.setValidationSucceded(false);
			pimOutput = iPimValidateProductOfferingInstanceResults.getProductOfferingInstanceValidationMessages();
			if(pimOutput == null){
				return;
			}

			FlexAttr[] pimParams = null;

			Map<String, List<Map<ResultParameterCodeType, String>>> messagesMap =  new HashMap<String, List<Map<ResultParameterCodeType, String>>>();
			List<Map<ResultParameterCodeType, String>> paramList = null;
			Map<ResultParameterCodeType, String> parametersMap = null;
			String paramValue = null;
			String messageId = null;

			for(RuleExecutionMessage pimMessage : pimOutput) {
				parametersMap = new HashMap<ResultParameterCodeType, String>();
				messageId = pimMessage.getMessageId();
				// Messages without an ID are dropped, parameters included.
				if(messageId != null) {
					pimParams = pimMessage.getParameters();
					if (pimParams != null) {
						for (FlexAttr pimParam : pimParams) {
							paramValue = getParamValue(pimParam.getValue());
							// Parameter names become ResultParameterCodeType keys, so two
							// parameters of one message that resolve to the same code keep only
							// the later value.
							parametersMap.put(ValidateEnumUtils.getInstance().findParameterCodeType(pimParam.getName()),
									paramValue);
						}
					}
					// Example: messages M1, M2, M1 give M1 two maps in arrival order and M2 one
					// map.
					paramList = messagesMap.get(messageId);
					if (paramList == null) {
						paramList = new ArrayList<Map<ResultParameterCodeType, String>>();
						messagesMap.put(messageId, paramList);
					}
					paramList.add(parametersMap);
				}
			}

			oAifConsumerClass.setErrorMessagesMap(messagesMap);
		}
    }

    /**
     * Renders a typed flex value as text by its declared type, for example INTEGER 5 gives "5". A
     * null value, a null payload or a type not handled here gives null.
     */
    private static String getParamValue(FlexAttrValue pimParamValue) {
	FlexAttrValueType type = pimParamValue == null ? null :pimParamValue.getValueType();
	Object paramValue = null;
	if (FlexAttrValueType.OLD_STRING.equals(type) || FlexAttrValueType.STRING.equals(type) ) {
	    paramValue = pimParamValue.getStringValue();
	} else if (FlexAttrValueType.INTEGER.equals(type)) {
	    paramValue = pimParamValue.getIntegerValue();
	} else if (FlexAttrValueType.DATE.equals(type)) {
	    paramValue = pimParamValue.getDateValue();
	} else if (FlexAttrValueType.BOOLEAN.equals(type)) {
	    paramValue = pimParamValue.getBooleanValue();
	} else if (FlexAttrValueType.DECIMAL.equals(type)) {
	    paramValue = pimParamValue.getDecimalValue();
	}

	if (paramValue != null) {
	    return paramValue.toString();
	}
	return null;
    }

    /**
     * Locale and sales channel come straight from the current IlSession. The currency stays null
     * when the locale yields none.
     */
    public static SalesContext getSalesContext() {
		IlSession currentSession = IlSession.getSession();
		SalesContext saleContext = new SalesContext();
		saleContext.setLocaleString(currentSession.getLocale().toString());
		saleContext.setSalesChannel(currentSession.getSalesChannel());
		// The currency field receives the locale's ISO 4217 currency code, for example "USD" for en_US.
		saleContext.setCurrency(getCurrencyCode(currentSession.getLocale()));

		return saleContext;
		}

		/**
		 * Currency.getInstance throws IllegalArgumentException for a locale without a supported
		 * country, such as a language-only locale, and that becomes null. A country with no
		 * currency also gives null.
		 */
		private static String getCurrencyCode(Locale locale) {
			try {
				Currency currency = Currency.getInstance(locale);
				return currency == null ? null : currency.getCurrencyCode();
			} catch (IllegalArgumentException e) {
				return null;
			}
		}

		/**
		 * The sales context is built before the ASM ticket call, so an
		 * ApplicationSecurityException from that call discards it.
		 */
		public static SalesContext getSalesContextAndSetASMTicketOnAutoSession() throws ApplicationSecurityException{
			SalesContext saleContext = getSalesContext();
			OmsAifUtility.setASMTicketOnAutomaticSession(IlSession.getSession(), null);
			return saleContext;
		}

		/**
		 * Unlike mapValidateProductOfferingInputs, this does not compare the ID with the anonymous
		 * customer ID, so the profile is always marked not anonymous.
		 */
		public static SalesRuleContext getSalesRuleContext(String customerID){
			SalesRuleContext salesRuleContext = new SalesRuleContext();
		Customer customer = new Customer();
		customer.setID(customerID);
		customer.setAnonymous(false);

		salesRuleContext.setCustomerProfile(customer);
		return salesRuleContext;

	}

}
