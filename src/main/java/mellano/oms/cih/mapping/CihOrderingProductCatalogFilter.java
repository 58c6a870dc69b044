/*
 * Builds the CIH identifier and reference-value objects that describe ordering product catalog
 * entities: offers, products, price plans, charge relations, categories, criteria, features and
 * dynamic domains. Most ID builders create a new ID object, set its master ID and version through
 * OPCEntityIDBaseAssist, and then set the external catalog ID on it. Pricing and one-time charge
 * IDs also carry the ID and version of the relation that links the child item. The String
 * overloads for products, offers and categories pass their inputs through Filter.filterUnknown,
 * while the int overloads only convert the version with String.valueOf. Every method is static and
 * keeps no state of its own; several read the language, locale or session from IlSession.
 */
package mellano.oms.cih.mapping;

import mellano.epi.mapping.DataMapper;
import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.cih.mapping.npc.CatalogCIHCache;
import mellano.oms.ics.Filter;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.infra.domains.OrderingCategoryPurposeTP;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.pc.ChargeRelation;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcCategory;
import mellano.oms.pc.PcChargeCode;
import mellano.oms.pc.PcCriteria;
import mellano.oms.pc.PcEntityName;
import mellano.oms.pc.PcFeature;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;

import com.mellano.cih.common.core.EntityIDBase;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.oms.rvt.catalog.description.OrderingCatalogOneTimeChargeDescriptionRVT;
import com.mellano.cih.services.oms.rvt.catalog.description.OrderingCatalogPricingReferenceDescriptionRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOneTimeChargeNameRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogPricingReferenceNameRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderingCatalogCategoryPurposeRVT;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingAttributeDataType;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingAttributeDataTypeDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogCategoryID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogCriterionID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogFeatureID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOneTimeChargeID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricingDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricingID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogReferenceRelationID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelationID;

import java.util.Locale;

/*
 * Code required for the Ordering Product Catalog
 */
public class CihOrderingProductCatalogFilter implements ValueMapFilter {
	/*
	 * returns the OrderingCatalogOfferID of the offer of an Ap product, or
	 * null if the product has no offer.
	 */
	public static OrderingCatalogOfferID getCatalogOfferIDFromProduct(ApItem parmyObj) {
		// A product without an offer yields null, but parmyObj itself must be non-null or this
		// call throws a NullPointerException.
		ApOffer offer = parmyObj.getOffer();
		if (offer == null) {
			return null;
		}
		// The cast requires the offer's catalog item to be a ProductOfferDefinition; any other
		// type raises a ClassCastException before an ID is built.
		ProductOfferDefinition pcOffer = (ProductOfferDefinition) offer.getCatalogItem();
		String cid = pcOffer.getCIdVal();
		int version = pcOffer.getVersionIdVal();
		String externalID = pcOffer.getExternalIdVal();

		OrderingCatalogOfferID catOffID = new OrderingCatalogOfferID();
		// The int version is turned into text here, so version 3 is stored as "3". The master ID
		// is set first and the external offer ID second on the same object.
		OPCEntityIDBaseAssist.setOPCMasterID(catOffID, cid, String.valueOf(version));
		catOffID.setCatalogOfferID(externalID);
		return catOffID;

	}

	/*
	 * the relation id does not have an external id
	 */
	public static OrderingCatalogRelationID relationIDAndVersion2OrderingCatalogRelationID(String parrelationId,
			String parversionID) {
		OrderingCatalogRelationID relation = new OrderingCatalogRelationID();
		// The relation ID and version go in unfiltered, unlike the String overloads for products
		// and offers. No external ID is set because the relation has none.
		OPCEntityIDBaseAssist.setOPCMasterID(relation, parrelationId, parversionID);
		return relation;
	}

