/*
 * Static helpers that convert between OMS domain objects and the CIH reference view types (RVTs)
 * that carry a code together with its display text. Most converters take a domain value or a code
 * string, look the code up in its TP domain through `findByCode`, and pair the code with
 * `getDecode` for a locale. That locale comes either from `getLocale`, which prefers the
 * DataMapper context, or straight from the session. Catalog name and description converters scan a
 * `ListSet` for the entry whose language is the session language. The remaining helpers build
 * implemented offer and product structures from validation results, resolve order action reasons
 * through `OrderActionOperationService`, and fill assigned product headers. The only shared state
 * is two static code arrays used to turn domain and data type codes into indexes.
 */
package mellano.oms.cih.mapping;

import mellano.epi.mapping.DataMapper;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApFilter;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.Apattribute;
import mellano.oms.apcore.BundleHierarchy;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.api.services.lib.ItemValidationResult;
import mellano.oms.api.services.lib.ValidationProblemInfoBase;
import mellano.oms.cih.services.masking.db.PREDEFINED_MASK_INFO;
import mellano.oms.ics.Filter;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStateTP.APState;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APStatusTP.APStatus;
import mellano.oms.infra.domains.APSubStatusTP;
import mellano.oms.infra.domains.APSubStatusTP.APSubStatus;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActionTypeTP.ActionType;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.DdsDataTypeTP.DdsDataType;
import mellano.oms.infra.domains.DerivedStatusTP;
import mellano.oms.infra.domains.DerivedStatusTP.DerivedStatus;
import mellano.oms.infra.domains.DomainTypeTP.DomainType;
import mellano.oms.infra.domains.EntityTypeTP;
import mellano.oms.infra.domains.FulfillmentStatusReasonTP;
import mellano.oms.infra.domains.FulfillmentStatusReasonTP.FulfillmentStatusReason;
import mellano.oms.infra.domains.FulfillmentStatusTP;
import mellano.oms.infra.domains.FulfillmentStatusTP.FulfillmentStatus;
import mellano.oms.infra.domains.LanguageTP.Language;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.infra.domains.OrderActionOperationTP;
import mellano.oms.infra.domains.OrderActionOperationTP.OrderActionOperation;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderActionStatusTP.OrderActionStatus;
import mellano.oms.infra.domains.OrderActionTypeTP;
import mellano.oms.infra.domains.OrderActionTypeTP.OrderActionType;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.OrderStatusTP.OrderStatus;
import mellano.oms.infra.domains.ProductActionTP;
import mellano.oms.infra.domains.ProductTypeTP;
import mellano.oms.infra.domains.ProductTypeTP.ProductType;
import mellano.oms.infra.domains.ProvisioningStatusTP.ProvisioningStatus;
import mellano.oms.infra.domains.PurposeTP;
import mellano.oms.infra.domains.PurposeTP.Purpose;
import mellano.oms.infra.domains.SalesChannelTP;
import mellano.oms.infra.domains.SalesChannelTP.SalesChannel;
import mellano.oms.infra.domains.StageStateTP;
import mellano.oms.infra.domains.UserActionTP;
import mellano.oms.infra.domains.UserActionTP.UserAction;
import mellano.oms.infra.domains.ValidationTypeTP.ValidationType;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP.DynOrderMode;
import mellano.oms.infra.domains.dynamic.DynReasonTP;
import mellano.oms.infra.domains.dynamic.DynReasonTP.DynReason;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP.DynServiceType;
import mellano.oms.ocs.OrderActionOperationService;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionOperation;
import mellano.oms.oem.OmorderActionReason;
import mellano.oms.omsinterface.ItemDetails;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.pc.LocalizedProp;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcDescription;
import mellano.oms.pc.PcName;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.oms.enums.productdependencies.ValidatedItemAction;
import com.mellano.cih.services.oms.rvt.OrderingCatalogAttributeNameRVT;
import com.mellano.cih.services.oms.rvt.catalog.description.OrderingCatalogOfferDescriptionRVT;
import com.mellano.cih.services.oms.rvt.catalog.description.OrderingCatalogPricingReferenceDescriptionRVT;
import com.mellano.cih.services.oms.rvt.catalog.description.OrderingCatalogProductDescriptionRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOfferNameRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogPricingReferenceNameRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogProductNameRVT;
import com.mellano.cih.services.oms.rvt.domain.AssignedProductStateRVT;
import com.mellano.cih.services.oms.rvt.domain.AssignedProductStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.AssignedProductSubStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.AttachmentPurposeRVT;
import com.mellano.cih.services.oms.rvt.domain.CatalogEntityTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.ChargeEventTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.DerivedStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.FulfillmentStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.FulfillmentStatusReasonRVT;
import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionOperationRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionSituationRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderModeRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.ProductActionRVT;
import com.mellano.cih.services.oms.rvt.domain.ProductTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.ReferenceRelationStateRVT;
import com.mellano.cih.services.oms.rvt.domain.ReferenceRelationStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.StageStateRVT;
import com.mellano.cih.services.oms.rvt.domain.ValidationTypeRVT;
import com.mellano.cih.services.oms.rvt.referencetable.OrderActionReasonRVT;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ValidatedItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * APM Intermediate Filter Class
 */
public class CihOmsIntermediateFilter implements ValueMapFilter {
	/**
	 * get locale from context or session
	 * @return locale 
	 */	
	protected static Locale getLocale(){
		
		// Takes the "LOCALE" entry of the current DataMapper context first and falls back to the
		// session locale only when that entry is null. Converters that call this helper therefore
		// honour a locale set for one mapping run; the converters that call IlSession directly do
		// not.
		Locale locale = (Locale) DataMapper.getMapContext("LOCALE");
		if (locale == null){
			locale = IlSession.getSession().getLocale();
		}
		
		return locale;
	}

	/**
	 * Converts AssignedProductStatusRVT to ItemDetails items.
	 */
	public static void statusVV2ItemDetails(	AssignedProductStatusRVT parproductStatus,
												ItemDetails objItemDetails)
	{
		// The raw code is copied before the lookup. The display text then comes from looking up
		// that same code in APStatusTP. Both parparproductStatus and a matching domain entry are
		// required, because neither is checked for null here.
		objItemDetails.setItemStatusCode(parproductStatus.getValueAsString());
		
		final APStatus status = (APStatus)APStatusTP.def.findByCode(parproductStatus.getValueAsString());
		// The decode uses the current session's locale, not the mapping context locale that
		// getLocale would return.
		objItemDetails.setItemStatus(status.getDecode(IlSession.getCurrentSession().getLocale()));
	}
    
