/*
 * Converts between OMS assigned-product objects (ApItem, ApObj, ApPricePlan, catalog items,
 * attributes) and CIH service datatypes such as AssignedProductID, headers, details, attachments
 * and reference values. Several methods delegate the bulk copy to DataMapper.map under named
 * mapping keys such as "ApItem_AssignedProductHeader", then adjust the result: they override
 * status, swap in equipment names or documents, and attach top-level and parent headers. Status
 * helpers derive a pending status from a main item's final status when it is in OR state. The
 * current-version checks test an AS state against a half-open effective date range. The class
 * keeps no state of its own beyond one constant, though isCurrentVersion writes to ApContext and
 * every mapping reads the current IlSession.
 */
package mellano.oms.cih.mapping;

import mellano.epi.mapping.DataMapper;
import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApFilter;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.ApVersionInterface;
import mellano.oms.apcore.Apattribute;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.infra.domains.dynamic.DynReasonTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcDocument;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.services.datatypes.assignedproduct.OrderingAssignedAttribute;
import mellano.oms.services.datatypes.assignedproduct.OrderingAssignedProduct;
import mellano.oms.services.datatypes.assignedproduct.OrderingAssignedProductRef;
import mellano.oms.services.datatypes.assignedproduct.OrderingSearchAssignedProduct;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Attachment;
import com.mellano.cih.common.datatypes.AttributeValue;
import com.mellano.cih.common.datatypes.DynamicAttribute;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedAttribute;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedPricingReferenceID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProduct;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductDetails;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductDisplayInformation;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProduct;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductVersion;
import com.mellano.cih.services.oms.rvt.OrderingCatalogAttributeDataTypeRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogProductNameRVT;
import com.mellano.cih.services.oms.rvt.domain.AssignedProductStatusRVT;
import com.mellano.cih.services.oms.rvt.domain.ProductLevelRVT;
import com.mellano.cih.services.oms.rvt.referencetable.OrderActionReasonRVT;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * All members are static, so callers use the converters without creating or sharing an instance.
 */
public class CihAssignedProductFilter implements ValueMapFilter {

		/**
		 * Holds the AS version state as its code string, because the CIH header and details
		 * objects carry the product state as an RVT value, which is compared via getValueAsString
		 * rather than as an APStateTP.
		 */
		public static final String PRODUCT_STATE_AS =  APStateTP.AS.getCode();
		/**
		 * retrieves from context a not null Locale to be used while decoding.
		 * @return the context Locale, or the session Locale if the context has none
		 */
		static Locale getLocale()
		{
			// The "LOCALE" entry of the DataMapper map context takes precedence over the session
			// locale, and the cast assumes anything stored under that key is a Locale.
			Locale locale = (Locale) DataMapper.getMapContext("LOCALE");
			if (locale == null)
				locale = IlSession.getSession().getLocale();
			return locale;
		}
		
		/**
		 * Returns null when the item has no product definition or the definition has no product
		 * level. Otherwise it pairs the level code with its decode in the session locale, not the
		 * map-context locale that getLocale would prefer.
		 */
		public static ProductLevelRVT productLevel2ProductTypeRVT(ApItem apItem) {
			PcProductDefinition pcProdDef = apItem.getProductDefinition();
			if (null == pcProdDef)
				return null;
			ProductLevelTP.ProductLevel prodLevel = pcProdDef.getproductLevelVal();
			if (null == prodLevel){
				return null;
			}
			String decode = prodLevel.getDecode(IlSession.getSession().getLocale());
			return new ProductLevelRVT(prodLevel.getCode(), decode);
		}

		/**
		 * A null or empty id yields null rather than an empty reference; any other string becomes
		 * the OMS master id, with no version part.
		 */
		public static AssignedPricingReferenceID apid2AssignedPricingReferenceID(String parAPID) {

			if ((parAPID != null) && !parAPID.equals("")) {
				AssignedPricingReferenceID apID = new AssignedPricingReferenceID();
				EntityIDBaseAssist.setOMSMasterId(apID, parAPID);
				return apID;
			} else
				return null;
		}
		