	public static OrderingCatalogRelationID relationIDAndVersion2OrderingCatalogRelationID(String parrelationId,
			int parversionID) {
		OrderingCatalogRelationID relation = new OrderingCatalogRelationID();
		// Same result as the String overload once the int is converted: version 7 becomes "7".
		OPCEntityIDBaseAssist.setOPCMasterID(relation, parrelationId, String.valueOf(parversionID));
		return relation;
	}

	/*---------------------------------------------------------------------------------------------------
	 * The function actually sets the complete master ID of the object
	 */
	public static OrderingCatalogProductID cidVersionAndExternalID2OrderingCatalogProductID(String parcatalogID,
			String parversionID, String parexternalID) {
		OrderingCatalogProductID catProdID = new OrderingCatalogProductID();
		// All three inputs are replaced by the result of Filter.filterUnknown before any of them
		// reaches the ID object.
		parcatalogID = Filter.filterUnknown(parcatalogID);
		parversionID = Filter.filterUnknown(parversionID);
		parexternalID = Filter.filterUnknown(parexternalID);

		OPCEntityIDBaseAssist.setOPCMasterID(catProdID, parcatalogID, parversionID);
		catProdID.setCatalogProductID(parexternalID);
		return catProdID;
	}

	public static OrderingCatalogProductID cidVersionAndExternalID2OrderingCatalogProductID(String parcatalogID,
			int parversionID, String parexternalID) {
		OrderingCatalogProductID catProdID = new OrderingCatalogProductID();
		// The int overload skips Filter.filterUnknown and passes the catalog and external IDs
		// exactly as given.
		OPCEntityIDBaseAssist.setOPCMasterID(catProdID, parcatalogID, String.valueOf(parversionID));
		catProdID.setCatalogProductID(parexternalID);
		return catProdID;
	}

	/*
	 * returns an OrderingCatalogPricingID out of a PricePlan.
	 */
	public static OrderingCatalogPricingID createOrderingCatalogPricingID(PricePlan pricePlan) {
		OrderingCatalogPricingID catPPID = new OrderingCatalogPricingID();

		// the catalog price plan ID is built from the child ID and its
		// relation ID

		String cid = pricePlan.getCatalogItem().getcatalogID();
		// The CID and version come from the plan's catalog item, while the relation ID, relation
		// version and external ID are read from the plan itself. The catalog item must therefore
		// be non-null.
		String version = pricePlan.getCatalogItem().getversionID();
		String relationID = pricePlan.getrelationId();
		String relationVersion = pricePlan.getrelationVersion();
		String externalID = pricePlan.getexternalId();

		// One call fills both pairs in a fixed order: child CID, child version, relation ID,
		// relation version.
		OPCEntityIDBaseAssist.setOPCMasterIDAndRelationMasterID(catPPID, cid, version, relationID, relationVersion);

		// The plan's external ID becomes the pricing ID's own catalog identifier.
		catPPID.setCatalogPricingID(externalID);

		return catPPID;
	}

	public static OrderingCatalogPricingID createOrderingCatalogPricingID(ChargeRelation chargeRelation) {
		OrderingCatalogPricingID catPPID = new OrderingCatalogPricingID();

		// the catalog price plan ID is built from the child ID and its
		// relation ID
		String cid = chargeRelation.getchildId();
		// The relation's int version is converted to text below, so relation version 2 is stored
		// as "2".
		String relationID = chargeRelation.getRelationIdVal();
		String relationVersion = String.valueOf(chargeRelation.getVersionIdVal());

		// get the version ID and external ID from child object
		String version = null;
		String externalID = null;
		PcCatalogItem child = chargeRelation.getCHILDVal();
		// When the relation has no child, the version and external ID stay null, so the resulting
		// ID holds the child CID and the relation pair with a null version and a null pricing ID.
		if (child != null) {
			version = String.valueOf(child.getVersionIdVal());
			externalID = child.getExternalIdVal();
		}

		OPCEntityIDBaseAssist.setOPCMasterIDAndRelationMasterID(catPPID, cid, version, relationID, relationVersion);

		catPPID.setCatalogPricingID(externalID);

		return catPPID;
	}