    /**
     * Convert a Status code string to its korresponding RVT (Ref. View Type for UI)
     * @param derivedStatusCode - String in code format
     * @return derivedStatusRVT - filled object
     */
    public static DerivedStatusRVT derivedStatusCodeToRVT(String derivedStatusCode) {
	// A null or empty code gives null instead of an RVT. Any other code must exist in
	// DerivedStatusTP, since the result of findByCode is dereferenced directly.
	if (Utils.isNullOrEmpty(derivedStatusCode)) return null;
	return new DerivedStatusRVT(derivedStatusCode,
				    DerivedStatusTP.findByCode(DerivedStatusTP.DerivedStatus.class, derivedStatusCode)
				    .getDecode(IlSession.getSession().getLocale()));
    }
	
	
	/**
	 * Converts AssignedProductSubStatusRVT to ItemDetails items.
	 */
	public static void subStatusVV2ItemDetails(	AssignedProductSubStatusRVT parProductSubStatus	,	ItemDetails	objItemDetails	)
	{
		// When the RVT is null or its value is empty, objItemDetails is left untouched, so both
		// sub-status fields keep whatever values they already had.
		if(parProductSubStatus != null && !Utils.isNullOrEmpty(parProductSubStatus.getValueAsString()))
		{
			objItemDetails.setItemSubStatusCode(parProductSubStatus.getValueAsString());
			
			// Same two-step fill as statusVV2ItemDetails: the code is set first, then the decode
			// of the APSubStatusTP entry found for that code.
			final APSubStatus subStatus = (APSubStatus)APSubStatusTP.def.findByCode(parProductSubStatus.getValueAsString());
			objItemDetails.setItemSubStatus(subStatus.getDecode(IlSession.getCurrentSession().getLocale()));
		}
	}

		
	/**
	 * Converts String defined as APStatusTP.APStatus Domain to AssignedProductStatusRVT.
	 */
	public static AssignedProductStatusRVT strStatus2RVT(String parstatus){		
		
		// Null and "" both give null. Any other string must be a known APStatusTP code, because
		// the lookup result is used without a null check.
		if ((parstatus != null) && (!parstatus.equals("")))
		{
			final APStatus status = (APStatus)APStatusTP.def.findByCode(parstatus);			
			String statusDecode = status.getDecode(IlSession.getSession().getLocale());		
			
			AssignedProductStatusRVT statusRVT = new AssignedProductStatusRVT(parstatus,statusDecode);
			return(statusRVT);	
		}
		else
		{
			return null;
		}
				
	}
	/**
	 * Converts String defined as APSubStatusTP.APSubStatus Domain to AssignedProductSubStatusRVT.
	 */
	public static AssignedProductSubStatusRVT strSubStatus2RVT(String parSubStatus){
		
		if ((parSubStatus != null) && (!parSubStatus.equals("")))
		{
			// The sub-status code is looked up in APSubStatusTP and paired with its decode in the
			// session locale. The input string becomes the RVT code unchanged.
			final APSubStatus subStatus = (APSubStatus)APSubStatusTP.def.findByCode(parSubStatus);			
			String subStatusDecode = subStatus.getDecode(IlSession.getSession().getLocale());			
			
			AssignedProductSubStatusRVT subStatusRVT = new AssignedProductSubStatusRVT(parSubStatus,subStatusDecode);
			return(subStatusRVT);
		}
		else
		{
			return null;
		}	
		
	}
	
	
	/**
	 * Creates an OrderingCatalogPricingReferenceNameRVT from a name and a catalog ID.
	 */
	public static OrderingCatalogPricingReferenceNameRVT pricingReferenceNameToRVT(String name, String catalogID){				
		// The constructor takes the catalog ID first and the name second, which is the reverse of
		// this method's parameter order.
		OrderingCatalogPricingReferenceNameRVT nameRVT = new OrderingCatalogPricingReferenceNameRVT(catalogID,name);
		return(nameRVT);			
	}
	
	
	/**
	 * Converts Purpose (PurposeTP) to AttachmentPurposeRVT objects.
	 */
	public static AttachmentPurposeRVT documentPurpose2RVT(Purpose pardocumentPurpose)
	{	
		// The purpose must be non-null. Its code and its session-locale decode become the two
		// fields of the RVT.
		String code 		= (pardocumentPurpose).getCode();
		String decode 		= (pardocumentPurpose).getDecode(IlSession.getSession().getLocale());
		AttachmentPurposeRVT purposeRVT = new AttachmentPurposeRVT(code,decode);
		return(purposeRVT);
	}	
	
	/**
	 * Converts the name in the current language from a ListSet of PcName to OrderingCatalogOfferNameRVT.
	 * 
	 */
	public static OrderingCatalogOfferNameRVT catalogItemNameListAndCid2String(ListSet parNAMEs, String CIdVal){							
		
		// The language to match comes from IlSession.getCorrectLanguage and is compared by
		// identity (==) with each PcName's language. The first name in iteration order that
		// matches wins. If no name matches, the result is null; there is no fallback to another
		// language. Example: names {EN "Gold", FR "Or"} with French as the session language give
		// an RVT of (CIdVal, "Or").
		final Language language = IlSession.getCorrectLanguage();
		Iterator itr = parNAMEs.iterator();
		while (itr.hasNext()){
			final PcName n = (PcName)itr.next();
			if (n.getLanguageVal() == language){
				// Utils.strCast turns the stored name text into the String placed in the RVT.
				String offerName = Utils.strCast(n.getNameTextVal());		
				OrderingCatalogOfferNameRVT nameRVT = new OrderingCatalogOfferNameRVT(CIdVal, offerName);
				return(nameRVT);	
			}
		}	
		
		return(null);	
	}	

	
	/**
	 * Converts ApItem to Offer Hierarchy path.
	 */	
	public static String[] apItem2OfferHierarchyNames(ApItem item){
		
		// The result stays null when the item has no bundle version ID, or when its top hierarchy
		// node is missing or has no parent.
		String[] bundleHierarchyNames = null;
		
		if ( (item.getbundle_ver_id() != null)) {			
			BundleHierarchy bundleHierarchy =  item.getService_Bundle().getTransientProdTopHierarchy();			
			
			// The walk starts at the parent, so the item's own hierarchy node is never named.
			// Names are added while climbing, so index 0 holds the nearest ancestor and the last
			// entry holds the topmost node. Example: node N under bundle S under root R gives
			// {name(S), name(R)}.
			if (bundleHierarchy != null && bundleHierarchy.getParent() != null) {
				bundleHierarchy = bundleHierarchy.getParent();		
				
				List bundleHierarchyNamesList = new ArrayList();					
				while (bundleHierarchy != null) {	
					
					// Each ancestor's catalog ID is resolved with
					// PcCatalogItem.getCatalogItemByKey, and its GUI name is taken. Every ancestor
					// must therefore have a catalog entry.
					String offerName = (PcCatalogItem.getCatalogItemByKey(bundleHierarchy.getNodeCatalogID())).getNameForGUIVal();						
					bundleHierarchyNamesList.add(offerName);						
					bundleHierarchy = bundleHierarchy.getParent();						
				}				
				
				// Copies the collected names into a String array of exactly the collected size,
				// preserving their order.
				bundleHierarchyNames = new String[bundleHierarchyNamesList.size()];
				bundleHierarchyNamesList.toArray(bundleHierarchyNames);
			}								
		}
		return (bundleHierarchyNames);
	}
	

	/**
	 * Converts ApItem fields to OfferName  area.
	 */
	public static OrderingCatalogOfferNameRVT apItem2OfferName(ApItem item){
		
		// Items without a catalog offer give null. Otherwise the RVT carries the offer's catalog
		// ID and GUI name.
		final ProductOfferDefinition pcOffer = item.getPcOffer();		
		if (pcOffer != null){			
			String offerName = (pcOffer).getNameForGUIVal();			
			String offerID = ( pcOffer).getcId();	
			OrderingCatalogOfferNameRVT nameRVT = new OrderingCatalogOfferNameRVT(offerID,offerName);
			return(nameRVT);		
		}
		
		return(null);
		
	}
	
	/**
	 * Converts ApOffer fields to OfferName  area.
	 */
	public static OrderingCatalogOfferNameRVT apOffer2OfferName(ApOffer i_offer){		
		// The catalog item is cast to ProductOfferDefinition before the null check, so it must be
		// either null or an offer definition. A null catalog item gives a null result.
		final ProductOfferDefinition productOfferDefinition = (ProductOfferDefinition) i_offer.getCatalogItem();
		if (productOfferDefinition != null){			
			String offerName = productOfferDefinition.getNameForGUIVal();			
			String offerID = productOfferDefinition.getcId();	
			OrderingCatalogOfferNameRVT nameRVT = new OrderingCatalogOfferNameRVT(offerID,offerName);
			return(nameRVT);		
		}
		
		return(null);
	}

	/**
	 * Converts ItemValidationResult to ValidatedItem
	 */		
	public static void mapItemValidationResultToImplementedOffer(ItemValidationResult  itemValidation, ValidatedItem objValidatedItem){	
		
		// The ImplementedOffer is always created and always set on objValidatedItem, even when the
		// validation result has neither a bundle nor an offer; in that case it stays empty.
		ImplementedOffer implOffer = new ImplementedOffer();
		// A bundle takes precedence: when both a bundle and an offer are present, only the
		// bundle's root node is mapped and the offer is ignored.
		if (itemValidation.getBundle() != null) {
			bundleHierarchy2ImplementedOffer(itemValidation.getBundle().getRoot(), implOffer);
		}
		else if(itemValidation.getOffer() != null) {
			// Without a bundle, the offer is copied into implOffer by the DataMapper's registered
			// mapping for these two types.
			DataMapper.map(IlSession.getSession(), itemValidation.getOffer(), implOffer);			
		}
		
		final List<ApItem> productsInBundle = itemValidation.getProductsInBundle();
		// Products in the bundle become child ImplementedProducts in list order. A null or empty
		// list leaves the children unset rather than setting an empty array.
		if (productsInBundle != null && !productsInBundle.isEmpty()) {
			List<ImplementedProduct> implProducts = new ArrayList<ImplementedProduct>();
			for (ApItem productInBundle : productsInBundle) {
				ImplementedProduct implProduct = new ImplementedProduct();
				product2ImplementedProduct(productInBundle, implProduct);
				implProducts.add(implProduct);
				}
			implOffer.setChildImplementedProducts(implProducts.toArray(new ImplementedProduct[implProducts.size()]));
		}
		objValidatedItem.setOffer(implOffer);		
	}
	
