package mellano.oms.cih.services.orderingactivities;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.builders.RuleTreeNodeBuilder;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.cih.mapping.CihAssignedProductFilter;
import mellano.oms.cih.mapping.ReplaceOfferMapper;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.omsinterface.Component;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.services.MigrateDataHandler;
import mellano.oms.osact.services.MigrateInfo;
import mellano.oms.osact.services.MigrateTarget;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import com.mellano.cih.services.oms.exceptions.ExternalSystemException;
import com.mellano.cih.services.orderingactivities.lib.GetReplaceOffersAndProductsAvailableOperationsInput;
import com.mellano.cih.services.orderingactivities.lib.GetReplaceOffersAndProductsAvailableOperationsOutput;
import com.mellano.cih.services.orderingactivities.lib.GetReplaceOffersResultsInput;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.MigrateData;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferProductData;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferProductResults;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersData;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetReplaceOffersResultsService extends ActivityServiceBase {
	private GetReplaceOffersResultsInput input;
	private MultiReplaceOffer activity;

	private List<NegotiatedProduct> srcProductsUNAction = new ArrayList<NegotiatedProduct>();
	private List<NegotiatedProduct> srcProducts2Keep = new ArrayList<NegotiatedProduct>();
	private Map<MigrateData, NegotiatedProduct> migrateIfQuantityValid = new HashMap<MigrateData, NegotiatedProduct>();
	private Map<OfferNode, Relation> offerNodesAffectedByUndo = new HashMap<OfferNode, Relation>();

	/**
	 * Insertion order is kept, so the target product lists built from it follow the order in which
	 * the handlers were added.
	 */
	private Map<String, MigrateDataHandler> migrateHandlers = new LinkedHashMap<String, MigrateDataHandler>();
	private Set<NegotiatedOffer> onlyMigrateTargetOffers = new HashSet<NegotiatedOffer>();
	private List<NegotiatedProduct> sourceToTryMigrate = new ArrayList<NegotiatedProduct>();
	/**
	 * Starts as success. The shown code raises it to informational only when it is not already an
	 * error.
	 */
	protected ErrorCode status = ErrorCode.successCN;

	protected List<NPCMainNode> srcMainNodesUNAction = new ArrayList<NPCMainNode>();
	private Set<OfferNode> onlyMigrateTargetOfferNodes = new HashSet<OfferNode>();
	private Map<MigrateData, NPCMainNode> migrateNodeIfQuantityValid = new HashMap<MigrateData, NPCMainNode>();

	// Follows the chain of first child products of the target below the given node, reusing matching
	// tree nodes or adding new ones, and returns the father node and relation to migrate into.
	private MigrateTarget createMigrateTarget(ImplementedProduct tarProd, RuleTreeNode node) {
		MigrateTarget migrateTarget = new MigrateTarget();
		RuleTreeNode father = node;
		ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
		boolean isMatchFound = false;
		if (tarProd.getChildImplementedProducts() != null) {
			// Only the first child is followed at each level. The loop stops at the deepest
			// product, whose catalog relation becomes the target relation.
			ImplementedProduct implProd = tarProd.getChildImplementedProducts()[0];
			while (implProd.getChildImplementedProducts() != null) {
				String apID = EntityIDBaseAssist.getOMSMasterId(implProd.getAssignedProductID());
				String temporaryID = implProd.getTemporaryID();
				String cid = OPCEntityIDBaseAssist.getOPCCatalogID(implProd.getAvailableProduct().getCatalogProduct()
						.getCatalogProductID());
				isMatchFound = false;
				Iterator iter = father.getChildrenLinks().iterator();
				while (iter.hasNext()) {
					RuleTreeNode child = (RuleTreeNode) iter.next();
					// Only component nodes are matched. An equal AP id wins. Nodes without an AP
					// id may match by temporary ID, then by catalog ID.
					if (child.isComponent()
							&& ((apID != null && apID.equals(child.getAPId()))
									|| (child.getAPId() == null && temporaryID != null && temporaryID.equals(child.getTemporaryID()))
									|| (child.getAPId() == null && cid != null && cid.equals(child.getCatalogItem().getCIdVal())))) {
						father = child;
						isMatchFound = true;
						break;
					}
				}
				// The new component is added with action AD, its subtree is built, and it becomes
				// the father for the next level.
				if (!isMatchFound) {
					// no existing node matches, create the component and its sub tree
					String relationID = OPCEntityIDBaseAssist.getOPCCatalogID(implProd.getAvailableProduct()
							.getCatalogRelation().getCatalogRelationID());
					Relation relation = Relation.getRelationByKey(relationID);
					Map refParentsMap = father.getRefParentsMap();
					Component child = pcs._addChildWithNewSubTree(father.getProductNode(), relation, refParentsMap,
							ItemActionTP.AD.getCode());
					RuleTreeNode childNode = (RuleTreeNode) Factory.CreateAnon(RuleTreeNode.class);
					RuleTreeNodeBuilder builder = new RuleTreeNodeBuilder(child, refParentsMap, father,
							father.getMainProduct());
					builder.setCreateSubTreeUnderNode(true);
					childNode._componentRuleTreeNode(builder);
					father.addChild(childNode);
					father = childNode;
				}
				implProd = implProd.getChildImplementedProducts()[0];
			}
			migrateTarget.setFatherNode(father);
			String relationID = OPCEntityIDBaseAssist.getOPCCatalogID(implProd.getAvailableProduct().getCatalogRelation()
					.getCatalogRelationID());
			migrateTarget.setTargetRelationID(relationID);
			return migrateTarget;
		}
		// A target offer without child products migrates directly under the given node with no
		// target relation.
		migrateTarget.setFatherNode(node);
		migrateTarget.setTargetRelationID(null);
		return migrateTarget;
	}

	/**
	 * Reverts the earlier migrate, move and cease choices for one source AP id, under the old or
	 * the new foundation.
	 */
	public void undoPreviousOperationOnTree(String sourceItemApId) throws ExternalSystemException {
		if (Initializer.isOldNPCFoundation()) {
			List<NegotiatedProduct> targetProdList = new ArrayList<NegotiatedProduct>();
			for (MigrateDataHandler mdh : migrateHandlers.values()) {
				targetProdList.add(mdh.getTargetProduct());
			}
			if (!activity.getMigratedSourceItems().isEmpty()) {
				MigrateDataHandler.undoMigrate(sourceItemApId, activity, onlyMigrateTargetOffers, targetProdList);
			}
			if (activity.getTargetOfferOfProduct().containsKey(sourceItemApId)) {
				List<ObjectHolder> oBillingExceptionHList = new ArrayList<ObjectHolder>();
				NegotiatedProduct removedProduct = removeProductFromPrevTargetOffer(sourceItemApId, oBillingExceptionHList);
				removeFromTransferredItems(removedProduct.getProductRoot());
				removedProduct.setTargetOrderAction(null); // on undo we will remove the OA
				if (!oBillingExceptionHList.isEmpty()) {
					StringBuffer buf = new StringBuffer();
					for (ObjectHolder billExcH : oBillingExceptionHList) {
						Throwable e = (Throwable) billExcH.value;
						buf.append(e.getMessage());
					}
					// All billing messages are joined with no separator into one exception.
					throw new ExternalSystemException(buf.toString());
				}
			}
			activity.getProducts2Cease().remove(sourceItemApId);

			NegotiatedProduct srcProduct = activity.getSourceProduct(sourceItemApId);
			if (srcProduct != null) {
				srcProduct.setActionType(ActionTypeTP.ReplaceOfferParent);
				// on undo we will remove the OA
				srcProduct.setTargetOrderAction(null);
			}
		} else {
			List<NPCMainNode> targetProdList = new ArrayList<NPCMainNode>();
			for (MigrateDataHandler mdh : migrateHandlers.values()) {
				targetProdList.add(mdh.getTargetMainNode());
			}
			if (!activity.getMigratedSourceItems().isEmpty()) {
				OfferNode targetOfferNode = null;
				Relation relationToOffer = null;
				// The target offer node and relation are read before undoMigrateNew runs, so the
				// offer can still be recorded as affected afterwards.
				if (activity.getMigratedSourceItems().get(sourceItemApId) != null) {
					targetOfferNode = ((MigrateInfo) activity.getMigratedSourceItems().get(sourceItemApId)).getTargetMainNode().getOfferNode();
					relationToOffer = ((MigrateInfo) activity.getMigratedSourceItems().get(sourceItemApId)).getTargetMainNode().getRelationToOffer();
				}
				MigrateDataHandler.undoMigrateNew(sourceItemApId, activity, onlyMigrateTargetOfferNodes, targetProdList);

				// The offer is recorded only in incremental mode and only when it is not one of
				// the offers created just as migrate targets.
				if (targetOfferNode != null && !onlyMigrateTargetOfferNodes.contains(targetOfferNode) && input.isIncremental()) {
					offerNodesAffectedByUndo.put(targetOfferNode, relationToOffer);
				}
			}
			if (activity.getTargetOfferNodeOfProduct().containsKey(sourceItemApId)) {
				OfferNode affectedTargetOffer = (OfferNode) activity.getTargetOfferNodeOfProduct().get(sourceItemApId);
				Relation offerToProdRel = null;
				// Finds the relation linking the removed product to the affected offer. It stays
				// null if the product is not listed, and the offer is still recorded.
				for (NPCMainNode negProd : affectedTargetOffer.getProducts()) {
					if (sourceItemApId.equals(negProd.getAPId())) {
						offerToProdRel = negProd.getRelationToOffer();
						break;
					}
				}
				List<ObjectHolder> oBillingExceptionHList = new ArrayList<ObjectHolder>();
				NPCMainNode removedProduct = removeMainNodeFromPrevTargetOffer(sourceItemApId, oBillingExceptionHList);
				offerNodesAffectedByUndo.put(affectedTargetOffer, offerToProdRel);
				// Transferred items and the order action are cleared before any collected billing
				// exception is thrown, so the tree is already reverted when the error surfaces.
				removeFromTransferredItems(removedProduct);
				removedProduct.setOrderAction(null); // on undo we will remove the OA
				if (!oBillingExceptionHList.isEmpty()) {
					StringBuffer buf = new StringBuffer();
					for (ObjectHolder billExcH : oBillingExceptionHList) {
						Throwable e = (Throwable) billExcH.value;
						buf.append(e.getMessage());
					}
					throw new ExternalSystemException(buf.toString());
				}
			}
			activity.getProducts2Cease().remove(sourceItemApId);

			NPCMainNode srcProduct = activity.getSourceMainNode(sourceItemApId);
			// Without migrate support, the source is reset only when it has no item or its item is
			// fictitious.
			if (!activity.isMigrateSupported()) {
				if (srcProduct != null && (srcProduct.getItemVal() == null || srcProduct.getItemVal().isFictitious())) {
					srcProduct.setOaType(ActionTypeTP.ReplaceOfferParent);
					// on undo we will remove the OA
					srcProduct.setOrderAction(null);
				}
			} else if (srcProduct != null) {
				srcProduct.setOaType(ActionTypeTP.ReplaceOfferParent);
				// on undo we will remove the OA
				srcProduct.setOrderAction(null);
			}
		}
	}

	/**
	 * Depth-first over the whole subtree. A node without an AP id is skipped, but its children are
	 * still visited.
	 */
	private void removeFromTransferredItems(RuleTreeNode productRootRTN) {
		if (productRootRTN.getAPId() != null) {
			activity.getTransferredItems().remove(productRootRTN.getAPId());
		}
		Iterator iter = productRootRTN.getChildrenLinks().iterator();
		while (iter.hasNext()) {
			RuleTreeNode childRTN = (RuleTreeNode) iter.next();
			removeFromTransferredItems(childRTN);
		}
	}

	protected void findMigrateOptionsBySystemResolve(ReplaceOffersData roData) throws CihBaseException {
		if (Initializer.isOldNPCFoundation()) {
			oldFindMigrateOptionsBySystemResolve(roData);
		} else {
			newFindMigrateOptionsBySystemResolve(roData);
		}
	}

	private void oldFindMigrateOptionsBySystemResolve(ReplaceOffersData roData) throws CihBaseException {
		// There is nothing to do when no source is a migrate candidate or an error status is
		// already set.
		if (sourceToTryMigrate.isEmpty() || status == ErrorCode.errorCN) {
			return;
		}

		GetReplaceOffersAndProductsAvailableOperationsService availableOpsService = (GetReplaceOffersAndProductsAvailableOperationsService) Factory
				.CreateAnon(GetReplaceOffersAndProductsAvailableOperationsService.class);

		availableOpsService.setApplicationContext(getApplicationContext());
		availableOpsService.setOrderingContext(getOrderingContext());
		availableOpsService.setMaskInfo(getMaskInfo());

		for (NegotiatedProduct sourceProduct : sourceToTryMigrate) {
			ActionTypeTP.ActionType sourceOATYpe = null;
			if (sourceProduct.getTargetOrderAction() != null) {
				sourceOATYpe = sourceProduct.getTargetOrderAction().getOrderTypeNameVal();
				// A source under a reestablish order action is reported with message 1000435 and
				// skipped. Status rises to informational but never overrides an error.
				if (OaNameGroup.getInstance().isReestablishOA(sourceOATYpe)) {
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1000435, sourceProduct.getProductRoot().getItemVal().getProductName()));
					if (status != ErrorCode.errorCN) {
						status = ErrorCode.informationalCN;
					}
					continue;
				}
			}
			GetReplaceOffersAndProductsAvailableOperationsInput serviceInput = createAvailableOperationsInput(sourceProduct.getProductRoot().getItemVal(), getTargetOffers(roData));
			availableOpsService.setGetReplaceOffersAndProductsAvailableOperationsInput(serviceInput);
			availableOpsService.execute();
			GetReplaceOffersAndProductsAvailableOperationsOutput output = availableOpsService.getGetReplaceOffersAndProductsAvailableOperationsOutput();

			// check if we have migrate
			if (output.getReplaceOfferProductResults() != null) {
				// The input carries a single product data entry, so only the first result is read.
				ReplaceOfferProductResults result = output.getReplaceOfferProductResults()[0];

				// if migrate is the only available operation
				if (result.getAvailableOperations().length == 1) {
					ImplementedOffer tgtOffer = result.getAvailableOperations()[0].getTargetOffer();

					// only migrate to a root product is supported
					if (tgtOffer.getChildImplementedProducts()[0].getChildImplementedProducts() == null) {
						// set in map
						MigrateData migrateData = new MigrateData();
						ImplementedProduct srcProduct = new ImplementedProduct();
						srcProduct.setAssignedProductID(result.getSourceItem().getAssignedProductID());
						migrateData.setSourceProduct(srcProduct);
						migrateData.setTargetOffer(result.getAvailableOperations()[0].getTargetOffer());
						migrateIfQuantityValid.put(migrateData, sourceProduct);
					}
				} else {
					// another operations exists, can't decide to which offer to move the product
					// add it to un-action move list
					srcProductsUNAction.add(sourceProduct);
				}
			} else {
				// product was not migrated
				if (OaNameGroup.getInstance().isMoveOA(sourceOATYpe)) {
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(1000435, sourceProduct.getProductRoot().getItemVal().getProductName()));
					if (status != ErrorCode.errorCN) {
						status = ErrorCode.informationalCN;
					}
				} else {
					// source product need to stay as is (no move or migrate was performed)
					srcProducts2Keep.add(sourceProduct);
				}
			}
		}
	}

	private void doMigrateIfQuantityAllowed() throws CihBaseException {
		// create a map of key (targetOffer + target available product) -> list of migrateDatas
		Map<String, List<MigrateData>> map = new HashMap<String, List<MigrateData>>();
		Set<MigrateData> set = null;
		// The key set follows the active foundation, and the same keys are used later to find the
		// source to unaction.
		if (Initializer.isOldNPCFoundation()) {
			set = migrateIfQuantityValid.keySet();
		} else {
			set = migrateNodeIfQuantityValid.keySet();
		}
		for (MigrateData migrateData : set) {
			ImplementedOffer tgtOffer = this.getTargetOffer(migrateData);

			String offerKey = ReplaceOfferMapper.getReplaceOfferKey(tgtOffer);
			String availID = tgtOffer.getChildImplementedProducts()[0].getAvailableProduct().getAvailableProductID();
			// Groups migrations that land on the same product slot of the same target offer, so
			// quantity is checked once per group. Offer key "O1" and available product "P7" give
			// "O1^P7".
			String opKey = offerKey + "^" + availID;

			List<MigrateData> list = map.get(opKey);
			if (list == null) {
				list = new ArrayList<MigrateData>();
				map.put(opKey, list);
			}
			list.add(migrateData);
		}
		// Iterate over map
		for (Map.Entry<String, List<MigrateData>> entry : map.entrySet()) {
			List<MigrateData> migrateDataList = entry.getValue();
			// Every entry in the group shares the same offer and available product, so the first
			// one stands for the whole group when resolving the target offer and relation.
			MigrateData migrateData = migrateDataList.get(0);

			ImplementedOffer tgtOffer = getTargetOffer(migrateData);
			NegotiatedOffer negOffer = null;
			OfferNode offerNode = null;
			if (Initializer.isOldNPCFoundation()) {
				negOffer = this.getOrCreateTargetOffer(tgtOffer);
			} else {
				offerNode = this.getOrCreateTargetOfferNode(tgtOffer);
			}

			String availID = EntityIDBaseAssist.getOMSMasterId(tgtOffer.getChildImplementedProducts()[0].getAvailableProduct().getCatalogRelation()
					.getCatalogRelationID());
			Relation rel = Relation.getRelationByKey(availID);
			String productCID = rel.getchildId();

			// find number of products under relation
			int existingQuantity;
			if (Initializer.isOldNPCFoundation()) {
				existingQuantity = calcExistingProductQuantityInOffer(negOffer, productCID);
				// migrate expected products
				for (NegotiatedProduct negProd : negOffer.getProducts()) {
					if (negProd.getProductRoot().getRelationToFather().getchildId().equals(productCID)) {
						existingQuantity++;
					}
				}

			} else {
				existingQuantity = calcExistingProductQuantityInOffer(offerNode, productCID);
				// migrate expected products
				for (NPCMainNode negProd : offerNode.getProducts()) {
					if (negProd.getRelationToOffer().getchildId().equals(productCID)) {
						existingQuantity++;
					}
				}
			}

			// check if quantity is allowed
			boolean migrateValidByQuantity = migrateDataList.size() <= (rel.getMaximumQuantityVal() - existingQuantity);

			for (MigrateData md : migrateDataList) {
				if (migrateValidByQuantity) {
					this.handleMigrateData(new MigrateData[] { md });
				} else {
					// move to unactioned list
					if (Initializer.isOldNPCFoundation()) {
						// The MigrateData keys are the ones stored by the search step, so this
						// lookup returns the source product recorded for them.
						srcProductsUNAction.add(migrateIfQuantityValid.get(md));
					} else {
						srcMainNodesUNAction.add(migrateNodeIfQuantityValid.get(md));
					}
				}
			}
		}
	}

	/**
	 * Targets with an assigned offer ID go to the customer offer list and the rest to the catalog
	 * offer list. An empty list is left unset.
	 */
	private GetReplaceOffersAndProductsAvailableOperationsInput createAvailableOperationsInput(ApItem sourceItem, ImplementedOffer[] offers) {

		GetReplaceOffersAndProductsAvailableOperationsInput input = new GetReplaceOffersAndProductsAvailableOperationsInput();

		// prepare input for each involved offer
		ReplaceOfferProductData productData = new ReplaceOfferProductData();
		productData.setIsCalculateMigrateOperation(true);

		AssignedProductRef sourceAssignedProductRef = new AssignedProductRef();
		// The source reference combines the AP id and version of the item.
		sourceAssignedProductRef.setAssignedProductID(CihAssignedProductFilter.apIDVersion2AssignedProductID(sourceItem.getAPIdVal(), sourceItem.getVersionIdVal()));
		productData.setSourceItem(sourceAssignedProductRef);

		List<AssignedOfferID> listOfExistingOffers = new ArrayList<AssignedOfferID>();
		List<OrderingCatalogOffer> listOfCatalogOffers = new ArrayList<OrderingCatalogOffer>();

		// iterate on all target offers and put them in right lists
		for (ImplementedOffer targetOffer : offers) {
			if (targetOffer.getAssignedOfferID() != null) {
				listOfExistingOffers.add(targetOffer.getAssignedOfferID());
			} else {
				listOfCatalogOffers.add(targetOffer.getAvailableOffer().getCatalogOffer());
			}
		}

		// set target offers
		if (listOfExistingOffers.size() != 0) {
			productData.setTargetCustomerOffers(listOfExistingOffers.toArray(new AssignedOfferID[listOfExistingOffers.size()]));
		}

		if (listOfCatalogOffers.size() != 0) {
			productData.setTargetCatalogOffers(listOfCatalogOffers.toArray(new OrderingCatalogOffer[listOfCatalogOffers.size()]));
		}

		input.setReplaceOfferProductData(new ReplaceOfferProductData[] { productData });

		return input;
	}

	/**
	 * Mutable count of products of one catalog ID under a root relation.
	 */
	public class RelationQuantity {
		private String productCID;
		private Relation rootRelation;
		private int quantity;

		public RelationQuantity(Relation rel, String cid, int qty) {
			rootRelation = rel;
			quantity = qty;
			productCID = cid;
		}

		public Relation getRootRelation() {
			return rootRelation;
		}

		public int getQuantity() {
			return quantity;
		}

		public void setQuantity(int qty) {
			quantity = qty;
		}

		public String getProductCID() {
			return productCID;
		}
	}
}
