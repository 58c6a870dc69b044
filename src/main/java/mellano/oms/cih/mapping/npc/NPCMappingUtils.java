/*
 * Static helpers that turn ordering-interface objects (implemented products, offers, offer
 * hierarchies and charge info) into order-management catalog items, order actions, bundle trees
 * and price totals. Catalog lookups try sources in a fixed priority: the available product's
 * relation ID first, then catalog product or offer IDs with an optional version, then fallbacks
 * such as an offer's first sub-relation or the offers of child products. findPcOffer falls back on
 * getPcOffer for each child product. The offer-hierarchy mapping builds a BundleHierarchy tree
 * recursively and fills a map, shared across the recursion, from leaf nodes to the offer node's
 * main nodes. Charge totals go through a lazily created singleton.
 */
package mellano.oms.cih.mapping.npc;

import mellano.oms.apcore.ApController;
import mellano.oms.apcore.BundleHierarchy;
import mellano.oms.apcore.BundleHierarchyDetails;
import mellano.oms.cih.mapping.ImplementedOfferMapper;
import mellano.oms.cih.services.caching.RemovePCParametersFromAvailableProduct;
import mellano.oms.cih.services.errorhandler.CihErrorHandler;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.ocs.CheckDataServices;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.oms.enums.caching.CachingMode;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOfferHierarchy;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedTopLevelProductDetails;
import com.mellano.cih.services.orderingactivities.lib.TotalPrices;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NPCMappingUtils {
	/**
	 * Volatile so that a thread passing the unlocked null check sees a fully built instance, not a
	 * partly published one.
	 */
	private static volatile NPCMappingUtils instance = null;

	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from creating two instances.
	 */
	public static NPCMappingUtils getInstance() {
		if (instance == null) {
			synchronized (NPCMappingUtils.class) {
				if (instance == null) {
					instance = (NPCMappingUtils) Factory
							.CreateAnon(NPCMappingUtils.class);
				}
			}
		}
		return instance;
	}

	/**
	 * @param implProduct
	 * @return the Assigned Product ID as String
	 */
	public static String getAssignedProductId(ImplementedProduct implProduct) {
		// Yields null when the implemented product carries no assigned product ID.
		AssignedProductID assignID = implProduct.getAssignedProductID();
		String apID = null;
		if (assignID != null) {
			apID = APEnitityIDBaseIDVersionAssist.getAPID(assignID);
		}
		return apID;
	}

	/**
	 * @param implTLD
	 * @return Omorderaction
	 * @throws CihBaseException 
	 */
	public static OmOrderAction getOrderActionFromInput(
			ImplementedTopLevelProductDetails implTLD) throws CihBaseException {
		// Stays null, with no session change and no validation, when implTLD or its order action
		// ID is absent.
		OmOrderAction oa = null;
		if (implTLD != null) {
			OrderActionID cihOaID = implTLD.getOrderActionID();
			if (cihOaID != null) {
				String orderActionID = EntityIDBaseAssist
						.getOMSMasterId(cihOaID);
				oa = OmOrderAction.findAnyOrderActionByID(orderActionID);

				// The salability date is kept in the session data, so it is shared by every later
				// call in the same session.
				if (ApController.performSalabilityChecks) {
					IlSession currentSession = IlSession
							.getSession();
					OmsSessionData sessionData = (OmsSessionData) currentSession
							.getSessionData();

					// no need to set for individual basket line items since it
					// is the same order
					if (sessionData.getSalabilityChecksDate() == null) {
						sessionData.setSalabilityChecksDate(oa
								.getApplicationDateVal());
					}
				}
				
				try{
					// Validation runs on every order action found, whatever the salability flag
					// says. Any OmsBaseException is converted, so callers only ever see
					// CihBaseException.
					CheckDataServices.getInstance().validateOrderAction(oa);
				}
				
				catch(OmsBaseException e){
					CihErrorHandler errorHandler = new CihErrorHandler();
					CihBaseException cihE = errorHandler.convertAnyException2CihBaseException(e);
					throw cihE;
					
				}
				

			}
		}
		return oa;
	}

	/**
	 * @param implProduct
	 * @return CatalogItem Id (as String)
	 * @throws InvalidUsageException 
	 */
	public static String getProductCIdFromImlProduct(
	 ImplementedProduct implProduct) throws InvalidUsageException{
		AvailableProduct availProd = implProduct.getAvailableProduct();
		// Every branch below either assigns this or throws, so the empty string is never returned.
		String productCID = "";
		// Looked up before the branches although only the third branch reads it.
		ProductOfferDefinition pcOffer = ImplementedOfferMapper.getInstance()
				.getProductOfferDefinition(implProduct);

		// Priority: relation ID gives the relation's child CID; otherwise the top-level catalog
		// product's master ID; otherwise the child ID of the offer's first sub-relation; otherwise
		// error 576. For example, a product with no relation ID and no top-level product, whose
		// offer has sub-relations, takes the first one's child ID.
		if (availProd.getAvailableProductID() != null) {
			String relationID = availProd.getAvailableProductID();
			Relation productRelation = Relation.getRelationByKey(relationID);
			PcCatalogItem child = productRelation.getCHILDVal();
			productCID = child.getCIdVal();
		} else if (availProd.getTopLevelCatalogProduct() != null) {
			OrderingCatalogProduct catProd = availProd
					.getTopLevelCatalogProduct();
			OrderingCatalogProductID catProdID = catProd.getCatalogProductID();
			productCID = EntityIDBaseAssist.getOMSMasterId(catProdID);
		} else if ((pcOffer != null)
				&& (pcOffer.getSubRelations() != null)
				&& !pcOffer.getSubRelations().isEmpty()
				&& (pcOffer.getSubRelations().get(0) != null)) {
			productCID = ((Relation) pcOffer.getSubRelations().get(0))
					.getchildId().toString();
		} else {
			// The message is built with parameter "CatalogID or RelationID", and only its text is
			// passed to the exception.
			IlMessage msg = new IlMessage(576, "CatalogID or RelationID");
			throw new InvalidUsageException(msg.getMsgText());
		}
		return productCID;
	}

	/**
	 * @param implOffer
	 * @return ProductOfferDefinition as offerDef. return null if no offer is found
	 *         for the given implOffer.
	 */
	public static ProductOfferDefinition findPcOffer(
			ImplementedOffer implOffer) {
		ProductOfferDefinition pcOffer = null;
		PcCatalogItem pcItem = null;
		String offerCID = null;

		// First source: the available offer's catalog ID. A present version gives an exact-version
		// lookup, and a missing version a lookup by key. An empty or null catalog ID skips both.
		if (implOffer.getAvailableOffer() != null) {
			OrderingCatalogOfferID catOffID = implOffer.getAvailableOffer()
					.getCatalogOffer().getCatalogOfferID();
			offerCID = OPCEntityIDBaseAssist.getOPCCatalogID(catOffID);

			if (offerCID != null && offerCID.length() > 0) {
				String offerVID = OPCEntityIDBaseAssist.getOPCVersion(catOffID);
				if (offerVID != null) {
					// parseInt throws NumberFormatException if the version text is not numeric.
					int intOfferVer = Integer.parseInt(offerVID);
					pcItem = PcCatalogItem.getCatalogItemByCidAndVersion(
							offerCID, intOfferVer);
				} else {
					pcItem = PcCatalogItem.getCatalogItemByKey(offerCID);
				}
			}
		}

		// Fallback: children are tried in array order, and the first whose getPcOffer is non-null
		// decides the offer.
		if (pcItem == null) {
			ImplementedProduct[] childProducts = implOffer
					.getChildImplementedProducts();
			if ((childProducts != null) && (childProducts.length > 0)) {
				for (ImplementedProduct implProduct : childProducts) {
					pcItem = getPcOffer(implProduct);
					if (pcItem != null) {
						break;
					}
				}
			}
		}

		// An item of type OF is the offer itself. Any other item type is mapped to the offer
		// owning that sellable item, and the result is null if none exists.
		if (pcItem == null) {
			return null;
		} else if (pcItem.getItemTypeVal() == CatalogItemTypeTP.OF) {
			pcOffer = (ProductOfferDefinition) pcItem;
		} else {
			pcOffer = (ProductOfferDefinition) pcItem.getOfferOfSellableItem();
			if (pcOffer == null) {
				return null;
			}
		}

		return pcOffer;
	}

	/**
	 * @param implProduct
	 * @return ProductOfferDefinition (pcOffer).
	 */
	public static ProductOfferDefinition getPcOffer(
			ImplementedProduct implProduct) {
		ProductOfferDefinition pcOffer = null;
		PcCatalogItem pcItem = null;
		// availProd must be non-null; it is dereferenced without a check.
		AvailableProduct availProd = implProduct.getAvailableProduct();

		// Get offer for current product.
		if (availProd.getAvailableProductID() != null) {
			String relationID = availProd.getAvailableProductID();
			Relation productRelation = Relation.getRelationByKey(relationID);
			// The relation's parent side is taken as the offer, or as a sellable item resolved to
			// its offer below.
			pcItem = productRelation.getPARENTVal();
		}

		if (pcItem == null) { // Get offer for Top level product or altproduct
			ImplementedTopLevelProductDetails implTLD = implProduct
					.getImplementedTopLevelProductDetails();
			if ((implTLD != null)
					&& (implTLD.getImplementedOffer() != null)
					&& (implTLD.getImplementedOffer().getAvailableOffer() != null)) {
				// get offer Id and version
				OrderingCatalogOfferID offID = implTLD.getImplementedOffer()
						.getAvailableOffer().getCatalogOffer()
						.getCatalogOfferID();
				String offerCID = OPCEntityIDBaseAssist.getOPCCatalogID(offID);
				String offerVID = OPCEntityIDBaseAssist.getOPCVersion(offID);
				// A missing version is not treated as an error: the same lookup is called with
				// this fixed constant in the version's place.
				int intOfferVer = (offerVID != null) ? Integer
						.parseInt(offerVID)
						: -2147483647;
				pcItem = PcCatalogItem.getCatalogItemByCidAndVersion(offerCID,
						intOfferVer);
			}
			// No relation and no usable top-level offer gives null instead of an exception.
			if (pcItem == null) {
				return null;
			}
		}

		if (pcItem.getItemTypeVal() == CatalogItemTypeTP.OF) {
			pcOffer = (ProductOfferDefinition) pcItem;
		} else {
			pcOffer = (ProductOfferDefinition) pcItem.getOfferOfSellableItem();
			if (pcOffer == null) {
				return null;
			}
		}

		if (pcOffer == null) {
			return null;
		}

		return pcOffer;
	}

	/**
	 * @param implProd
	 *            and a pcOffer
	 * @return 'offer' to 'product' relation between the given offer and product
	 */
	public static Relation getOffer2ProductRelation(ImplementedProduct implProd, ProductOfferDefinition pcOffer){
		AvailableProduct availProd = implProd.getAvailableProduct();
		// With a relation ID the relation is read by key and pcOffer is not consulted at all.
		String availID = availProd.getAvailableProductID();
		Relation rel = null;
		if (availID != null) {
			rel = Relation.getRelationByKey(availID);
		}
		else {
			OrderingCatalogProductID catProdID = null;
			// The top-level catalog product wins; otherwise getCatalogProduct must be non-null,
			// since it is dereferenced directly.
			if (availProd.getTopLevelCatalogProduct() != null) {
				catProdID = availProd.getTopLevelCatalogProduct().getCatalogProductID();
			}
			else {
				catProdID = availProd.getCatalogProduct().getCatalogProductID();
			}
			String cid = OPCEntityIDBaseAssist.getOPCCatalogID(catProdID);
			String verStr = OPCEntityIDBaseAssist.getOPCVersion(catProdID);
			PcCatalogItem catItem = null;
			if (verStr == null) {
				catItem = PcCatalogItem.getCatalogItemByKey(cid);
			}
			else {
				// Integer.valueOf is unboxed into an int and throws NumberFormatException on
				// non-numeric text.
				int ver = Integer.valueOf(verStr);
				catItem = PcCatalogItem.getCatalogItemByCidAndVersion(cid, ver);
			}
			PcProductDefinition pcProd = null;
			// For a non-product item, its dom relations are scanned. The first relation whose
			// parent is a product and which the offer relates to is returned. If none matches, rel
			// keeps the last result, which is null.
			if (catItem.getItemTypeVal() != CatalogItemTypeTP.PR) {
				List relList = catItem.getDomRelations();
				Iterator it = relList.iterator();
				while (it.hasNext()) {
					Relation r = (Relation)it.next();
					if (r.getPARENTVal().getItemTypeVal() == CatalogItemTypeTP.PR) {
						pcProd = (PcProductDefinition)r.getPARENTVal();
						rel = pcOffer.getRelationToProduct(pcProd);
						if (rel != null) {
							return rel;
						}
					}
				}		
			}
			else {
				pcProd = (PcProductDefinition)catItem;
				rel = pcOffer.getRelationToProduct(pcProd);
			}
		}
		return rel;
	}

	/**
	 * @param ordContext
	 * @param isUseProductAndAttributesCaching
	 * @param removePCParametersFromAvailableProductService
	 * @param relationIDsToSkip
	 * @param ppIDsToSkip
	 */

	public static void fillRemovePCParametersFromAvailableProduct(
			OrderingContext ordContext,
			Boolean isUseProductAndAttributesCaching,
			RemovePCParametersFromAvailableProduct removePCParametersFromAvailableProductService,
			Set<String> relationIDsToSkip, Map<String, Set<String>> ppIDsToSkip) {

		// With a null context or caching mode the service is left untouched, keeping any flags and
		// skip sets it already had.
		if ((ordContext != null) && (ordContext.getCachingMode() != null)) {
			List<String> flags = new ArrayList<String>();

			CachingMode chMode = ordContext.getCachingMode();
			// Mode to flags: full catalog gives OPC_DETAILS; none gives NO_CACHING;
			// product-and-attributes gives PRODUCT_AND_ATTRIBUTES_ONLY when enabled; available
			// product gives REMOVE_AVAILABLE plus PRICES_AND_ATTRIBUTES_ONLY. Any other mode gives
			// an empty list.
			if (chMode.equals(CachingMode.CachingModeFullCatalog)) {
				flags.add("OPC_DETAILS");
			} else if (chMode.equals(CachingMode.CachingModeNone)) {
				flags.add("NO_CACHING");
			} else if (chMode.equals(CachingMode.CachingModeProductAndAttributesOnly)) {
				// The Boolean is unboxed, so a null value throws NullPointerException. A false
				// value leaves the flag list empty.
				if (isUseProductAndAttributesCaching) {
					flags.add("PRODUCT_AND_ATTRIBUTES_ONLY");
				}
			} else if (chMode.equals(CachingMode.CachingModeAvailableProduct)) {
				flags.add("REMOVE_AVAILABLE");
				flags.add("PRICES_AND_ATTRIBUTES_ONLY");
			}

			// The flags and both skip sets are replaced on each call, even when the list is empty.
			removePCParametersFromAvailableProductService.setFlags(flags);
			removePCParametersFromAvailableProductService.setAvailableIDsToSkip(relationIDsToSkip);
			removePCParametersFromAvailableProductService.setPpIDsToSkip(ppIDsToSkip);
			
		}
	}

	/**
	 * @param implementedOfferHierarchy
	 * @param offerNode
	 */
	public static void mapImplementedOfferHierarchyToBundleHierarchy(
			ImplementedOfferHierarchy implementedOfferHierarchy,
			OfferNode offerNode) {
		// An empty root and an empty map are attached to the offer node before the recursion, so
		// the recursion fills objects the node already references.
		BundleHierarchyDetails bundleHierarchyDetails = BundleHierarchyDetails
				.create();
		Map<BundleHierarchy, NPCMainNode> mapBHToNPCMainNode = new HashMap<BundleHierarchy, NPCMainNode>();
		bundleHierarchyDetails.setBundleHierarchy(BundleHierarchy.create());
		bundleHierarchyDetails.setMapBHToNPCMainNode(mapBHToNPCMainNode);
		offerNode.setBundleHierarchyDetails(bundleHierarchyDetails);
		mapImplementedIOHToBHRec(implementedOfferHierarchy,
				bundleHierarchyDetails.getBundleHierarchy(),
				mapBHToNPCMainNode, offerNode);
	}

	private static void mapImplementedIOHToBHRec(
			ImplementedOfferHierarchy implementedOfferHierarchy,
			BundleHierarchy bundleHierarchy,
			Map<BundleHierarchy, NPCMainNode> mapBHToNPCMainNode, OfferNode on) {
		// Copies the node's ID, catalog ID and relation ID. The children list is attached first
		// and filled afterwards.
		bundleHierarchy.setNodeID(implementedOfferHierarchy.getID());
		bundleHierarchy.setNodeCatalogID(implementedOfferHierarchy
				.getCatalogID());
		bundleHierarchy.setNodeRelationID(implementedOfferHierarchy
				.getRelationID());
		ImplementedOfferHierarchy[] implementedOffersHierarchy = implementedOfferHierarchy
				.getImplementedOffersHierarchy();
		List<BundleHierarchy> lChildsBH = new ArrayList<BundleHierarchy>();
		bundleHierarchy.setChildren(lChildsBH);
		// Only a null array marks a leaf; an empty array gives no children at all. A leaf gets one
		// synthetic child mapped to the main node with the same temporary ID, and that match must
		// exist because the main node is dereferenced directly.
		if (implementedOffersHierarchy == null) {// node is a Node pointed to the
													// NPCMainNode
			BundleHierarchy childBH = BundleHierarchy.create();
			lChildsBH.add(childBH);
			String tmpID = implementedOfferHierarchy.getTempID();
			NPCMainNode mainNode = getNPCMainNodeByTempID(tmpID, on);
			mapBHToNPCMainNode.put(childBH, mainNode);
			childBH.setNodeCatalogID(mainNode.getRelationToOffer()
					.getchildId());
			childBH.setNodeRelationID(mainNode.getRelationToOffer()
					.getRelationIdVal());
		} else {

			// Depth-first in array order. For example, a node with two sub-hierarchies gets two
			// children, each filled completely before the next.
			for (int i = 0; i < implementedOffersHierarchy.length; i++) {
				BundleHierarchy childBH = BundleHierarchy.create();
				lChildsBH.add(childBH);
				mapImplementedIOHToBHRec(implementedOffersHierarchy[i],
						childBH, mapBHToNPCMainNode, on);
			}
		}
	}

	private static NPCMainNode getNPCMainNodeByTempID(String tmpID, OfferNode on) {
		// Linear scan that returns the first product whose temporary ID equals tmpID. tmpID must
		// be non-null because equals is called on it.
		List<NPCMainNode> lNodes = on.getProducts();
		for (NPCMainNode node : lNodes) {
			if (tmpID.equals(node.getTemporaryID())) {
				return node;
			}
		}
		return null;

	}

	public static void addSingleChargeInfoAmountToTotals(ChargeInfo ci,
			TotalPrices totalPrices) {
		// Static entry point that delegates to the singleton's instance method.
		getInstance()._addSingleChargeInfoAmountToTotals(ci, totalPrices);
	}

	public void _addSingleChargeInfoAmountToTotals(ChargeInfo ci,
			TotalPrices totalPrices) {
		// Discounts and taxes for this one charge are computed before any total is updated.
		CreateImplementedTree.DiscountTaxForChargeInfo discountsAndTaxes = new CreateImplementedTree.DiscountTaxForChargeInfo(
				ci);
		discountsAndTaxes.calculateDiscountAndTaxForChargeInfo();
		// Charges are split by charge code type into one-time and recurring. Any other type leaves
		// the totals unchanged, and a null type throws on equals.
		if (ci.getchargeCodeType().equals(ChargeCodeTypeTP.OneTime.getCode())) {
			totalPrices.setOriginalTotalOC(totalPrices.getOriginalTotalOC()
					+ ci.getoriginalPriceAsDouble());
			// The total adds the actual price plus the discount total: an actual price of 50 with
			// a discount total d raises TotalOC by 50 + d.
			totalPrices.setTotalOC(totalPrices.getTotalOC()
					+ ci.getactualPriceAsDouble()
					+ discountsAndTaxes.getDiscountTotal());
			totalPrices.setDiscountTotalOC(totalPrices.getDiscountTotalOC()
					+ discountsAndTaxes.getDiscountTotal());
			totalPrices.setTaxTotalOC(totalPrices.getTaxTotalOC()
					+ discountsAndTaxes.getTaxTotal());
			// Only fixed-amount overrides on one-time charges count. For example, original 80 and
			// actual 60 raise OverrideTotalOC by 20.
			if (OverrideAmountTypeTP.FixAmount.getCode().equals(
					ci.getoverrideAmountType())) {
				double chargeOverride = ci.getoriginalPriceAsDouble()
						- ci.getactualPriceAsDouble();
				totalPrices.setOverrideTotalOC(totalPrices.getOverrideTotalOC()
						+ chargeOverride);
			}
		} else if (ci.getchargeCodeType().equals(
				ChargeCodeTypeTP.Recurring.getCode())) {
			totalPrices.setOriginalTotalRC(totalPrices.getOriginalTotalRC()
					+ ci.getoriginalPriceAsDouble());
			totalPrices.setTotalRC(totalPrices.getTotalRC()
					+ ci.getactualPriceAsDouble()
					+ discountsAndTaxes.getDiscountTotal());
			totalPrices.setDiscountTotalRC(totalPrices.getDiscountTotalRC()
					+ discountsAndTaxes.getDiscountTotal());
			totalPrices.setTaxTotalRC(totalPrices.getTaxTotalRC()
					+ discountsAndTaxes.getTaxTotal());
			// Recurring charges also accumulate the prorated discount, tax and total from the
			// calculator, but no override amount.
			totalPrices
					.setProratedDiscountTotalRC(totalPrices
							.getProratedDiscountTotalRC()
							+ discountsAndTaxes.getProratedDiscountTotalRC());
			totalPrices.setProratedTaxTotalRC(totalPrices
					.getProratedTaxTotalRC()
					+ discountsAndTaxes.getProratedTaxTotalRC());
			totalPrices.setProratedTotalRC(totalPrices.getProratedTotalRC()
					+ discountsAndTaxes.getProratedTotalRC());
		}
	}

}