	/**
	 * Fills the assigned product ID (OMS master ID taken from the AP ID), the service ID, and the
	 * catalog product name. The item must have a product definition, because it is dereferenced
	 * without a check.
	 */
	protected static void product2ImplementedProduct(ApItem product, ImplementedProduct implProduct) {
		AssignedProductID apID = new AssignedProductID();
		String MasterProductId = (product.getAPIdVal());	
		EntityIDBaseAssist.setOMSMasterId(apID,MasterProductId);
		implProduct.setAssignedProductID(apID);
		
		implProduct.setServiceID(product.getServiceIdVal());
		PcProductDefinition pcProduct = product.getProductDefinition();
		OrderingCatalogProductNameRVT productNameRVT = new OrderingCatalogProductNameRVT(pcProduct.getcId(), pcProduct.getNameForGUIVal());
		implProduct.setName(productNameRVT);		
	}
	
	/**
	 * Maps one hierarchy node. If the node's catalog ID has no catalog item, implementedOffer is
	 * left completely unchanged.
	 */
	public static void bundleHierarchy2ImplementedOffer(BundleHierarchy bundleHierarchy, ImplementedOffer implementedOffer) {
		final ProductOfferDefinition pcBundle = (ProductOfferDefinition)PcCatalogItem.getCatalogItemByKey(bundleHierarchy.getNodeCatalogID());
		if(pcBundle != null) {
			final String bundleCatalogID = pcBundle.getcId();	
			final String bundleName = pcBundle.getNameForGUIVal();
			OrderingCatalogOfferNameRVT nameRVT = new OrderingCatalogOfferNameRVT(bundleCatalogID,bundleName);
			implementedOffer.setName(nameRVT);
			
			// The assigned offer ID is built from this node's own ID, while the root ID set below
			// comes from the hierarchy's root ID. For the root node, both may therefore refer to
			// the same entity.
			AssignedOfferID apbundleID = new AssignedOfferID();
			String MasterID = (bundleHierarchy.getNodeID());	
			EntityIDBaseAssist.setOMSMasterId(apbundleID,MasterID);
			implementedOffer.setAssignedOfferID(apbundleID);
		
			AssignedOfferID bundleRootID = new AssignedOfferID();
			String MaterRootId = (bundleHierarchy.getRootID());	
			EntityIDBaseAssist.setOMSMasterId(bundleRootID,MaterRootId);
			implementedOffer.setRootID(bundleRootID);
		}	
	}
	
	/**
	 * Converts ValidationTypeTP.ValidationType to ValidationTypeRVT
	 */			
	public static ValidationTypeRVT ValidationType2ValidationTypeRVT(ValidationType validationProblemType){
		
		// A null type gives null. Otherwise the code and its decode in the getLocale locale form
		// the RVT.
		if ((validationProblemType == null )|| (validationProblemType.equals("")))
			return null;
			
		String code = validationProblemType.getCode();
		String decode = validationProblemType.getDecode(getLocale());		
		
		return new ValidationTypeRVT(code,decode);
	}
	
	
	/**
	 * Converts UserActionTP.UserAction to ValidatedItemAction
	 */				
	public static ValidatedItemAction UserAction2ValidatedItemAction(UserAction userAction){		
		// Only the code is carried across; the action's decode text is not copied into the
		// ValidatedItemAction.
		ValidatedItemAction  validatedAction = new ValidatedItemAction();
		validatedAction.setValue(userAction.getCode());
		return validatedAction;
	}
	
	
	/**
	 * Converts ValidatedItemAction to UserActionTP.UserAction
	 */				
	public static UserAction ValidatedItemAction2UserAction(ValidatedItemAction selectedAction){		
		// Inverse of UserAction2ValidatedItemAction. The stored value is looked up as a
		// UserActionTP code, so an unknown value yields whatever findByCode returns for it.
		return (UserAction) UserActionTP.def.findByCode(selectedAction.getValue());	
	}	
	
	
	/**
	 * Converts UserActionTP.UserAction[] to ValidatedItemAction[]
	 */	
	public	static ValidatedItemAction[] 	UserActions2ValidatedItemActions(List userActions){				
		// The result array has the list's size and keeps its order. Every element must be a
		// UserAction or the cast fails. An empty list gives an empty array.
		int i=0;
		int size = userActions.size();
		ValidatedItemAction[] validatedActions = new ValidatedItemAction[size];	

		Iterator itr = userActions.iterator();			
		while (itr.hasNext()){
			final UserAction i_userAction = (UserAction)itr.next(); 
			validatedActions[i] =  UserAction2ValidatedItemAction(i_userAction);
			i++;	
		}
		return(validatedActions);
	}

	
	/**
	 * Converts offer id to offer name
	 */
	public static OrderingCatalogOfferNameRVT offerInfo2OfferName(String offerID, String offerName){		
		return new OrderingCatalogOfferNameRVT(offerID,offerName);		
	}
	
		
	/**
	 * Converts ApItem fields to OrderingCatalogProductNameRVT object.
	 */
	public static OrderingCatalogProductNameRVT mapApItemToAssignedProductHeaderName(ApItem apItem){	
		
		String productName = null;
		String productID = null;
		// Fictitious items have no catalog name and give null instead of an RVT.
		if (apItem.isFictitious())
			return null;			
	//case of Offer/product	
		final PcCatalogItem sellableItem = apItem.getPcOffer().getSellableItem();
		// Offer (OF) and product (PR) sellable items take their name from a definition on the
		// item: the product definition for the main item, the catalog item otherwise. Any other
		// sellable type is named directly from the sellable item.
		if(sellableItem.getitemType() ==  CatalogItemTypeTP.OF || sellableItem.getitemType() ==  CatalogItemTypeTP.PR){		
			if ( apItem.isMain()){				
				// If the chosen definition is null, both values stay null and the method still
				// returns an RVT, with null ID and null name.
				if(apItem.getProductDefinition() != null){										
					productName = apItem.getProductDefinition().getNameForGUIVal();
					productID = apItem.getProductDefinition().getCIdVal();					
				}
			}
			else{
				if(apItem.getCatalogItem() != null){									
					productName = (apItem.getCatalogItem()).getNameForGUIVal();	
					productID = apItem.getCatalogItemIdVal();				
				}				
			}			
		}else{
			productName = sellableItem.getNameForGUIVal();
			productID = sellableItem.getCIdVal();	
		}
		
		// The name is the GUI name, not a language-matched entry. Compare
		// mapApItem2OrderingCatalogName, which picks the name by session language.
		return new OrderingCatalogProductNameRVT(productID,productName);
	}
		
	/**
	 * Converts productInfo(productID,productName) to AssignedProductHeader.productName(OrderingCatalogProductNameRVT) object.
	 */
	public static OrderingCatalogProductNameRVT mapProductInfoToAssignedProductHeaderName(String productID,String productName){
		
		return new OrderingCatalogProductNameRVT(productID,productName);		
		
	}	
	

	/**
	 * Converts PcCatalogItem to OrderingCatalogProductNameRVT object.
	 */
	public static OrderingCatalogProductNameRVT getNameFromPcCatalogItem(PcCatalogItem item){
		
		return new OrderingCatalogProductNameRVT(item.getCIdVal(), item.getNameForGUIVal());		
	}
	

	/**
	 * Converts PcCatalogItem to OrderingCatalogProductDescriptionRVT object.
	 */	
	public static OrderingCatalogProductDescriptionRVT getDescriptionFromPcCatalogItem(PcCatalogItem item){
		
		OrderingCatalogProductDescriptionRVT rvt = null;
		
		// Passing null for both purpose and language leaves the choice of description to
		// getDescriptionByPurposeAndLang. A missing description gives a null RVT rather than one
		// with an empty text.
		final PcDescription decsription = item.getDescriptionByPurposeAndLang(null, null);
		
		if (decsription != null){
			
			rvt = new OrderingCatalogProductDescriptionRVT(item.getCIdVal(), 
															decsription.getDescriptionTextVal());
		}
		
		return rvt;
	}
	

	/**
	 * Converts ProductOfferDefinition to OrderingCatalogOfferNameRVT object.
	 */	
	public static OrderingCatalogOfferNameRVT getNameFromProductOfferDefinition(ProductOfferDefinition offer){
		
		return new OrderingCatalogOfferNameRVT(offer.getCIdVal(), 
																			offer.getNameForGUIVal());		
	}	
	