		/**
		 * Produces a header only for a component: the header describes its main item. For an item
		 * that is itself main, the result is null.
		 */
		public static AssignedProductHeader mapTopLevelApItem2TopLevelAssignedProductHeader(ApItem parmyObj) {
			
			AssignedProductHeader objAssignedProductHeader = null;
			
			if(!parmyObj.isMain() ) {
				ApItem mainItem = parmyObj.getMainItem();
				objAssignedProductHeader = new AssignedProductHeader();
				DataMapper.map(IlSession.getSession(), "ApItem_AssignedProductHeader", mainItem, objAssignedProductHeader);
			}
			
			return objAssignedProductHeader;
		}
		
		public static Date firstVersion2InitialProvisiongDate(ApItem parmyObj) {
			

			// A null item, or an object with no first version, yields null.
			if(parmyObj!=null){
				
				/*
				 * Provisioning date of first version AP is fetched from
				 * ApVersionInterface (whose implementation depends on the version mechanism)
				 */
				ApObj apObj = parmyObj.getObjVal();
				ApVersionInterface firstVersion = null;
				// The global versioning-mode flag decides which first-version accessor is used;
				// both return an ApVersionInterface, so the provisioning date is read the same
				// way.
				if(Ilinitializer.isOldVersioningMechanism()){
					firstVersion = apObj.getFirstVersion();
				}else{
					firstVersion = apObj.getFirstVersionHeader();
				}
				if(null != firstVersion){
					return firstVersion.getProvisioningDateVal();
				}
			}
			return null;
		}
		
		public static AssignedProductHeader orderingSearchAssignedProduct2AssignedProductHeader(OrderingSearchAssignedProduct parmyObj) {
			
			AssignedProductHeader obj = null;
			AssignedProductHeader tempTopLevelAPH = null;
			AssignedProductHeader tempParentAPH = null;
			
			obj = new AssignedProductHeader();
			// The searched product's own header is mapped first; the main-product status override
			// below may later replace its status.
			DataMapper.map(IlSession.getSession(), "ApItem_AssignedProductHeader", parmyObj.getproduct(), obj);
		
			if(null != parmyObj.getMainProduct()){
				
				ApItem mainItem = parmyObj.getMainProduct();
				tempTopLevelAPH = new AssignedProductHeader();
				DataMapper.map(IlSession.getSession(), "ApItem_AssignedProductHeader", mainItem,tempTopLevelAPH);
				
				// A status is recalculated only for a main item in OR state; for any other state,
				// both headers keep the status the mapping produced.
				if(mainItem.getVersionStateVal() ==APStateTP.OR){
					
					APStatusTP.APStatus finalStatus = mainItem.getFinalStatusVal();
					APStatusTP.APStatus calcStatus = null;
					 APStatusTP.APStatus assginedStatus = null;
					ErrorCodeHolder resH = new ErrorCodeHolder();
					// Looks up the currently assigned item for the same AP id. When nothing comes
					// back, assginedStatus stays null and the final-status fallbacks below decide.
					ApItem product=ApController.getCurrentlyAssignedItem(mainItem.getAPIdVal(), resH);
					if(product != null){
						assginedStatus = product.getItemStatusVal();
					}
					// If the currently assigned item already has the final status, that status is
					// kept. Otherwise CE maps to PC, SU to PS, and any other final status to PA.
					// Example: final status CE with an assigned item in some other status gives
					// PC.
					if(assginedStatus != null && assginedStatus == mainItem.getFinalStatusVal()){
						calcStatus  = assginedStatus;
					}else if(finalStatus == APStatusTP.CE){
						calcStatus  = APStatusTP.PC;
					}else if(finalStatus == APStatusTP.SU){
						calcStatus  = APStatusTP.PS;
					}else{
						calcStatus  = APStatusTP.PA;
					}
					if(calcStatus != null)	{
						AssignedProductStatusRVT calcStatusRVT = new AssignedProductStatusRVT(calcStatus.getCode(),calcStatus.getDecode(IlSession.getSession().getLocale()));
						tempTopLevelAPH.setProductStatus(calcStatusRVT);
						// The calculated status goes onto both the top-level header and the
						// searched product's header, even when the searched product is a
						// component.
						obj.setProductStatus(calcStatusRVT);
					}
				}
			}
			
			if(null != parmyObj.getParentProduct())	{
				tempParentAPH = new AssignedProductHeader();
				DataMapper.map(IlSession.getSession(), "ApItem_AssignedProductHeader", parmyObj.getParentProduct(),tempParentAPH);
			}
		
			PcCatalogItem equipment = null;
			
			ApItem parAssignedProduct=parmyObj.getproduct();
			// For a reference catalog item, the equipment attribute holds a catalog id, and that
			// equipment item's name replaces the mapped name. Without an equipment id, the mapped
			// name stays.
			if(parAssignedProduct.getCatalogItem().isReferenceCatalogItem()){
				  String equipCID = (String)parAssignedProduct.getAtrValue(PCInitializer.getEquipmentAttributeIdentifier());
				  if(equipCID != null){
					  equipment = PcCatalogItem.getCatalogItemByKey(equipCID);
					  obj.setName(CihOmsIntermediateFilter.catalogItemNameListAndCid2OrderingCatalogProductNameRVT(equipment.getNAMEsVal(), equipment.getCIdVal()));
				  }
			}
		
			// Either value may be null when the search result has no main or parent product.
			obj.setTopLevelAssignedProductHeader(tempTopLevelAPH);
			obj.setParentAssignedProductHeader(tempParentAPH);
			
			return obj;
		}
		