	/*---------------------------------------------------------------------------------------------------
	 * The function actually sets the complete master ID of the object
	 */
	public static OrderingCatalogOfferID cidVersionAndExternalID2OrderingCatalogOfferID(String parcatalogID,
			String parversionID, String parexternalID) {
		OrderingCatalogOfferID catOfferID = new OrderingCatalogOfferID();
		// As with products, each of the three inputs is replaced by the result of
		// Filter.filterUnknown before use.
		parcatalogID = Filter.filterUnknown(parcatalogID);
		parversionID = Filter.filterUnknown(parversionID);
		parexternalID = Filter.filterUnknown(parexternalID);

		OPCEntityIDBaseAssist.setOPCMasterID(catOfferID, parcatalogID, parversionID);
		catOfferID.setCatalogOfferID(parexternalID);
		return catOfferID;
	}

	public static OrderingCatalogOfferID cidVersionAndExternalID2OrderingCatalogOfferID(String parcatalogID,
			int parversionID, String parexternalID) {
		OrderingCatalogOfferID catOfferID = new OrderingCatalogOfferID();
		// No filtering happens in the int overload; only the version is converted to text.
		OPCEntityIDBaseAssist.setOPCMasterID(catOfferID, parcatalogID, String.valueOf(parversionID));
		catOfferID.setCatalogOfferID(parexternalID);
		return catOfferID;
	}

	/*
	 * this function returns the AssignedOfferID of an Offer of an Ap Product,
	 * or null if the product has no offer.
	 */
	public static AssignedOfferID getOfferIDFromProduct(ApItem parmyObj) {

		// A product without an offer yields null rather than an empty AssignedOfferID.
		ApOffer offer = parmyObj.getOffer();
		if (offer == null) {
			return null;
		}

		AssignedOfferID assignedOfferID = new AssignedOfferID();
		// The assigned-product ID and version of the offer instance are used here, not the catalog
		// CID, so the result identifies the offer as assigned rather than as catalogued.
		String apID = offer.getAPId();
		String apVersionID = offer.getVersionIdVal();
		// The version is already a String here, so no conversion is needed before it is set.
		APEnitityIDBaseIDVersionAssist.setAPMasterID(assignedOfferID, apID, apVersionID);

		return assignedOfferID;

	}

	/*
	 * Salable or has valid time limited rules
	 */
	public static boolean productOfferDef2IsSalable(ProductOfferDefinition parmyObj) {
		// The check is made against DateTime.getDate(), so the same offer can give different
		// answers on different dates.
		return parmyObj.isSalableOrHasValidTimeLimitedRules(DateTime.getDate());
	}

	public static boolean productOfferDef2IsBundle(ProductOfferDefinition podObj) {
		return podObj.isBundle();
	}

	/*
	 * if ApItem is a main, non-fictitious product then return an
	 * OrderingCatalogProductID mapped from its product definition, otherwise
	 * null.
	 */
	public static OrderingCatalogProductID mapApItem2AssignedProductHeaderTopLevelCatalogID(ApItem item) {
		// Null is the result unless the item is both main and non-fictitious.
		OrderingCatalogProductID orderingCatalogProdID = null;

		if (item.isMain() && !item.isFictitious()) {
			orderingCatalogProdID = new OrderingCatalogProductID();
			PcProductDefinition prod = item.getProductDefinition();
			// If the item has no product definition, an empty OrderingCatalogProductID is returned
			// rather than null.
			if (prod != null) {
				// The named mapping fills orderingCatalogProdID in place, using the current
				// session.
				DataMapper.map(IlSession.getSession(), "PcCatalogItem_OrderingCatalogProductID", prod,
						orderingCatalogProdID);
			}
		}

		return orderingCatalogProdID;
	}