	/**
	 * Converts ProductOfferDefinition to OrderingCatalogOfferDescriptionRVT.
	 */		
	public static OrderingCatalogOfferDescriptionRVT getDescriptionFromProductOfferDefinition(ProductOfferDefinition offer){
		
		OrderingCatalogOfferDescriptionRVT rvt = null;
		// Same selection as getDescriptionFromPcCatalogItem, applied to an offer. Null is returned
		// when no description is found.
		final PcDescription description = offer.getDescriptionByPurposeAndLang(null, null);
		
		if (description != null){
			rvt = new OrderingCatalogOfferDescriptionRVT(offer.getCIdVal(), 
														description.getDescriptionTextVal());
		}
		return rvt;
	}	

	
	/**
	 * Converts a OrderActionOperation object into a OrderActionOperationRVT.
	 * 
	 * @param omsDomain - OMS OrderActionOperation TP object to be converted
	 * @return OrderActionOperationRVT converted orderActionOperation
	 */
	public static OrderActionOperationRVT operationTypeToOrderActionOperationRVT(
					OrderActionOperationTP.OrderActionOperation omsDomain){
		
		// This converter and its siblings below take the decode locale from getLocale, so a
		// "LOCALE" set in the mapping context overrides the session locale.
		return new OrderActionOperationRVT(omsDomain.getCode(), omsDomain.getDecode(getLocale()));
	}
	
	/**
	 * Converts a DynOrderMode object into a OrderModeRVT.
	 * 
	 * @param omsDomain - OMS DynOrderMode TP object to be converted
	 * @return OrderModeRVT converted OrderMode
	 */
	public static OrderModeRVT dynOrderModeToOrderModeRVT(
					DynOrderModeTP.DynOrderMode omsDomain){
		
		return new OrderModeRVT(omsDomain.getCode(), omsDomain.getDecode(getLocale()));
	}
	
	/**
	 * Converts a OrderStatusTP.OrderStatus object into a OrderStatusRVT.
	 * 
	 * @param omsDomain - OMS OrderStatusTP object to be converted
	 * @return OrderStatusRVT converted OrderStatus
	 */
	public static OrderStatusRVT orderStatusTPToOrderStatusRVT(
					OrderStatusTP.OrderStatus omsDomain){
		
		return new OrderStatusRVT(omsDomain.getCode(), omsDomain.getDecode(getLocale()));
	}
	
	/**
	 * Converts a OrderActionStatusTP.OrderActionStatus object into a OrderActionStatusRVT.
	 * 
	 * @param omsDomain - OMS OrderActionStatusTP object to be converted
	 * @return OrderActionStatusRVT converted OrderActionStatus
	 */
	public static OrderActionStatusRVT orderActionStatusToOrderActionStatusRVT(
					OrderActionStatusTP.OrderActionStatus omsDomain){
		
		return new OrderActionStatusRVT(omsDomain.getCode(), omsDomain.getDecode(getLocale()));
	}
	
	/**
	 * Converts a ActionTypeTP.ActionType object into a OrderActionTypeRVT.
	 * 
	 * @param omsDomain - OMS ActionTypeTP object to be converted
	 * @return OrderActionTypeRVT converted ActionType
	 */
	public static OrderActionTypeRVT actionTypeToOrderActionTypeRVT(
					ActionTypeTP.ActionType omsDomain){
		
		return new OrderActionTypeRVT(omsDomain.getCode(), omsDomain.getDecode(getLocale()));
	}
	
	
	/**
	 * Converts a ActionTypeTP.ActionType string into a OrderActionTypeRVT.
	 * 
	 * @param actionTypeStr
	 * @return OrderActionTypeRVT 
	 */
	public static OrderActionTypeRVT actionTypeStrToOrderActionTypeRVT(String actionTypeStr){
		
		// Null or empty gives null. Any other string must be a known ActionTypeTP code. The decode
		// uses the current session locale rather than getLocale.
		if ((actionTypeStr != null) && (!actionTypeStr.equals(""))){
			
			ActionType actionType = (ActionType)ActionTypeTP.def.findByCode(actionTypeStr);
			String decode = actionType.getDecode(IlSession.getCurrentSession().getLocale());	
			return new OrderActionTypeRVT(actionTypeStr, decode);
		}
		return(null);
	}	
	
	/**
	 * Converts a OmOaStatusTP.OmOaStatus value into a OrderActionSituationRVT.
	 * Order Action situation is the same as oa status code.
	 * 
	 * @param omsDomain - OMS OrderActionSituation TP object to be converted
	 * @return OrderActionSituationRVT converted OrderActionSituation
	 */
	public static OrderActionSituationRVT omOaStatusToOrderActionSituationRVT(
					OmOaStatusTP.OmOaStatus omsDomain) {
		
		// The situation RVT reuses the order action status code unchanged, with its decode in the
		// getLocale locale.
		return new OrderActionSituationRVT(omsDomain.getCode(), omsDomain.getDecode(getLocale()));
		
	}
	

	/**
	 * Converts a OmsalesChannelRef.SalesChannel String value into a SalesChannelRVT.
	 * @param salesChannel sales channel code
	 * @return SalesChannelRVT converted OmsalesChannelRef
	 */	
	public static SalesChannelRVT strSalesChannelToSalesChannelRVT(
					String salesChannel) {
		
		// When Filter.filterUnknown returns null for the code, no RVT is built.
		if (Filter.filterUnknown(salesChannel)== null)
			return null;
		
		// The decode comes back through the StringHolder out-parameter. If the lookup leaves it
		// unset, the RVT carries the code with a null decode.
		final StringHolder salesChannelDecodeH = new StringHolder(null);		
		OmsalesChannelRef.getSalesChannelDecodeByCode(salesChannel,salesChannelDecodeH);		
		return new SalesChannelRVT(salesChannel, salesChannelDecodeH.value);		
	}	
	
	/**
	 * Converts a StageStateTP.StageState value into a StageStateRVT.
	 * 
	 * @param stageState - Stage State TP object to be converted
	 * @return StageStateRVT converted StageState
	 */
	public static StageStateRVT stageStateToStageStateRVT(
					StageStateTP.StageState stageState) {
		
		// Code and decode are taken from the stage state; the decode uses the getLocale locale.
		return new StageStateRVT(stageState.getCode(),
				stageState.getDecode(getLocale()));
	}
	
	
	/**
	 * Converts a DynReasonTP.DynReason code into a OrderActionReasonRVT.
	 * 
	 * @param reason - DynReason code to be converted
	 * @return OrderActionReasonRVT converted DynReason, or null if the code is unknown
	 */	
	public static OrderActionReasonRVT reasonIdToOrderActionReasonRVT(String reason) {
		
		DynReason dynReason = null;
		String strDecode = "";
		OrderActionReasonRVT oaReason = null;
		// A null or unknown reason code makes findByCode return null here, and the method then
		// returns null. Callers below rely on this when no reason ID was found.
		dynReason = (DynReason)DynReasonTP.def.findByCode(reason);
		
		if (dynReason != null) {				
			strDecode = dynReason.getDecode(getLocale());
			oaReason = new OrderActionReasonRVT(reason, strDecode);
		}
			
		return oaReason;
	}

	public static void updateOAStatusByRVT(OrderActionStatusRVT parorderActionStatus, OmOrderAction objOmOrderAction){
		
		// The RVT value must be a known OrderActionStatusTP code; the found status replaces the
		// order action's current status.
		OrderActionStatus status = (OrderActionStatus)OrderActionStatusTP.def.findByCode(parorderActionStatus.getValueAsString());
		objOmOrderAction.setOrderActionStatusVal(status);
		
	}
	
	public static void updateOATypeByRVT(OrderActionTypeRVT parorderActionType, OmOrderAction objOmOrderAction){
		
		// The RVT value is looked up as an ActionTypeTP code and stored as the order action's type
		// name.
		ActionType actionType = (ActionType)ActionTypeTP.def.findByCode(parorderActionType.getValueAsString());
		objOmOrderAction.setOrderTypeNameVal(actionType);
		
	}	
		
	/**
	 * Converts APStatusTP.APStatus to AssignedProductStatusRVT object.
	 */						
	public static AssignedProductStatusRVT itemStatus2RVT(APStatus paritemStatus)
	{	
		// Code and session-locale decode of the assigned product status. The status must be
		// non-null.
		final AssignedProductStatusRVT apStatus = new AssignedProductStatusRVT((paritemStatus).getCode(),	
																	(paritemStatus).getDecode(IlSession.getSession().getLocale()));
		return(apStatus);			
	}
	
	
	/**
	 * Converts APStatusTP.APStatus to ReferenceRelationStatusRVT object.
	 */						
	public static ReferenceRelationStatusRVT associationStatus2RVT(APStatus paramAssociationStatus)
	{	
		// The same APStatusTP domain also serves as the reference relation status, so only the RVT
		// type differs from itemStatus2RVT.
		final ReferenceRelationStatusRVT assocStatus = new ReferenceRelationStatusRVT(paramAssociationStatus.getCode(),	
																	paramAssociationStatus.getDecode(IlSession.getSession().getLocale()));
		return(assocStatus);			
	}	