		/**
		 * Follows different rules from the status logic in
		 * orderingSearchAssignedProduct2AssignedProductHeader. There is no lookup of the assigned
		 * item, a PR order action gives PA before the final status is examined, and an OR item
		 * whose final status is neither CE nor SU yields null. For any other version state, the
		 * main item's own item status is returned.
		 */
		public static AssignedProductStatusRVT calculateStatusForItem(ApItem ap){
			ApItem mainItem = null;
			if(ap.isMain()){
				mainItem = ap;
			}else{
				mainItem = ap.getMainItem();
			}
			AssignedProductStatusRVT apStatusRVT = null;
			APStatusTP.APStatus calcStatus = null;
			
			if(mainItem.getVersionStateVal() ==APStateTP.OR )	{
				
				APStatusTP.APStatus finalStatus = mainItem.getFinalStatusVal();
				
				if(mainItem.getOrderActionType() == ActionTypeTP.PR) {
					calcStatus  = APStatusTP.PA;
				} else if(finalStatus == APStatusTP.CE){
					calcStatus  = APStatusTP.PC;
				}else if(finalStatus == APStatusTP.SU){
					calcStatus  = APStatusTP.PS;
				}
			}else{
				calcStatus = mainItem.getItemStatusVal();
			}
			// A null calculated status yields a null RVT instead of an empty one.
			if(calcStatus != null)	{
				apStatusRVT = new  AssignedProductStatusRVT (calcStatus.getCode(),calcStatus.getDecode(IlSession.getSession().getLocale()));
			}
			
			return apStatusRVT;
		}
		
		public static AssignedProductID apItem2AssignedProductID(ApItem parmyObj) {
			
			AssignedProductID obj = null;
			obj = new AssignedProductID();
			ApObj apObj =parmyObj.getObjVal();
			// The AP id comes from the shared object and the version id from the item, so each
			// version of the same product gets a distinct id.
			APEnitityIDBaseIDVersionAssist.setAPMasterID(obj, apObj.getAPIdVal(), parmyObj.getVersionIdVal());
			
			return obj;
		}
		