	public static void ddsDynamicDomainToRangeOrValidValueList(DdsDynamicDomain ddsDynamicDomain,
			OrderingAttributeDataTypeDetails attributeDataTypeDetails) {
		// A DI domain fills only the valid values and an RA domain fills only the ranges. Any
		// other domain type leaves the details object unchanged.
		if (ddsDynamicDomain.getDomainTypeVal() == DomainTypeTP.DI) {
			attributeDataTypeDetails.setValidValues(CihCommonFilter.ddsDynamicDomainToValidValueList(ddsDynamicDomain));
		} else if (ddsDynamicDomain.getDomainTypeVal() == DomainTypeTP.RA) {
			attributeDataTypeDetails.setRanges(CihCommonFilter.ddsDynamicDomainToRangeList(ddsDynamicDomain));
		}
	}

	/*
	 * This function is meant to take a CID and a version, and place them in an
	 * external object
	 */
	public static void cidAndVersionToCihId(String parCIdVal, int parversionId, EntityIDBase objOrderingCatalogID) {
		// The caller's ID object is modified in place; only the master ID and version are set,
		// with no external ID.
		OPCEntityIDBaseAssist.setOPCMasterID(objOrderingCatalogID, parCIdVal, String.valueOf(parversionId));
	}

	/*
	 * returns an OrderingCatalogPricingReferenceDescriptionRVT out of a
	 * PcPricePlan
	 */
	public static OrderingCatalogPricingReferenceDescriptionRVT createCatalogPricingReferenceDescription(
			PcPricePlan pcPricePlan) {

		// The language comes from the session, so the same plan can produce different text for
		// different users.
		LanguageTP.Language lang = IlSession.getCorrectLanguage();
		String cid = pcPricePlan.getCIdVal();
		// if purpose is null - return short description
		String descText = pcPricePlan.getDescTextByPurposeAndLang(null, lang);
		// The plan's CID is paired with the description text so the value can be looked up by CID.
		return new OrderingCatalogPricingReferenceDescriptionRVT(
				cid, descText);
	}

	/*
	 * returns an OrderingCatalogPricingReferenceNameRVT out of a PcPricePlan
	 */
	public static OrderingCatalogPricingReferenceNameRVT createCatalogPricingReferenceName(PcPricePlan pcPricePlan) {

		String cid = pcPricePlan.getCIdVal();
		// The GUI name is read without a language argument, unlike the description builder above.
		String name = pcPricePlan.getNameForGUIVal();
		return new OrderingCatalogPricingReferenceNameRVT(cid, name);
	}

	/*
	 * returns an OrderingCatalogOneTimeChargeID out of the ChargeRelation
	 */
	public static OrderingCatalogOneTimeChargeID createCatalogOneTimeChargeID(ChargeRelation chargeRelation) {
		OrderingCatalogOneTimeChargeID catCCID = new OrderingCatalogOneTimeChargeID();

		// The child is dereferenced with no null check, so this method requires a relation that
		// has a child.
		PcCatalogItem child = chargeRelation.getCHILDVal();
		// The CID is taken from the child item, while the pricing variant reads it through the
		// relation's getchildId.
		String cid = child.getCIdVal();
		String version = String.valueOf(child.getVersionIdVal());
		String relationID = chargeRelation.getRelationIdVal();
		String relationVersion = String.valueOf(chargeRelation.getVersionIdVal());
		String externalID = child.getExternalIdVal();

		// Same argument order as for pricing IDs: child CID and version first, then the relation
		// ID and version.
		OPCEntityIDBaseAssist.setOPCMasterIDAndRelationMasterID(catCCID, cid, version, relationID, relationVersion);

		catCCID.setCatalogOneTimeChargeID(externalID);

		return catCCID;
	}