	/**
	 * Converts APStateTP.APState to ReferenceRelationStateRVT object.
	 */						
	public static ReferenceRelationStateRVT associationState2RVT(APState paramAssociationState)
	{
		// Reference relation state is taken from the APStateTP domain, with a session-locale
		// decode.
		final ReferenceRelationStateRVT assocState = new ReferenceRelationStateRVT(paramAssociationState.getCode(),	
															paramAssociationState.getDecode(IlSession.getSession().getLocale()));
		return(assocState);	
	}


	/**
	 * Converts APSubStatusTP.APSubStatus to 	AssignedProductSubStatusRVT object.
	 */						
	public static AssignedProductSubStatusRVT itemSubStatus2RVT(APSubStatus itemSubStatus)
	{	
		AssignedProductSubStatusRVT apSubStatus = null;
		
		// A null sub-status gives null instead of an RVT.
		if (itemSubStatus != null)		
		{	
		    apSubStatus = new AssignedProductSubStatusRVT(itemSubStatus.getCode(),	
		    														itemSubStatus.getDecode(IlSession.getSession().getLocale()));
		}
		return(apSubStatus);			
	}
	
	
	
    
    /**
     * Converts a DerivedStatusTP.DerivedStatus object to DerivedStatusRVT.
     * 
     * @param dStatus
     * @return DerivedStatusRVT
     */                    
    public static DerivedStatusRVT derivedStatus2RVT(DerivedStatus dStatus){
    	
	DerivedStatusRVT derivedStatus = null;

	// A null derived status gives null; otherwise its code and session-locale decode are used.
	if (dStatus != null) {
	    derivedStatus = new DerivedStatusRVT(
		    dStatus.getCode(), dStatus.getDecode(IlSession.getSession().getLocale()));
	}
	return derivedStatus;
    }	
	
	/**
	 * Converts MessageSeverityRVT to ErrorCode object.
	 */
	public static ErrorCode mapMessageSeverityRVTToErrorCode(MessageSeverityRVT msgSevRVT) {
		
		// The severity value must be a decimal integer string, otherwise Integer.parseInt throws
		// NumberFormatException. The parsed number is turned into an ErrorCode by
		// ErrorCode.valueOf.
		int code = Integer.parseInt(msgSevRVT.getValueAsString());
		return ErrorCode.valueOf(code);	
	}
	
	public static OrderActionReasonRVT getRelatedReasonForOrderAction(OmOrderAction orderAction){

		// A null operation list, or one with no operation matching the status, leaves reasonId
		// null. The final conversion then returns null.
		ListSet operationList = orderAction.getmOrderActionOperation();
		OmOrderActionOperation omOrderActionOper = null;
		OrderActionOperationService opr = null;
		OrderActionOperation oaOpration = null;
		String reasonId = null;
		if (operationList != null){
			// With exactly one operation, its reason is used whatever the order action's status
			// is.
			if (operationList.size() == 1){
				reasonId = ((OmOrderActionOperation)operationList.get(0)).getReason();
			}
			else{
				// With several operations, the order action status is mapped to an operation type,
				// and the service picks the operation in the list for that type.
				opr = OrderActionOperationService.getInstance();
				oaOpration = opr.mapOaStatusToOaOperation(orderAction.getStatus());
				omOrderActionOper = opr.getRelatedOperation(operationList, oaOpration);
				if (omOrderActionOper != null){
					reasonId = omOrderActionOper.getReason();
				}
			}
		}		
		return reasonIdToOrderActionReasonRVT(reasonId);
	}
	
	
	/**
	 * Takes a map from operation type code to reason ID. A null or empty map gives null.
	 */
	public static OrderActionReasonRVT getRelatedReasonForOpeartion(Map OperTypeToOperReasonMap, String oaStatus){
		
		String reasonID = null;		
		
		if (OperTypeToOperReasonMap == null || OperTypeToOperReasonMap.isEmpty())
		{
			return null;
		}
				
		// With one entry, that entry's reason ID is used without checking the oaStatus.
		if (OperTypeToOperReasonMap.size() == 1) {
				reasonID = (String)OperTypeToOperReasonMap.values().iterator().next();
		}else {
			// With several entries, oaStatus is mapped to an operation type. The first entry whose
			// key decodes to that same operation (identity comparison) supplies the reason.
			// Example: {A→r1, B→r2} with a status that maps to B gives r2. If nothing matches,
			// reasonID stays null and the result is null.
			OrderActionStatus orderActionStatus = (OrderActionStatus) OrderActionStatusTP.def.findByCode(oaStatus);
		
			OrderActionOperationService operService = OrderActionOperationService.getInstance();
			OrderActionOperation statusMatchOperation = operService.mapOaStatusToOaOperation(orderActionStatus);
			Iterator it = OperTypeToOperReasonMap.entrySet().iterator();		

			while (it.hasNext()) {					
				Map.Entry entry = (Map.Entry)it.next();
				String operType = (String)entry.getKey();
				OrderActionOperation orderActionOperation = (OrderActionOperation) OrderActionOperationTP.def.findByCode(operType);   
				if (orderActionOperation == statusMatchOperation){
					reasonID = (String)entry.getValue();
						break;
				}
			}		
		}		
		return reasonIdToOrderActionReasonRVT(reasonID);
	}
		
	/**
	 * Converts OrderStatusStr to OrderStatusRVT object.
	 */
	public static OrderStatusRVT orderStatusStr2OrderStatusRVT(String orderStatusStr){		
		
		// Null and "" give null. Other strings must be known OrderStatusTP codes, decoded in the
		// current session locale.
		if ((orderStatusStr != null) && (!orderStatusStr.equals(""))){
			
			OrderStatus orderStatus = (OrderStatus)OrderStatusTP.def.findByCode(orderStatusStr);
			String decode = orderStatus.getDecode(IlSession.getCurrentSession().getLocale());
			OrderStatusRVT orderStatusRVT = new OrderStatusRVT(orderStatusStr, decode);
			return(orderStatusRVT);
			
		}else{
		
			return(null);
		}
		
	}	
	
	/**
	 * Converts OrderModeStr to OrderModeRVT object.
	 */
	public static OrderModeRVT orderModeStr2OrderModeRVT(String orderModeStr){
		
		// Same pattern as the order status converter, over the DynOrderModeTP domain.
		if ((orderModeStr != null) && (!orderModeStr.equals(""))){
			
			DynOrderMode orderMode = (DynOrderMode)DynOrderModeTP.def.findByCode(orderModeStr);
			String decode = orderMode.getDecode(IlSession.getCurrentSession().getLocale());
			OrderModeRVT orderModeRVT = new OrderModeRVT(orderModeStr, decode);
			return(orderModeRVT);
		}else{
		
			return(null);
		}
	}	
	
	
	/**
	 * Converts OrderActionStatusStr to OrderActionStatusRVT object.
	 */	
	public static OrderActionStatusRVT orderActionStatusStr2OrderActionStatusRVT(String orderActionStatusStr){
		
		// There is no null or empty check here. The string must be a known OrderActionStatusTP
		// code, because the lookup result is dereferenced directly.
		OrderActionStatus orderActionStatus = (OrderActionStatus)OrderActionStatusTP.def.findByCode(orderActionStatusStr);
		String decode = orderActionStatus.getDecode(IlSession.getCurrentSession().getLocale());
		OrderActionStatusRVT orderActionStatusRVT = new OrderActionStatusRVT(orderActionStatusStr, decode);
		return(orderActionStatusRVT);
		
	}	
	
	
	/**
	 * Converts OrderActionTypeStr to OrderActionTypeRVT object.
	 */		
	public static OrderActionTypeRVT orderActionTypeStr2OrderActionTypeRVT(String orderActionTypeStr){

		// Like the status converter above, this requires a known OrderActionTypeTP code and has no
		// empty-string guard.
		OrderActionType orderActionType = (OrderActionType)OrderActionTypeTP.def.findByCode(orderActionTypeStr);
		String decode = orderActionType.getDecode(IlSession.getCurrentSession().getLocale());
		OrderActionTypeRVT orderActionTypeRVT = new OrderActionTypeRVT(orderActionTypeStr, decode);
		return(orderActionTypeRVT);		
	}
	
	

	/**
	 * Converts OrderingCatalogOfferNameStr to OrderingCatalogOfferNameRVT object.
	 */			
	public static OrderingCatalogOfferNameRVT orderingCatalogOfferNameStr2OrderingCatalogOfferNameRVT(String orderingCatalogOfferNameStr){
	
		// The input string becomes both the code and the decode of the RVT; no catalog lookup is
		// done. Null and "" give null.
		if ((orderingCatalogOfferNameStr != null) && (!orderingCatalogOfferNameStr.equals(""))){
			String decode = orderingCatalogOfferNameStr;
			OrderingCatalogOfferNameRVT orderingCatalogOfferNameRVT = new OrderingCatalogOfferNameRVT(orderingCatalogOfferNameStr, decode);
			
			return(orderingCatalogOfferNameRVT);
		}else{
			return(null);
		}
		
	}


