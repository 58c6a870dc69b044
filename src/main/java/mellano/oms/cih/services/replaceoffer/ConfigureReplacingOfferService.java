/*
 * Configures one new offer from a description of its child products, replacing existing products
 * into it where they are given. inputMapping finds the offer node under its catalog ID and
 * temporary ID in the manager's shared map, creating and registering it if absent. It then
 * resolves each child product to a relation of that offer and counts products per relation.
 * executeImpl removes from those counts the products already in the offer on the same relation and
 * adds the offer's other existing products. It calls doReplace only when some relation count
 * remains.
 */
package mellano.oms.cih.services.replaceoffer;

import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.replaceoffer.lib.ConfigureReplacingOfferInput;
import com.mellano.cih.services.replaceoffer.lib.ConfigureReplacingOfferOutput;
import com.mellano.cih.services.replaceoffer.lib.ReplaceOfferInputBase;
import com.mellano.cih.services.replaceoffer.lib.ReplaceOfferOutputBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigureReplacingOfferService extends ReplaceOfferServiceBase {

	protected ConfigureReplacingOfferInput configureReplacingOfferInput;
	protected ConfigureReplacingOfferOutput configureReplacingOfferOutput;
	/**
	 * The offer being configured; set by mapOfferNode and used by every later step.
	 */
	protected OfferNode offerNode;
	protected List<String> relationsForNewOffer;

	public ConfigureReplacingOfferOutput getConfigureReplacingOfferOutput() {
		return configureReplacingOfferOutput;
	}

	public void setConfigureReplacingOfferInput(ConfigureReplacingOfferInput configureReplacingOfferInput) {
		this.configureReplacingOfferInput = configureReplacingOfferInput;
	}

	@Override
	protected ReplaceOfferOutputBase getReplaceOfferOutputBase() {
		return configureReplacingOfferOutput;
	}

	@Override
	protected ReplaceOfferInputBase getReplaceOfferInputBase() {
		return configureReplacingOfferInput;
	}

	/**
	 * Order matters: mapProducts checks relations against the offer node that mapOfferNode
	 * resolves.
	 */
	@Override
	protected void inputMapping() throws CihBaseException {
		super.inputMapping();
		mapOfferNode();
		mapProducts();
	}

	/**
	 * Reuses a node already registered under the same catalog ID and temporary ID, so repeated
	 * calls act on the same offer. Only a newly created node requires the catalog item to exist as
	 * an offer and to pass validation.
	 */
	private void mapOfferNode() throws InvalidUsageException {
		ImplementedOffer implOffer = configureReplacingOfferInput.getNewOffer();
		String tmpID = implOffer.getTemporaryID();
		OrderingCatalogOfferID catOfferID = implOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferID();
		String cid = EntityIDBaseAssist.getOMSMasterId(catOfferID);
		Map<String, OfferNode> offersByTmpID = (Map) replaceOfferManager.getAllTargetOffersByCIDAndTmpID().get(cid);
		if (offersByTmpID == null) {
			offersByTmpID = new HashMap<String, OfferNode>();
			replaceOfferManager.getAllTargetOffersByCIDAndTmpID().put(cid, offersByTmpID);
		}
		offerNode = offersByTmpID.get(tmpID);
		if (offerNode == null) {
			PcCatalogItem pcItem = PcCatalogItem.getCatalogItemByKey(cid);
			if (pcItem == null || pcItem.getItemTypeVal() != CatalogItemTypeTP.OF) {
				throw new InvalidUsageException("no such offer with CID " + cid);
			}
			ProductOfferDefinition pcOffer = (ProductOfferDefinition) pcItem;
			validateOffer(pcOffer);
			offerNode = (OfferNode) Factory.CreateAnon(OfferNode.class);
			offerNode.setPcOffer(pcOffer);
			offerNode.setTemporaryID(tmpID);
			offerNode.setCustomer(replaceOfferManager.getMlCustomer());
			offersByTmpID.put(tmpID, offerNode);
		}
	}

	/**
	 * Resets the three inherited maps, then handles each child product. A child with an assigned
	 * product ID is a source product: it is taken from the manager's cache or loaded, and recorded
	 * as involved. Its catalog product is read from its current relation. A child without an ID is
	 * a new product and is only counted on its relation.
	 */
	private void mapProducts() throws InvalidUsageException {
		apID2OmOrderAction = new HashMap<>();
		apID2Relation = new HashMap<String, Relation>();
		relation2QuantityProducts = new HashMap<Relation, Integer>();
		ImplementedOffer implOffer = configureReplacingOfferInput.getNewOffer();
		for (ImplementedProduct implProd : implOffer.getChildImplementedProducts()) {
			AssignedProductID assProdID = implProd.getAssignedProductID();
			PcProductDefinition pcProd = null;
			NPCMainNode prod = null;
			if (assProdID != null) {
				String apID = EntityIDBaseAssist.getOMSMasterId(assProdID);
				prod = replaceOfferManager.getAllSourceMainNodes().get(apID);
				if (prod == null) {
					prod = loadSourceMainNode(apID);
				}
				// Only an existing order action that is not a cease action is kept for the
				// product.
				if (prod.getOrderAction() != null && !OaNameGroup.getInstance().isCeaseOA(prod.getOaType())) {
					apID2OmOrderAction.put(apID, prod.getOrderAction());
				}
				involvedSourceProducts.add(prod);
				pcProd = (PcProductDefinition) PcCatalogItem.getCatalogItemByKey(prod.getRelationToOffer().getchildId());

			}
			Relation rel = findRelationInTargetOffer(implProd, pcProd);
			if (prod != null) {
				apID2Relation.put(prod.getAPId(), rel);
			}
			Integer quantity = relation2QuantityProducts.get(rel);
			if (quantity == null) {
				quantity = 0;
			}
			relation2QuantityProducts.put(rel, quantity + 1);// just count the number of products of the same type
		}
	}

	/**
	 * Uses the available product ID as the relation key when one is given; that relation must have
	 * this offer as parent and, for a source product, that product as child. Without the ID, a
	 * source product falls back to the offer's relation to its catalog product, while a new
	 * product cannot be placed and is rejected.
	 */
	private Relation findRelationInTargetOffer(ImplementedProduct implProd, PcProductDefinition pcProd) throws InvalidUsageException {
		String relID = null;
		if (implProd.getAvailableProduct() != null) {
			relID = implProd.getAvailableProduct().getAvailableProductID();
		}
		Relation rel = null;
		if (relID != null) {
			rel = Relation.getRelationByKey(relID);
			if (rel == null) {
				throw new InvalidUsageException("no such relation with ID " + relID);
			}
			if ((pcProd != null && rel.getCHILDVal() != pcProd) || (rel.getPARENTVal() != offerNode.getPcOffer())) {
				throw new InvalidUsageException(
						"relation with ID " + relID + " is not between offer: " + offerNode.getPcOffer().getNameForGUIVal() + " and product "
								+ (pcProd == null ? "" : pcProd.getNameForGUIVal()));
			}
		} else if (pcProd == null) {
			throw new InvalidUsageException("no available product ID given for new product in offer " + offerNode.getPcOffer().getNameForGUIVal());
		} else {
			rel = offerNode.getPcOffer().getRelationToProduct(pcProd);
			if (rel == null) {
				throw new InvalidUsageException(
						"there is no relation beteen " + offerNode.getPcOffer().getNameForGUIVal() + " and " + pcProd.getNameForGUIVal());
			}
		}
		return rel;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
		ErrorCode status = ErrorCode.successCN;
		List<NPCMainNode> productsAlreadyTransferredToThisOffer = new ArrayList<NPCMainNode>();
		for (NPCMainNode srcProd : involvedSourceProducts) {
			for (NPCMainNode tgtProd : offerNode.getProducts()) {
				if (srcProd.getItem() != null && srcProd.getItem() == tgtProd.getItem()) {
					if (tgtProd.getRelationToOffer().equals(apID2Relation.get(srcProd.getAPId()))) {
						productsAlreadyTransferredToThisOffer.add(srcProd);
						Relation rel = apID2Relation.remove(srcProd.getAPId());
						// The count exists because mapProducts counted every relation it put into
						// apID2Relation.
						int quantity = relation2QuantityProducts.remove(rel);
						quantity--;
						if (quantity > 0) {// still need to add sub-product with the same product type
							relation2QuantityProducts.put(rel, quantity);
						}
					}
				}
			}
		}
		// Products already transferred are dropped, so doReplace only receives those still to
		// move.
		involvedSourceProducts.removeAll(productsAlreadyTransferredToThisOffer);
		addRelationsAlreadyImplemented();
		// When nothing is left to count, no replacement runs, but onAfterExecute still does.
		if (!relation2QuantityProducts.isEmpty()) {
			status = doReplace(offerNode, involvedSourceProducts);
			if (status == ErrorCode.errorCN) {
				return status;
			}
		}
		onAfterExecute();
		return status;
	}

	/**
	 * Adds to the counts each product the offer already holds that is new (no item) or whose AP ID
	 * has no entry in apID2Relation, so the offer's existing contents are counted alongside the
	 * mapped products.
	 */
	private void addRelationsAlreadyImplemented() {
		for (NPCMainNode mainNode : offerNode.getProducts()) {
			if (mainNode.getItem() == null || !apID2Relation.containsKey(mainNode.getAPId())) {
				Relation rel = mainNode.getRelationToOffer();
				Integer quantity = relation2QuantityProducts.get(rel);
				if (quantity == null) {
					quantity = 0;
				}
				quantity++;
				relation2QuantityProducts.put(rel, quantity);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object outputMapping() throws CihBaseException {
		// Created before the base mapping runs, so getReplaceOfferOutputBase returns this new
		// object from then on.
		configureReplacingOfferOutput = new ConfigureReplacingOfferOutput();
		return super.outputMapping(); 
	}
}