	/*
	 * returns an OrderingCatalogOneTimeChargeDescriptionRVT out of PcChargeCode
	 */
	public static OrderingCatalogOneTimeChargeDescriptionRVT createCatalogOneTimeChargeDescription(
			PcChargeCode pcChargeCode) {

		// The language comes from the session, as in the pricing description builder.
		LanguageTP.Language lang = IlSession.getCorrectLanguage();
		String cid = pcChargeCode.getCIdVal();
		// if purpose is null - return short description
		String descText = pcChargeCode.getDescTextByPurposeAndLang(null, lang);
		// The charge code's CID is paired with its description text.
		return new OrderingCatalogOneTimeChargeDescriptionRVT(cid,
				descText);
	}

	/*
	 * returns an OrderingCatalogOneTimeChargeNameRVT out of PcChargeCode
	 */
	public static OrderingCatalogOneTimeChargeNameRVT createCatalogOneTimeChargeName(PcChargeCode pcChargeCode) {

		String cid = pcChargeCode.getCIdVal();
		// The GUI name is read without a language argument.
		String name = pcChargeCode.getNameForGUIVal();
		return new OrderingCatalogOneTimeChargeNameRVT(cid, name);
	}

	/*
	 * the relation id does not have an external id
	 */
	public static OrderingCatalogReferenceRelationID relationIDAndVersion2OrderingCatalogReferenceRelationID(
			String parrelationId, String parversionID) {
		OrderingCatalogReferenceRelationID relation = new OrderingCatalogReferenceRelationID();
		// Inputs pass through unfiltered; no external ID is set.
		OPCEntityIDBaseAssist.setOPCMasterID(relation, parrelationId, parversionID);
		return relation;
	}

	public static OrderingCatalogReferenceRelationID relationIDAndVersion2OrderingCatalogReferenceRelationID(
			String parrelationId, int parversionID) {
		OrderingCatalogReferenceRelationID relation = new OrderingCatalogReferenceRelationID();
		// The int version is converted with String.valueOf, for example 4 becomes "4".
		OPCEntityIDBaseAssist.setOPCMasterID(relation, parrelationId, String.valueOf(parversionID));
		return relation;
	}

	/*
	 * OrderingCatalogCategoryID has no version.
	 */
	public static OrderingCatalogCategoryID catIdAndcatRelId2CatalogCategoryID(String parcategoryId,
			String parcategoryRelationId) {
		OrderingCatalogCategoryID catID = new OrderingCatalogCategoryID();

		// Both IDs are replaced by the result of Filter.filterUnknown before use.
		parcategoryId = Filter.filterUnknown(parcategoryId);
		parcategoryRelationId = Filter.filterUnknown(parcategoryRelationId);

		// Both version slots are passed as null because a category ID carries no version, only the
		// category and relation IDs.
		OPCEntityIDBaseAssist.setOPCMasterIDAndRelationMasterID(catID, parcategoryId, null, parcategoryRelationId,
				null);

		return catID;
	}

	public static OrderingCatalogCriterionID critId2CatalogCriterionID(String parcriterionId) {
		OrderingCatalogCriterionID critID = new OrderingCatalogCriterionID();

		parcriterionId = Filter.filterUnknown(parcriterionId);

		// A criterion ID has a master ID only, with a null version.
		OPCEntityIDBaseAssist.setOPCMasterID(critID, parcriterionId, null);

		return critID;
	}

	public static OrderingCatalogFeatureID featId2CatalogFeatureID(String parfeatureId) {
		OrderingCatalogFeatureID featID = new OrderingCatalogFeatureID();

		parfeatureId = Filter.filterUnknown(parfeatureId);

		// A feature ID likewise has a master ID only, with a null version.
		OPCEntityIDBaseAssist.setOPCMasterID(featID, parfeatureId, null);

		return featID;
	}

	public static String pcFeature2FeatureNameStr(PcFeature parPcFeature) {
		// A feature with no name in the default language yields null instead of an empty string.
		PcEntityName name = parPcFeature.getNameByDefaultLanguage();
		String cihName = null;
		if (name != null) {
			cihName = name.getName();
		}

		return cihName;
	}