	/**
	 * Converts OrderingCatalogProductNameStr to OrderingCatalogProductNameRVT object.
	 */						
	public static OrderingCatalogProductNameRVT orderingCatalogProductNameStr2OrderingCatalogProductNameRVT(String orderingCatalogProductNameStr){
	
		// Same as the offer name variant: the string fills both fields, and null or "" gives null.
		if ((orderingCatalogProductNameStr != null) && (!orderingCatalogProductNameStr.equals(""))){
			String decode = orderingCatalogProductNameStr;
			OrderingCatalogProductNameRVT orderingCatalogProductNameRVT = new OrderingCatalogProductNameRVT(orderingCatalogProductNameStr, decode);
			
			return(orderingCatalogProductNameRVT);
		}else{
			return(null);
		}
			
	}


	/**
	 * Converts AssignedProductStateStr to AssignedProductStateRVT object.
	 */							
	public static AssignedProductStateRVT assignedProductStateStr2AssignedProductStateRVT(String assignedProductStateStr){
	
		// Null or "" gives null. Other strings are looked up in APStateTP and decoded in the
		// session locale.
		if ((assignedProductStateStr != null) && (!assignedProductStateStr.equals(""))){		
	
			APState aPState = (APState)APStateTP.def.findByCode(assignedProductStateStr);
			String decode = aPState.getDecode(IlSession.getSession().getLocale());
			AssignedProductStateRVT assignedProductStateRVT = new AssignedProductStateRVT(assignedProductStateStr, decode);
			
			return(assignedProductStateRVT);
		}else{
			return(null);
		}
			
	}
	
	
	/**
	 * Converts AssignedProductStatusStr to AssignedProductStatusRVT object.
	 */							
	public static AssignedProductStatusRVT assignedProductStatusStr2AssignedProductStatusRVT(String assignedProductStatusStr){
		
		// Null or "" gives null. Other strings are looked up in APStatusTP and paired with their
		// session-locale decode.
		if ((assignedProductStatusStr != null) && (!assignedProductStatusStr.equals(""))){
			
			APStatus aPStatus = (APStatus)APStatusTP.def.findByCode(assignedProductStatusStr);
			String decode = aPStatus.getDecode(IlSession.getSession().getLocale());
			AssignedProductStatusRVT assignedProductStatusRVT = new AssignedProductStatusRVT(assignedProductStatusStr, decode);
			
			return(assignedProductStatusRVT);
				
		}else{
			return(null);
		}

	}


	/**
	 * Converts AssignedProductSubStatusStr to AssignedProductSubStatusRVT object.
	 */								
	public static AssignedProductSubStatusRVT assignedProductSubStatusStr2AssignedProductSubStatusRVT(String assignedProductSubStatusStr){
		
		// Utils.isNullOrEmpty replaces the explicit null and "" tests used by the sibling
		// converters; the outcome for those inputs is the same null result.
		if (Utils.isNullOrEmpty(assignedProductSubStatusStr)){
			return(null);
		}			
		
		APSubStatus aPSubStatus = (APSubStatus)APSubStatusTP.def.findByCode(assignedProductSubStatusStr);
		String decode = aPSubStatus.getDecode(IlSession.getSession().getLocale());
		AssignedProductSubStatusRVT assignedProductSubStatusRVT = new AssignedProductSubStatusRVT(assignedProductSubStatusStr, decode);
			
		return(assignedProductSubStatusRVT);
		
	}


	/**
	 * Converts ProductTypeStr to ProductTypeRVT object.
	 */								
	public static ProductTypeRVT productTypeStr2ProductTypeRVT(String productTypeStr){
		
		// Null or "" gives null. Other strings must be ProductTypeTP codes, decoded in the current
		// session locale.
		if ((productTypeStr != null) && (!productTypeStr.equals(""))){	
			
			ProductType productType = (ProductType)ProductTypeTP.def.findByCode(productTypeStr);
			String decode = productType.getDecode(IlSession.getCurrentSession().getLocale());
			ProductTypeRVT productTypeRVT = new ProductTypeRVT(productTypeStr, decode);
					
			return(productTypeRVT);
		}else{
			return(null);
		}
			
	}	

	/**
	 * Converts APStateTP.APState to AssignedProductStateRVT object.
	 */								
	
	public static AssignedProductStateRVT apState2AssignedProductStateRVT(APState state){
		
		// A null state gives null; otherwise the state's own code is used as the RVT code.
		if (state == null)
			return(null);
		
		String decode = state.getDecode(IlSession.getSession().getLocale());
		AssignedProductStateRVT assignedProductStateRVT = new AssignedProductStateRVT(state.getCode(), decode);
			
		return(assignedProductStateRVT);
	}


	/**
	 * Converts AttachPurposeRVT to Purpose (PurposeTP) objects.
	 */
	public static Purpose RVT2documentPurpose(AttachmentPurposeRVT parattachPurpose)
	{	
		// Inverse of documentPurpose2RVT: the RVT value is looked up as a PurposeTP code. The RVT
		// itself must be non-null.
		String code = parattachPurpose.getValueAsString();
		Purpose purpose = (Purpose)PurposeTP.def.findByCode(code);
		return(purpose);
	}

	/**
	 * Converts DynServiceTypeTP.DynServiceType to ProductTypeRVT object.
	 */								
	public static ProductTypeRVT dynServiceType2ProductTypeRVT(DynServiceType type){
		
		// The service type fills a ProductTypeRVT, so service types and product types share one
		// RVT shape. A null type gives null.
		if (type == null)
			return(null);
		
		String decode = type.getDecode(IlSession.getSession().getLocale());
		ProductTypeRVT productTypeRVT = new ProductTypeRVT(type.getCode() , decode);
			
		return(productTypeRVT);
	}
	

	/**
	 * Converts DynServiceTypeStr to ProductTypeRVT object.
	 */								
	public static ProductTypeRVT dynServiceTypeStr2ProductTypeRVT(String dynServiceTypeStr){
		
		// Null or "" gives null. Other strings are looked up in DynServiceTypeTP, and the input
		// string is kept as the code.
		if ((dynServiceTypeStr != null) && (!dynServiceTypeStr.equals(""))){	
			
			DynServiceType dynServiceType = (DynServiceType)DynServiceTypeTP.def.findByCode(dynServiceTypeStr);
			String decode = dynServiceType.getDecode(IlSession.getCurrentSession().getLocale());
			ProductTypeRVT serviceTypeRVT = new ProductTypeRVT(dynServiceTypeStr, decode);
					
			return(serviceTypeRVT);
		}else{
			return(null);
		}
			
	}
	


	/**
	 * Converts the name in the current language from a ListSet of PcName
	 * to OrderingCatalogPricingReferenceNameRVT.
	 * 
	 */
	public static OrderingCatalogPricingReferenceNameRVT catalogItemNameListAndCid2OrderingCatalogPricingReferenceNameRVT(ListSet parNAMEs, String CIdVal){							
		
		// Same first-match-by-language scan as catalogItemNameListAndCid2String. Only the RVT type
		// differs, and no match gives null.
		final Language language = IlSession.getCorrectLanguage();
		Iterator itr = parNAMEs.iterator();
		while (itr.hasNext()){
			final PcName n = (PcName)itr.next();
			if (n.getLanguageVal() == language){
				String offerName = Utils.strCast(n.getNameTextVal());		
				OrderingCatalogPricingReferenceNameRVT nameRVT = new OrderingCatalogPricingReferenceNameRVT(CIdVal, offerName);
				return(nameRVT);	
			}
		}	
		
		return(null);	
	}	


	/**
	 * Converts the description in the current language from a ListSet of PcDescription
	 * to OrderingCatalogPricingReferenceDescriptionRVT.
	 * 
	 */
	public static OrderingCatalogPricingReferenceDescriptionRVT catalogItemNameListAndCid2OrderingCatalogPricingReferenceDescriptionRVT(ListSet parDESCs, String CIdVal){							
		
		// Scans descriptions instead of names, matching the session language by identity; the
		// first match supplies the text.
		final Language language = IlSession.getCorrectLanguage();
		Iterator itr = parDESCs.iterator();
		while (itr.hasNext()){
			final PcDescription n = (PcDescription)itr.next();
			if (n.getLanguageVal() == language){
				String offerName = Utils.strCast(n.getDescriptionTextVal());		
				OrderingCatalogPricingReferenceDescriptionRVT nameRVT = new OrderingCatalogPricingReferenceDescriptionRVT(CIdVal, offerName);
				return(nameRVT);	
			}
		}	
		
		return(null);	
	}	