		public static AssignedProductDetails apItemAttrsFilteredAttach2AssignedPorductDetails(ApItem parAssignedProduct, 
									OrderingAssignedAttribute[] parAttrs, PcDocument[] parFilteredAttachments) {
			
			// The base details come from the named mapping. Attributes and attachments are then
			// converted element by element, keeping array order and length.
			AssignedProductDetails apd = (AssignedProductDetails) DataMapper
				.map(IlSession.getSession(), "ApItem_AssignedProductDetails", (Object)parAssignedProduct);
			
			// parAttrs must not be null; an empty array yields an empty attribute array.
			AssignedAttribute[] attrs = new AssignedAttribute[parAttrs.length];
			for (int i =0; i < parAttrs.length; i++) {
				AssignedAttribute att = (AssignedAttribute)
					DataMapper.map(IlSession.getSession(), 
								   "OrderingAssignedAttribute_AssignedAttribute", 
									parAttrs[i]);
				attrs[i] = att;
			}
			apd.setAssignedAttributes(attrs);
			
			PcCatalogItem equipment = null;
			// For a reference catalog item with an equipment id, the name, description and
			// attachments all come from the equipment catalog item. The passed
			// parFilteredAttachments is then replaced by all of the equipment's documents,
			// unfiltered.
			if(parAssignedProduct.getCatalogItem().isReferenceCatalogItem()){
				  String equipCID = (String)parAssignedProduct.getAtrValue(PCInitializer.getEquipmentAttributeIdentifier());
				  if(equipCID != null){
					  equipment = PcCatalogItem.getCatalogItemByKey(equipCID);
					  apd.setName(CihOmsIntermediateFilter.catalogItemNameListAndCid2OrderingCatalogProductNameRVT(equipment.getNAMEsVal(), equipment.getCIdVal()));
					  apd.setDescription(CihOmsIntermediateFilter.catalogItemNameListAndCid2OrderingCatalogProductDescriptionRVT(equipment.getDESCRIPTIONsVal(), equipment.getCIdVal()));
					  List<PcDocument> equipmentDocs = equipment.getDOCUMENTsVal();
					  parFilteredAttachments = equipmentDocs.toArray(new PcDocument[equipmentDocs.size()]);
				  }
			}
		
			// parFilteredAttachments must be non-null unless it was replaced above.
			Attachment[] attachemnts = new Attachment[parFilteredAttachments.length];
			for(int i=0; i<parFilteredAttachments.length;i++) {
				Attachment attch =   (Attachment) DataMapper
					.map(IlSession.getSession(), "PcDocument_Attachment", parFilteredAttachments[i]);
				attachemnts[i] = attch;
			}
			apd.setAttachments(attachemnts);
			
			
			return apd;
		}
		
		public static AssignedProductDetails apItemAttrsFilteredAttachMandatory2AssignedPorductDetails(ApItem parAssignedProduct, 
				OrderingAssignedAttribute[] parAttrs, PcDocument[] parFilteredAttachments, boolean mandatory) {

			// Adds only the mandatory flag on top of the regular details mapping.
			AssignedProductDetails apd = apItemAttrsFilteredAttach2AssignedPorductDetails(parAssignedProduct,
					parAttrs, parFilteredAttachments);
			apd.setMandatory(mandatory);

			return apd;
		}
		
	/**
	 * Same null-or-empty rule as apid2AssignedPricingReferenceID: the id holds the AP id only,
	 * with no version.
	 */
	public static AssignedProductID apid2AssignedProductID(String parAPID) {
			
			if ((parAPID != null) && !parAPID.equals("")) {
				AssignedProductID apID = new AssignedProductID();
				EntityIDBaseAssist.setOMSMasterId(apID, parAPID);
				return apID;
			} else
				return null;
		}
		