	public static String pcCriterion2CriterionNameStr(PcCriteria parPcCriteria) {
		// Same rule as for features: a missing default-language name gives null.
		PcEntityName name = parPcCriteria.getNameByDefaultLanguage();
		String cihName = null;
		if (name != null) {
			cihName = name.getName();
		}

		return cihName;
	}

	public static String pcCategory2CategoryNameStr(PcCategory parPcCategory) {
		// Same rule for categories: a missing default-language name gives null.
		PcEntityName name = parPcCategory.getNameByDefaultLanguage();
		String cihName = null;
		if (name != null) {
			cihName = name.getName();
		}

		return cihName;
	}

	public static String DdsValue2Name(DdsValue val) {
		// The locale is read from IlSession.getSession().
		Locale locale = IlSession.getSession().getLocale();
		// The value's encoded form is decoded into text for that locale.
		return val.getEncoded().getDecode(locale);
	}

	public static OrderingCatalogCategoryPurposeRVT[] categoryPurpose2CihCategoryPurpose(String parcategoryPurpose) {

		// A null purpose string gives a null array rather than an empty one.
		if (parcategoryPurpose == null) {
			return null;
		}

		// For multiple purposes, this field contains
		// category purpose codes separated by semicolons
		String[] catPurposesArray = parcategoryPurpose.split(";");

		// create an array from the split string
		OrderingCatalogCategoryPurposeRVT[] cihCatPurposesArray = new OrderingCatalogCategoryPurposeRVT[catPurposesArray.length];
		// i tracks the output slot alongside the loop, so the result keeps the split order. For
		// example, "A;B" yields two entries, A then B, and "A;B;" also yields two, because split
		// drops trailing empty strings.
		int i = 0;
		for (String categoryPurposeCode : catPurposesArray) {

			// now decode it
			OrderingCategoryPurposeTP.OrderingCategoryPurpose categoryPurpose = (OrderingCategoryPurposeTP.OrderingCategoryPurpose) OrderingCategoryPurposeTP.def
					.findByCode(categoryPurposeCode);
			// The decode uses the locale of IlSession.getCurrentSession(), not getSession() as in
			// DdsValue2Name.
			String categoryPurposeDecode = categoryPurpose.getDecode(IlSession.getCurrentSession().getLocale());

			// return corresponding object
			cihCatPurposesArray[i] = new OrderingCatalogCategoryPurposeRVT(categoryPurposeCode, categoryPurposeDecode);
			i++;
		}
		return cihCatPurposesArray;
	}

	public static void isDeletedPricePlan2PricingDetails(BooleanValTP.BooleanVal parisDeleted,
			OrderingCatalogPricingDetails objOrderingCatalogPricingDetails) {

		// Once deleted is true, later calls cannot clear it. For example, TRUE followed by FALSE
		// leaves the details marked as deleted.
		if (!objOrderingCatalogPricingDetails.isDeleted()) {
			objOrderingCatalogPricingDetails.setDeleted(parisDeleted == BooleanValTP.TRUE);
		}
	}

	public static OrderingAttributeDataType ddsDynamicDomain2OrderingAttributeDataType(
			DdsDynamicDomain parDYNAMIC_DOMAIN) {
		// The cache is asked for the CIH object of this domain, keyed by the session and target
		// class, and the result is cast to OrderingAttributeDataType.
		return (OrderingAttributeDataType) CatalogCIHCache.getCIHObject(IlSession.getSession(), parDYNAMIC_DOMAIN,
				OrderingAttributeDataType.class);
	}

	public static boolean isPrePaid(BooleanValTP.BooleanVal prePaidInd) {
		// Null counts as not prepaid; only a value equal to BooleanValTP._1 returns true, and any
		// other value returns false.
		if (prePaidInd == null) {
			return false;
		} else if (prePaidInd.equals(BooleanValTP._1)) {
			return true;
		} else {
			return false;
		}
	}

}