	/**
	 * Converts the name in the current language from a ListSet of PcName
	 * to OrderingCatalogProductNameRVT.
	 * 
	 */
	public static OrderingCatalogProductNameRVT catalogItemNameListAndCid2OrderingCatalogProductNameRVT(ListSet parNAMEs, String CIdVal){							
		
		// First name whose language equals the session language, wrapped as a product name RVT. No
		// match gives null.
		final Language language = IlSession.getCorrectLanguage();
		Iterator itr = parNAMEs.iterator();
		while (itr.hasNext()){
			final PcName n = (PcName)itr.next();
			if (n.getLanguageVal() == language){
				String offerName = Utils.strCast(n.getNameTextVal());		
				OrderingCatalogProductNameRVT nameRVT = new OrderingCatalogProductNameRVT(CIdVal, offerName);
				return(nameRVT);	
			}
		}	
		
		return(null);	
	}	
	
	
	/**
	 * Converts the description in the current language from a ListSet of PcDescription
	 * to OrderingCatalogProductDescriptionRVT.
	 * 
	 */
	public static OrderingCatalogProductDescriptionRVT catalogItemNameListAndCid2OrderingCatalogProductDescriptionRVT(ListSet parDESCs, String CIdVal){							
		
		// First description in the session language, wrapped as a product description RVT. No
		// match gives null.
		final Language language = IlSession.getCorrectLanguage();
		Iterator itr = parDESCs.iterator();
		while (itr.hasNext()){
			final PcDescription n = (PcDescription)itr.next();
			if (n.getLanguageVal() == language){
				String offerName = Utils.strCast(n.getDescriptionTextVal());		
				OrderingCatalogProductDescriptionRVT nameRVT = new OrderingCatalogProductDescriptionRVT(CIdVal, offerName);
				return(nameRVT);	
			}
		}	
		
		return(null);	
	}

	/**
	 * Converts the apAttribute name to OrderingCatalogAttributeNameRVT,
	 * using the localized name when one exists.
	 */	


	public static OrderingCatalogAttributeNameRVT apAttribute2OrderingCatalogAttributeNameRVT(Apattribute apAttribute){	
		
		OrderingCatalogAttributeNameRVT attNameRVT = null;
		final Language language = IlSession.getCorrectLanguage();		
		// The localized property is found through the attribute's item property definition for the
		// session language, so the attribute must have an item property with a property value.
		final LocalizedProp localizedProp = apAttribute.getItemProperty().getPROPERTYVal().getLocalizedPropByLanguage(language);
		// Without a localized entry, the attribute's internal name is used as both code and
		// display text.
		if (localizedProp != null){
			attNameRVT = new OrderingCatalogAttributeNameRVT(apAttribute.getName(),localizedProp.getNameValueVal());  			
		}else{
			attNameRVT = new OrderingCatalogAttributeNameRVT(apAttribute.getName(),apAttribute.getName());  
		}
		
		return(attNameRVT);		
	}



	/**
	 * Converts a reason ID and text into a OrderActionReasonRVT.
	 * 
	 * @param reasonID - reason code
	 * @param reasonText - reason text
	 * @return OrderActionReasonRVT, or null if either value is missing
	 */	
	public static OrderActionReasonRVT dynReason2OrderActionReasonRVT(String reasonID , String reasonText) {
		
		final OrderActionReasonRVT orderActionReasonRVT; 
		// Both values must be non-null; a missing ID or a missing text gives null. Empty strings
		// are accepted.
		if ((reasonID != null) && (reasonText != null)){
			orderActionReasonRVT = new OrderActionReasonRVT(reasonID, reasonText);
			return(orderActionReasonRVT);
		}
		return(null);
	}


	/**
	 * Converts a OmsalesChannelRef object into a SalesChannelRVT.
	 * @param SalesChannelsCode sales channel reference object
	 * @return SalesChannelRVT converted OmsalesChannelRef, or null if it is not a OmsalesChannelRef
	 */
	public static SalesChannelRVT OmsalesChannelRef2SalesChannelRVT(
				Object SalesChannelsCode){
		
		SalesChannelRVT rvt = null;
		
		OmsalesChannelRef gvv = null;
		// Any argument that is not an OmsalesChannelRef, including null, gives null.
		if (SalesChannelsCode instanceof OmsalesChannelRef)
		{
			gvv = (OmsalesChannelRef) SalesChannelsCode;
			rvt = new SalesChannelRVT(gvv.getSalesChannelCode(), gvv.getSalesChannelDecode()); 
		}		
		return rvt;
	}
	
	
	public static String	SalesChannelRVTCode2SalesChannelStr(SalesChannelRVT SalesChannel){
		
		// Null gives null; otherwise the RVT's stored code is returned.
		if (SalesChannel == null) return null;
		return(SalesChannel.getValueAsString());
	}

	/**
	 * The array positions are the results of getDomainTypeInt: "GE" is 0, "RA" is 1, "DI" is 2.
	 * Reordering the entries changes every returned index.
	 */
	private final static String[] domainTypes = {"GE", "RA", "DI"};
	/**
	 * Same scheme for data types: "BL" 0, "CH" 1, "DB" 2, "DT" 3, "NU" 4.
	 */
	private final static String[] dataTypes = {"BL", "CH", "DB", "DT", "NU"};
	
	
   public static int getDomainTypeInt(final DomainType val){
      // Delegates through the domain value's code, so the value must be non-null.
      return getDomainTypeInt(val.getCode());
   }
   
   public static int getDomainTypeInt(final String code){
      // Example: "RA" gives 1; a code not in the array gives -1.
      return getInt(code,domainTypes);
   }
   
   public static int getDdsDataTypeInt(final DdsDataType val){
      // Resolves the data type through its code string; the value must be non-null.
      return getDdsDataTypeInt(val.getCode());
   }
   
   public static int getDdsDataTypeInt(final String code){
      // Example: "DT" gives 3; any code not listed gives -1.
      return getInt(code,dataTypes);
   }
   
	private static int getInt(final String str, final String[] arr){
      // Linear search returning the first matching index, or -1 when nothing matches. str must be
      // non-null because equals is called on it.
      for (int i=0; i<arr.length; i++)
         if (str.equals(arr[i]))
            return i;
      return -1;
	}


	public static void 
	objNameToSalesChannelMaskContextAndValue(String objName, PREDEFINED_MASK_INFO predMasking) throws Exception
	{
		try {
			// ApFilter splits the object name into three keys. Positions 0, 1 and 2 are assigned
			// in that order to sales channel, mask context and mask value.
			String [] threeKeys = ApFilter.objNameToThreeKeys(objName);
			predMasking.setSALES_CHANNEL(threeKeys[0]);
			predMasking.setMASK_CONTEXT (threeKeys[1]);
			predMasking.setMASK_VALUE(threeKeys[2]);
		} catch (Exception e) {
			// Any failure, including one from the setters, pushes message 3009 with the exception
			// onto the session message stack. The exception is then rethrown, so the caller gets
			// both the stacked message and the exception.
			IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
		    throw(e); //re throw the error to the caller
		}
		
		
	}

   public static OrderActionReasonRVT OmorderActionReason2OrderActionReasonRVT(OmorderActionReason omOAReason){
	   
	   // A null reason gives null; otherwise the reason ID and reason text are copied without any
	   // domain lookup.
	   if (omOAReason != null){
		   return (new OrderActionReasonRVT(omOAReason.getOrderActionReasonId(), omOAReason.getOrderActionReason()));
	   }else{
		   return null;
	   }
	   	   
   }

	/**
	 * Converts ProductActionTP.ProductAction to ProductActionRVT object.	 
	 */						
	public static ProductActionRVT productActionTP2ProductActionRVT(ProductActionTP.ProductAction parAction)
	{	
		// A null action gives null; otherwise its code and session-locale decode are used.
		if (parAction == null)
			return(null);
		
		String decode = parAction.getDecode(IlSession.getSession().getLocale());
		ProductActionRVT productActionRVT = new ProductActionRVT(parAction.getCode(), decode);
			
		return(productActionRVT);
	}
	
	/**
	 * Converts EntityTypeTP.EntityType to CatalogEntityTypeRVT object.	 
	 */						
	public static CatalogEntityTypeRVT entityTypeTP2CatalogEntityTypeRVT(EntityTypeTP.EntityType parEntityType)
	{	
		// A null entity type gives null; otherwise its code and session-locale decode are used.
		if (parEntityType == null)
			return(null);
		
		String decode = parEntityType.getDecode(IlSession.getSession().getLocale());
		CatalogEntityTypeRVT catalogEntityTypeRVT = new CatalogEntityTypeRVT(parEntityType.getCode(), decode);
			
		return(catalogEntityTypeRVT);
	}
	