	/**
	 * Same null-or-empty rule, producing an offer reference from the plain AP id.
	 */
	public static AssignedOfferID apid2AssignedOfferID(String parAPID) {
		
		if ((parAPID != null) && !parAPID.equals("")) {
			AssignedOfferID apID = new AssignedOfferID();
			EntityIDBaseAssist.setOMSMasterId(apID, parAPID);
			return apID;
		} else
			return null;
	}

	public static AssignedProductID apIDVersion2AssignedProductID(String parAPID, String parAPVersionID) {
		
		// Only the AP id is checked for null or empty; the version id is passed through as given,
		// including null.
		if ((parAPID != null) && !parAPID.equals("")) {
			AssignedProductID apID = new AssignedProductID();
			APEnitityIDBaseIDVersionAssist.setAPMasterID(apID, parAPID, parAPVersionID);
			return apID;
		} else
			return null;
	}	
	
	public static AssignedPricingReferenceID apPricePlan2AssignedPricingReferenceID(ApPricePlan parmyObj) {
		
		AssignedPricingReferenceID obj = null;
		obj = new AssignedPricingReferenceID();
		ApObj apObj =parmyObj.getObjVal();
		// Builds the pricing reference from the plan's object AP id and the plan's own version id,
		// just as apItem2AssignedProductID does for items.
		APEnitityIDBaseIDVersionAssist.setAPMasterID(obj, apObj.getAPIdVal(), parmyObj.getVersionIdVal());
		return obj;
	}

	public static void assignedProductID2OrderingAssignedProductRef(AssignedProductID parAssignedProductID, OrderingAssignedProductRef objOrderingAssignedProductRef) {
		
		// Splits the CIH id back into AP id and version id, the reverse of setAPMasterID.
		objOrderingAssignedProductRef.setapID(APEnitityIDBaseIDVersionAssist.getAPID(parAssignedProductID));
		objOrderingAssignedProductRef.setapVersionID(APEnitityIDBaseIDVersionAssist.getAPVersionID(parAssignedProductID));
	}
	public static void  setIsCurrentVersionAccordingToDate(AssignedProduct ap,Date date){
		
		// Marks the product current only if it is top level, in state AS, and the date lies within
		// [effective since, effective until). A null until date means open-ended. Example: since
		// day 10, until day 20: day 10 is current, day 20 is not. The flag is never reset to
		// false.
		if(ap.getAssignedProductDetails().isTopLevel()&&
		   PRODUCT_STATE_AS.equals(ap.getAssignedProductDetails().getProductState().getValueAsString())&&
		   DateTime.compareDate(date,
				   ap.getAssignedProductDetails().getEffectiveSinceDate())>=0&& 
				          (null ==
				   ap.getAssignedProductDetails().getEffectiveUntilDate()||
				   				   date.before(ap.getAssignedProductDetails().getEffectiveUntilDate()))) 
			ap.setCurrentVersion(true);		
	}

  public static void  setCurrentVersion(SearchAssignedProduct sap){
  	
    Date currentDate = DateTime.getDate();                       
    // Applies the same AS-state and half-open range rule to a search header, using today's date
    // and no top-level test.
    if(PRODUCT_STATE_AS.equals(sap.getAssignedProductHeader().getProductState().getValueAsString())&&
       currentDate.compareTo(sap.getAssignedProductHeader().getEffectiveSinceDate())>=0&& 
       (null ==sap.getAssignedProductHeader().getEffectiveUntilDate()||
        currentDate.before(sap.getAssignedProductHeader().getEffectiveUntilDate())))
    	sap.getAssignedProductHeader().setCurrentVersion(true);
		
	}

