/*
 * Builds new offer instances from the requested catalog offer IDs, assigns each requested existing
 * product to one of them, and replaces the products into those offers. inputMapping checks the
 * input and creates one OfferNode per requested catalog ID with a fresh temporary ID. It registers
 * each node both in targetOfferDataMap and in the manager's CID-to-temporary-ID map, then loads
 * the source products. executeImpl matches each source product to a target offer through the
 * catalog candidate calculation and runs doReplace once per target offer. onAfterMerging then adds
 * products to offers whose relations are below their minimum quantity.
 */
package mellano.oms.cih.services.replaceoffer;

import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.npc.CalculateCandidatesForReplace;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.npc.ReplaceOfferManager;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.replaceoffer.lib.CalculateReplaceOfferInput;
import com.mellano.cih.services.replaceoffer.lib.CalculateReplaceOfferOutput;
import com.mellano.cih.services.replaceoffer.lib.ReplaceOfferInputBase;
import com.mellano.cih.services.replaceoffer.lib.ReplaceOfferOutputBase;
import com.mellano.cih.services.replaceoffer.lib.UpgradeDeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalculateReplaceOfferService extends ReplaceOfferServiceBase {

	protected CalculateReplaceOfferInput calculateReplaceOfferInput;
	protected CalculateReplaceOfferOutput calculateReplaceOfferOutput;

	public CalculateReplaceOfferOutput getCalculateReplaceOfferOutput() {
		return calculateReplaceOfferOutput;
	}

	public void setCalculateReplaceOfferInput(CalculateReplaceOfferInput calculateReplaceOfferInput) {
		this.calculateReplaceOfferInput = calculateReplaceOfferInput;
	}

	/**
	 * One entry per requested new offer, keyed by the temporary ID created in inputMapping; as a
	 * HashMap, the order in which target offers are tried and replaced is unspecified.
	 */
	protected Map<String, TargetOfferData> targetOfferDataMap = new HashMap<String, TargetOfferData>();
	/**
	 * Source products in input order; filled in inputMapping and walked by
	 * determineTargetsForSourceProducts.
	 */
	protected List<NPCMainNode> sourceMainNodes = new ArrayList<NPCMainNode>();
	/**
	 * Reassigned for each source product and kept as a field so the pre and post hooks can reach
	 * the calculation currently running.
	 */
	protected CalculateCandidatesForReplace calculateCandidatesForReplace;

	@Override
	protected ReplaceOfferInputBase getReplaceOfferInputBase() {
		return calculateReplaceOfferInput;
	}

	@Override
	protected ReplaceOfferOutputBase getReplaceOfferOutputBase() {
		return calculateReplaceOfferOutput;
	}

	/**
	 * Rejects input with no new offer IDs or no current product IDs before any node is created.
	 * Each offer ID must resolve to a catalog item of type OF; a repeated ID yields a second,
	 * separate offer node because each node gets its own temporary ID.
	 */
	@Override
	protected void inputMapping() throws CihBaseException {
		super.inputMapping();
		if (calculateReplaceOfferInput.getNewOffersCatalogIDs() == null || calculateReplaceOfferInput.getNewOffersCatalogIDs().length == 0) {
			throw new InvalidUsageException("NewOffersCIDs missing in input");
		}
		if (calculateReplaceOfferInput.getCurrentAssignedProductIDs() == null
				|| calculateReplaceOfferInput.getCurrentAssignedProductIDs().length == 0) {
			throw new InvalidUsageException("CurrentAssignedProductIDs missing in input");
		}

		for (String cid : calculateReplaceOfferInput.getNewOffersCatalogIDs()) {
			PcCatalogItem pcItem = PcCatalogItem.getCatalogItemByKey(cid);
			if (pcItem == null || pcItem.getItemTypeVal() != CatalogItemTypeTP.OF) {
				throw new InvalidUsageException("No such offer with CID = " + cid);
			}
			ProductOfferDefinition pcOffer = (ProductOfferDefinition) pcItem;
			validateOffer(pcOffer);

			OfferNode offer = (OfferNode) Factory.CreateAnon(OfferNode.class);
			offer.setPcOffer(pcOffer);
			offer.setTemporaryID(RTNTemporaryID.getNewID());
			offer.setCustomer(replaceOfferManager.getMlCustomer());

			TargetOfferData targetOfferData = new TargetOfferData(offer);
			targetOfferDataMap.put(offer.getTemporaryID(), targetOfferData);
			// Raw cast: per catalog ID the manager holds a map from temporary ID to offer node,
			// created on first use and reused when the same CID appears again.
			Map<String, OfferNode> offersByTmpID = (Map) replaceOfferManager.getAllTargetOffersByCIDAndTmpID().get(cid);
			if (offersByTmpID == null) {
				offersByTmpID = new HashMap<String, OfferNode>();
				replaceOfferManager.getAllTargetOffersByCIDAndTmpID().put(cid, offersByTmpID);
			}
			offersByTmpID.put(offer.getTemporaryID(), offer);
		}
		// Each loaded product becomes a matching candidate here and is also registered with the
		// base class as involved.
		for (String apID : calculateReplaceOfferInput.getCurrentAssignedProductIDs()) {
			NPCMainNode mainNode = loadSourceMainNode(apID);
			sourceMainNodes.add(mainNode);
			involvedSourceProducts.add(mainNode);
		}
		// Device upgrade data is optional and is only checked when present.
		if (calculateReplaceOfferInput.getUpgradeDeviceInfo() != null) {
			mapUpgradeDeviceInfo();
		}
	}

	/**
	 * Requires all three IDs, and requires the upgraded product to be among the current assigned
	 * products; it then registers, under that product's AP ID, one update pairing the device
	 * component, the equipment attribute identifier and the new device catalog ID.
	 */
	private void mapUpgradeDeviceInfo() throws InvalidUsageException {
		UpgradeDeviceInfo upgradeDeviceInfo = calculateReplaceOfferInput.getUpgradeDeviceInfo();
		String productApID = upgradeDeviceInfo.getAssignedProductID();
		String deviceCmpApID = upgradeDeviceInfo.getCurrentDeviceAssignedProductID();
		String deviceCID = upgradeDeviceInfo.getNewDeviceCatalogID();
		if (productApID == null || deviceCmpApID == null || deviceCID == null) {
			throw new InvalidUsageException("missing data in UpgradeDeviceInfo");
		}
		Set<String> sourceProductApIDs = new HashSet<String>(Arrays.asList(calculateReplaceOfferInput.getCurrentAssignedProductIDs()));
		if (!sourceProductApIDs.contains(productApID)) {
			throw new InvalidUsageException("Product with AP ID " + productApID + " was not sent in input to be transferred");
		}
		ReplaceOfferManager.ComponentToUpdate componentToUpdate = new ReplaceOfferManager.ComponentToUpdate(deviceCmpApID,
				PCInitializer.getEquipmentAttributeIdentifier(), deviceCID);
		List<ReplaceOfferManager.ComponentToUpdate> list = new ArrayList<ReplaceOfferManager.ComponentToUpdate>();
		list.add(componentToUpdate);
		replaceOfferManager.putComponentsToUpdate(productApID, list);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object outputMapping() throws CihBaseException {
		// The output is created before the base mapping runs, so getReplaceOfferOutputBase returns
		// this new object from then on.
		calculateReplaceOfferOutput = new CalculateReplaceOfferOutput();
		return super.outputMapping();
	}

	/**
	 * For each source product, asks the catalog which offers may replace it; a product with no
	 * candidates is marked as not allowed to transfer. Otherwise the product goes to the first
	 * target offer that is a candidate and still has a relation with spare room for the product's
	 * catalog ID. If no such target has room, the product is assigned to none.
	 */
	protected void determineTargetsForSourceProducts() {
		for (NPCMainNode mainNode : sourceMainNodes) {
			calculateCandidatesForReplace = (CalculateCandidatesForReplace) Factory.CreateAnon(CalculateCandidatesForReplace.class);
			calculateCandidatesForReplace.setProduct(mainNode.getItem());
			calculateCandidatesForReplace.setOrder(replaceOfferManager.getOrder());
			preCalculateCandidatesForReplaceHook();
			calculateCandidatesForReplace.execute();
			postCalculateCandidatesForReplaceHook();
			// Copied into a set so that checking each target offer is a hash lookup.
			Set<ProductOfferDefinition> catalogTargetOffers = new HashSet<ProductOfferDefinition>(calculateCandidatesForReplace.getTargetOffers());
			if (catalogTargetOffers.isEmpty()) {
				replaceOfferManager.markProductNotAllowedToTransfer(mainNode);
				continue;
			}
			for (TargetOfferData targetOfferData : targetOfferDataMap.values()) {
				OfferNode offer = targetOfferData.getOffer();
				if (catalogTargetOffers.contains(offer.getPcOffer())) {
					Relation rel = getSuitableRelation(mainNode.getRelationToOffer().getchildId(), targetOfferData);
					if (rel != null) {
						targetOfferData.putProduct(mainNode, rel);
						// Stopping at the first match keeps a product from being assigned to two
						// target offers.
						break;
					}
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private ErrorCode replaceToAllTargets() throws InvalidUsageException {
		ErrorCode status = ErrorCode.successCN;
		for (TargetOfferData targetOfferData : targetOfferDataMap.values()) {
			OfferNode offer = targetOfferData.getOffer();
			List<NPCMainNode> productsToTransfer = targetOfferData.getProductsToTransfer();
			apID2OmOrderAction = targetOfferData.getApID2OmOrderAction();
			apID2Relation = targetOfferData.getApID2Relation();
			relation2QuantityProducts = targetOfferData.getRelation2QuantityProducts();
			if (!relation2QuantityProducts.isEmpty()) {
				status = ErrorCode.computeMostSevereSeverity(status, doReplace(offer, productsToTransfer));
				if (status == ErrorCode.errorCN) {
					return status;
				}
			} else {
				involvedOfferNodes.add(offer);
			}
		}
		return status;
	}

	@Override
	protected void onAfterMerging() {
		for (OfferNode offer : involvedOfferNodes) {
			Map<String, Integer> relation2QuantityProducts_tmp = new HashMap<String, Integer>();
			for (NPCMainNode prod : offer.getProducts()) {
				String relID = prod.getRelationToOffer().getRelationIdVal();
				Integer cnt = relation2QuantityProducts_tmp.get(relID);
				if (cnt == (null)) {
					cnt = 0;
				}
				relation2QuantityProducts_tmp.put(relID, cnt + 1);
			}
			List subRels = offer.getPcOffer().getSubRelations();
			for (Iterator it = subRels.iterator(); it.hasNext();) {
				Relation rel = (Relation) it.next();
				Integer cnt = relation2QuantityProducts_tmp.get(rel.getRelationIdVal());
				if (cnt == (null)) {
					cnt = 0;
				}
				int cntToAdd = rel.getMinimumQuantityVal() - cnt;
				if (cntToAdd > 0) {
					for (int i = 0; i < cntToAdd; i++) {
						addProduct(offer, rel);
					}
				}
			}
		}
	}

	/**
	 * Creates one new product for the relation with a LoadConfiguration run using action type PR
	 * and no quote on load. The resulting main node is queued for quoting and attached to the
	 * offer.
	 */
	private void addProduct(OfferNode offer, Relation rel) {
		loadConfiguration = (LoadConfiguration) Factory.CreateAnon(LoadConfiguration.class);
		loadConfiguration.setActivityName("NegotiateNewOffer");
		loadConfiguration.setCustomer(replaceOfferManager.getMlCustomer());
		loadConfiguration.setOaType(ActionTypeTP.PR);
		loadConfiguration.setOrder(replaceOfferManager.getOrder());
		loadConfiguration.setProduct2OfferRelaiton(rel);
		loadConfiguration.setQuoteOnLoad(false);
		preLoadConfigurationForAddProductHook();
		loadConfiguration.execute();
		postLoadConfigurationForAddProductHook();
		productsToQuote.add(loadConfiguration.getMainNode());
		offer.addProduct(loadConfiguration.getMainNode());
	}

	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
		determineTargetsForSourceProducts();
		ErrorCode status = replaceToAllTargets();
		if (status == ErrorCode.errorCN) {
			return status;
		}
		onAfterExecute();
		return status;
	}

	/**
	 * Returns the first sub-relation of the target offer whose child matches the product's catalog
	 * ID and whose count assigned so far is below its maximum, or null if none qualifies. Example:
	 * a relation with maximum 1 that already holds one product is full, so the next matching
	 * relation is tried.
	 */
	private Relation getSuitableRelation(String productCID, TargetOfferData targetOfferData) {
		List subRels = targetOfferData.getOffer().getPcOffer().getSubRelations();
		Relation suitableRelation = null;
		for (Iterator it = subRels.iterator(); it.hasNext();) {
			Relation rel = (Relation) it.next();
			if (rel.getchildId().equals(productCID)) {
				Integer q = targetOfferData.getRelation2QuantityProducts().get(rel);
				if (q == null) {
					q = 0;
				}
				if (q < rel.getMaximumQuantityVal()) {
					suitableRelation = rel;
					break;
				}
			}
		}
		return suitableRelation;
	}

	/**
	 * Empty extension points, called around the candidate calculation and around the configuration
	 * load in addProduct, that subclasses may override.
	 */
	protected void preCalculateCandidatesForReplaceHook() {
	}

	protected void postCalculateCandidatesForReplaceHook() {
	}

	protected void preLoadConfigurationForAddProductHook() {
	}

	protected void postLoadConfigurationForAddProductHook() {
	}

	/**
	 * Bookkeeping for one new offer: the products assigned to it, the relation chosen for each
	 * product AP ID, the product count per relation, and the order actions of those products.
	 */
	private static class TargetOfferData {
		private OfferNode offer;
		private Map<String, OmOrderAction> apID2OmOrderAction = new HashMap<String, OmOrderAction>();
		private Map<String, Relation> apID2Relation = new HashMap<String, Relation>();
		private Map<Relation, Integer> relation2QuantityProducts = new HashMap<Relation, Integer>();
		private List<NPCMainNode> productsToTransfer = new ArrayList<NPCMainNode>();

		public TargetOfferData(OfferNode offer) {
			this.offer = offer;
		}

		public OfferNode getOffer() {
			return offer;
		}

		public List<NPCMainNode> getProductsToTransfer() {
			return productsToTransfer;
		}

		public Map<String, OmOrderAction> getApID2OmOrderAction() {
			return apID2OmOrderAction;
		}

		public Map<String, Relation> getApID2Relation() {
			return apID2Relation;
		}

		public Map<Relation, Integer> getRelation2QuantityProducts() {
			return relation2QuantityProducts;
		}

		/**
		 * Records the product, its relation and the raised relation count. The product's order
		 * action is kept only when one exists and it is not a cease action.
		 */
		public void putProduct(NPCMainNode product, Relation rel) {
			productsToTransfer.add(product);
			apID2Relation.put(product.getAPId(), rel);
			Integer q = relation2QuantityProducts.get(rel);
			if (q == null) {
				q = 0;
			}
			relation2QuantityProducts.put(rel, q + 1);
			if (product.getOrderAction() != null && !OaNameGroup.getInstance().isCeaseOA(product.getOaType())) {
				apID2OmOrderAction.put(product.getAPId(), product.getOrderAction());
			}
		}
	}
}