	/**
	 * Converts ChargeEventTP.ChargeEvent to ChargeEventTypeRVT object.	 
	 */						
	public static ChargeEventTypeRVT chargeEvent2ChargeEventTypeRVT(ChargeEventTP.ChargeEvent parAction)
	{	
		// A null charge event gives null; otherwise its code and session-locale decode are used.
		if (parAction == null)
			return(null);
		
		String decode = parAction.getDecode(IlSession.getSession().getLocale());
		ChargeEventTypeRVT chargeEventTypeRVT = new ChargeEventTypeRVT(parAction.getCode(), decode);
			
		return(chargeEventTypeRVT);
	}

	public static SalesChannelRVT salesChannelStr2SalesChannelRVT(String omsDomain){
		
		// Only null is rejected. An empty string is still looked up in SalesChannelTP and must
		// resolve, because the decode call dereferences the result.
		if (omsDomain == null)
			return(null);
		
		SalesChannel salesChannel = (SalesChannel)SalesChannelTP.def.findByCode(omsDomain);
		String decode = salesChannel.getDecode(IlSession.getCurrentSession().getLocale());
		SalesChannelRVT salesChannelRVT = new SalesChannelRVT(omsDomain, decode);
			
		return(salesChannelRVT);
		
	}
	public static ActionType orderActionTypeRVT2ActionType(
			OrderActionTypeRVT oaType){
	    // The RVT value is looked up as an ActionTypeTP code through the class-based findByCode.
	    return (ActionType) ActionTypeTP.findByCode(ActionTypeTP.ActionType.class,
	            oaType.getValueAsString());
	}
	

	public static void mapRealProduct(OmOrderAction oa, AssignedProductHeader assignedProductHeader)
	{
		// Only fictitious items are handled; for a real item the header is left untouched. The
		// add-to-offer case is checked before the move case, so an order action matching both is
		// mapped only as add-to-offer.
		if(oa.getAPITEM_RELVal().isFictitious())
		{
			// product added to an existing offer - map the offer name and ID
			if (oa.getAddProductToOfferIndVal()) {
				// The offer's assigned item is fetched as of DateTime.getMaxTime(). The error
				// holder passed in is not examined afterwards, so the fetched item must exist and
				// its catalog item must be a ProductOfferDefinition.
				ApItem apOffer = ApController.getItemByDate(oa.getOfferApIDVal(),DateTime.getMaxTime(),new ErrorCodeHolder());
				ProductOfferDefinition pcOffer = (ProductOfferDefinition)apOffer.getCatalogItem();
				String offerName = (pcOffer).getNameForGUIVal();			
				String offerID = ( pcOffer).getcId();	
				OrderingCatalogOfferNameRVT nameRVT = new OrderingCatalogOfferNameRVT(offerID,offerName);
				assignedProductHeader.setCatalogOfferName(nameRVT);					
				AssignedOfferID assignedOfferID = new AssignedOfferID();				
				// The assigned offer ID carries both the AP ID and the version ID of the fetched
				// offer item.
				String apID = apOffer.getAPId();
				String apVersionID = apOffer.getVersionIdVal();
				APEnitityIDBaseIDVersionAssist.setAPMasterID(assignedOfferID, apID, apVersionID);
				assignedProductHeader.setAssignedOfferID(assignedOfferID);
			}
			else if (OaNameGroup.getInstance().isMoveOA(oa.getOrderTypeNameVal())) {
				//The item attached to the move order action was initially the fictitious product. 
				//In order to get the final AssignedProductData,the mapping should be done between
				//the real address and the Fictitious assigned product Id as well
				ApItem realProduct = oa.getImpItemOfFictitiousOA();
			    // The real product is mapped over the whole header with the default DataMapper
			    // mapping for these types.
			    DataMapper.map(IlSession.getSession(), realProduct,assignedProductHeader);
			}
		}
	}

	/**
	 * Converts ApItem fields to OrderingCatalogProductNameRVT object.
	 */
	public static OrderingCatalogProductNameRVT mapApItem2OrderingCatalogName(ApItem apItem){			
		// Same branch choice as mapApItemToAssignedProductHeaderName, but the name is taken from
		// the names list in the session language instead of the GUI name.
		if (apItem.isFictitious())
			return null;			
		//case of Offer/product
		final PcCatalogItem sellableItem = apItem.getPcOffer().getSellableItem();
		String ID = null;
		ListSet names = null;
		if(sellableItem.getitemType() ==  CatalogItemTypeTP.OF || sellableItem.getitemType() ==  CatalogItemTypeTP.PR){
			if ( apItem.isMain()){
				if(null != apItem.getProductDefinition()){
					ID = apItem.getProductDefinition().getCIdVal();	
					names = apItem.getProductDefinition().getNAMEsVal();
				}				
			}else{
				if(null != apItem.getCatalogItem()){
					ID = apItem.getCatalogItemIdVal();
					names = apItem.getCatalogItem().getNAMEsVal();
				}
			}
		}else{				
			ID = sellableItem.getCIdVal();
			names = sellableItem.getNAMEsVal();
		}
		
		// A null names list still gives an RVT, carrying the ID with a null name. When names exist
		// but none is in the session language, the helper below returns null instead.
		if (names == null)
			return new OrderingCatalogProductNameRVT(ID, null);
		return catalogItemNameListAndCid2OrderingCatalogProductNameRVT(names,ID);	
	}

	/** Method converts provisioning status to its decode
	 * text in the current locale
	 */
	public static String provisioningStatusToFulfillmentStatus(ProvisioningStatus status) {
		// A null status gives null; otherwise the decode in the getLocale locale is returned.
		if (status != null)
			return status.getDecode(getLocale());
		else
			return null;
	}
	
	public static FulfillmentStatus fulfillmentStatusRVT2fulfillmentStatus(FulfillmentStatusRVT parFulfillmentStatus){
		// The RVT's code is looked up in FulfillmentStatusTP; the RVT itself must be non-null.
		String code = parFulfillmentStatus.getValueAsString();
		FulfillmentStatus fulfillmentStatus = (FulfillmentStatus)FulfillmentStatusTP.def.findByCode(code);
		return(fulfillmentStatus);
	}
	
	public static FulfillmentStatusReason fulfillmentStatusReasonRVT2fulfillmentStatusReason(FulfillmentStatusReasonRVT parFulfillmentStatusReason){
		// The RVT's code is looked up in FulfillmentStatusReasonTP; the RVT itself must be
		// non-null.
		String code = parFulfillmentStatusReason.getValueAsString();
		FulfillmentStatusReason fulfillmentStatusReason = (FulfillmentStatusReason)FulfillmentStatusReasonTP.def.findByCode(code);
		return(fulfillmentStatusReason);
	}
	
	public static Date dateToEndOfDayDate(Date iDate){
		
		Date currentDate = new Date();	
		// Dates that DateTime.compareDate finds different from now are moved to the end of their
		// day. A date equal to today is returned unchanged, keeping its time of day.
		if(DateTime.compareDate(iDate, currentDate) != 0){
			return DateTime.toEndOfDay(iDate);	
		}
		return iDate;
	}
	
	public static void OmOrderActionToApHeader(ApItem parAPITEM_RELVal, AssignedProductHeader objAssignedProductHeader){
			// A null item leaves the header unchanged. A real item is mapped with the named
			// "ApItem_AssignedProductHeader" mapping. A fictitious item only gets the installation
			// address, built from its address ID.
			if(parAPITEM_RELVal != null){
				if(!parAPITEM_RELVal.isFictitious()){			
					DataMapper.map(IlSession.getCurrentSession(),"ApItem_AssignedProductHeader",parAPITEM_RELVal,objAssignedProductHeader);
				}else{
					objAssignedProductHeader.setInstallationAddress(CihExternalDatatypesFilter.addressID2PhysicalAddressHeaderComplete(parAPITEM_RELVal.getInstallationAddressIdVal()));
				}
			}
	}
	/**
	 * Converts ValidationProblemInfoBase to Message object.	 
	 * @param parmyObj
	 * @return Message
	 */
	public static Message problemInfo2ValidationDescription(ValidationProblemInfoBase parmyObj) {
		
		final Message validationDescription = new Message();
		
		// The problem description is mapped into the new Message by the DataMapper first, so the
		// general message can be prepended to the text it produced.
		IlMessage validationProblemDescription = parmyObj.getValidationProblemDescription();
		DataMapper.map(IlSession.getSession(), validationProblemDescription, validationDescription);
		if (parmyObj.getValidationGeneralMessage() != null) {
			String generalMessage = parmyObj.getValidationGeneralMessage().getMsgText();
			// The general text and the mapped text are joined with a newline. Example: general
			// "Check failed" and description "Missing attribute" give "Check failed\nMissing
			// attribute".
			validationDescription.setMessageText(generalMessage + "\n" + validationDescription.getMessageText());
		}			
		
		return validationDescription;
	}

}