  /* Sets the cancel order action details of the item's order action before checking the version */
  public static boolean isCurrentVersion(ApItem ap){

  	OmOrderAction oa = ap.getOrderActionVal();   	
  	// The cancel order action context is set before any check, so it takes effect whichever way
  	// the method returns.
  	ApContext.setCancelOrderActionDetails(oa);
  	Date currentDate = DateTime.getDate();  
  	// An item counts as current in three cases: it is in AS state with today inside [start, end),
  	// where a null end means open-ended; it is an OR-state first version; or it has no
  	// first-version interface at all. Anything else is not current.
  	if(APStateTP.AS == ap.getVersionStateVal()&&
  		 currentDate.compareTo(ap.getStartDateVal()) >= 0&& 
  		 (null == ap.getEndDateVal()||	currentDate.before(ap.getEndDateVal()))){
			return true;
		}
  	if(APStateTP.OR == ap.getVersionStateVal()&& ap.isFirstVersion()){
  		return true;
  	}
  	if (ap.getFirstVersionInterface() == null)
  		return true;
  	
		return false;
	}

	public static void apItemToMigratedAndMovedFlag(ApItem parProduct, SearchAssignedProduct objSearchAssignedProduct) {
		
		// A migration target sets migratedTo, except for a component whose main item was also
		// migrated, which gets false explicitly. The move flag is examined only when there is no
		// migration target, and it is only ever set to true.
		if (parProduct.getMIGRATED_TO_ITEMVal() != null) {
			if (parProduct.isMain()) {
				objSearchAssignedProduct.setMigratedTo(true);
			} else if (parProduct.getMainItem().getMIGRATED_TO_ITEMVal() == null) {
				// main item not migrated
				objSearchAssignedProduct.setMigratedTo(true);
			} else
				// main item migrated
				objSearchAssignedProduct.setMigratedTo(false);
		} else if (parProduct.getService_Move().getMovedToItemVal() != null) {
			objSearchAssignedProduct.setMovedTo(true);
		}
	}

	public static void apItemToMigratedOrMovedAssignedProductId(ApItem parProduct, SearchAssignedProductVersion objSearchAssignedProductVersion) {
		
		AssignedProductID apId = new AssignedProductID();
		
		// Each link that exists gets an AssignedProductID carrying both the AP id and the version
		// id. An absent link leaves the matching field untouched.
		if (parProduct.getMIGRATED_TO_ITEMVal() != null) {
			ApVersion migratedTo = parProduct.getMIGRATED_TO_ITEMVal();
			APEnitityIDBaseIDVersionAssist.setAPMasterID(apId,migratedTo.getAPId(),migratedTo.getVersionIdVal());
			objSearchAssignedProductVersion.setMigratedToProductID(apId);
		}
		
		if (parProduct.getMIGRATED_ITEMVal() != null) {
			ApVersion migratedFrom = parProduct.getMIGRATED_ITEMVal();
			// A fresh id object per link is needed because setAPMasterID mutates the instance;
			// reusing one would overwrite the id already stored for an earlier link.
			apId = new AssignedProductID();
			APEnitityIDBaseIDVersionAssist.setAPMasterID(apId,migratedFrom.getAPId(), migratedFrom.getVersionIdVal());
			objSearchAssignedProductVersion.setMigratedFromProductID(apId);
		}
		
		if (parProduct.getService_Move().getMovedToItemVal() != null) {
			ApVersion movedTo = parProduct.getService_Move().getMovedToItemVal();
			apId = new AssignedProductID();
			APEnitityIDBaseIDVersionAssist.setAPMasterID(apId,movedTo.getAPId(), movedTo.getVersionIdVal());
			objSearchAssignedProductVersion.setMovedToProductID(apId);
		}
		
		if (parProduct.getService_Move().getMovedFromItemVal() != null) {
			ApVersion movedFrom = parProduct.getService_Move().getMovedFromItemVal();
			apId = new AssignedProductID();
			APEnitityIDBaseIDVersionAssist.setAPMasterID(apId,movedFrom.getAPId(), movedFrom.getVersionIdVal());
			objSearchAssignedProductVersion.setMovedFromProductID(apId);
		}

	}

