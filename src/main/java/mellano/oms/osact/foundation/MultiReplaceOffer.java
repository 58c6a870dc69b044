package mellano.oms.osact.foundation;

import mellano.core.CoreRuntimeException;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OfferProductReplaceIndicatorTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.services.MigrateInfo;
import mellano.oms.osact.services.ROParamsIfc;
import mellano.oms.osact.services.ReplaceOfferLoader;
import mellano.oms.osact.services.ReplaceOfferSaver;
import mellano.oms.oshooks.BillingHooks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class MultiReplaceOffer extends SelectOfferBase implements
		ReplaceOfferActivityIfc, ROParamsIfc {

	private List<NegotiatedOffer> negotiatedOffers = null;

	public class MustReplaceOffersEntry {
		private String apItemId = null;
		private OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator mustBeReplacedInd = null;

		public MustReplaceOffersEntry(
				String apItemId,
				OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator mustBeReplacedInd) {
			this.apItemId = apItemId;
			this.mustBeReplacedInd = mustBeReplacedInd;
		}

		public final OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator getMustBeReplacedInd() {
			return mustBeReplacedInd;
		}

		public final String getApItemId() {
			return apItemId;
		}
	}

	public class MustReplaceProductsEntry extends MustReplaceOffersEntry {
		private boolean isActivityInComponentAllowed = false;

		/**
		 * With this constructor, activity in the component is not allowed.
		 */
		public MustReplaceProductsEntry(
				String apItemId,
				OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator mustBeReplacedInd) {
			super(apItemId, mustBeReplacedInd);
		}

		public MustReplaceProductsEntry(
				String apItemId,
				OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator mustBeReplacedInd,
				boolean isActivityAllowed) {
			super(apItemId, mustBeReplacedInd);
			isActivityInComponentAllowed = isActivityAllowed;
		}

		public boolean isActivityAllowed() {
			return isActivityInComponentAllowed;
		}
	}

	private Map<RuleTreeNode, String> migratedSubscriberPairs = new HashMap<>();
	private Map<String, OfferNode> targetExistingOfferNodes = new HashMap<>();
	private Map<String, OfferNode> targetNewOfferNodes = new HashMap<>();
	private Map<String, OfferNode> targetOfferNodeOfProduct = new HashMap<>();
	private Map<String, NPCMainNode> allSourceMainNodes = new HashMap<>();
	private Map<String, NPCMainNode> targetMainItemApIdToTargetMainNode = new HashMap<>();
	private Map<String, NPCNode> srcApIDToSrcNode = new HashMap<>();
	private Map<String, NPCNode> tgtApIDToTgtNode = new HashMap<>();
	protected ErrorCode loadOfferForROReturnValue = ErrorCode.successCN;
	private Map<String, NPCMainNode> latestNodeConfigMap = new HashMap<>();
	protected List<String> implItemsList = new ArrayList<>();

	private List<OfferNode> offerNodes = null;
	public static final String atch$MultiReplaceOffer$PrimaryKey = "ObjName";
	/**
	 * Offer AP ID to source offer.
	 */
	private Map<String, NegotiatedOffer> sourceOffers = new HashMap<>();

	private Map<String, NegotiatedOffer> targetExistingOffers = new HashMap<>();

	private Map<String, NegotiatedOffer> targetNewOffers = new HashMap<>();

	private Map<String, ApItem> products2Cease = new HashMap<>();

	private Map<String, ApItem> products2Cancel = new HashMap<>();

	private Map<String, NegotiatedOffer> targetOfferOfProduct = new HashMap<>();

	/**
	 * Product AP ID to product.
	 */
	private Map<String, NegotiatedProduct> allSourceProducts = new HashMap<>();

	private List<NegotiatedProduct> srcProductsUnselectedAction = new ArrayList<>();

	private List<MustReplaceProductsEntry> mustReplaceProducts = new ArrayList<>();
	private List<MustReplaceOffersEntry> mustReplaceOffers = new ArrayList<>();
	private List<OmOrderAction> sourceOAs = new ArrayList<>();

	/**
	 * Insertion order is kept here, as it is for productsInMoreThanOneOA, which load sorts only
	 * when it holds more than one entry.
	 */
	private Map<String, ApItem> migratedAndMovedItems = new LinkedHashMap<>();

	private Map<String, NegotiatedProduct> targetMainItemApIdToTargetNegProduct = new HashMap<>();
	private Map<String, RuleTreeNode> srcCompApIdToTargetCompRTN = new HashMap<>();
	private Map<String, RuleTreeNode> srcApIdTosrcRTN = new HashMap<>();
	private Map<String, RuleTreeNode> tgtApIdTotgtRTN = new HashMap<>();

	private Map<String, NPCMainNode> productsInMoreThanOneOA = new LinkedHashMap<>();
	private boolean isToComplete = false;
	private boolean isIrrelevantDepositForAmendExists = false;
	private boolean isAmendOAInd = false;

	public abstract boolean getisMigrateSupported();

	public abstract void setisMigrateSupported(boolean migrateSupported);

	public boolean isAmendOAInd() {

		return isAmendOAInd;
	}

	public void setAmendOAInd(boolean isAmendOAInd) {
		this.isAmendOAInd = isAmendOAInd;
	}

	public final List<MustReplaceOffersEntry> getMustReplaceOffers() {
		return mustReplaceOffers;
	}

	public final int getMustReplaceOffersSize() {
		return mustReplaceOffers.size();
	}

	public final List<MustReplaceProductsEntry> getMustReplaceProducts() {
		return mustReplaceProducts;
	}

	public final int getMustReplaceProductsSize() {
		return mustReplaceProducts.size();
	}

	/**
	 * These getters return the live collections, so callers that modify them change this
	 * activity's state.
	 */
	public Map<String, NegotiatedOffer> getSourceOffers() {
		return sourceOffers;
	}

	public Map<String, NegotiatedOffer> getTargetExistingOffers() {
		return targetExistingOffers;
	}

	public Map<String, NegotiatedOffer> getTargetNewOffers() {
		return targetNewOffers;
	}

	public Map<String, ApItem> getProducts2Cease() {
		return products2Cease;
	}

	public Map<String, ApItem> getProducts2Cancel() {
		return products2Cancel;
	}

	public Map<String, NegotiatedOffer> getTargetOfferOfProduct() {
		return targetOfferOfProduct;
	}

	public Map<String, NegotiatedProduct> getAllSourceProducts() {
		return allSourceProducts;
	}

	public List<NegotiatedProduct> getSrcProductsUnselectedAction() {
		return srcProductsUnselectedAction;
	}

	public NegotiatedOffer getSourceOfferOfSourcePorduct(String srcProdApID) {
		// This is a linear scan over every source offer's products. It returns null when no offer
		// holds the product, and the AP ID must not be null.
		for (NegotiatedOffer srcOffer : sourceOffers.values()) {
			for (NegotiatedProduct srcProd : srcOffer.getProducts()) {
				if (srcProdApID.equals(srcProd.getProductRoot().getAPId())) {
					return srcOffer;
				}
			}
		}
		return null;
	}

	public void addProductToTargetOffer(NegotiatedProduct negProd,
			NegotiatedOffer targetOffer) {
		targetOffer.addProduct(negProd);
		// This keeps the product-to-target-offer map in step with the offer's contents. A later
		// call for the same product overwrites the earlier link.
		targetOfferOfProduct.put(negProd.getProductRoot().getAPId(),
				targetOffer);
	}

	public NegotiatedProduct getSourceProduct(String apID) {
		return allSourceProducts.get(apID);
	}

	private List<String> postSelectedSourceOffers = new ArrayList<>();

	/**
	 * Add the offer of the given product to source offers.
	 * 
	 * @param apID
	 *            AP ID for product.
	 * @return Product from the source offer.
	 * @throws OmsInvalidUsageException
	 */
	public NegotiatedProduct addSourceOffer4Product(String apID)
			throws OmsInvalidUsageException {
		ErrorCodeHolder oStatus = new ErrorCodeHolder();
		// The item is read at the maximum date, which gives its latest version. Only an explicit
		// error status is rejected, so warnings pass.
		ApItem item = ApController.getItemByDate(apID, DateTime.getMaxTime(),
				oStatus);
		if (item != null && oStatus.value != ErrorCode.errorCN) {
			ApOffer offer = item.getOffer();
			NegotiatedOffer srcOffer = null;
			try {
				srcOffer = loader.initializeNegotiatedOfferFromApOffer(offer,
						false);
			} catch (DynamicProductCreationException e) {
				throw new CoreRuntimeException(
						"failed to initialize offer with AP ID = "
								+ offer.getAPId());
			}

			// A repeated offer AP ID replaces the earlier negotiated offer in the map but is
			// appended to the post-selected list again.
			sourceOffers.put(offer.getAPId(), srcOffer);

			NegotiatedProduct srcProd = null;
			for (NegotiatedProduct curProd : srcOffer.getProducts()) {
				String curApID = curProd.getProductRoot().getAPId();
				allSourceProducts.put(curApID, curProd);
				if (curProd.getProductRoot().getAPId().equals(apID)) {
					srcProd = curProd;
				}
			}

			postSelectedSourceOffers.add(offer.getAPId());

			// This returns null if the given AP ID is not among the offer's products. Even then,
			// all of the offer's products have already been registered as source products.
			return srcProd;
		} else {
			throw new OmsInvalidUsageException("product with AP ID = " + apID
					+ " doens't exist");
		}
	}

	protected boolean isPassedGetReplaceOfferResultsService = false;
	private ApCustomerProxy customerProxy = null;
	private List<OmOrderAction> realOAs = new ArrayList<>();
	private List<OmOrderAction> oaCreatedInCurrentActivity = new ArrayList<>();

	@Override
	public ErrorCode load(BooleanHolder ioIsToPromptForm) {
		try {
			oaCreatedInCurrentActivity.clear();
			implItemsList.clear();
			ErrorCode status = initActivityValues(ioIsToPromptForm);
			if (status != ErrorCode.successCN) {
				return status;
			}
			calculateMigrateSupportedInd();
			if (isFirstTimeInActivity()) {
				// Need to check whether OA has anonymous customer:
				Iterator iter = this.getSynchronizedProcessObjects().iterator();
				while (iter.hasNext()) {
					OmOrderAction orderAction = (OmOrderAction) iter.next();
					boolean isToSkip = orderAction.getisToSkipMRO();
					if (!(isToSkip
							|| OaNameGroup.getInstance().isCeasePartOfMoveOA(
									orderAction.getOrderTypeNameVal()) || OaNameGroup
							.getInstance().isChangeOA(
									orderAction.getOrderTypeNameVal()))) {
						isToComplete = false;
						break;
					}
					if (!(orderAction.getorder().getisCreatedAnonymous()))
						if (orderAction.getOrderActionIDBeforeReplaceOfferVal() != null)
							isToComplete = true;
				}
				// When completing, the form is not prompted and the method returns at once.
				// Loading, amend handling and the merge of loadOfferForROReturnValue are all
				// skipped.
				if (isToComplete) {
					ioIsToPromptForm.value = false;
					return ErrorCode.successCN;
				}
				status = loadOnFirstTime();
			} else {
				status = loadOnRedo();
				if (getisMigrateSupported()) {
					// In redo, a migrate with no offers in the active foundation (offer nodes for
					// the new one, negotiated offers for the old one) suppresses the prompt.
					// Otherwise the prompt flag is left as it was.
					if ((!Initializer.isOldNPCFoundation() && offerNodes
							.isEmpty())
							|| (Initializer.isOldNPCFoundation() && negotiatedOffers
									.isEmpty())) {
						ioIsToPromptForm.value = false;
					}

				} else {
					ioIsToPromptForm.value = true;
				}
			}
			handleAmendAction(ioIsToPromptForm);
			setAmendOAInd(setAmendOrderActionInd());
			// The result is the more severe of this load's status and any error stored while
			// loading offers. The stored value is then reset so it cannot leak into the next load.
			status = ErrorCode.computeMostSevereSeverity(status,
					loadOfferForROReturnValue);
			loadOfferForROReturnValue = ErrorCode.successCN;
			if (productsInMoreThanOneOA.size() > 1) {
				sortProductsInMoreThanOneOAMap();
			}

			return status;
		} catch (Exception e) {
			// Every exception becomes message 3009 on the session message stack and an error code;
			// nothing propagates to the caller.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	private Boolean setAmendOrderActionInd() {
		List<OmOrderAction> allOrderActions = getSynchronizedProcessObjects();
		for (OmOrderAction orderAction : allOrderActions) {
			// This is true if any synchronized order action is an amend child, not only the
			// current one.
			if (orderAction.getparentRelation() == OrderActionParentRelationTP.AM) {
				return true;
			}
		}

		return false;
	}

	public boolean isFirstTimeInActivity() {
		// The first visit is neither a redo nor an amend child of another order action.
		return !isInRedoMode()
				&& (getorderActionRef().getparentRelation() != OrderActionParentRelationTP.AM);
	}

	private ReplaceOfferLoader loader = null;
	private ReplaceOfferSaver saver = null;

	protected ErrorCode loadOnFirstTime()
			throws DynamicProductCreationException {
		ErrorCode status = ErrorCode.successCN;
		loadRealOAs();
		// The loader is created only for the old NPC foundation; on the new foundation it stays
		// null here.
		if (Initializer.isOldNPCFoundation())
			loader = ReplaceOfferLoader.createLoader(this, this
					.getorderActionRef(), this.realOAs);
		List<OmOrderAction> allOrderActions = getSynchronizedProcessObjects();
		for (OmOrderAction orderAction : allOrderActions) {
			if (orderAction.getAPITEM_RELVal().isFictitious()) {
				loadFromFictitiousOA(orderAction);
			} else if (getisMigrateSupported()) {
				status = loadFromSourceOA(orderAction);
			} else {
				/*
				 * if replace is not a migrate, the source offers list is
				 * updated with the offers already implemented by the OA,
				 * except for a move OA
				 */
				List<String> srcOfferIDs = orderAction.getimplementedItems();
				// A non-migrate replace reuses the offers the order action already implements. It
				// reloads from the source order action when there are none or when the action is a
				// move.
				if ((srcOfferIDs == null || srcOfferIDs.isEmpty())
						|| (OaNameGroup.getInstance().isMoveOA(orderAction
								.getOrderTypeNameVal()))) {
					status = loadFromSourceOA(orderAction);
				} else {
					sourceOAs.add(orderAction);
					loadFromOAImplementedItems(srcOfferIDs);
					loadProductsInMoreThanOneOA(orderAction.getAPITEM_REL(),
							orderAction);
				}
			}
		}
		// Target offers are built only when there are real order actions and the current action is
		// neither a move nor a reestablish. The steps must run in this order. The item maps are
		// filled before the migrate info that reads them, and product-to-target-offer links exist
		// before the latest-config map and the changed flags use them.
		if (!realOAs.isEmpty()
				&& (!OaNameGroup.getInstance().isMoveOA(
						getorderActionRef().getOrderTypeNameVal()) && !OaNameGroup
						.getInstance().isReestablishOA(
								getorderActionRef().getOrderTypeNameVal()))) {
			loadTargetOffers();
			if (!isMigrateSupported()) {
				handleTargetExistingOffers();
			}
			populateItemsMap();
			populateMigratedSourceItems();
			populateLatestConfigMap();
			setRealOAAffectedNodesAsChanged();
		}
		return status;
	}

	private void handleTargetExistingOffers() {
		for (OfferNode offer : this.getTargetExistingOfferNodes().values()) {
			for (NPCMainNode product : offer.getProducts()) {
				// This is an identity comparison. A product whose node is the same object as the
				// source main node for its AP ID is not linked to a target offer. A product with
				// no source node at all is linked.
				if (allSourceMainNodes.get(product.getAPId()) != product) {
					targetOfferNodeOfProduct.put(product.getAPId(), offer);
				}
			}
		}
	}

	/**
	 * Only products already linked to a target offer are indexed. Their nodes are flagged changed
	 * when a real order action holds an item version with the same AP ID.
	 */
	private void setRealOAAffectedNodesAsChanged() {
		List<OfferNode> targetOffers = new ArrayList<>();
		targetOffers.addAll(targetExistingOfferNodes.values());
		targetOffers.addAll(targetNewOfferNodes.values());
		Map<String, NPCNode> apIDIndexedNodes = new HashMap<>();
		for (OfferNode offer : targetOffers) {
			for (NPCMainNode prod : offer.getProducts()) {
				if (targetOfferNodeOfProduct.containsKey(prod.getAPId())) {
					populateTransferredItemNodes(prod, apIDIndexedNodes);
				}
			}
		}
		for (OmOrderAction realOA : realOAs) {
			for (Object srcChildItem : realOA.getAP_VERSIONsVal()) {
				ApVersion childApVersion = (ApVersion) srcChildItem;
				if (childApVersion.isItem()) {
					NPCNode correspNodeOnTarget = apIDIndexedNodes
							.get(childApVersion.getAPIdVal());
					if (correspNodeOnTarget != null) {
						correspNodeOnTarget.setChanged(true);
					}
				}
			}
		}
	}

	private void populateLatestConfigMap() {
		// For each source main node, the first product with the same AP ID in its target offer is
		// kept as the latest configuration.
		for (String apID : allSourceMainNodes.keySet()) {
			OfferNode targetOfferNode = targetOfferNodeOfProduct.get(apID);
			if (targetOfferNode != null) {
				for (NPCMainNode prd : targetOfferNode.getProducts()) {
					if (prd.getAPId().equals(apID)) {
						latestNodeConfigMap.put(apID, prd);
						break;
					}
				}
			}
		}
	}

	private void loadFromOAImplementedItems(List<String> srcOfferIDs)
			throws DynamicProductCreationException {
		for (String offerId : srcOfferIDs) {
			// The holder starts as null, so a lookup that leaves the status unset is treated as a
			// failure. Any missing offer aborts the whole load.
			ErrorCodeHolder oStatus = new ErrorCodeHolder(null);
			ApOffer apOffer = (ApOffer) ApController.getItemByDate(offerId,
					DateTime.getMaxTime(), oStatus);
			if (oStatus.value != ErrorCode.successCN || apOffer == null) {
				throw new CoreRuntimeException("offer with AP ID " + offerId
						+ " not found");
			}
			this.addOfferToSourceOffers(apOffer);
		}
	}

	private void populateMigratedSubscriberPairs(RuleTreeNode srcRTN,
			RuleTreeNode targetRTN) {
		// Only the first source kept per target node counts, and only when the billing hook
		// approves the pair.
		if (!migratedSubscriberPairs.containsKey(targetRTN)
				&& BillingHooks.isMigrateSubscriberAccordingToRTN(srcRTN,
						targetRTN)) {
			this.getMigratedSubscriberPairs().put(targetRTN,
					srcRTN.getAPId());
		}
	}

	private void populateItemsMap() {
		if (Initializer.isOldNPCFoundation()) {
			for (NegotiatedProduct negProd : allSourceProducts.values()) {
				populateRTNMaps(negProd.getProductRoot(), srcApIdTosrcRTN);
			}
			for (NegotiatedProduct negProd : targetMainItemApIdToTargetNegProduct
					.values()) {
				populateRTNMaps(negProd.getProductRoot(), tgtApIdTotgtRTN);
			}
		} else {
			for (NPCMainNode negProd : allSourceMainNodes.values()) {
				populateTransferredItemNodes(negProd, srcApIDToSrcNode);
			}
			for (NPCMainNode negProd : targetMainItemApIdToTargetMainNode
					.values()) {
				populateTransferredItemNodes(negProd, tgtApIDToTgtNode);
			}
		}
	}

	private void populateRTNMaps(RuleTreeNode currentRTN,
			Map<String, RuleTreeNode> mapToPopulate) {

		if (currentRTN.getAPId() != null) {
			mapToPopulate.put(currentRTN.getAPId(), currentRTN);
		}

		// The walk descends only into children that have an AP ID, so a child without one hides
		// its whole subtree. A root without an AP ID is not stored, but its children are still
		// walked.
		for (Object childRTNObj : currentRTN.getChildrenLinks()) {
			RuleTreeNode childRTN = (RuleTreeNode) childRTNObj;
			if (childRTN.getAPId() != null) {
				populateRTNMaps(childRTN, mapToPopulate);
			}
		}
	}

	private void populateMigratedSourceItems() {

		// Only the main item of each real order action is considered, and only if it was loaded as
		// a source product or node.
		for (OmOrderAction orderAction : this.realOAs) {
			ApItem correctSrcMainApItem = orderAction.getAPITEM_RELVal();
			if (Initializer.isOldNPCFoundation()) {
				if (allSourceProducts.get(correctSrcMainApItem.getAPIdVal()) != null) {
					populateMigrateInfoForNegProd(
							allSourceProducts.get(correctSrcMainApItem
									.getAPIdVal()), correctSrcMainApItem);
				}
			} else {
				if (allSourceMainNodes.get(correctSrcMainApItem.getAPIdVal()) != null) {
					populateMigrateInfoForMainNode(
							allSourceMainNodes.get(correctSrcMainApItem
									.getAPIdVal()), correctSrcMainApItem);
				}
			}

		}
	}

	private void populateMigrateInfoForNegProd(NegotiatedProduct srcNegProd,
			ApItem srcMainItem) {
		if (srcMainItem.getService_Migrate().getMIGRATED_TO_ITEMVal() != null) {
			populateMigrateInfoForItem(srcMainItem, srcNegProd);
		}
		// Action type and target order action are set whether or not the main item migrated. The
		// child items are then taken from the main item's order action versions.
		srcNegProd.setActionType(srcMainItem.getOrderActionType());
		srcNegProd.setTargetOrderAction(srcMainItem.getOrderActionVal());
		for (Object srcChildItem : srcMainItem.getOrderActionVal()
				.getAP_VERSIONsVal()) {
			ApVersion childApVersion = (ApVersion) srcChildItem;
			if (childApVersion.isItem()) {
				ApItem childApItem = childApVersion.getItemVal();
				if (childApItem.getService_Migrate()
						.getMIGRATED_TO_ITEMVal() != null) {
					populateMigrateInfoForItem(childApItem, srcNegProd);
				}
			}
		}
	}

	private void populateMigrateInfoForItem(ApItem srcItem,
			NegotiatedProduct srcNegProd) {
		ApItem targetApItem = srcItem.getService_Migrate()
				.getMIGRATED_TO_ITEMVal().getItemVal();
		NegotiatedProduct targetNegProd = targetMainItemApIdToTargetNegProduct
				.get(targetApItem.getMainItem().getAPIdVal());
		RuleTreeNode targetRTN = tgtApIdTotgtRTN.get(targetApItem.getAPIdVal());
		String srcApId = srcItem.getAPIdVal();
		RuleTreeNode srcRTN = srcApIdTosrcRTN.get(srcApId);
		// This entry is recorded even when no target node was found, so the value may be null.
		srcCompApIdToTargetCompRTN.put(srcApId, targetRTN);
		if (srcRTN != null && targetRTN != null) {
			if (srcRTN.isComponent()) {
				populateMigratedSubscriberPairs(srcRTN, targetRTN);
				targetRTN.getProductNode().setmigratedFrom(srcRTN.getAPId());
				getMigratedSourceItems().put(
						srcApId,
						MigrateInfo.createInstance(
								targetNegProd,
								targetRTN,
								srcNegProd.getNegotiatedOffer().getPcOffer()
										.getNameForGUIVal(),
								srcNegProd.getProductRoot().getItemVal()
										.getCATALOG_ITEM().getNameForGUIVal(),
								srcItem.getCATALOG_ITEM().getNameForGUIVal()));
				// A migrated main component stays in the source tree. Non-main components, and
				// every non-component item, are marked deleted under their parent.
				if (!srcItem.isMain()) {
					srcRTN.getFatherLink().markChildAsDeleted(srcRTN);
				}
			} else {
				getMigratedSourceItems().put(
						srcApId,
						MigrateInfo.createInstance(
								targetNegProd,
								targetRTN,
								srcNegProd.getNegotiatedOffer().getPcOffer()
										.getNameForGUIVal(),
								srcNegProd.getProductRoot().getItemVal()
										.getCATALOG_ITEM().getNameForGUIVal(),
								srcItem.getCATALOG_ITEM().getNameForGUIVal()));
				// For a price plan, the target price-plan node records the source AP ID it
				// migrated from.
				if (srcRTN.isPricePlan()) {
					targetRTN.getPricePlanNode().setmigratedFrom(
							srcRTN.getAPId());
				}
				srcRTN.getFatherLink().markChildAsDeleted(srcRTN);
			}
		}
	}

}