	/**
	 * Set cih.AssignedProductDetails fields MigratedToProductID and MigratedToProductName
	 * based on the existence of MIGRATED_TO_ITEM attribute and set cih.AssignedProductDetails field
	 * MovedToProductID based on the existence of MOVED_TO_ITEM attribute in ap.Service_Move.
	 * Since the fields types of MigratedToProductName is OrderingCatalogProductNameRVT same as 
	 * CatalogItem name, we use this variable to set the migrated CI name. 
	 * Since the fields types of MigratedToProductID and MovedToProductID are AssignedProductID 
	 * we need to map first to this type 
	 *  
	 * @param parmyObj - ApItem instance 
	 * @param objAssignedProductDetails - AssignedProductDetails instance
	 */
	public static void ApItemtoAssignedProductDetails( ApItem parmyObj, AssignedProductDetails objAssignedProductDetails ){
		//Set the Migrated and Moved Attributes
		AssignedProductID apId = new AssignedProductID();
			// Unlike the search-version mapping, the ids here carry only the AP id, with no
			// version id.
			ApItem migratedTo = (ApItem)parmyObj.getMIGRATED_TO_ITEMVal();
			if (migratedTo!=null) {
				EntityIDBaseAssist.setOMSMasterId(apId,migratedTo.getAPId());
				objAssignedProductDetails.setMigratedToProductID(apId);
				OrderingCatalogProductNameRVT migratedToProductName = new OrderingCatalogProductNameRVT(migratedTo.getCatalogItemIdVal(), migratedTo.getProductName());
				objAssignedProductDetails.setMigratedToProductName(migratedToProductName);	
				
				//Adjust the top level product id for mig higher level product only.
				if(!migratedTo.isMain()) {
					AssignedProductID apTopLevelProdId = new AssignedProductID();
					EntityIDBaseAssist.setOMSMasterId(apTopLevelProdId, migratedTo.getMainItem().getAPId());
					objAssignedProductDetails.setMigratedToTopLevelProductID( apTopLevelProdId );
				}
			}
			
			ApItem movedTo = (ApItem)parmyObj.getService_Move().getMovedToItemVal();
			if (movedTo!=null) {
				// A new id object keeps the migration id stored above from being overwritten.
				apId = new AssignedProductID();
				EntityIDBaseAssist.setOMSMasterId(apId,movedTo.getAPId());
				objAssignedProductDetails.setMovedToProductID(apId);
			}
	}
		
	/**
	 * Takes ApItem and returns the AssignedProductID of the item it was migrated to, or null.
	 * @param parmyObj
	 * @return
	 */
	public static AssignedProductID apItem2Migrate2ProductID(ApItem parmyObj){
		AssignedProductID assProdID = null;
		// Reads the migration target through getService_Migrate rather than directly from the
		// item. The result includes the target's version id via apItem2AssignedProductID.
		ApItem migratedToItem = (ApItem)parmyObj.getService_Migrate().getMIGRATED_TO_ITEMVal();
		if(migratedToItem!=null){
			assProdID = apItem2AssignedProductID(migratedToItem);
		}
		return assProdID; 		
	}


	/**
	 * Takes ApItem and returns the AssignedProductID of the item it was moved to, or null.
	 * @param parmyObj
	 * @return
	 */
	public static AssignedProductID apItem2Move2ProductID(ApItem parmyObj){
		AssignedProductID assProdID = null;
		// The resulting id carries the moved-to item's AP id and version id; there is no move
		// target when this is null.
		ApItem movedToItem = (ApItem)parmyObj.getService_Move().getMovedToItemVal();
		if(movedToItem!=null){
			assProdID = apItem2AssignedProductID(movedToItem);
		}
		return assProdID; 		
	}

	public static String[] orderingAssignedProductToDepositIDs(OrderingAssignedProduct orderingAssignedProduct) {
		String[] strDepositIDs = null;
		Set<String> depositIDs = orderingAssignedProduct.getDepositIDs();
		// An empty set yields null rather than an empty array; getDepositIDs must not return null
		// here.
		if (!depositIDs.isEmpty()) {
			strDepositIDs = depositIDs.toArray(new String[depositIDs.size()]);
		}
		return strDepositIDs;
	}
	
	public static OrderActionReasonRVT apItemReason2OrderActionReasonRVT(DynReasonTP.DynReason dynReason){
		if(dynReason==null){
			return null;
		}
		String code = dynReason.getCode();
		// Decoding goes through getLocale, so a locale in the map context wins over the session
		// locale.
		String decode = dynReason.getDecode(getLocale());

		OrderActionReasonRVT orderActionReasonRVT = null;
		// An RVT is built only when both code and decode are non-null; otherwise the result is
		// null.
		if(code!=null&&decode!=null){
			orderActionReasonRVT = new OrderActionReasonRVT(code, decode);
		}
		
		return orderActionReasonRVT;		
	}
	
	public static void OrderingAssignedProductDynProp2AssignedProductDynProp(DynamicAttribute[] parDynamicAttributes, AssignedProduct objAssignedProduct) {
		if(parDynamicAttributes!=null){
			// Display information is created on demand so the dynamic attributes have somewhere to
			// live. A null array leaves the product untouched.
			if(objAssignedProduct.getAssignedProductDetails().getAssignedProductDisplayInformation()==null){
				objAssignedProduct.getAssignedProductDetails().setAssignedProductDisplayInformation(new AssignedProductDisplayInformation());
			}
			objAssignedProduct.getAssignedProductDetails().getAssignedProductDisplayInformation().setDynamicAttributes(parDynamicAttributes);
		}		
	}
	public static void OrderingAssignedAttributeDynProp2AssignedAttributeDynProp(DynamicAttribute[] parDynamicAttributes, AssignedAttribute objAssignedAttribute) {
		// Unlike the product variant, this does not create missing display information; the
		// dynamic attributes are dropped when none exists.
		if(parDynamicAttributes!=null && objAssignedAttribute.getAssignedAttributeDisplayInformation()!=null){
			objAssignedAttribute.getAssignedAttributeDisplayInformation().setDynamicAttributes(parDynamicAttributes);
		}		
	}

	public static void apAttributeToAttributeValues(Apattribute parmyObj, AttributeValue objAttributeValue) {
		
		PcItemProperty itemProp = parmyObj.getItemProperty();
		
		DdsDynamicDomain ddsDynDom= itemProp.getDYNAMIC_DOMAINVal();
		DdsDataTypeTP.DdsDataType valType = ddsDynDom.getDataTypeVal();
		
		// The value type starts as the domain's data type code and is replaced only in the
		// reference-value case below.
		objAttributeValue.setValueType(valType.getCode());
		
		// If the ddsDynDom.getDDS_VALUEsVal().size() return more then 1 group than
		// AssignedAttribute is of type Reference Value which holds the same key-value pair
		// combination as expressed by the ddsDynDom, otherwise look at the value attribute
		// of the Apattribute for the value, the Boolean and single item domain are of no
		// importance.
		if ( !(valType.equals(DdsDataTypeTP.BL)) && ddsDynDom.getDDS_VALUEsVal().size()>1 ){
			objAttributeValue.setValueType("RVT");
			OrderingCatalogAttributeDataTypeRVT referenceType = new OrderingCatalogAttributeDataTypeRVT(itemProp.getDomainNameVal(), Utils.strCast( parmyObj.getValue()), ApFilter.decodeAttributeValue(parmyObj)); 
			objAttributeValue.setReferenceValue(referenceType);
		}else{
			return;
		}

	}
	

	
}
