/*
 * Lets a user move products between offers in an order, or migrate them, and then writes the
 * result back as order actions. Loading gathers the source offers and products touched by the
 * order's actions and builds target offers from related order actions. Checking validates relation
 * quantities, rules, quotes and must-replace indicators, and saving creates, changes, ceases or
 * cancels order actions to match the chosen layout. Two parallel models are kept, chosen by
 * Initializer.isOldNPCFoundation(): NegotiatedOffer, NegotiatedProduct and RuleTreeNode
 * structures, or OfferNode, NPCMainNode and NPCNode trees, each with its own maps of source,
 * target-existing and target-new offers. load must run before check and save because it fills the
 * shared maps they read, and all three branch on first entry versus redo and on the
 * migrate-supported flag computed at the start of load.
 */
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
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.rule_services.om.ApCreationServices;
import mellano.oms.apcore.rule_services.om.ApItemCreationException;
import mellano.oms.apcore.rule_services.om.InputValidationException;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.apcore.rule_services.rules.RulesImplementation;
import mellano.oms.api.ProcessingException;
import mellano.oms.ics.Filter;
import mellano.oms.ics.Service;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.omsinterface.Product;
import mellano.oms.osact.services.ProductConfigurationActivityServices;
import mellano.oms.pc.Relation;
import java.util.HashSet;
import java.util.Set;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.ocs.InitialProcessService;
import mellano.oms.oem.OmOrder;
import mellano.bpm.StepInst;
import mellano.ofc.process.ActivityManager;
import mellano.oms.apcore.rule_services.om.NegotiatedOfferProductKey;
import mellano.oms.apcore.rule_services.om.ProvideOfferException;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ProductOfferingRelationRoleTP;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcOfferToOffers;
import mellano.oms.pc.ProductOfferDefinition;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersSDO;
import java.util.Collections;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.TypedList;
import mellano.oms.apbiz.ApDeposit;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.npc.LoadOfferForReplaceOffer;
import mellano.oms.osact.services.ReplaceOfferUtils;
import mellano.oms.npc.CreateCeasePartOrderAction;
import mellano.oms.npc.CreateChangePartOrderAction;
import mellano.oms.npc.CreateNewProductAndOrderAction;
import mellano.oms.npc.LoadProductForReplaceOffer;
import java.util.ListIterator;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.npc.CreateOrderActionInput;
import mellano.oms.apcore.ApManager;
import mellano.oms.ocs.CancelOrderAction;
import mellano.oms.ocs.CancelOrderActionHolder;
import mellano.oms.osact.services.FindAndHandleRedundantVersions;
import mellano.oms.ahi.Base;
import mellano.oms.ics.NegotiationServices;
import mellano.oms.ics.PreNegotiationServices;
import mellano.oms.infra.Utils;
import mellano.oms.npc.CreateCeaseOrderActionBase;
import mellano.oms.npc.CreateChangeOrderActionBase;
import java.util.Comparator;
import java.util.Date;

/**
 * Concrete subclasses keep the migrate-supported flag behind the abstract getter and setter; load
 * sets it once per call through calculateMigrateSupportedInd, and most branches in this class read
 * it afterwards. The protected pre and post hooks are empty and may be overridden.
 */
public abstract class MultiReplaceOffer extends SelectOfferBase implements
		ReplaceOfferActivityIfc, ROParamsIfc {

	/**
	 * Offers restored by initializeSavedOffers when loadOnRedo runs under the old foundation; it
	 * stays null until then, so code that reads it does so on redo paths.
	 */
	private List<NegotiatedOffer> negotiatedOffers = null;

	/**
	 * Pairs an AP ID with its replace indicator. addToMustReplaceOffers stores offer AP IDs here,
	 * and checkMustReplaceOffer turns Mandatory into an error and Optional into a confirmation for
	 * certain order action types.
	 */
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
	
	/**
	 * Product-level entry; the extra flag records whether the order action that led to the entry
	 * is a move or reestablish, as computed in addToMustReplaceProducts.
	 */
	public class MustReplaceProductsEntry extends MustReplaceOffersEntry
	{
		private boolean isActivityInComponentAllowed = false;	
		public MustReplaceProductsEntry(String apItemId, OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator mustBeReplacedInd)
		{
			super(apItemId, mustBeReplacedInd);
		}	
		
		public MustReplaceProductsEntry(String apItemId, OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator mustBeReplacedInd, boolean isActivityAllowed)
		{
			super(apItemId, mustBeReplacedInd);
			this.isActivityInComponentAllowed = isActivityAllowed;
		}
		
		public boolean isActivityAllowed()
		{
			return isActivityInComponentAllowed; 
		}	
	}
	/**
	 * Old foundation: target rule-tree node mapped to the AP ID of the source node whose
	 * subscriber it takes over, filled by populateMigratedSubscriberPairs; restart clears it.
	 */
	private Map<RuleTreeNode, String> migratedSubscriberPairs = new HashMap<RuleTreeNode, String>();
	/**
	 * Keyed by offer AP ID. In replace-only mode addOfferToSourceOffers can put a source offer
	 * node here too, so the same OfferNode may sit in both this map and sourceOfferNodes.
	 */
	private Map<String /* String offerApId */, OfferNode> targetExistingOfferNodes = new HashMap<String, OfferNode>();
	/**
	 * Filled by loadTargetOffers with existing target offers that have no other products; the key
	 * there is the offer's catalog ID from getCIdVal, not its AP ID.
	 */
	private Map<String /* String offerApId */, OfferNode> targetNewOfferNodes = new HashMap<String, OfferNode>();
	/**
	 * Product AP ID to the target offer node the product is assigned to. A key here is how
	 * integrity checks, must-replace checks and getImplementedItemsList tell that a source product
	 * has been moved.
	 */
	private Map<String, OfferNode> targetOfferNodeOfProduct = new HashMap<String, OfferNode>();
	/**
	 * Product AP ID to source main node. In replace-only mode products already transferred by an
	 * active order action are left out, and getSourceMainNode may swap an entry for a fully loaded
	 * node.
	 */
	private Map<String /*apId */, NPCMainNode> allSourceMainNodes = new HashMap<String, NPCMainNode>();

	/**
	 * Target main nodes whose AP ID is not also a source product, keyed by AP ID; populateItemsMap
	 * indexes their item subtrees into tgtApIDToTgtNode.
	 */
	private Map<String, NPCMainNode> targetMainItemApIdToTargetMainNode = new HashMap<String, NPCMainNode>();
	/**
	 * AP ID indexes of source and target item nodes (main, component and price plan), built by
	 * populateItemsMap and used to pair migrated items with their targets.
	 */
	private Map<String, NPCNode> srcApIDToSrcNode = new HashMap<String, NPCNode>();
	private Map<String, NPCNode> tgtApIDToTgtNode = new HashMap<String, NPCNode>();
	/**
	 * Holds the most severe status returned by any LoadOfferForReplaceOffer run since the last
	 * load finished.
	 */
	protected ErrorCode loadOfferForROReturnValue = ErrorCode.successCN;
    /**
     * Source product AP ID to the main node of the same product inside its assigned target offer,
     * built by populateLatestConfigMap.
     */
    private Map<String, NPCMainNode> latestNodeConfigMap = new HashMap<String, NPCMainNode>();
	/**
	 * Working list that getImplementedItemsList merges into its next result and then rewrites;
	 * load clears it at the start of each run.
	 */
	protected List<String> implItemsList = new ArrayList<String>();

	/**
	 * Saved offer nodes restored by initSavedOfferNodes on a redo with migrate supported under the
	 * new foundation; null before that.
	 */
	private List<OfferNode> offerNodes = null;
	public static final String atch$MultiReplaceOffer$PrimaryKey = "ObjName";
	/**
	 * Offer AP ID to source offer.
	 */
		private Map<String, NegotiatedOffer> sourceOffers = new HashMap<String, NegotiatedOffer>();
	/**
	 * Old foundation: existing target offers keyed by offer AP ID; targetNewOffers below uses the
	 * catalog ID as key once loadTargetOffers moves an offer there.
	 */
	private Map<String, NegotiatedOffer> targetExistingOffers = new HashMap<String, NegotiatedOffer>();
	private Map<String, NegotiatedOffer> targetNewOffers = new HashMap<String, NegotiatedOffer>();
	/**
	 * Products whose related order action is a pure cease, keyed by product AP ID; save issues
	 * cease order actions for those not yet in final status CE.
	 */
	private Map<String, ApItem> products2Cease = new HashMap<String, ApItem>();
	/**
	 * Products whose order actions handleOfferNodesToCancelOnSave queues for cancellation; they
	 * are also left out of integrity counts, resource reservation, rule checks and the offers
	 * counted as kept by getImplementedItemsList.
	 */
	private Map<String, ApItem> products2Cancel = new HashMap<String, ApItem> ();

	/**
	 * Old foundation: product AP ID to the target offer it now belongs to, kept in step by
	 * addProductToTargetOffer and oldLoadTgtOfferInner.
	 */
	private Map<String, NegotiatedOffer> targetOfferOfProduct = new HashMap<String, NegotiatedOffer>();

	/**
	 * Product AP ID to product.
	 */
	
	private Map<String, NegotiatedProduct> allSourceProducts = new HashMap<String, NegotiatedProduct>();
	/**
	 * Old foundation: a non-empty list makes oldCheckInner push an error message and fail.
	 */
	private List<NegotiatedProduct> srcProductsUnselectedAction =
			new ArrayList<NegotiatedProduct>();
	private List<MustReplaceProductsEntry> mustReplaceProducts = new ArrayList<MustReplaceProductsEntry>();
	private List<MustReplaceOffersEntry> mustReplaceOffers = new ArrayList<MustReplaceOffersEntry>();

	/**
	 * Order actions that supplied source offers; handleSaveOAs stamps them like the related order
	 * actions, and cancelCeaseMove is used only for items whose order action is one of them.
	 */
	private List<OmOrderAction> sourceOAs = new ArrayList<OmOrderAction>();

	/**
	 * Source item AP ID to its new target item, in first-insertion order;
	 * updateMigratedAndMovedItemsMap overwrites values for repeated IDs, and
	 * updateMigratedMovedItemReferences walks the map at the end of a save.
	 */
	private Map<String, ApItem> migratedAndMovedItems = new LinkedHashMap<>();

	/**
	 * Old-foundation counterpart of targetMainItemApIdToTargetMainNode, with rule-tree indexes for
	 * source and target built by populateRTNMaps.
	 */
	private Map<String, NegotiatedProduct> targetMainItemApIdToTargetNegProduct = new HashMap<String, NegotiatedProduct>();
	private Map<String, RuleTreeNode> srcCompApIdToTargetCompRTN = new HashMap<>();
	private Map<String, RuleTreeNode> srcApIdTosrcRTN = new HashMap<>();
	private Map<String, RuleTreeNode> tgtApIdTotgtRTN = new HashMap<>();

	// main nodes of products that appear in more than one OA, keyed by OA ID
	private Map<String, NPCMainNode> productsInMoreThanOneOA = new LinkedHashMap<String, NPCMainNode>();
	/**
	 * Set on first entry when the synchronized order actions need no work; check then returns
	 * success and save only requests the form and reports success.
	 */
	private boolean isToComplete = false;
	/**
	 * Set through setIrrelevantDepositForAmendExists; loadOnRedo returns informationalCN when this
	 * or the inherited check reports an irrelevant deposit.
	 */
	private boolean isIrrelevantDepositForAmendExists = false;
	/**
	 * True when any synchronized order action has parent relation AM;
	 * handleTargetExistingOfferNodesOnSave then saves configuration for products whose order
	 * action already belongs to the replace.
	 */
	private boolean isAmendOAInd = false;

	public abstract boolean getisMigrateSupported();

	public abstract void setisMigrateSupported(boolean migrateSupported);

	public boolean isAmendOAInd() {

		return isAmendOAInd;
	}

	public void setAmendOAInd(boolean isAmendOAInd) {
		this.isAmendOAInd = isAmendOAInd;
	}

	/**
	 * Returns the live list rather than a copy, so changes made by callers are seen by
	 * checkMustReplaceOffers.
	 */
	public final List<MustReplaceOffersEntry> getMustReplaceOffers() {
		return mustReplaceOffers;
	}

	public final int getMustReplaceOffersSize() {
		return mustReplaceOffers.size();
	}

	/**
	 * Returns the live list; entries are added by addToMustReplaceProducts and read by
	 * checkMustReplaceProducts.
	 */
	public final List<MustReplaceProductsEntry> getMustReplaceProducts() {
		return mustReplaceProducts;
	}

	public final int getMustReplaceProductsSize() {
		return mustReplaceProducts.size();
	}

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

	/**
	 * Linear scan over every source offer and its products; returns the first offer holding the AP
	 * ID, or null. srcProdApID must not be null because equals is called on it.
	 */
	public NegotiatedOffer getSourceOfferOfSourcePorduct(String srcProdApID) {
		for (NegotiatedOffer srcOffer : sourceOffers.values()) {
			for (NegotiatedProduct srcProd : srcOffer.getProducts()) {
				if (srcProdApID.equals(srcProd.getProductRoot().getAPId())) {
					return srcOffer;
				}
			}
		}
		return null;
	}

	/**
	 * Adds the product and records the reverse mapping in targetOfferOfProduct together; integrity
	 * and must-replace checks read that map, so adding to the offer alone would leave the product
	 * counted as staying in its source offer.
	 */
	public void addProductToTargetOffer(NegotiatedProduct negProd,
			NegotiatedOffer targetOffer) {
		targetOffer.addProduct(negProd);
		targetOfferOfProduct.put(negProd.getProductRoot().getAPId(),
				targetOffer);
	}

	/**
	 * Null when the product's offer has not been loaded; getOrCreateSourceProduct loads the offer
	 * on demand.
	 */
	public NegotiatedProduct getSourceProduct(String apID) {
		return allSourceProducts.get(apID);
	}
	
	/**
	 * Offer AP IDs loaded on demand after the initial load by addSourceOffer4Product and
	 * addSourceOfferNode4Product; getImplementedItemsList adds them when migrate is supported and
	 * the current main item is fictitious. Repeats are possible in the list but collapse in the
	 * set built there.
	 */
	private List<String> postSelectedSourceOffers = new ArrayList<String>(); 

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
		// The item is looked up at DateTime.getMaxTime(); a null item or an errorCN status ends in
		// OmsInvalidUsageException.
		ErrorCodeHolder oStatus = new ErrorCodeHolder();
		ApItem item = ApController.getItemByDate(apID, DateTime.getMaxTime(),
				oStatus);
		if (item != null && oStatus.value != ErrorCode.errorCN) {
			ApOffer offer = item.getOffer();
			NegotiatedOffer srcOffer = null;
			try {
				// loader is assigned only in loadOnFirstTime under the old foundation, so this
				// call needs that load to have run first.
				srcOffer = loader.initializeNegotiatedOfferFromApOffer(offer,
						false);
			} catch (DynamicProductCreationException e) {
				throw new CoreRuntimeException(
						"failed to initialize offer with AP ID = "
								+ offer.getAPId());
			}

			// Unlike addOfferToSourceOffers, there is no check for an offer already loaded; a
			// second call replaces the entry and re-indexes its products.
			sourceOffers.put(offer.getAPId(), srcOffer);

			NegotiatedProduct srcProd = null;
			// Every product of the offer is indexed, not only the requested one; srcProd stays
			// null if the requested AP ID is not among the offer's products.
			for (NegotiatedProduct curProd : srcOffer.getProducts()) {
				String curApID = curProd.getProductRoot().getAPId();
				allSourceProducts.put(curApID, curProd);
				if (curProd.getProductRoot().getAPId().equals(apID)) {
					srcProd = curProd;
				}
			}

			postSelectedSourceOffers.add(offer.getAPId());

			return srcProd;
		} else {
			throw new OmsInvalidUsageException("product with AP ID = " + apID
					+ " doens't exist");
		}
	}

	protected boolean isPassedGetReplaceOfferResultsService = false;
	/**
	 * Created from the current order action's customer ID the first time a new product needs an
	 * order action, then reused for the rest of the save.
	 */
	private ApCustomerProxy customerProxy = null;

	/**
	 * Order actions of this order that belong to the replace; loadRealOAs fills it and save
	 * appends change, cease and new-product order actions before handing it to handleProcesses and
	 * handleSaveOAs.
	 */
	private List<OmOrderAction> realOAs = new ArrayList<OmOrderAction>();
	/**
	 * Order actions created during this run; load clears it. prepareSave cancels those no longer
	 * referenced by any offer product, and the replace-only save starts a process for each.
	 */
	private List<OmOrderAction> oaCreatedInCurrentActivity = new ArrayList<OmOrderAction>();

	/**
	 * Entry point: resets per-run lists, initialises activity values, computes the migrate flag,
	 * then loads for first entry or redo. Any exception is pushed as a message built from the
	 * exception and errorCN is returned.
	 */
	@Override
	public ErrorCode load(BooleanHolder ioIsToPromptForm) {
		try {
			oaCreatedInCurrentActivity.clear();
			implItemsList.clear();
			ErrorCode status = initActivityValues(ioIsToPromptForm);
			if (status != ErrorCode.successCN) {
				return status;
			}
			// Must come before either loading path, because loadOnFirstTime, loadOnRedo and most
			// helpers branch on getisMigrateSupported().
			calculateMigrateSupportedInd();
			if (isFirstTimeInActivity()) {
				// Need to check whether OA has anonymous customer:
				Iterator iter = this.getSynchronizedProcessObjects().iterator();
				// The first order action that is not skipped, not a cease part of a move and not a
				// change sets isToComplete to false and stops the scan. A qualifying one whose
				// order is not anonymous and that already has an ID before replace offer sets it
				// true. Example: two change order actions, the second with that ID, give true; a
				// provide first in the list gives false.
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
				// Nothing is left to do, so the form is suppressed and loading stops here.
				if (isToComplete) {
					ioIsToPromptForm.value = false;
					return ErrorCode.successCN;
				}
				status = loadOnFirstTime();
			} else {
				// On redo with migrate supported, the form is skipped when no saved offers came
				// back; with migrate not supported the form is requested.
				status = loadOnRedo();
				if (getisMigrateSupported()) {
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
			// Merges the severity of the loader runs into the result and resets the holder, so the
			// next load starts from success.
			status = ErrorCode.computeMostSevereSeverity(status,
					loadOfferForROReturnValue);
			loadOfferForROReturnValue = ErrorCode.successCN;
			// A single entry has nothing to reorder; with more, entries are reordered to follow
			// the order actions sorted by their main item versions.
			if (productsInMoreThanOneOA.size() > 1) {
				sortProductsInMoreThanOneOAMap();
			}

			return status;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Returns a boxed Boolean that setAmendOAInd unboxes; it is true as soon as one synchronized
	 * order action has parent relation AM.
	 */
	private Boolean setAmendOrderActionInd() {
		List<OmOrderAction> allOrderActions = getSynchronizedProcessObjects();
		for (OmOrderAction orderAction : allOrderActions) {
			if (orderAction.getparentRelation() == OrderActionParentRelationTP.AM) {
				return true;
			}
		}

		return false;
	}

	/**
	 * An amend order action (parent relation AM) counts as not first time, so load, check and save
	 * handle it through their redo branches.
	 */
	public boolean isFirstTimeInActivity() {
		return !isInRedoMode()
				&& (getorderActionRef().getparentRelation() != OrderActionParentRelationTP.AM);
	}

	/**
	 * Old-foundation helpers: loadOnFirstTime creates the loader, and saveOnFirstTime creates the
	 * saver with the replace group ID when none exists.
	 */
	private ReplaceOfferLoader loader = null;
	private ReplaceOfferSaver saver = null;

	/**
	 * realOAs is built first because the old loader and every LoadOfferForReplaceOffer run receive
	 * it. Each synchronized order action then supplies source offers: a fictitious main item
	 * supplies the offers it implements, migrate mode the main item's offer, and replace-only mode
	 * the implemented offers unless there are none or the order action is a move.
	 */
	protected ErrorCode loadOnFirstTime()
			throws DynamicProductCreationException {
		ErrorCode status = ErrorCode.successCN;
		loadRealOAs();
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
				// With no implemented offers, or for a move, the order action falls back to its
				// main item's offer through loadFromSourceOA.
				if ((srcOfferIDs == null || srcOfferIDs.isEmpty())
						|| (OaNameGroup.getInstance().isMoveOA(orderAction
								.getOrderTypeNameVal()))) {
					status = loadFromSourceOA(orderAction);
				} else {
					// In this loop only order actions loaded through loadFromSourceOA register
					// must-replace entries; those taking this branch or the fictitious branch do
					// not.
					sourceOAs.add(orderAction);
					loadFromOAImplementedItems(srcOfferIDs);
					loadProductsInMoreThanOneOA(orderAction.getAPITEM_REL(),
							orderAction);
				}
			}
		}
		// Targets are built only when related order actions exist and the current order action is
		// neither a move nor a reestablish.
		if (!realOAs.isEmpty()
				&& (!OaNameGroup.getInstance().isMoveOA(
						getorderActionRef().getOrderTypeNameVal()) && !OaNameGroup
						.getInstance().isReestablishOA(
								getorderActionRef().getOrderTypeNameVal()))) {
			// Order matters: target offers fill targetOfferNodeOfProduct and the target main node
			// maps, populateItemsMap indexes both trees, migrate info reads those indexes, and the
			// latest-config map and changed flags read the product-to-offer map.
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

	/**
	 * Maps each product of an existing target offer to that offer unless the node is the very
	 * source main node for its AP ID (compared by identity), meaning it still sits in its own
	 * offer.
	 */
	private void handleTargetExistingOffers() {
		for (OfferNode offer : this.getTargetExistingOfferNodes().values()) {
			for (NPCMainNode product : offer.getProducts()) {
				if (allSourceMainNodes.get(product.getAPId()) != product) {
					targetOfferNodeOfProduct.put(product.getAPId(), offer);
				}
			}
		}
	}

	/**
	 * Indexes the item nodes of every reassigned target product, with their component and price
	 * plan descendants, by AP ID. Each item version in a related order action then flags the
	 * matching node as changed; products not in targetOfferNodeOfProduct are left out, so their
	 * nodes are never flagged.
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

	/**
	 * For each source product that has a target offer, stores the node in that offer with the same
	 * AP ID; products without a target, or whose target lists no such node, get no entry.
	 */
	private void populateLatestConfigMap() {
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

	/**
	 * Any offer ID that cannot be found aborts with CoreRuntimeException; IDs already loaded are
	 * skipped inside addOfferToSourceOffers, so repeats cause no reload.
	 */
	private void loadFromOAImplementedItems(List<String> srcOfferIDs)
			throws DynamicProductCreationException {
		for (String offerId : srcOfferIDs) {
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

	/**
	 * Only the first source recorded for a target node is kept, and only when the billing hook
	 * accepts the pair.
	 */
	private void populateMigratedSubscriberPairs(RuleTreeNode srcRTN,
			RuleTreeNode targetRTN) {
		if (!migratedSubscriberPairs.containsKey(targetRTN)
				&& BillingHooks.isMigrateSubscriberAccordingToRTN(srcRTN,
						targetRTN)) {
			this.getMigratedSubscriberPairs().put(targetRTN,
					srcRTN.getAPId());
		}
	}

	/**
	 * Builds AP ID indexes over the source and target trees so migrate info can pair a source item
	 * with the item it migrated to. The old foundation indexes every rule-tree node with an AP ID;
	 * the new foundation indexes item nodes, descending only into components and price plans.
	 */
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

	/**
	 * A child with a null AP ID is not entered, so its whole subtree stays out of the index even
	 * if deeper nodes have IDs.
	 */
	private void populateRTNMaps(RuleTreeNode currentRTN,
			Map<String, RuleTreeNode> mapToPopulate) {

		if (currentRTN.getAPId() != null) {
			mapToPopulate.put(currentRTN.getAPId(), currentRTN);
		}

		for (Object childRTNObj : currentRTN.getChildrenLinks()) {
			RuleTreeNode childRTN = (RuleTreeNode) childRTNObj;
			if (childRTN.getAPId() != null) {
				populateRTNMaps(childRTN, mapToPopulate);
			}
		}
	}

	/**
	 * Only related order actions whose main item is a known source product contribute; the others
	 * are ignored.
	 */
	private void populateMigratedSourceItems() {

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

	/**
	 * Besides migrate info, records the main item's action type and order action on the source
	 * product. Every item version in that order action whose item has a migrated-to item is
	 * processed too, so components changed by the same order action are covered.
	 */
	private void populateMigrateInfoForNegProd(NegotiatedProduct srcNegProd,
			ApItem srcMainItem) {
		if (srcMainItem.getService_Migrate().getMIGRATED_TO_ITEMVal() != null) {
			populateMigrateInfoForItem(srcMainItem, srcNegProd);
		}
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

	/**
	 * The source-to-target entry is recorded even if the target node was not indexed, in which
	 * case the value is null. A migrated component is marked deleted under its father unless it is
	 * the main item; any other migrated item is marked deleted, and a price plan also records its
	 * origin on the target price plan node.
	 */
	private void populateMigrateInfoForItem(ApItem srcItem,
			NegotiatedProduct srcNegProd) {
		ApItem targetApItem = srcItem.getService_Migrate()
				.getMIGRATED_TO_ITEMVal().getItemVal();
		NegotiatedProduct targetNegProd = targetMainItemApIdToTargetNegProduct
				.get(targetApItem.getMainItem().getAPIdVal());
		RuleTreeNode targetRTN = tgtApIdTotgtRTN.get(targetApItem.getAPIdVal());
		String srcApId = srcItem.getAPIdVal();
		RuleTreeNode srcRTN = srcApIdTosrcRTN.get(srcApId);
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
				if (srcRTN.isPricePlan()) {
					targetRTN.getPricePlanNode().setmigratedFrom(
							srcRTN.getAPId());
				}
				srcRTN.getFatherLink().markChildAsDeleted(srcRTN);
			}
		}
	}


	/**
	 * Target offer AP ID to the main nodes counted as its other products, filled by
	 * putOtherMainNodesOfTargetOffer; an empty list makes loadTargetOffers treat the offer as new.
	 */
	private Map<String, List<NPCMainNode>> otherMainNodesOfTargetOfferByOfferApID = new HashMap<String, List<NPCMainNode>>();

	/***************************** REQUEST BASED OLD VARIABLES ***************************/

	private Map<String /* String offerApId */, List<NegotiatedProduct>> otherProductsOfTargetOfferByOfferApID = new HashMap<String, List<NegotiatedProduct>>();

	/***************************** STATE PERSISTENCY BASED NEW VARIABLES ***************************/

	private Map<String /* String offerApId */, OfferNode> sourceOfferNodes = new HashMap<String, OfferNode>();

	/**
	 * Registers the order action as a source and loads an offer for it: the offer recorded on the
	 * order action when it differs from the main item's current offer (doChangePart records the
	 * old offer there), otherwise the main item's offer. Must-replace offers come before products
	 * because addToMustReplaceProducts expands the offer entries.
	 */
	protected ErrorCode loadFromSourceOA(OmOrderAction orderAction) throws DynamicProductCreationException {
		ErrorCode status = ErrorCode.successCN;
		sourceOAs.add(orderAction);

		ApItem product = orderAction.getAPITEM_RELVal();
		if (orderAction.getOfferApIDVal() != null &&
				!product.getOffer().getAPIdVal().equals(
				orderAction.getOfferApIDVal())){
			ErrorCodeHolder oStatus = new ErrorCodeHolder();
			ApOffer apOffer = (ApOffer) ApController.getItemByDate(
					orderAction.getOfferApIDVal(), DateTime.getMaxTime(), oStatus);
			if (apOffer != null && oStatus.value != ErrorCode.errorCN)
				status = addOfferToSourceOffers(apOffer);
			else
				throw new CoreRuntimeException("offer with AP ID " +
						orderAction.getOfferApIDVal() + " not found");
		} else {
			status = addOfferToSourceOffers(product.getOffer());
		}
		addToMustReplaceOffers(orderAction);
		addToMustReplaceProducts(orderAction);

		loadProductsInMoreThanOneOA(product, orderAction);
		return status;
	}




	/**
	 * Applies only when the product's AP ID is already a source main node that wraps a different
	 * item object, and the item's order action has no replace group. A separate configuration is
	 * then loaded for this order action and stored under its ID, so the source offer must be
	 * loaded first or the first condition fails.
	 */
	protected void loadProductsInMoreThanOneOA(ApItem product,
			OmOrderAction orderAction) {
		if (allSourceMainNodes.containsKey(product.getAPId()) &&
				product != allSourceMainNodes.get(product.getAPId()).getItem() &&
				product.getOrderActionVal().getReplacedOfferApIDVal() == null){
			this.loadConfiguration = (LoadConfiguration) Factory.CreateAnon(LoadConfiguration.class);
			loadConfiguration.setOrderAction(orderAction);
			loadConfiguration.setOrder(orderAction.getorder());
			loadConfiguration.setOaType(orderAction.getOrderTypeNameVal());
			loadConfiguration.setProduct2OfferRelaiton(orderAction.getAPITEM_RELVal().getRootRelationVal());
			loadConfiguration.setActivity(this);
			loadConfiguration.setCustomer(customer);

			preLoadConfigurationHook();

			loadConfiguration.execute();

			postLoadConfigurationHook();

			NPCMainNode newProd = loadConfiguration.getMainNode();
			productsInMoreThanOneOA.put(newProd.getOrderAction().getId(), newProd.getMainNode());
		}
	}




	/**
	 * Parse the target offers
	 * @throws DynamicProductCreationException
	 */
	protected void loadTargetOffers() throws DynamicProductCreationException{
		// Each related order action either marks its product for cease, when it is a pure cease,
		// or loads its product into its offer as a target when selected by
		// getRealTargetOAsFromRealOAs. Afterwards an existing target offer whose other-products
		// list is empty moves to the new-offer map under its catalog ID, for example an offer
		// whose only products are the ones being moved into it.
		List<OmOrderAction> targetOAs =
				this.getRealTargetOAsFromRealOAs(this.realOAs);
		for (OmOrderAction orderAction: realOAs){
			ApItem mainItem = orderAction.getAPITEM_RELVal();
			ApOffer apOffer = mainItem.getOffer();

			if (OaNameGroup.getInstance().isPureCeaseOA(orderAction.getOrderTypeNameVal())){
				ApItem prod2Cease = orderAction.getAPITEM_RELVal();
				products2Cease.put(prod2Cease.getAPId(),
						prod2Cease);
			} else if (targetOAs != null && targetOAs.contains(orderAction)) {
				if (Initializer.isOldNPCFoundation())
					this.oldLoadTgtOfferInner(apOffer, orderAction);
				else
					this.newLoadTgtOfferInner(apOffer, orderAction);
			}
		}

		if (Initializer.isOldNPCFoundation()){
			Iterator<Map.Entry<String /*offerApId */,NegotiatedOffer>> it =
					this.targetExistingOffers.entrySet().iterator();
			while (it.hasNext()){
				Map.Entry<String /*offerApId */, NegotiatedOffer> entry = it.next();
				String offerApID = entry.getKey();
				NegotiatedOffer tgtOffer = entry.getValue();
				this.putOtherProductsOfTargetOffer(tgtOffer);
				if (otherProductsOfTargetOfferByOfferApID.get(offerApID).isEmpty()){
					String offerCID = tgtOffer.getPcOffer().getCIdVal();
					targetNewOffers.put(offerCID, tgtOffer);
					it.remove();
				}
			}
		} else {
			Iterator<Map.Entry<String /*offerApId */,OfferNode>> it =
					this.targetExistingOfferNodes.entrySet().iterator();
			while (it.hasNext()){
				Map.Entry<String /*offerApId */,OfferNode> entry = it.next();
				String offerApID = entry.getKey();
				OfferNode tgtOffer = entry.getValue();
				this.putOtherMainNodesOfTargetOffer(tgtOffer);
				if (otherMainNodesOfTargetOfferByOfferApID.get(offerApID).isEmpty()){
					String offerCID = tgtOffer.getPcOffer().getCIdVal();
					targetNewOfferNodes.put(offerCID, tgtOffer);
					it.remove();
				}
			}
		}
	}




	/**
	 * Reuses the target offer if already loaded, creates a new negotiated product for the main
	 * item, types it with the order action's type and maps it to the offer; only products that are
	 * not also source products enter targetMainItemApIdToTargetNegProduct.
	 */
	private void oldLoadTgtOfferInner(ApOffer apOffer, OmOrderAction orderAction)
			throws DynamicProductCreationException {
		ApItem mainItem = orderAction.getAPITEM_RELVal();

		NegotiatedOffer tgtOffer = null;
		if (!this.targetExistingOffers.containsKey(apOffer.getAPId())){
			// Add to other offers
			tgtOffer = this.loader.
					initializeNegotiatedOfferFromApOffer(apOffer, true);
			this.targetExistingOffers.put(apOffer.getAPId(), tgtOffer);
		} else {
			tgtOffer = this.targetExistingOffers.get(apOffer.getAPId());
		}
		NegotiatedProduct tgtProdt = this.loader.
				createNegotiatedProduct(mainItem, true);
		tgtProdt.setActionType(orderAction.getOrderTypeNameVal());
		tgtOffer.addProduct(tgtProdt);
		if (!allSourceProducts.containsKey(tgtProdt.getProductRoot().getAPId())){
			targetMainItemApIdToTargetNegProduct.put(tgtProdt.getProductRoot().getAPId(),
					tgtProdt);
		}
		targetOfferOfProduct.put(tgtProdt.getProductRoot().getAPId(), tgtOffer);
	}




	/**
	 * Keeps an order action as a target unless its main item's dominant offer is a source offer
	 * and either its recorded offer is not a source offer or its main item is itself a source
	 * product. The new foundation also keeps one transferred into a target-existing offer from a
	 * different source offer, for example dominant offer X that is both source and target-existing
	 * while the order action records source offer Y.
	 */
	private List<OmOrderAction> getRealTargetOAsFromRealOAs(
			List<OmOrderAction> realOAs2) {
		List<OmOrderAction> targetOAs = new ArrayList<OmOrderAction>();
		for (OmOrderAction orderAction:this.realOAs){
			if (Initializer.isOldNPCFoundation()){
				if (sourceOffers.containsKey(orderAction.getAPITEM_RELVal().getDominantApId())
						&& (!sourceOffers.containsKey(orderAction.getOfferApIDVal()) ||
									allSourceProducts.containsKey(orderAction.getAPITEM_RELVal().getAPIdVal())))
					;
				else
					targetOAs.add(orderAction);
			} else {
				String currentOfferApID = orderAction.getAPITEM_RELVal().getDominantApId();
				boolean currentOfferIsTargetExisting = this.getTargetExistingOfferNodes().containsKey(currentOfferApID);

				boolean isTransferred2TgtExisting = false;
				if (currentOfferIsTargetExisting)
					isTransferred2TgtExisting = sourceOfferNodes.containsKey(orderAction.getOfferApIDVal()) &&
						!currentOfferApID.equals(orderAction.getOfferApIDVal());

				if (sourceOfferNodes.containsKey(orderAction.getAPITEM_RELVal().getDominantApId())
						&& (!sourceOfferNodes.containsKey(orderAction.getOfferApIDVal()) ||
									allSourceMainNodes.containsKey(orderAction.getAPITEM_RELVal().getAPIdVal())) &&
									!isTransferred2TgtExisting )
					;
				else
					targetOAs.add(orderAction);
			}
		}
		return targetOAs;
	}




	/**
	 * The offers listed as implemented by the order action become source offers; any that cannot
	 * be found aborts with CoreRuntimeException.
	 */
	protected void loadFromFictitiousOA(OmOrderAction orderAction)
			throws DynamicProductCreationException {

		List<String> srcOfferIDs = orderAction.getimplementedItems();
		for (String offerId: srcOfferIDs){
			ErrorCodeHolder oStatus = new ErrorCodeHolder(null);
			ApOffer apOffer = (ApOffer) ApController.getItemByDate(offerId, DateTime.getMaxTime(), oStatus);
			if (oStatus.value == ErrorCode.successCN && apOffer != null)
				addOfferToSourceOffers(apOffer);
			else
				throw new CoreRuntimeException("offer with AP ID " +
						offerId + " not found");
		}
	}
	public List<NegotiatedOffer> getNegotiatedOffers(){
		return negotiatedOffers;
	}

	/**
	 * The old foundation restores saved offers, and the new foundation with migrate restores saved
	 * offer nodes. In replace-only mode the whole model is rebuilt from the order as on first
	 * entry, after clearing each synchronized order action's skip flag so the ones skipped earlier
	 * are considered again.
	 */
	protected ErrorCode loadOnRedo() throws DynamicProductCreationException, ProcessingException {
		ErrorCode status = ErrorCode.successCN;

		if (Initializer.isOldNPCFoundation())
			this.negotiatedOffers = initializeSavedOffers();
		else {
			if (getisMigrateSupported()) {
				this.offerNodes = initSavedOfferNodes();
			} else {
				Iterator iter = getSynchronizedProcessObjects().iterator();
				while (iter.hasNext()) {
					OmOrderAction orderAction = (OmOrderAction) iter.next();
					orderAction.setisToSkipMRO(false);
				}
				this.loadRealOAs();
				this.initSourceOfferNodesRedoMode();
				if (!realOAs.isEmpty() && !OaNameGroup.getInstance().isMoveOA(getorderActionRef().getOrderTypeNameVal())){
					this.loadTargetOffers();
					this.populateItemsMap();
					this.populateLatestConfigMap();
					handleTargetExistingOffers();
				}
			}
		}
		if (this.isIrrelevantDepositForAmendExists() || this.isIrrelevantDepositForAmendExists)
			status = ErrorCode.informationalCN;
		return status;
	}

	/**
	 * The first order action listing an offer takes it, and later ones have it removed from their
	 * copy of the list. Non-move order actions with offers left become sources; the others without
	 * a replace group are deferred and load their own offer only if their dominant offer was not
	 * handled. Example: A and B both list X; A loads X, B ends with an empty list and, with
	 * dominant offer X, is skipped.
	 */
	private void initSourceOfferNodesRedoMode() throws DynamicProductCreationException {
		Set<String> alreadyHandledOffers = new HashSet<String>();
		List<OmOrderAction> otherOAs = new ArrayList<OmOrderAction>();

		Iterator itr = getSynchronizedProcessObjects().iterator();
		while (itr.hasNext()){
			OmOrderAction oa = (OmOrderAction) itr.next();
			List<String> srcOfferIDs = new ArrayList<String>(oa.getimplementedItems());
			srcOfferIDs.removeAll(alreadyHandledOffers);
			alreadyHandledOffers.addAll(srcOfferIDs);
			if (srcOfferIDs.isEmpty() == false &&
					OaNameGroup.getInstance().isMoveOA(oa.getOrderTypeNameVal()) == false){
				this.sourceOAs.add(oa);
				loadFromOAImplementedItems(srcOfferIDs);
			}
			else if (oa.getReplacedOfferApIDVal() == null){
				otherOAs.add(oa);
			}
		}
		// Sources found through implemented offers register must-replace offers only; deferred
		// order actions go through loadFromSourceOA, which registers both offers and products.
		for (OmOrderAction oa: this.sourceOAs)
			addToMustReplaceOffers(oa);
		for (OmOrderAction oa: otherOAs)
			if (alreadyHandledOffers.contains(oa.getAPITEM_RELVal().getDominantApId()) == false)
				loadFromSourceOA(oa);
		// Every synchronized order action is then checked for a second version of an already
		// loaded product.
		Iterator itr1 = getSynchronizedProcessObjects().iterator();
		while (itr1.hasNext()) {
			OmOrderAction oa = (OmOrderAction) itr1.next();
			ApItem product = oa.getAPITEM_RELVal();
			loadProductsInMoreThanOneOA(product, oa);
		}
	}

	/**
	 * Returns success without checking when there is nothing to do or the activity was confirmed;
	 * otherwise delegates to the check of the active foundation.
	 */
	@Override
	public ErrorCode check() {
		if (this.isToComplete)
			return ErrorCode.successCN;

		ErrorCode mostSevereSeverity = ErrorCode.successCN;
		if (getIsConfirmedVal())
			return mostSevereSeverity;

		if (Initializer.isOldNPCFoundation())
			return this.oldCheckInner();
		else
			return this.newCheckInner();
	}

	/**
	 * Unselected actions fail first, then offer quantity integrity; rules and quotes run only when
	 * integrity holds, and the must-replace checks run last and can only raise the severity. Any
	 * exception is pushed as a message and gives errorCN.
	 */
	private ErrorCode oldCheckInner() {
		ErrorCode mostSevereSeverity = ErrorCode.successCN;
		boolean cleanCrossProducts = false;
		try {
			if (!this.srcProductsUnselectedAction.isEmpty()){
				IlMessage msg = new IlMessage(1000218);
				IlSession.getSession().getMessageStack().push(msg);
				mostSevereSeverity = ErrorCode.errorCN;
			}
			if (!this.isKeptOffersIntegrity())
				mostSevereSeverity = ErrorCode.errorCN;
			else {
				// Reset so that save marks the quote as updated only for products quoted by this
				// check.
				quotedProducts = new ArrayList<NegotiatedProduct>();

				List<NegotiatedOffer> allTgtOffers = new ArrayList<NegotiatedOffer>();
				if (isFirstTimeInActivity()){
					allTgtOffers.addAll(targetExistingOffers.values());
					allTgtOffers.addAll(targetNewOffers.values());
				} else {
					allTgtOffers.addAll(this.negotiatedOffers);
				}


				// When crossProducts tls is empty - calculate them from current order and added products
				if (RulesImplementation.getCrossProducts() == null ||
						RulesImplementation.getCrossProducts().isEmpty()){
					HashSet<RuleAuxMethodsInterface> crossProducts =
							RulesImplementation.getInstance().calculateCrossProductsFromOrder();
					crossProducts.addAll(RulesImplementation.getInstance().
							calculateCrossProductsFromNegotiateProducts(null, allTgtOffers, true));
					RulesImplementation.startCrossProductsTls(crossProducts);
					cleanCrossProducts = true;
				}

				for (NegotiatedOffer tgtOffer : allTgtOffers){
					mostSevereSeverity = checkRulesAndDoQuote(mostSevereSeverity, tgtOffer);
				}

			} // else
			// On failure, the other products of each existing target offer are computed once if
			// not yet present; a creation failure there returns errorCN at once.
			if (mostSevereSeverity != ErrorCode.successCN &&
					mostSevereSeverity != ErrorCode.informationalCN){
				if (isIrrelevantDepositForAmendExists())
					ProductConfigurationActivityServices.getInstance().
						pushIrrelevantForDepositMessage();
				if (isFirstTimeInActivity())
					for (NegotiatedOffer tgtOffer: this.targetExistingOffers.values()){
						String tgtOfferApID = tgtOffer.getOfferApID();
						if (!otherProductsOfTargetOfferByOfferApID.containsKey(tgtOfferApID)){
							try {
								this.putOtherProductsOfTargetOffer(tgtOffer);
							} catch (DynamicProductCreationException e) {
								return ErrorCode.errorCN;
							}
						}
					}
			}
			mostSevereSeverity = ErrorCode.computeMostSevereSeverity(mostSevereSeverity,
					this.checkMustReplaceProducts());
			mostSevereSeverity = ErrorCode.computeMostSevereSeverity(mostSevereSeverity,
					this.checkMustReplaceOffers());
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			mostSevereSeverity = ErrorCode.errorCN;
		} finally {
			if (cleanCrossProducts)
				RulesImplementation.endCrossProductsTls();
		}
		return mostSevereSeverity;
	}


	/**
	 * Save the data
	 *
	 * @param oCompletionStatus - Set to failure in case an exception occurred while saving
	 */
	@Override
	public ErrorCode save(ActivityCompletionStatusHolder oCompletionStatus) {
		// With nothing to do, the assignment still asks for the form and the save reports success.
		if (this.isToComplete){
			this.getassignmentRef().setPromptForm(true);
			oCompletionStatus.value = ActivityCompletionStatusTP.Success;
			return ErrorCode.successCN;
		}
		try{
			ErrorCode status = ErrorCode.successCN;

			// First entry uses the first-time save of the active foundation. On redo, migrate mode
			// runs saveOnRedo, while replace-only mode repeats the node save because loadOnRedo
			// rebuilt the whole model.
			if (this.isFirstTimeInActivity()){
				if (Initializer.isOldNPCFoundation())
					status = saveOnFirstTime(oCompletionStatus);
				else
					status = saveNodesOnFirstTime(oCompletionStatus);
			}
			else {
				if (getisMigrateSupported())
					status = saveOnRedo(oCompletionStatus);
				else
					status = saveNodesOnFirstTime(oCompletionStatus);
			}

			handleReservedProducts();

			// In auto mode, replace temporary IDs in the ICS requests of the source products
			if (this.getProcessObject().isAutoMode()){
				// Only source main nodes whose order action belongs to this order and has an ICS
				// service with a product element are processed.
				OmOrderHolder orderH = new OmOrderHolder();
				ListSetHolder oOrderActions = new ListSetHolder();
				this.getOrder(orderH);
				orderH.value.getAllChildren(oOrderActions, true);
				for (OfferNode offerNode:this.getSourceOfferNodes().values()){
					for (NPCMainNode mainNode:offerNode.getProducts()){
						OmOrderAction oa = mainNode.getOrderActionVal();
						if (oa != null && oOrderActions.value.contains(oa)){
							Service service = mainNode.getOrderActionVal().getICSService();
							if (service != null){
								OrderActionRequest request =
									service.getOrderActionRequestElement(mainNode.getOrderActionVal().getOrderUnitIdVal());
								Product product = request.getProduct();
								if (product != null){
									ApItem ap = mainNode.getOrderActionVal().getAPITEM_RELVal();
									Filter.replaceTemporaryIds(
											service.getAbstractProduct(product).getExtraElements(), ap);
								}
							}
						}
					}
				}
			}

			return status;
		}catch(Exception e) {
			oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Old foundation, three cases. With no order action, the saver creates a change order action
	 * and its main item joins the target offer. An existing move or reestablish going to a
	 * different offer is relinked and stamped with the group ID and old offer, the cease part of a
	 * move included. Any other existing order action is left unchanged.
	 */
	protected ErrorCode doChangePart(NegotiatedProduct negProd,
			String oldOfferApID, NegotiatedOffer tgtOffer,
			String replaceOfferGroupID) throws ApItemCreationException,
			DynamicProductCreationException,
			InputValidationException {
		ErrorCode status = ErrorCode.successCN;
		OmOrderAction targetOA = negProd.getTargetOrderAction();
		boolean isOAAlreadyExist = targetOA != null;
		OaNameGroup oaNameGroup = OaNameGroup.getInstance();

		if (!isOAAlreadyExist) {
			status = this.saver.createOaAndChangeProduct(negProd,
					ActionTypeTP.ReplaceOfferChange,
					oldOfferApID);
			if (status != ErrorCode.successCN)
				return status;
			OmOrderAction orderAction = negProd.getTargetOrderAction();
			Relation relationToOffer = negProd.getProductRoot().getRelationToFather();

			// Attaches the new main item version to the target offer with the relation the product
			// had to its father.
			tgtOffer.getApOffer().addProduct(
					orderAction.getAPITEM_RELVal(), relationToOffer);

			if (!this.realOAs.contains(orderAction))
				this.realOAs.add(orderAction);
		} else if (oaNameGroup.isMoveOA(targetOA.getOrderTypeNameVal()) ||
				oaNameGroup.isReestablishOA(targetOA.getOrderTypeNameVal())) {
			if (!tgtOffer.getApOffer().getAPIdVal().equals(oldOfferApID)) {
				Relation relationToOffer = negProd.getProductRoot().getRelationToFather();
				tgtOffer.getApOffer().addProduct(targetOA.getAPITEM_RELVal(), relationToOffer);
				targetOA.setReplacedOfferApIDVal(replaceOfferGroupID);
				targetOA.setOfferApIDVal(oldOfferApID);

				// For a move, the cease part gets the same group ID and old offer as the provide
				// part.
				if (oaNameGroup.isMoveOA(targetOA.getOrderTypeNameVal())){
					ApItem ceasedItem =
						(ApItem) negProd.getProductRoot().getItemVal().getService_Move().getMovedFromItemVal();
					OmOrderAction ceasePartOfMove = ceasedItem.getOrderActionVal();
					ceasePartOfMove.setReplacedOfferApIDVal(replaceOfferGroupID);
					ceasePartOfMove.setOfferApIDVal(oldOfferApID);
				}
			}
		}
		// Skipped only for an existing order action in OPO mode; otherwise the product's
		// configuration is written to items and the migrated and moved pairs are collected.
		if (!isOAAlreadyExist || this.getActivityMode() != AHModeTP.OPO){
			// Update the changed products to the configuration in order to get
			// the new configuration for activities
			Map<String, ApItem> migratedAndMovedMap =
				ApCreationServices.getInstance().updateConfigurationFromNegotiatedProduct(negProd);
			// add Migrated and Moved items to a global map
			this.updateMigratedAndMovedItemsMap(migratedAndMovedMap);
		}
		return status;
	}

	
	/**
	 * Old foundation. An order action already in realOAs is switched to the product's action type
	 * when it differs, both process and charge event, and stamped with the group ID. Otherwise the
	 * saver creates one, it joins realOAs, and on success its main item is added to the target
	 * offer unless the old offer already is the target offer.
	 */
	private ErrorCode doChangePartOfMigrate(NegotiatedProduct negProd,String oldOfferApID,NegotiatedOffer tgtOffer,String replaceOfferGroupID) throws ApItemCreationException, DynamicProductCreationException, InputValidationException
	{
		ErrorCode status = ErrorCode.successCN;
		
		
		if (negProd.getTargetOrderAction() != null && realOAs.contains(negProd.getTargetOrderAction()) )
		{
			OmOrderAction oa = negProd.getTargetOrderAction();
			
			
			if ( oa.getOrderTypeNameVal() != negProd.getActionType() )
			{
				
				status = InitialProcessService.getInstance().changeRealProcessForOrderAction(oa, negProd.getActionType(), true);
				oa.getAPITEM_RELVal().setActionTypeVal( (ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(negProd.getActionType().getCode()) );
			}
			oa.setReplacedOfferApIDVal(replaceOfferGroupID);
		}
		else
		{
			status = saver.createOaAndChangeProduct(negProd, negProd.getActionType(),oldOfferApID);
			OmOrderAction orderAction = negProd.getTargetOrderAction();
			realOAs.add(orderAction);
			
			
			
				if ( status == ErrorCode.successCN )
				{
					if ( oldOfferApID == null || ! oldOfferApID.equals(tgtOffer.getApOffer().getAPIdVal()))
					{
						Relation relationToOffer = negProd.getProductRoot().getRelationToFather();					
						status = tgtOffer.getApOffer().addProduct(orderAction.getAPITEM_RELVal(), relationToOffer);
						
					}
				}
		}
		return status;
	}
	
	/* Creates a copy of tgtOffer, including only the new products and this offer */
	private NegotiatedOffer copyTgtOfferWithNewProductsOnly(NegotiatedOffer tgtOffer)
	{
		// A null product AP ID marks a product with no item yet, and those are the only ones
		// copied; the copy receives the same product objects as the source offer.
		NegotiatedOffer copy = new NegotiatedOffer();
		copy.setPcOffer( tgtOffer.getPcOffer());
		copy.setTemporaryID( tgtOffer.getTemporaryID());
		
		for (NegotiatedProduct negProd : tgtOffer.getProducts())
		{
			if ( negProd.getProductRoot().getAPId() == null)
				copy.addProduct(negProd);
		}
		return copy;		
	}
	/**
	 * Collects every order action still referenced by a product of any source or target offer; in
	 * the new foundation a provide part of a move also keeps the order action of its cease part.
	 */
	private List<OmOrderAction> getOAsNotToCancel() {
		List<OmOrderAction> oasNotToCancel = new ArrayList<OmOrderAction>();

		if (Initializer.isOldNPCFoundation()) {
			
			List<NegotiatedOffer> allOffers = new ArrayList<NegotiatedOffer>();
			allOffers.addAll(targetExistingOffers.values());
			allOffers.addAll(targetNewOffers.values());
			allOffers.addAll(sourceOffers.values());

			for (NegotiatedOffer negOffer : allOffers)	{
				for (NegotiatedProduct negProd : negOffer.getProducts()) {
					if (negProd.getTargetOrderAction() != null)
						oasNotToCancel.add(negProd.getTargetOrderAction());
				}
			}
		} else {
			
			List<OfferNode> allOffers = new ArrayList<OfferNode>();
			allOffers.addAll(targetExistingOfferNodes.values());
			allOffers.addAll(targetNewOfferNodes.values());
			allOffers.addAll(sourceOfferNodes.values());

			for (OfferNode negOffer : allOffers) {
				for (NPCMainNode negProd : negOffer.getProducts()) {
					if (negProd.getOrderAction() != null) {
						oasNotToCancel.add(negProd.getOrderAction());
						if (OaNameGroup.getInstance().isProvidePartOfMoveOA(negProd.getOrderAction().getOrderTypeNameVal()))
							oasNotToCancel.add(((ApItem)negProd.getItem().getService_Move().getMovedFromItemVal()).getOrderActionVal());
					}
				}
			}
		}
		return oasNotToCancel;

	}
	
	/**
	 * Queues for cancellation each order action created earlier in this activity that no offer
	 * product references any more, and drops it from realOAs. With migrate not supported, cease
	 * parts of migrate and migrate change order actions are kept regardless.
	 */
	private void prepareSave()
	{

		List<OmOrderAction> oasNotToCancel = getOAsNotToCancel();
		
		Iterator<OmOrderAction> oaIt = realOAs.iterator();
		while (oaIt.hasNext())
		{
			OmOrderAction oa = oaIt.next();
			if (oaCreatedInCurrentActivity.contains(oa) && !oasNotToCancel.contains(oa) && (getisMigrateSupported() || 
							(!OaNameGroup.getInstance().isCeasePartOfMigrateOA(oa.getOrderTypeNameVal()) && !OaNameGroup.getInstance().isMigrateChangeOA(oa.getOrderTypeNameVal()))))
			{
				markOAToBeCancelledOnSave(oa);
				oaIt.remove();
			}
		}
	}
	
	
	/**
	 * Returns the union of the previous list, post-selected offers (migrate mode with a fictitious
	 * main item) and each source offer keeping a product not in products2Cancel. A pure provide
	 * with no earlier ID that was moved adds its target offer, and the source offer is dropped if
	 * every counted product moved. Example: S with provides P1 (moved to T) and P2 gives S and T;
	 * P1 alone gives T. Order follows the HashSet.
	 */
	protected List<String> getImplementedItemsList()
	{ 		
		Set<String> implItemsSet = new HashSet<String>();
		implItemsSet.addAll(implItemsList);
		
		
		if( getisMigrateSupported() )
		{
			if (getorderActionRef().getAPITEM_RELVal().isFictitious())
				for (String offerApID : postSelectedSourceOffers)
					implItemsSet.add(offerApID);
		}

		String apID = null;
		String offerAPID = null;
		boolean isOfferToCancel;
		boolean isTransferOfProvide;
		Set<String> implItemsSetForProvide = new HashSet<String>();
		
		int allProductsAreTransferred;
		
		for (OfferNode offerNode : sourceOfferNodes.values())	{

			isOfferToCancel  = true;
			isTransferOfProvide = false;
			allProductsAreTransferred = offerNode.getProducts().size();
			offerAPID = offerNode.getApOffer().getAPIdVal();
					
			implItemsSetForProvide.clear();
			for (NPCMainNode mainNode : offerNode.getProducts()) {
				apID = mainNode.getItem().getAPIdVal();
				
				OmOrderAction oa = mainNode.getOrderActionVal();
				if ((oa != null) && (OaNameGroup.getInstance().isPureProvideOA(oa.getOrderTypeNameVal())) && (oa.getOrderActionIDBeforeReplaceOfferVal() == null) && targetOfferNodeOfProduct.containsKey(apID) && (targetOfferNodeOfProduct.get(apID).getApOffer() != null))
				{
					isTransferOfProvide = true;
					allProductsAreTransferred--;
					implItemsSetForProvide.add(targetOfferNodeOfProduct.get(apID).getApOffer().getAPIdVal());
				}

				if (products2Cancel.containsKey(apID)) {
					allProductsAreTransferred--;
					continue;
				}

				isOfferToCancel = false;
			}
			if (! isOfferToCancel)
			{
				if (isTransferOfProvide)
				{
					implItemsSet.addAll(implItemsSetForProvide);
					if (allProductsAreTransferred > 0)
						implItemsSet.add(offerAPID);
				}
				else
					implItemsSet.add(offerAPID);
			}
		}
		
		implItemsList.clear();
		implItemsList.addAll(implItemsSet);

		return implItemsList;
	}
	
	/**
	 * Old-foundation first save. It cancels stale order actions, handles migrate source products,
	 * converts new products of new target offers, relinks or creates order actions for the other
	 * target products, and ceases products2Cease. It then starts processes and stamps order
	 * actions, or with Apply only fills other-product lists. Migrated references are updated last,
	 * and the first failing status returns at once.
	 */
	protected ErrorCode saveOnFirstTime(ActivityCompletionStatusHolder oCompletionStatus)
	{
	
		try
		{
		   prepareSave();
			
		   List<NegotiatedProduct> allNegProds = new ArrayList<NegotiatedProduct>();
		   ErrorCode status = ErrorCode.successCN;	
		   boolean selectOfferAndProductOnly = (getActivityMode() == AHModeTP.OPO);
		   OmOrder order = getorderActionRef().getorder();
		   OaNameGroup oaNameGroup = OaNameGroup.getInstance();
	
			{
				// The group ID ties the order actions of this replace together; a new one is
				// generated when the current order action has none.
				String replaceOfferGroupID = getorderActionRef().getReplacedOfferApIDVal();
				if (replaceOfferGroupID == null)
					replaceOfferGroupID = InitialProcessService.getNewOrderActionGroupID();

				if (saver == null)
					saver = ReplaceOfferSaver.createSaver(this, replaceOfferGroupID);

				status = oldHandleSourceMigratedOffersAndProducts(replaceOfferGroupID);
				if ( status != ErrorCode.successCN )
					return status;

				if (! targetNewOffers.isEmpty())
				{
					// In FUL mode resources are handled for every product of every new target
					// offer before anything is converted.
					if (activityMode == AHModeTP.FUL) {
						for (NegotiatedOffer tgtOffer : targetNewOffers.values())
						{
							for (NegotiatedProduct negProd : tgtOffer.getProducts())
								ProductConfigurationActivityServices.getInstance().handleResource(negProd, getorderActionRef());
						}
					}

					List<NegotiatedOffer> tgtNewOffersListWithNewProdsOnly = new ArrayList<NegotiatedOffer>();
					// pairs of {original target offer, its copy holding only the new products}
					List<NegotiatedOffer[]> realVerCopyTgtOffer = new ArrayList<NegotiatedOffer[]>();

					// Only new target offers with products are converted, and only their products
					// without AP ID; each pair remembers which copy belongs to which offer.
					for (NegotiatedOffer tgtOffer : targetNewOffers.values())
					{
						if (! tgtOffer.getProducts().isEmpty())
						{
							NegotiatedOffer copyTgtOffer = copyTgtOfferWithNewProductsOnly(tgtOffer);
							tgtNewOffersListWithNewProdsOnly.add(copyTgtOffer);
							NegotiatedOffer[] noArr = new NegotiatedOffer[2];
							noArr[0] = tgtOffer;
							noArr[1] = copyTgtOffer;
							realVerCopyTgtOffer.add(noArr);
						}
					}
					if (! realVerCopyTgtOffer.isEmpty())
					{
						ProductConfigurationActivityServices.ApItemConvertInput apItemConvertInput= new ProductConfigurationActivityServices.ApItemConvertInput(tgtNewOffersListWithNewProdsOnly, order, !selectOfferAndProductOnly,this);
						// Processes are not started during conversion; handleProcesses deals with
						// realOAs later when Apply was not pressed.
						apItemConvertInput.setStartProcess(false);
						
						Map<String, ApItem> migratedAndMovedMap = ProductConfigurationActivityServices.getInstance().convert2ApItemFromInput(apItemConvertInput);
						updateMigratedAndMovedItemsMap(migratedAndMovedMap);
												
						for (NegotiatedOffer negOffer : tgtNewOffersListWithNewProdsOnly)	{
							for (NegotiatedProduct prod : negOffer.getProducts()) {		
								OmOrderAction oa = prod.getTargetOrderAction();
								if (!realOAs.contains(oa))
									realOAs.add(oa);
							}
						}

					}
					
					// The copy received the newly created offer item and AP ID during conversion,
					// so they are copied back to the target offer that later steps use.
					for (NegotiatedOffer[] noArr : realVerCopyTgtOffer)
					{
						noArr[0].setApOffer(noArr[1].getApOffer());
						noArr[0].setOfferApID(noArr[1].getOfferApID());
					}
					

					for (NegotiatedOffer tgtOffer : targetNewOffers.values())
					{
						
						for (NegotiatedProduct negProd : tgtOffer.getProducts())
						{
							// Products moved into a new offer: change, move and reestablish go
							// through doChangePart; migrate goes through doChangePartOfMigrate
							// plus a configuration update unless conversion already wrote it; new
							// products already got an order action in conversion and only receive
							// the group ID.
							if ( oaNameGroup.isChangePartOfReplaceOfferOA(negProd.getActionType()) ||  (oaNameGroup.isMoveOA(negProd.getActionType())) || (oaNameGroup.isReestablishOA(negProd.getActionType())))
							{
								String oldOfferApID = negProd.getProductRoot().getItemVal().getOffer().getAPId();
								status = doChangePart(negProd,oldOfferApID,tgtOffer,replaceOfferGroupID);
							}
							else if (oaNameGroup.isMigrateOA(negProd.getActionType()))
							{
								String oldOfferApID = negProd.getProductRoot().getItemVal().getOffer().getAPId();

								status = doChangePartOfMigrate(negProd,oldOfferApID,tgtOffer,replaceOfferGroupID);
								
								boolean isAlreadyUpdated = checkIfConfigAlreadyUpdated( tgtNewOffersListWithNewProdsOnly, negProd );
								if ( !isAlreadyUpdated )
								{
									Map<String, ApItem> migratedAndMovedMap = ApCreationServices.getInstance().updateConfigurationFromNegotiatedProduct(negProd);
									updateMigratedAndMovedItemsMap(migratedAndMovedMap);
								}
								
							}
							else
								negProd.getTargetOrderAction().setReplacedOfferApIDVal(replaceOfferGroupID);

							if ( status != ErrorCode.successCN )
								return status;

							allNegProds.add(negProd);
						}
					}
					
				}

				
				// For existing target offers, a product whose order action already belongs to the
				// replace needs nothing beyond resource handling. A product with an AP ID is an
				// existing product joining this offer; one without is new and gets a new order
				// action, provide when no action type is set.
				for (NegotiatedOffer tgtOffer : targetExistingOffers.values())
				{
					
					for (NegotiatedProduct negProd : tgtOffer.getProducts())
					{
						if (activityMode == AHModeTP.FUL)
							ProductConfigurationActivityServices.getInstance().handleResource(negProd, getorderActionRef());
					
						
						if (negProd.getTargetOrderAction() == null || !realOAs.contains(negProd.getTargetOrderAction()))
						{
							String productApID = negProd.getProductRoot().getAPId();
							if ( productApID != null )
							{
								String oldOfferApID = negProd.getProductRoot().getItemVal().getOffer().getAPId();
								ErrorCode errorCode = ErrorCode.successCN;
								if (oaNameGroup.isMigrateOA(negProd.getActionType()))
								{
									errorCode = doChangePartOfMigrate(negProd,oldOfferApID,tgtOffer,replaceOfferGroupID);
													
									Map<String, ApItem> migratedAndMovedMap = ApCreationServices.getInstance().updateConfigurationFromNegotiatedProduct(negProd);
									updateMigratedAndMovedItemsMap(migratedAndMovedMap);
								}
								else
								{
									errorCode =  doChangePart(negProd,oldOfferApID,tgtOffer,replaceOfferGroupID);
								}
								if(errorCode != ErrorCode.successCN)
									return errorCode;
								  
							}
							else
							{
								if ( customerProxy == null )
									customerProxy = ApCustomerProxy.getOrCreateCustomerProxy(this.getorderActionRef().getCustomerIdVal());

								ActionTypeTP.ActionType action = negProd.getActionType();
								if ( action == null)
									action = ActionTypeTP.PR;
								status = ApCreationServices.getInstance().createNewProductAndOrderAction(negProd, tgtOffer.getApOffer(), getorderActionRef().getorder(), action, customerProxy, false);
								if (status != ErrorCode.successCN)
									return status;
								negProd.getTargetOrderAction().setReplacedOfferApIDVal(getorderActionRef().getReplacedOfferApIDVal());
								// In OPO mode the configuration is written only for a provide part
								// of a migrate.
								if (! selectOfferAndProductOnly || oaNameGroup.isProvidePartOfMigrateOA(negProd.getActionType()))
								{

									Map<String, ApItem> migratedAndMovedMap = ApCreationServices.getInstance().updateConfigurationFromNegotiatedProduct(negProd);
									updateMigratedAndMovedItemsMap(migratedAndMovedMap);
								}
								if (! realOAs.contains(negProd.getTargetOrderAction()))
									realOAs.add(negProd.getTargetOrderAction());
							}
						}
						allNegProds.add(negProd);
					}
				}


				// Products already in final status CE need no cease order action.
				for (ApItem product : products2Cease.values())	{
					if ( product.getFinalStatusVal() != APStatusTP.CE ) {
						OmOrderAction ceaseOA = saver.ceaseProduct(product);
						if (!realOAs.contains(ceaseOA))
							realOAs.add(ceaseOA);
					}
				}

				// Without Apply, processes are handled, quote flags set and order actions stamped;
				// with Apply only the other-product lists of target offers are computed where
				// missing.
				if (! isApplyPressed())
				{
					
					InitialProcessService.getInstance().handleProcesses(getorderActionRef(), realOAs, this);
					
					for (NegotiatedProduct negProd : allNegProds)	{
						// Only products quoted by the last check get their quote-updated flag.
						if(quotedProducts!= null &&  quotedProducts.contains(negProd))
							negProd.getTargetOrderAction().setisCurrentQuoteUpdated(true);
					}
					
					handleSaveOAs(replaceOfferGroupID);
				}
				else 
				{
					List<NegotiatedOffer> allTgtOffers = new ArrayList<NegotiatedOffer>();
					allTgtOffers.addAll(targetNewOffers.values());
					allTgtOffers.addAll(targetExistingOffers.values());
					
					for (NegotiatedOffer tgtNegOffer : allTgtOffers) {
						if (getOtherProductsOfTargetOffer(tgtNegOffer.getOfferApID()) == null)
							putOtherProductsOfTargetOffer(tgtNegOffer);
					}
				}

				status = updateMigratedMovedItemReferences();
				if (  status == ErrorCode.successCN )
					oCompletionStatus.value = ActivityCompletionStatusTP.Success;

				return status;
			}
		}
		catch(Exception e)
		{
			oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
			IlMessage msg = new IlMessage(3009, e,true);  
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Stamps every related and source order action: the passed flag, the group ID when an
	 * indicator is Mandatory, both indicators reset to NotAllowed, skip-if-completed on the
	 * matching assignment, and the skip flag unless the activity stays open. The group ID must be
	 * set before the indicators are reset, because setReplaceOfferGroupID reads them.
	 */
	private void handleSaveOAs(String replaceOfferGroupID)
	{
		boolean isSkip = false;
		String actDispName = null;
		
		// In FUL mode, when every synchronized order action is a cease part or fictitious, the
		// display name of this activity's assignment is used to flag the assignment of the same
		// name on each order action.
		if (activityMode == AHModeTP.FUL) {
			isSkip = IsSkipIfCompleted();
			if (isSkip) 	{				
				AssignmentHolder assignHolder = new AssignmentHolder();
				getAssignment(assignHolder);
				actDispName = (assignHolder.value).getDisplayName().toString();
			}
		}
		
		for (OmOrderAction oa : realOAs)
		{
			oa.setisPassedSelectOffersAndProductsActivity(true);
			setReplaceOfferGroupID(oa, replaceOfferGroupID);
            oa.setOfferMustBeReplacedVal(OfferProductReplaceIndicatorTP.NotAllowed);
            oa.setProductMustBeReplacedVal(OfferProductReplaceIndicatorTP.NotAllowed);
			if (isSkip) 				
				setSkipIfCompletedFlag(oa, actDispName);
			
			oa.setisToSkipMRO(! isStayOpen());
		}

		for (OmOrderAction oa : sourceOAs)
		{
			oa.setisPassedSelectOffersAndProductsActivity(true);
			
			setReplaceOfferGroupID(oa, replaceOfferGroupID);
  
            oa.setOfferMustBeReplacedVal(OfferProductReplaceIndicatorTP.NotAllowed);
            oa.setProductMustBeReplacedVal(OfferProductReplaceIndicatorTP.NotAllowed);
			if (isSkip) 				
				setSkipIfCompletedFlag(oa, actDispName);
			
			oa.setisToSkipMRO(! isStayOpen());
		}

		List<OmOrderAction> syncOAs = getSynchronizedProcessObjects();
		// Marks the synchronized step of every synchronized order action as successful.
		for (OmOrderAction oa : syncOAs)
		{
			setSyncStepCompletionStatus(oa.getOrderUnitIdVal(),ActivityCompletionStatusTP.Success);
		}

		// A fictitious current order action is added once to the list of process objects to
		// cancel.
		if (getorderActionRef().getAPITEM_RELVal().isFictitious())
		{
			List<OmOrderAction> fictOA2CancelList = getProcessObjectsToCancel();
			if (fictOA2CancelList == null)
				fictOA2CancelList = new ArrayList<OmOrderAction>();
			if (! fictOA2CancelList.contains(getorderActionRef()))	{
				fictOA2CancelList.add(getorderActionRef());
				setProcessObjectsToCancel(fictOA2CancelList);
			}
		}
	}

	private void setReplaceOfferGroupID(OmOrderAction oa, String replaceOfferGroupID) {
		if (oa.getOfferMustBeReplacedVal() == OfferProductReplaceIndicatorTP.Mandatory || oa.getProductMustBeReplacedVal() == OfferProductReplaceIndicatorTP.Mandatory) {
			oa.setreplacedOfferApID(replaceOfferGroupID);
		}
	}
	
	/**
	 * A lookup error or a missing assignment leaves the order action unchanged.
	 */
	private void setSkipIfCompletedFlag(OmOrderAction oa, String actDispName) {
		AssignmentHolder assignHolder = new AssignmentHolder();  
		ErrorCode status = oa.getAssignmentByName(actDispName, assignHolder);
		Assignment assign = assignHolder.value;
		if (status != ErrorCode.errorCN && assign != null)
			assign.setSkipIfCompleted(true);
	}
	
	
	/**
	 * True when the product is in one of the copies passed to convert2ApItemFromInput, meaning its
	 * configuration was already written there.
	 */
	private boolean checkIfConfigAlreadyUpdated(List<NegotiatedOffer> tgtNewOffersListWithNewProdsOnly, NegotiatedProduct negProd)
	{
		for (NegotiatedOffer negOffer : tgtNewOffersListWithNewProdsOnly)
		{
			if ( negOffer.getProducts().contains(negProd) )
				return true;
		}
		return false;
	}

    
    /**
     * Redo save with migrate supported. The old foundation handles resources in FUL mode and
     * converts all restored offers to items. The new foundation reserves resources offer by offer,
     * stopping at the first failure, and only then saves every main node's configuration.
     */
    protected ErrorCode saveOnRedo(ActivityCompletionStatusHolder oCompletionStatus)
			throws ApItemCreationException, InputValidationException, ProvideOfferException,
			DynamicProductCreationException {
		ErrorCode status =  ErrorCode.successCN;

		if (Initializer.isOldNPCFoundation()) {
			if (activityMode == AHModeTP.FUL) {
				for (NegotiatedOffer negOffer : negotiatedOffers) {
					for (NegotiatedProduct negProd : negOffer.getProducts()) {
						ProductConfigurationActivityServices.getInstance().handleResource(negProd, getorderActionRef());
					}
				}
			}
			if (!negotiatedOffers.isEmpty()) {
				ProductConfigurationActivityServices.ApItemConvertInput apItemConvertInput = new ProductConfigurationActivityServices.ApItemConvertInput(
						negotiatedOffers, getorderActionRef().getorder(), true, this);
				apItemConvertInput.setStartProcess(false);
				ProductConfigurationActivityServices.getInstance().convert2ApItemFromInput(apItemConvertInput);
			}
		} else {
			for (OfferNode on : offerNodes) {
				status = handleResourcesInNodes(on.getProducts());
				if (status != ErrorCode.successCN) {
					return status;
				}
			}
			for (OfferNode on : offerNodes) {
				for (NPCMainNode mainNode : on.getProducts()) {
					mainNode.saveConfiguration();
				}
			}
		}

		if (status == ErrorCode.successCN) {
			oCompletionStatus.value = ActivityCompletionStatusTP.Success;
		}
		return status;
	}
    
    @Override
	public void setPassedGetReplaceOfferResultsService(boolean isPassedGetReplaceOfferResultsService) {
		this.isPassedGetReplaceOfferResultsService = isPassedGetReplaceOfferResultsService;
	
    }

	
	/**
	 * Cache from source catalog offer to its suitable target catalog offers, filled lazily by
	 * getSuitableTargetOffersBySourceProduct.
	 */
	private Map<ProductOfferDefinition, Set<ProductOfferDefinition>> suitableTargetOffersBySourceOffer = new HashMap<ProductOfferDefinition, Set<ProductOfferDefinition>>();
	/**
	 * Filled by isKeptTargetIntegrity, which recreates it on every run; null before the first run.
	 */
	private Map<NegotiatedOffer, Set<String>> aboveQuantityRelationsByTargetOffer;
	
	/**
	 * Targets are read once per source catalog offer, from its offer-to-offer relations with role
	 * RO, and reused for every product of that offer.
	 */
	private Set<ProductOfferDefinition> getSuitableTargetOffersBySourceProduct(
			NegotiatedProduct srcProd) {
		ApItem prod = srcProd.getProductRoot().getItemVal();
		ProductOfferDefinition srcOffer = (ProductOfferDefinition) prod
				.getOffer().getCatalogItem();
		Set<ProductOfferDefinition> retVal = suitableTargetOffersBySourceOffer
				.get(srcOffer);
		if (retVal == null) {
			List<ProductOfferingRelationRoleTP.ProductOfferingRelationRole> roles = new ArrayList<ProductOfferingRelationRoleTP.ProductOfferingRelationRole>();
			roles.add(ProductOfferingRelationRoleTP.RO);
			List<PcOfferToOffers> lstOfferToOffers = srcOffer
					.getRelevantPcOfferToOffersByRoles(roles);
			retVal = new HashSet<ProductOfferDefinition>();
			for (PcOfferToOffers offerToOffers : lstOfferToOffers) {
				String targetOfferCID = offerToOffers
						.gettargetOfferCID();
				ProductOfferDefinition targetOffer = (ProductOfferDefinition) PcCatalogItem
						.getCatalogItemByKey(targetOfferCID);
				retVal.add(targetOffer);
			}

			suitableTargetOffersBySourceOffer.put(srcOffer, retVal);
		}
		return retVal;
	}

	/**
	 * Counts products of the offer with the given catalog ID, skipping those in state OR whose
	 * order action belongs to this replace. Example: three such products, one OR with its order
	 * action in realOAs, gives 2.
	 */
	private int getProductExistingQuantityInOffer(String productCID,
			ApOffer offer) {
		int cntProdExistQuantity = 0;
		for (Iterator it = offer.getProducts().iterator(); it.hasNext();) {
			ApItem prod = (ApItem) it.next();
			if (prod.getProductDefinitionIdVal().equals(productCID)) {
				if (prod.getVersionStateVal() != APStateTP.OR
						|| !realOAs.contains(prod.getOrderActionVal())) {
					cntProdExistQuantity++;
				}
			}
		}
		return cntProdExistQuantity;
	}

	/**
	 * A suitable target qualifies when its catalog offer has a sub-relation to the product's
	 * catalog item; the first matching relation is used. A new target offer qualifies in any case,
	 * an existing one only while its counted quantity is below that relation's maximum; with
	 * maximum 2 and two counted, it is not offered.
	 */
	public List<NegotiatedOffer> getAvailableTargets4SourceProducts(
			NegotiatedProduct srcProd) {
		List<NegotiatedOffer> availableTargets4SourceProducts = new ArrayList<NegotiatedOffer>();
		Set<ProductOfferDefinition> pcTgtOffers = getSuitableTargetOffersBySourceProduct(srcProd);
		for (ProductOfferDefinition pcOffer : pcTgtOffers) {
			Relation rel2Prod = null;
			String productCID = srcProd.getProductRoot().getRelationToFather()
					.getchildId();
			for (Iterator it = pcOffer.getSubRelations().iterator(); it
					.hasNext();) {
				Relation rel = (Relation) it.next();
				if (rel.getchildId().equals(productCID)) {
					rel2Prod = rel;
					break;
				}
			}
			if (rel2Prod != null) {
				NegotiatedOffer tgtNewOffer = targetNewOffers.get(pcOffer
						.getCIdVal());
				if (tgtNewOffer != null) {
					availableTargets4SourceProducts.add(tgtNewOffer);
				}
				for (NegotiatedOffer tgtExistingOffer : targetExistingOffers
						.values()) {
					if (tgtExistingOffer.getPcOffer() == pcOffer) {
						int cntProdExistQuantity = getProductExistingQuantityInOffer(
								productCID, tgtExistingOffer.getApOffer());
						if (cntProdExistQuantity < rel2Prod
								.getMaximumQuantityVal()) {
							availableTargets4SourceProducts
									.add(tgtExistingOffer);
						}						
					}
				}
			}
		}
		return availableTargets4SourceProducts;
	}

	/**
	 * Both checks are evaluated before combining, so every integrity message is pushed even when
	 * the first check fails.
	 */
	public boolean isKeptOffersIntegrity() {
		boolean srcInteg;
		boolean tgtInteg;
		if (Initializer.isOldNPCFoundation()) {
			srcInteg = isKeptSourceIntegrity();
			tgtInteg = isKeptTargetIntegrity();
		} else {
			srcInteg = isKeptSourceNodeIntegrity();
			tgtInteg = isKeptTargetNodeIntegrity();
		}
		return (srcInteg && tgtInteg);
	}


	/**
	 * True when no target offer holds any product, that is, nothing is moved.
	 */
	public boolean isNoChangePart() {

		boolean retVal = true;
		if (Initializer.isOldNPCFoundation()) {
			List<NegotiatedOffer> allTgtOffers = new ArrayList<NegotiatedOffer>();
			allTgtOffers.addAll(targetExistingOffers.values());
			allTgtOffers.addAll(targetNewOffers.values());
			for (NegotiatedOffer negOff : allTgtOffers) {
				if (negOff.getProducts() != null && !negOff.getProducts().isEmpty()) {
					retVal = false;
					break;
				}
			}
 		} else {
 			List<OfferNode> allTgtOffers = new ArrayList<OfferNode>();
			allTgtOffers.addAll(targetExistingOfferNodes.values());
			allTgtOffers.addAll(targetNewOfferNodes.values());
			for (OfferNode negOff : allTgtOffers) {
				if (negOff.getProducts() != null && !negOff.getProducts().isEmpty()) {
					retVal = false;
					break;
				}
			}
 		}
 		return retVal;
	}

	/**
	 * Reads the results of the last isKeptTargetIntegrity run, which must have happened; offers
	 * without violations give an empty set and others an unmodifiable view.
	 */
	public Set<String> getTargetOfferAboveQuantityRelations(
			NegotiatedOffer negOffer) {
		Set<String> aboveQuantityRelations = aboveQuantityRelationsByTargetOffer
				.get(negOffer);
		if (aboveQuantityRelations == null) {
			return Collections.<String> emptySet();
		}
		return Collections.unmodifiableSet(aboveQuantityRelations);
	}

	/**
	 * Per target offer, counts products per relation. A negotiated product counts unless it is a
	 * product of this offer's item outside the replace, which is counted with the offer's current
	 * products instead. A product relation whose count exceeds its maximum is recorded and
	 * reported with count, name and the maximum minus existing. Example: maximum 3, two existing,
	 * two moved in: count 4, and the message allows 1.
	 */
	private boolean isKeptTargetIntegrity() {
		aboveQuantityRelationsByTargetOffer = new HashMap<NegotiatedOffer, Set<String>>();
		boolean isOK = true;
		List<NegotiatedOffer> allTgtOffers = new ArrayList<NegotiatedOffer>();
		allTgtOffers.addAll(targetNewOffers.values());
		allTgtOffers.addAll(targetExistingOffers.values());
		for (NegotiatedOffer negOffer : allTgtOffers) {

			Map<String, Integer> quantityByRelationID = new HashMap<String, Integer>();
			for (NegotiatedProduct negProd : negOffer.getProducts()) {
				String rel2OfferID = negProd.getProductRoot()
						.getRelationToFather().getRelationIdVal();
				ApItem mainItem = negProd.getProductRoot().getItemVal();
				if (mainItem != null) {
					if (mainItem.getVersionStateVal() != APStateTP.OR
							|| !realOAs.contains(mainItem.getOrderActionVal())) {
						if (mainItem.getOffer() != negOffer.getApOffer()) {
							incrementQuantity(quantityByRelationID,
									rel2OfferID);
						}
					} else {
						incrementQuantity(quantityByRelationID, rel2OfferID);
					}
				} else {
					incrementQuantity(quantityByRelationID, rel2OfferID);
				}

			}

			Map<String, Integer> existingQuantityByRelationID = new HashMap<String, Integer>();
			if (negOffer.getApOffer() != null) {
				for (Iterator it = negOffer.getApOffer().getProducts()
						.iterator(); it.hasNext();) {
					ApItem product = (ApItem) it.next();
					if (product.getVersionStateVal() != APStateTP.OR
							|| !realOAs.contains(product.getOrderActionVal())) {
						String rel2OfferID = product.getRootRelationVal()
								.getRelationIdVal();
						incrementQuantity(quantityByRelationID, rel2OfferID);
						incrementQuantity(existingQuantityByRelationID,
								rel2OfferID);
					}
				}
			}

			for (Iterator it = negOffer.getPcOffer().getSubRelations()
					.iterator(); it.hasNext();) {
				Relation rel = (Relation) it.next();
				if (rel.getCHILDVal().getitemType() == CatalogItemTypeTP.PR) {
					Integer quantity = quantityByRelationID.get(rel
							.getRelationIdVal());
					if (quantity == null) {
						quantity = 0;
					}
					if ((quantity) > rel.getMaximumQuantityVal()) {
						Set<String> aboveQuantitySet = aboveQuantityRelationsByTargetOffer
								.get(negOffer);
						if (aboveQuantitySet == null) {
							aboveQuantitySet = new HashSet<String>();
							aboveQuantityRelationsByTargetOffer.put(negOffer,
									aboveQuantitySet);
						}
						aboveQuantitySet.add(rel.getRelationIdVal());
						List<String> params = new ArrayList<String>();
						String prodName = rel.getCHILDVal()
								.getNameForGUIVal();
						Integer existingQuantity = existingQuantityByRelationID
								.get(rel.getRelationIdVal());
						if (existingQuantity == null) {
							existingQuantity = 0;
						}
						int maxQuantityAllowedToTrans = rel
								.getMaximumQuantityVal() - existingQuantity;
						params.add(String.valueOf(quantity));
						params.add(prodName);
						params.add(prodName);
						params.add(String.valueOf(maxQuantityAllowedToTrans));
						IlMessage msg = new IlMessage(
								1000398,
								params);
						IlSession.getSession()
								.getMessageStack()
								.push(msg);
						isOK = false;
					}
				}
			}// rel

		}

		return isOK;
	}
	
	/**
	 * Counts products that stay in each source offer (not moved, not ceased, not ceasing) and
	 * reports the offer for each product relation whose count falls below its minimum. An offer
	 * with nothing left is skipped, so moving all of its products out is accepted: with minimum 1
	 * and two products, moving one leaves 1, and moving both skips the check.
	 */
	private boolean isKeptSourceIntegrity() {
		boolean isOK = true;
		for (NegotiatedOffer negOffer : sourceOffers.values()) {
			Map<String, Integer> quantityByRelationID = new HashMap<String, Integer>();
			for (NegotiatedProduct negProd : negOffer.getProducts()) {

				String apID = negProd.getProductRoot().getAPId();
				if (targetOfferOfProduct.get(apID) != null
						|| products2Cease.containsKey(apID)
						|| OaNameGroup.getInstance().isCeaseOA(
								negProd.getActionType())) {
					// nothing to do
				} else {
					String rel2OfferID = negProd.getProductRoot()
							.getRelationToFather().getRelationIdVal();

					incrementQuantity(quantityByRelationID, rel2OfferID);
				}
			}
			if (!quantityByRelationID.isEmpty()) {
				for (Iterator it = negOffer.getPcOffer().getSubRelations()
						.iterator(); it.hasNext();) {
					Relation rel = (Relation) it.next();
					if (rel.getCHILDVal().getitemType() == CatalogItemTypeTP.PR) {
						Integer quantity = quantityByRelationID
								.get(rel.getRelationIdVal());
						if (quantity == null) {
							quantity = 0;
						}
						if ((quantity) < rel.getMinimumQuantityVal()) {
							IlMessage msg = new IlMessage(
									1000399,
									negOffer.getPcOffer().getNameForGUIVal());
							IlSession.getSession()
									.getMessageStack()
									.push(msg);
							isOK = false;
						}
					}
				}// rel

			}
		}

		return isOK;
	}

	/**
	 * Missing keys start from zero, so the first call stores 1.
	 */
	private void incrementQuantity(
			Map<String, Integer> quantityByRelationID, String rel2OfferID) {
		Integer quantity = quantityByRelationID
				.get(rel2OfferID);
		if (quantity == null) {
			quantity = 0;
		}
		quantity++;
		quantityByRelationID.put(rel2OfferID, quantity);
	}

	/**
	 * Clears target choices and migrate records so selection can start over while the loaded
	 * sources stay. Old foundation: source products lose their target order action unless the
	 * current order action is a move or reestablish, and deleted children come back. New
	 * foundation, only with migrate supported: fictitious items lose their order action (not for
	 * move, reestablish or change subscription group), and removed nodes come back.
	 */
	public void restart() {
		products2Cease.clear();
		migratedSourceItems.clear();
		ActionTypeTP.ActionType actionType = getorderActionRef().getOrderTypeNameVal();
		OaNameGroup nameGroup = OaNameGroup.getInstance();
		boolean isMoveOrReestablish = nameGroup.isMoveOA(actionType) || nameGroup.isReestablishOA(actionType);
		boolean isChangeSubscriptionGroup = nameGroup.isChangeSubscriptionGroupOA(actionType);
		
		if (Initializer.isOldNPCFoundation()) {
 			targetExistingOffers.clear();
			targetNewOffers.clear();
			targetOfferOfProduct.clear();
			srcProductsUnselectedAction.clear();
			transferredItems.clear();
			migratedSubscriberPairs.clear();
			for (NegotiatedProduct srcProd : allSourceProducts.values()) {
				if (!isMoveOrReestablish) {
					srcProd.setTargetOrderAction(null);
				}
				undeleteAll(srcProd.getProductRoot());
			}
		} else {
			targetExistingOfferNodes.clear();
			targetNewOfferNodes.clear();
			targetOfferNodeOfProduct.clear();
			srcMainNodesUnselectedAction.clear();
			transferredItemNodes.clear();
			migratedSubscriberNodePairs.clear();
			transferredNodesMapROOnlyMode.clear();
 			if (isMigrateSupported()) {
	 			for (NPCMainNode mainNode : allSourceMainNodes.values()) {
					if (!isMoveOrReestablish && !isChangeSubscriptionGroup) {
						ApItem item = mainNode.getItem();
						if (item.isFictitious()){ 
							mainNode.setOrderAction(null);
						}
					}
					undeleteAll(mainNode);
				}
			}
 		}

		
	}

	/**
	 * Depth first: active children are visited, then each deleted child is restored after its own
	 * subtree; the loop runs over a copy of the deleted list so restoring children does not
	 * disturb it.
	 */
	private void undeleteAll(RuleTreeNode node) {

		if (node.getChildrenLinks() != null) {
			List<RuleTreeNode> activeChildren = node.getChildrenLinks();
			for (RuleTreeNode activeChild : activeChildren) {
				undeleteAll(activeChild);
			}
		}

		if (node.getDeletedChildrenLinks() != null) {
			List<RuleTreeNode> deletedChildren = new ArrayList<RuleTreeNode>(node.getDeletedChildrenLinks());
			for (RuleTreeNode delChild : deletedChildren) {
				undeleteAll(delChild);
				node.undoMarkChildAsDeleted(delChild);
			}
		}

	}

	/**
	 * Finds the offer by temporary ID, then the product by temporary ID; first entry searches the
	 * target offers, redo the restored offers.
	 */
	@Override
	public NegotiatedProduct getNegotiatedProductByKey(NegotiatedOfferProductKey key) {
		List<NegotiatedOffer> negOffersList = null;
		if (isFirstTimeInActivity()) {
			negOffersList = new ArrayList<NegotiatedOffer>();
			negOffersList.addAll(targetExistingOffers.values());
			negOffersList.addAll(targetNewOffers.values());
		} else {
			negOffersList = negotiatedOffers;
		}
		for (NegotiatedOffer negOffer : negOffersList) {
			if (negOffer.getTemporaryID().equals(key.getOfferTemporaryID())) {
				for (NegotiatedProduct negProd : negOffer.getProducts()) {
					if (negProd.getProductRoot().getTemporaryID().equals(key.getProductTemporaryID())) {
						return negProd;
					}
				}
			}
		}
		return null;
	}


	/**
	 * With an offer temporary ID only that offer is searched; without one, every candidate offer's
	 * products are matched by product temporary ID. The set removes offers that are both source
	 * and target-existing, which happens in replace-only mode.
	 */
	@Override
	public NPCMainNode getMainNodeByKey(NegotiatedOfferProductKey key) {
		Set<OfferNode> negOffersSet = null;
		if (isFirstTimeInActivity()) {
			negOffersSet = new HashSet<OfferNode>();
			negOffersSet.addAll(targetExistingOfferNodes.values());
			negOffersSet.addAll(targetNewOfferNodes.values());
			if (!getisMigrateSupported()) {
				negOffersSet.addAll(sourceOfferNodes.values());
			}
		} else {
			if (getisMigrateSupported()) {
				negOffersSet = new HashSet<OfferNode>(offerNodes);
			} else {
				negOffersSet = new HashSet<OfferNode>();
				negOffersSet.addAll(targetExistingOfferNodes.values());
				negOffersSet.addAll(targetNewOfferNodes.values());
				negOffersSet.addAll(sourceOfferNodes.values());
			}
		}
		for (OfferNode negOffer : negOffersSet) {
			if (key.getOfferTemporaryID() != null && negOffer.getTemporaryID() != null && negOffer.getTemporaryID().equals(key.getOfferTemporaryID())) {
				for (NPCMainNode negProd : negOffer.getProducts()) {
					if (negProd.getTemporaryID().equals(key.getProductTemporaryID())) {
						return negProd;
					}
				}
			} else {
				if (key.getOfferTemporaryID() == null) {
					for (NPCMainNode negProd : negOffer.getProducts()) {
						if (negProd.getTemporaryID().equals(key.getProductTemporaryID())) {
							return negProd;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Static entry point that hands a process step to the activity manager.
	 */
	public static void run(StepInst step) {
		ActivityManager.getInstance().runActivity(step);
	}

	@Override
	public Class getSharedSdoClass() {
		return ReplaceOffersSDO.class;
	}
		
	/**
	 * Other products are the offer's products from before the replace that are not already in the
	 * negotiated offer; each is taken at its next version, and skipped entirely when that version
	 * is in state AS. Products with an empty AP ID do not enter the exclusion set.
	 */
	private void putOtherProductsOfTargetOffer(
			NegotiatedOffer tgtNegOffer) throws DynamicProductCreationException {
		List<NegotiatedProduct> otherProdsList = new ArrayList<NegotiatedProduct>();
		
		Set<String> productApIDs = new HashSet<String>();
		for (NegotiatedProduct negProd : tgtNegOffer.getProducts()) {
			String apID = negProd.getProductRoot().getAPId();
			if (apID != null && apID.length() > 0) {
				productApIDs.add(apID);
			}
		}
		List<ApItem> products = tgtNegOffer.getApOffer()
				.getLastVersionOfProductsBeforeOfferReplaced();
		for (ApItem apItem : products) {
			String apID = apItem.getAPId();
			if (!productApIDs.contains(apID)) {
				ApItem nextVer = (ApItem) apItem.getNextVersion();
				if (nextVer != null) {
					if (nextVer.getVersionStateVal() == APStateTP.AS) {
						continue;
					}
					apItem = nextVer;
				}
				NegotiatedProduct negProd = loader.createNegotiatedProduct(apItem, true);
				otherProdsList.add(negProd);
			}

		}
		otherProductsOfTargetOfferByOfferApID.put(tgtNegOffer.getOfferApID(), otherProdsList);
	}
	
	/**
	 * Source item AP ID to MigrateInfo; a key marks the item as migrated, which removes it from
	 * must-replace checks and drives cart removal for provide parts of moves.
	 */
	private Map<String, MigrateInfo> migratedSourceItems =  new HashMap<String, MigrateInfo>();
	/**
	 * Old foundation: AP IDs of transferred items; getOrderActionIDsToRemoveFromCart removes the
	 * order actions whose main item appears here.
	 */
	private Map<String, RuleTreeNode> transferredItems = new HashMap<String, RuleTreeNode>();
	/**
	 * New foundation: a non-empty list makes newCheckInner fail, and that check clears it; in
	 * replace-only mode saveSourceProductsWithOA keeps the group ID only for nodes listed here.
	 */
	private List<NPCMainNode> srcMainNodesUnselectedAction = new ArrayList<NPCMainNode>();
	private Map<NPCNode, String> migratedSubscriberNodePairs = new HashMap<NPCNode, String>();
	/**
	 * Source AP ID to transferred node; such products are left out of source saving, trimmed from
	 * source offers during rule checks, and may drop their order action from the cart.
	 */
	private Map<String, NPCNode> transferredItemNodes = new HashMap<String, NPCNode>();
	private Map<String, NPCNode> transferredNodesMapROOnlyMode = new HashMap<String, NPCNode>();

    /**
     * Reassigned on every offer load; the pre and post offer-load hooks read the current instance
     * from this field.
     */
    protected LoadOfferForReplaceOffer loadOfferForReplaceOffer;

    /**
     * Null for an offer not yet computed, which saveOnFirstTime uses to decide whether to compute
     * it; a null ID gives an empty immutable list.
     */
    public List<NegotiatedProduct> getOtherProductsOfTargetOffer(String offerApID) {
        if (offerApID == null) {
            return Collections.EMPTY_LIST;
        }
        return otherProductsOfTargetOfferByOfferApID.get(offerApID);
    }

    /**
     * Only on first entry and only when something is ceased or moved. A fictitious current order
     * action removes itself; otherwise order actions whose main item was transferred are removed,
     * the new foundation keeping change, provide, cease, resume, change subscription group, move,
     * reestablish and change ownership ones. A provide part of a move whose item migrated takes
     * its cease part along.
     */
    @Override
    public Set<String> getOrderActionIDsToRemoveFromCart() {
        Set<String> oas = new HashSet<>();
        if (isFirstTimeInActivity()) {
            if (!products2Cease.isEmpty() || !isNoChangePart()) {
                if (getorderActionRef().getAPITEM_RELVal().isFictitious()) {
                    oas.add(getorderActionRef().getOrderUnitIdVal());
                } else {
                    List<OmOrderAction> syncOAs = getSynchronizedProcessObjects();
                    if (Initializer.isOldNPCFoundation()) {
                        for (OmOrderAction oa : syncOAs) {
                            if (transferredItems.containsKey(oa.getAPITEM_RELVal().getAPIdVal())) {
                                oas.add(oa.getOrderUnitIdVal());
                            } else if (migratedSourceItems.containsKey(oa.getAPITEM_RELVal().getAPIdVal())
                                    && OaNameGroup.getInstance().isProvidePartOfMoveOA(oa.getOrderTypeNameVal())) {
                                oas.add(oa.getOrderUnitIdVal());
                                OmOrderAction ceasePartOfMoveOA = oa.getAPITEM_RELVal().getService_Move().getMovedFromItemVal().getOrderActionVal();
                                oas.add(ceasePartOfMoveOA.getOrderUnitIdVal());
                            }
                        }
                    } else {
                        for (OmOrderAction oa : syncOAs) {
                            if (transferredItemNodes.containsKey(oa.getAPITEM_RELVal().getAPIdVal())) {
                                ActionTypeTP.ActionType oaAction = oa.getOrderTypeNameVal();
                                boolean keepInCart = false;
                                keepInCart = keepInCart || OaNameGroup.getInstance().isChangeOA(oaAction);
                                keepInCart = keepInCart || OaNameGroup.getInstance().isProvideOA(oaAction);
                                keepInCart = keepInCart || OaNameGroup.getInstance().isCeaseOA(oaAction);
                                keepInCart = keepInCart || OaNameGroup.getInstance().isResumeOA(oaAction);
                                keepInCart = keepInCart || OaNameGroup.getInstance().isChangeSubscriptionGroupOA(oaAction);
                                keepInCart = keepInCart || OaNameGroup.getInstance().isMoveOA(oaAction);
                                keepInCart = keepInCart || OaNameGroup.getInstance().isReestablishOA(oaAction);
                                keepInCart = keepInCart || OaNameGroup.getInstance().isChangeOwnershipOA(oaAction);
                                if (!keepInCart) {
                                    oas.add(oa.getOrderUnitIdVal());
                                }
                            } else if (migratedSourceItems.containsKey(oa.getAPITEM_RELVal().getAPIdVal())
                                    && OaNameGroup.getInstance().isProvidePartOfMoveOA(oa.getOrderTypeNameVal())) {
                                oas.add(oa.getOrderUnitIdVal());
                                OmOrderAction ceasePartOfMoveOA = oa.getAPITEM_RELVal().getService_Move().getMovedFromItemVal().getOrderActionVal();
                                oas.add(ceasePartOfMoveOA.getOrderUnitIdVal());
                            }
                        }
                    }
                }
            }
        }
        // Independently of the above, each source node of a replace-offer-parent type removes its
        // order action.
        for (NPCMainNode srcNode : getAllSourceMainNodes().values()) {
            if (OaNameGroup.getInstance().isReplaceOfferParentOA(srcNode.getOaType()) && srcNode.getOrderActionVal() != null) {
                oas.add(srcNode.getOrderActionVal().getOrderUnitIdVal());
            }
        }
        return oas;
    }

    /**
     * The provide side's main item version is set to FI and its order action queued for cancel.
     * The cease side is retyped to MC in charge event and process, stamped with the group ID and
     * its offer, stripped of move-to and deposit copy references, and every other item version of
     * it is cancelled. A failed retype returns before the references are touched.
     */
    private ErrorCode cancelCeaseMove(ApItem item, String replaceOfferGroupID) {
        ErrorCode status = null;
        OmOrderAction oa = null;
        // cancel the source OA
        List<OmOrderAction> oaToCancel = getProcessObjectsToCancel();
        oa = item.getOrderActionVal();
        status = oa.getAPITEM_RELVal().setVersionStateVal(APStateTP.FI);
        if (oaToCancel == null) {
            oaToCancel = new ArrayList<>();
        }
        oaToCancel.add(oa);
        setProcessObjectsToCancel(oaToCancel);
        // change the cease part of the move OA to MC
        ApItem ceasedItem = (ApItem) item.getService_Move().getMovedFromItemVal();
        oa = ceasedItem.getOrderActionVal();
        ceasedItem.setActionTypeVal((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(ActionTypeTP.MC.getCode()));
        status = InitialProcessService.getInstance().changeRealProcessForOrderAction(oa, ActionTypeTP.MC, true);
        oa.setReplacedOfferApIDVal(replaceOfferGroupID);
        oa.setOfferApIDVal(ceasedItem.getOffer().getAPIdVal());
        if (status != ErrorCode.successCN) {
            return status;
        }
        // remove migrate moveTo data from deactivated endpoint
        removeMigrateMoveToReferences(ceasedItem);

        // cancel the versions of the other items
        List<ApVersion> versions = oa.getAP_VERSIONsVal();
        for (ApVersion v : versions) {
            if (v != ceasedItem) {
                v.setOrderActionContext(oa);
                status = v.cancelVersion(DateTime.getDate());
                if (status != ErrorCode.successCN) {
                    return status;
                }
            }
        }
        return status;
    }

    /**
     * Source products with a migrate action and no target offer stay in their offer. If their
     * order action is a source order action with a moved-from item, cancelCeaseMove unwinds it;
     * otherwise a migrate order action is made or updated and the configuration written. A cease
     * part of migrate is removed from products2Cease so the later cease step does not cease it.
     */
    private ErrorCode oldHandleSourceMigratedOffersAndProducts(String replaceOfferGroupID) throws ApItemCreationException, DynamicProductCreationException, InputValidationException {
        ErrorCode status = ErrorCode.successCN;
        String oldOfferApID = null;
        for (NegotiatedProduct srcNegProd : allSourceProducts.values()) {
            if (OaNameGroup.getInstance().isMigrateOA(srcNegProd.getActionType())) {
                if (!targetOfferOfProduct.containsKey(srcNegProd.getProductRoot().getAPId())) {
                    ApItem item = srcNegProd.getProductRoot().getItemVal();
                    oldOfferApID = item.getOffer().getAPId();
                    if (sourceOAs.contains(item.getOrderActionVal()) && item.getService_Move().getMovedFromItemVal() != null) {
                        status = cancelCeaseMove(item, replaceOfferGroupID);
                        if (status != ErrorCode.successCN) {
                            return status;
                        }
                    } else {
                        status = doChangePartOfMigrate(srcNegProd, oldOfferApID, srcNegProd.getNegotiatedOffer(), replaceOfferGroupID);
                        if (status != ErrorCode.successCN) {
                            return status;
                        }
                        Map<String, ApItem> migratedAndMovedMap = ApCreationServices.getInstance().updateConfigurationFromNegotiatedProduct(srcNegProd);
                        updateMigratedAndMovedItemsMap(migratedAndMovedMap);
                    }
                    if (OaNameGroup.getInstance().isCeasePartOfMigrateOA(srcNegProd.getActionType())) {
                        products2Cease.remove(item.getAPIdVal());
                    }
                }
            }
        }
        return status;
    }

    /**
     * Node version of the same steps; resources for migrate-change nodes without a target are
     * reserved first, and a failure there stops before any order action is touched.
     */
    private ErrorCode newHandleSourceMigratedOffersAndProducts(String replaceOfferGroupID) throws ApItemCreationException, DynamicProductCreationException, InputValidationException {
        ErrorCode status = ErrorCode.successCN;
        String oldOfferApID = null;
        status = handleResourcesInSourceNodes();
        if (status != ErrorCode.successCN) {
            return status;
        }
        for (NPCMainNode srcNegProd : allSourceMainNodes.values()) {
            if (OaNameGroup.getInstance().isMigrateOA(srcNegProd.getOaType())) {
                if (!targetOfferNodeOfProduct.containsKey(srcNegProd.getAPId())) {
                    ApItem item = srcNegProd.getItem();
                    oldOfferApID = item.getOffer().getAPId();
                    if (sourceOAs.contains(item.getOrderActionVal()) && item.getService_Move().getMovedFromItemVal() != null) {
                        status = cancelCeaseMove(item, replaceOfferGroupID);
                        if (status != ErrorCode.successCN) {
                            return status;
                        }
                    } else {
                        status = doChangePartOfMigrate(srcNegProd, oldOfferApID, srcNegProd.getOfferNode(), replaceOfferGroupID);
                        if (status != ErrorCode.successCN) {
                            return status;
                        }
                        Map<String, ApItem> migratedAndMovedMap = saveConfigurationAndRetrieveMap(srcNegProd);
                        updateMigratedAndMovedItemsMap(migratedAndMovedMap);
                    }
                    if (OaNameGroup.getInstance().isCeasePartOfMigrateOA(srcNegProd.getOaType())) {
                        products2Cease.remove(item.getAPIdVal());
                    }
                }
            }
        }
        return status;
    }

    /**
     * Only source nodes of a migrate change type that have no target offer reserve resources here;
     * the others are reserved when their offers are saved.
     */
    protected ErrorCode handleResourcesInSourceNodes() {
        List<NPCMainNode> nodesToInvokeReserve = new ArrayList<>();
        for (NPCMainNode srcMainNode : allSourceMainNodes.values()) {
            if (OaNameGroup.getInstance().isMigrateChangeOA(srcMainNode.getOaType())) {
                if (!targetOfferNodeOfProduct.containsKey(srcMainNode.getAPId())) {
                    nodesToInvokeReserve.add(srcMainNode);
                }
            }
        }
        return handleResourcesInNodes(nodesToInvokeReserve);
    }

    /**
     * For each source-to-new-item pair, the source is reloaded at the maximum time in the context
     * of its main item's order action. Pairs already linked to this target are skipped; otherwise
     * migrate and move references are copied onto the new item. When a recorded subscriber pair
     * links the target main item to this source main item, the subscriber ID is copied and, if the
     * billing hooks ask, the two order actions' steps get a dependency.
     */
    private ErrorCode updateMigratedMovedItemReferences() {
        ErrorCodeHolder status = new ErrorCodeHolder(ErrorCode.successCN);
        ApItem prevMainItem = null;
        ApItem sourceMainItem = null;
        ApItem targetMainItem = null;
        for (Map.Entry<String, ApItem> entry : migratedAndMovedItems.entrySet()) {
            String srcApID = entry.getKey();
            ApItem tgtNewItem = entry.getValue();
            ApItem srcItem = ApController.getItemByDate(srcApID, DateTime.getMaxTime(), status);
            srcItem.setContext(srcItem.getMainItem().getOrderActionVal(), null, false);
            if (status.value != ErrorCode.successCN) {
                return status.value;
            }
            if (srcItem != null) {
                sourceMainItem = srcItem.getMainItem();
                targetMainItem = tgtNewItem.getMainItem();
                if (srcItem.getMIGRATED_TO_ITEMVal() != null && srcItem.getService_Migrate().getMIGRATED_TO_ITEMObj().getAPIdVal().equals(tgtNewItem.getAPId())) {
                    continue;
                }

                if (tgtNewItem.getMainItem() != prevMainItem) {
                    //find the Migrate steps pair relation
                    for (NPCNode migrateSubscriberTarget : migratedSubscriberNodePairs.keySet()) {
                        if (migrateSubscriberTarget.getItemVal() == targetMainItem && (migratedSubscriberNodePairs.get(migrateSubscriberTarget).equals(sourceMainItem.getAPIdVal()))) {

                            targetMainItem.setsubscriberIDVal(sourceMainItem.getsubscriberIDVal());
                            if (BillingHooks.shouldSynchronizeMigrateSteps()) {
                                ActivityManager.getInstance().createDependencyBetweenStepInstances(targetMainItem.getOrderAction(), BillingHooks.getEnablingActivityInMigrateSteps(), sourceMainItem.getOrderAction(), BillingHooks.getDependingActivityInMigrateSteps());
                            }
                            break;
                        }

                    }
                }
                tgtNewItem.updateMigrateMoveToReferences(srcItem);
            }
        }
        return status.value;
    }

    /**
     * Null input is ignored; a repeated source AP ID overwrites the value but keeps the position
     * of its first insertion in the LinkedHashMap.
     */
    private void updateMigratedAndMovedItemsMap(Map<String, ApItem> mapToUpdate) {
        if (mapToUpdate != null) {
            String srcApID = null;
            ApItem tgtNewItem = null;
            for (Map.Entry<String, ApItem> entry : mapToUpdate.entrySet()) {
                srcApID = entry.getKey();
                tgtNewItem = entry.getValue();
                migratedAndMovedItems.put(srcApID, tgtNewItem);
            }
        }
    }

    /**
     * Walks subordinates linked with association type CN recursively, clearing each one's moved-to
     * item and, for deposit items, the deposit it was copied to.
     */
    private void removeMigrateMoveToReferences(ApItem item) {
        List subordinates = item.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN),
                new TypedList(RoleTP.Role.class), new TypedList(CatalogItemTypeTP.CatalogItemType.class), null, null);
        Iterator itr = subordinates.iterator();
        while (itr.hasNext()) {
            ApItem childItem = (ApItem) itr.next();
            childItem.getService_Move().setMovedToItemVal(null);
            if (childItem.getCatalogItem().getItemTypeVal() == CatalogItemTypeTP.DP) {
                ApDeposit apDep = (ApDeposit) childItem;
                apDep.getcalculatedDeposit().setCopiedToDeposit(null);
            }
            removeMigrateMoveToReferences(childItem);
        }
    }
	private List<ApItem> currentItemsToMigrate = new ArrayList<ApItem> ();

    /**
     * Loads the product's whole offer on first request; a product that does not exist surfaces as
     * CoreRuntimeException carrying the original message.
     */
    public NegotiatedProduct getOrCreateSourceProduct(String apID) {
        NegotiatedProduct srcProd = getSourceProduct(apID);
        if (srcProd == null) {
            try {
                srcProd = addSourceOffer4Product(apID);
            } catch (OmsInvalidUsageException e) {
                throw new CoreRuntimeException(e.getMessage());
            }

        }

        return srcProd;
    }

    /**
     * Apply is refused for move or reestablish: in replace-only mode when any synchronized order
     * action is one, in migrate mode only when the current order action is one.
     */
    @Override
    public boolean isApplyAllowed() {
        if (!isMigrateSupported()) {
            Iterator itr = getSynchronizedProcessObjects().iterator();
            while (itr.hasNext()) {
                OmOrderAction oa = (OmOrderAction) itr.next();
                if (OaNameGroup.getInstance().isMoveOA(oa.getOrderTypeNameVal()) ||
                    OaNameGroup.getInstance().isReestablishOA(oa.getOrderTypeNameVal())) {
                    return false;
                }
            }

            return super.isApplyAllowed();
        }
        if (OaNameGroup.getInstance().isMoveOA(getorderActionRef().getOrderTypeNameVal()) || OaNameGroup.getInstance().isReestablishOA(getorderActionRef().getOrderTypeNameVal())) {
            return false;
        }
        return super.isApplyAllowed();
    }

    /**
     * Returns success for an offer already loaded. In the new foundation the loader's status is
     * returned and merged into loadOfferForROReturnValue, and an offer that loads with no products
     * is not registered as a source. In replace-only mode a product whose active order action in
     * this order records another offer counts as transferred: it takes that order action and type,
     * stays out of allSourceMainNodes, and its offer also becomes target-existing.
     */
    protected ErrorCode addOfferToSourceOffers(ApOffer offer) throws DynamicProductCreationException {
        ErrorCode status = ErrorCode.successCN;
        if (Initializer.isOldNPCFoundation()) {
            if (sourceOffers.containsKey(offer.getAPId())) {
                return ErrorCode.successCN;
            }
            NegotiatedOffer srcOffer = loader.initializeNegotiatedOfferFromApOffer(offer, false);
            sourceOffers.put(offer.getAPId(), srcOffer);
            for (NegotiatedProduct negProd : srcOffer.getProducts()) {
                allSourceProducts.put(negProd.getProductRoot().getAPId(), negProd);
            }
        } else {
            if (sourceOfferNodes.containsKey(offer.getAPId())) {
                return ErrorCode.successCN;
            }
            loadOfferForReplaceOffer = (LoadOfferForReplaceOffer) Factory.CreateAnon(LoadOfferForReplaceOffer.class);
            loadOfferForReplaceOffer.setActivity(this);
            loadOfferForReplaceOffer.setApOffer(offer);
            loadOfferForReplaceOffer.setCustomer(customer);
            loadOfferForReplaceOffer.setNewOffer(false);
            loadOfferForReplaceOffer.setRealOAs(realOAs);
            preLoadOfferForReplaceOfferHook();
            status = loadOfferForReplaceOffer.execute();
            this.loadOfferForROReturnValue = ErrorCode.computeMostSevereSeverity(this.loadOfferForROReturnValue, status);
            postLoadOfferForReplaceOfferHook();
            OfferNode srcOffer = loadOfferForReplaceOffer.getOfferNode();
            if (srcOffer.getProducts() != null && !srcOffer.getProducts().isEmpty()) {
                sourceOfferNodes.put(offer.getAPId(), srcOffer);
            }
            if (!isMigrateSupported()) {
                boolean isTargetExistingOffer = false;
                for (NPCMainNode negProd : srcOffer.getProducts()) {
                    boolean isTransferredNode = false;
                    ApItem prodItem = negProd.getItemVal();
                    OmOrderAction oa = prodItem.getOrderActionVal();
                    // an active OA of this order that moves the product to another offer
                    if (oa != null && oa.isActive() && isOAContainedInCurrentOrder(oa) && oa.getOfferApIDVal() != null && !prodItem.getOffer().getAPIdVal().equals(oa.getOfferApIDVal())) {
                        isTransferredNode = true;
                    }
                    if (!isTransferredNode) {
                        allSourceMainNodes.put(negProd.getAPId(), negProd);
                    } else {
                        negProd.setOrderAction(oa);
                        negProd.setOaType(oa.getOrderTypeNameVal());
                        isTargetExistingOffer = true;
                    }

                }
                if (isTargetExistingOffer) {
                    getTargetExistingOfferNodes().put(offer.getAPId(), srcOffer);
                }
            } else {
                for (NPCMainNode negProd : srcOffer.getProducts()) {
                    allSourceMainNodes.put(negProd.getAPId(), negProd);
                }
            }
        }

        return status;
    }

    /**
     * Collects this order's non-fictitious order actions in a replace whose group ID matches the
     * current one; replace-only mode also adds any with an ID before replace or any group ID. One
     * whose own ID equals its ID before replace and whose process has not started is recorded as
     * created in this activity.
     */
    protected void loadRealOAs() {
        OmOrderAction orderAction = getorderActionRef();
        ListSetHolder orderActions = new ListSetHolder();
        orderAction.getorder().getAllChildren(orderActions, true);
        String oaGroupID = getorderActionRef().getReplacedOfferApIDVal();
        if (oaGroupID != null) {
            Iterator it = orderActions.value.iterator();
            while (it.hasNext()) {
                OmOrderAction oa = (OmOrderAction) it.next();
                if (!oa.getAPITEM_RELVal().isFictitious() && oa.isPartOfReplaceOffer() && oaGroupID.equals(oa.getReplacedOfferApIDVal()))
                    realOAs.add(oa);
            }
        }
        if (!isMigrateSupported()) {
            Iterator it = orderActions.value.iterator();
            while (it.hasNext()) {
                OmOrderAction oa = (OmOrderAction) it.next();
                if (!oa.getAPITEM_RELVal().isFictitious() &&
                        !realOAs.contains(oa) &&
                        (ReplaceOfferUtils.getOrderActionIDBeforeReplace(oa) != null ||
                        oa.getReplacedOfferApIDVal() != null)) {
                    realOAs.add(oa);
                }
            }
        }
        for (OmOrderAction oa : realOAs) {
            if (oa.getOrderUnitIdVal().equals(oa.getOrderActionIDBeforeReplaceOfferVal()) && !oa.getIsProcessStarted()) {
                oaCreatedInCurrentActivity.add(oa);
            }
        }
    }

	
	/**
	 * The offer recorded on the order action becomes the source when it differs from the main
	 * item's current offer. Null and NotAllowed indicators add nothing, so only offer-level
	 * obligations are kept.
	 */
	protected void addToMustReplaceOffers(OmOrderAction orderAction)
	{
		OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator mustBeReplacedInd = orderAction.getOfferMustBeReplacedVal();
		ApItem product = orderAction.getAPITEM_RELVal();
		String srcOfferApId = null;
		
		if (orderAction.getOfferApIDVal() != null && !product.getOffer().getAPIdVal().equals(orderAction.getOfferApIDVal()) )
		{
			ErrorCodeHolder oStatus = new ErrorCodeHolder();
			ApOffer apOffer = (ApOffer)ApController.getItemByDate(orderAction.getOfferApIDVal(), DateTime.getMaxTime(), oStatus);
			if ( apOffer == null || oStatus.value == ErrorCode.errorCN )
				throw new CoreRuntimeException("offer with AP ID " + orderAction.getOfferApIDVal() + " not found");
			srcOfferApId = apOffer.getAPIdVal();
			
			// the product's dominant offer is not this source offer: no offer-level replace check
			if (!product.isFictitious() && !product.getDominantApId().equals(srcOfferApId))
				mustBeReplacedInd = null;
		}
		else
			srcOfferApId = product.getOffer().getAPIdVal();

		if ( mustBeReplacedInd != null &&  mustBeReplacedInd != OfferProductReplaceIndicatorTP.NotAllowed )
			mustReplaceOffers.add(new MustReplaceOffersEntry(srcOfferApId , mustBeReplacedInd));
	}
	
	/**
	 * Null product indicators are stored as NoIssue, so every entry here has a non-null indicator.
	 * After adding the product, every offer already in mustReplaceOffers is expanded into its
	 * products, so addToMustReplaceOffers must run first for the offer's products to be included.
	 * Each offer's AP ID must be a key of sourceOffers under the old foundation and of
	 * sourceOfferNodes under the new one, or the lookup returns null and fails.
	 */
	protected void addToMustReplaceProducts(OmOrderAction orderAction)
	{
		OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator mustBeReplacedInd = orderAction.getProductMustBeReplacedVal();
		if (mustBeReplacedInd == null)
			mustBeReplacedInd = OfferProductReplaceIndicatorTP.NoIssue;
		
		// The move or reestablish flag of this order action is also given to the entries expanded
		// from every offer entry, including offer entries registered by earlier order actions.
		boolean isActivityInComponentAllowed = OaNameGroup.getInstance().isMoveOA(orderAction.getOrderTypeNameVal()) ||
												OaNameGroup.getInstance().isReestablishOA(orderAction.getOrderTypeNameVal());
		mustReplaceProducts.add(new MustReplaceProductsEntry(orderAction.getAPITEM_RELVal().getAPId(), mustBeReplacedInd, isActivityInComponentAllowed));
			
		// Product IDs are captured before expansion; entries already present from earlier calls
		// are not added again.
		List<String> mustReplaceList = new ArrayList<>();	
		for (MustReplaceProductsEntry entry : mustReplaceProducts)
			mustReplaceList.add(entry.getApItemId());	
	
		for (MustReplaceOffersEntry offerEntry : mustReplaceOffers)
		{
			if (Initializer.isOldNPCFoundation())
			{
				for (NegotiatedProduct negProd : sourceOffers.get(offerEntry.getApItemId()).getProducts())
				{
					String prodApId = negProd.getProductRoot().getAPId();
					if (!mustReplaceList.contains(prodApId))
						mustReplaceProducts.add(new MustReplaceProductsEntry(prodApId, offerEntry.getMustBeReplacedInd(), isActivityInComponentAllowed));
				}
				continue;
			}
			List<NPCMainNode> mainNodeList = sourceOfferNodes.get(offerEntry.getApItemId()).getProducts();
			for (NPCMainNode mainNode : mainNodeList)
			{				
				if (!mustReplaceList.contains(mainNode.getAPId()))
					mustReplaceProducts.add(new MustReplaceProductsEntry(mainNode.getAPId(), offerEntry.getMustBeReplacedInd(), isActivityInComponentAllowed));	
				
			}
				
		}
	}
	
	/**
	 * Checks each offer entry and keeps the most severe result; every entry may push its own
	 * messages.
	 */
	protected ErrorCode checkMustReplaceOffers()
	{
		ErrorCode mostSevereError = ErrorCode.successCN;
		for (MustReplaceOffersEntry offerEntry : mustReplaceOffers)
		{
			ErrorCode errorCode = checkMustReplaceOffer(offerEntry.getApItemId(), offerEntry.getMustBeReplacedInd());
			mostSevereError = ErrorCode.computeMostSevereSeverity(mostSevereError, errorCode);
		}
		return mostSevereError;
	}
		
	/**
	 * A product is left behind when its item is in state OR, its order action is a source order
	 * action, and it has no target offer and no migrate record. Mandatory fails for move or
	 * reestablish (new foundation also change subscription group and change ownership), joining
	 * reference numbers into one message, for example two moves give R1, R2. Optional asks for
	 * confirmation for move or reestablish. The offer must be a loaded source offer.
	 */
	private ErrorCode checkMustReplaceOffer(String apItemId, OfferProductReplaceIndicatorTP.OfferProductReplaceIndicator offerProdReplaceInd)
	{
		ErrorCode mostSevereError = ErrorCode.successCN;
		IlMessage msg = null;
		String offerName =null;
		StringBuilder mandatoryOAs = new StringBuilder();
		String oaID =null;
		boolean confirmOptionalOffer = false;
		if(Initializer.isOldNPCFoundation())
		{	
			NegotiatedOffer negOffer = sourceOffers.get(apItemId);
			offerName = negOffer.getPcOffer().getNameForGUIVal();
			List<NegotiatedProduct> products = negOffer.getProducts();
			for (NegotiatedProduct product : products)
			{
				ApItem apItem = product.getProductRoot().getItemVal();
				OmOrderAction oa = apItem.getOrderActionVal();
				if ((apItem.getVersionStateVal() == APStateTP.OR) &&
					(sourceOAs.contains(oa)) &&
					!targetOfferOfProduct.containsKey(product.getProductRoot().getAPId()) &&
						!migratedSourceItems.containsKey(product.getProductRoot().getAPId()))
				{
					ActionTypeTP.ActionType actionType = oa.getOrderTypeNameVal();
					if (offerProdReplaceInd == OfferProductReplaceIndicatorTP.Mandatory)
					{
						if (OaNameGroup.getInstance().isReestablishOA(actionType)
								|| OaNameGroup.getInstance().isMoveOA(actionType))
						{
							oaID = oa.getReferenceNumberVal();
							if (mandatoryOAs.length() != 0)
								mandatoryOAs.append(", ");
							mandatoryOAs.append(oaID);
							mostSevereError = ErrorCode.errorCN;
						}
					}
					else if (offerProdReplaceInd == OfferProductReplaceIndicatorTP.Optional)
					{
						if (OaNameGroup.getInstance().isReestablishOA(actionType)
								|| OaNameGroup.getInstance().isMoveOA(actionType))
						{
							confirmOptionalOffer = true;
							mostSevereError = ErrorCode.confirmationCN;
						}
					}
				}
			}
		}
		else 
		{
			// new foundation
			OfferNode negOffer = sourceOfferNodes.get(apItemId);
			offerName = negOffer.getPcOffer().getNameForGUIVal();
			List<NPCMainNode> products = negOffer.getProducts();
			for (NPCMainNode product : products)
			{
				ApItem apItem = product.getItemVal();
				OmOrderAction oa = apItem.getOrderActionVal();
				if ((apItem.getVersionStateVal() == APStateTP.OR) && sourceOAs.contains(oa) &&
					!targetOfferNodeOfProduct.containsKey(product.getAPId()) && !migratedSourceItems.containsKey(product.getAPId()))
				{
					ActionTypeTP.ActionType actionType = oa.getOrderTypeNameVal();
					if (offerProdReplaceInd == OfferProductReplaceIndicatorTP.Mandatory)
					{
						if (OaNameGroup.getInstance().isReestablishOA(actionType)
								|| OaNameGroup.getInstance().isMoveOA(actionType)
								|| OaNameGroup.getInstance().isChangeSubscriptionGroupOA(actionType)
								|| OaNameGroup.getInstance().isChangeOwnershipOA(actionType))
						{
							oaID = oa.getReferenceNumberVal();
							if (mandatoryOAs.length() != 0)
								mandatoryOAs.append(", ");
							mandatoryOAs.append(oaID);
							mostSevereError = ErrorCode.errorCN;
						}
					}
					else if (offerProdReplaceInd == OfferProductReplaceIndicatorTP.Optional)
					{
						if (OaNameGroup.getInstance().isReestablishOA(actionType)
								|| OaNameGroup.getInstance().isMoveOA(actionType))
						{
							confirmOptionalOffer = true;
							mostSevereError = ErrorCode.confirmationCN;
						}
					}
				}
			}
		}
			
		if (mandatoryOAs.length() != 0)
		{
			msg = new IlMessage(1000436, offerName, mandatoryOAs.toString());
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
		}
		if (confirmOptionalOffer)
		{
			msg = new IlMessage(1000437);
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
		}
		return mostSevereError;
	}

	/**
	 * Products without a target offer are judged by the current order action's type. Mandatory
	 * fails when the current order action is a move and names the product; Optional asks for
	 * confirmation for move or reestablish. Failing names are joined by commas into one message
	 * carrying the offer name of the last failing product, which must be a loaded source product.
	 */
	protected ErrorCode checkMustReplaceProducts()
	{
		ErrorCode mostSevereError = ErrorCode.successCN;
		IlMessage msg = null;
		boolean confirmOptionalProducts = false;
		String offerName = null;
		String productName = null;
		StringBuilder prodNames = new StringBuilder();
		for (MustReplaceProductsEntry productEntry : mustReplaceProducts)
		{
			if(Initializer.isOldNPCFoundation())
			{	
				if (!targetOfferOfProduct.containsKey(productEntry.getApItemId()))
				{
					if (productEntry.getMustBeReplacedInd() == OfferProductReplaceIndicatorTP.Mandatory)
					{
						if ( OaNameGroup.getInstance().isMoveOA(getorderActionRef().getOrderTypeNameVal()))
						{
							NegotiatedProduct np = allSourceProducts.get(productEntry.getApItemId());
							offerName = np.getNegotiatedOffer().getPcOffer().getNameForGUIVal();
							productName= np.getProductRoot().getItemVal().getProductName();
							if (prodNames.length() != 0)
								prodNames.append(",");
							prodNames.append(productName);
							mostSevereError = ErrorCode.errorCN;
						}
					}
					else if (productEntry.getMustBeReplacedInd() == OfferProductReplaceIndicatorTP.Optional)
					{
						if (OaNameGroup.getInstance().isReestablishOA(getorderActionRef().getOrderTypeNameVal()) ||
								(OaNameGroup.getInstance().isMoveOA(getorderActionRef().getOrderTypeNameVal())))
						{
							 
							confirmOptionalProducts = true;
							mostSevereError = ErrorCode.confirmationCN;
						}
					}
				}
			}	
			else
			{
				// new model
				if (!targetOfferNodeOfProduct.containsKey(productEntry.getApItemId()))
				{
					if (productEntry.getMustBeReplacedInd() == OfferProductReplaceIndicatorTP.Mandatory)
					{
						if ( OaNameGroup.getInstance().isMoveOA(getorderActionRef().getOrderTypeNameVal()))
						{
							NPCMainNode np = allSourceMainNodes.get(productEntry.getApItemId());
							offerName = np.getOfferNode().getPcOffer().getNameForGUIVal();
							productName= np.getRelationToOffer().getCHILDVal().getNameForGUIVal();
							if (prodNames.length() != 0)
								prodNames.append(",");
							prodNames.append(productName);
							mostSevereError = ErrorCode.errorCN;
						}
					}
					else if (productEntry.getMustBeReplacedInd() == OfferProductReplaceIndicatorTP.Optional)
					{
						if (OaNameGroup.getInstance().isReestablishOA(getorderActionRef().getOrderTypeNameVal()) ||
								(OaNameGroup.getInstance().isMoveOA(getorderActionRef().getOrderTypeNameVal())) )
						{
								confirmOptionalProducts = true;
								mostSevereError = ErrorCode.confirmationCN;
						}
					}
				}
			}
		}
		if (prodNames.length() != 0)
		{
			msg = new IlMessage(1000442, offerName,prodNames.toString() );
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
		}
		if (confirmOptionalProducts)
		{
			msg = new IlMessage(1000437);
			IlSession.getSession().getMESSAGE_STACKVal().push(msg);
		}
		return mostSevereError;
	}

	// migrate
	public Map<String, MigrateInfo> getMigratedSourceItems()
	{
		return migratedSourceItems;
	}

	public Map<String, RuleTreeNode> getTransferredItems()
	{
		return transferredItems;
	}

	public List<ApItem> getCurrentItemsToMigrate() {
		return currentItemsToMigrate;
	}
	public Map<RuleTreeNode, String> getMigratedSubscriberPairs()
	{
		return migratedSubscriberPairs;
	}

	/**
	 * Depends only on the current order action type: false for ReplaceOfferParent, otherwise true.
	 */
	@Override
	public boolean doSaveBeforeCancel(List<String> orderActionIDs, List<String> offerApIDs)
	{
		if (getorderActionRef().getOrderTypeNameVal() == ActionTypeTP.ReplaceOfferParent)
			return false;
		return true;
    }

	@Override
    public List<OmOrderAction> getRealOAs()
    {
	    return realOAs;
    }
	/**
	 * Source item AP ID to the target node it migrated to; the value is null when that target was
	 * not indexed.
	 */
	private Map<String, NPCNode> srcCompApIdToTargetNode = new HashMap<String, NPCNode>();
	
	/**
	 * Each source offer's full product list, captured by getSourceOffersToCheck before it trims
	 * products, so resetSourceOffersAfterCheckRulesAndDoQuote can put them back.
	 */
	private Map<String, List<NPCMainNode>> sourceMainNodesOfOffer = new HashMap<String, List<NPCMainNode>>();
	/**
	 * Node counterpart of aboveQuantityRelationsByTargetOffer, recreated by
	 * isKeptTargetNodeIntegrity on every run.
	 */
	private Map<OfferNode , Set<String>> aboveQuantityRelationsByTargetOfferNode;

	
	
	
	public Map<String, NPCMainNode> getLatestConfigMap()
	{
		return latestNodeConfigMap;
	}
	public Map<String, NPCNode> getTransferredItemNodes()
	{
		return transferredItemNodes;
	}

	public Map<NPCNode, String> getMigratedSubscriberNodePairs()
	{
		return migratedSubscriberNodePairs;
	}
	
	public Map<String, OfferNode> getSourceOfferNodes()
	{
		return sourceOfferNodes;
	}
	@Override
	public Map<String, NPCMainNode> getProductsInMoreThanOneOA()
	{
		return productsInMoreThanOneOA;
	}
	
	public Map<String, OfferNode > getTargetExistingOfferNodes()
	{
		return targetExistingOfferNodes;
	}
	public Map<String, OfferNode> getTargetNewOfferNodes()
	{
		return targetNewOfferNodes;
	}
	public Map<String, OfferNode> getTargetOfferNodeOfProduct()
	{
		return targetOfferNodeOfProduct;
	}
	
	public Map<String, NPCMainNode> getAllSourceMainNodes()
	{
		return allSourceMainNodes;
	}
	
	public List<NPCMainNode> getSrcMainNodesUnselectedAction()
	{
		return srcMainNodesUnselectedAction;
	}
	
	//find the source offer holding the given source product
	public OfferNode getSourceOfferNodeOfSourcePorduct(String srcProdApID)
	{
		// Offers that are purely sources are searched first, skipping those also registered as
		// target-existing; in replace-only mode the target-existing ones are searched after, so a
		// product of an offer that is both is still found.
		for (OfferNode srcOffer: sourceOfferNodes.values()) 
		{
		    if ( targetExistingOfferNodes.containsKey(srcOffer.getApOffer().getAPIdVal()) )
		        continue;
	        for (NPCMainNode srcProd: srcOffer.getProducts())
	        {
	            if (srcProdApID.equals(srcProd.getAPId()))
	                return srcOffer;
	        }
		}
		
		if (!getisMigrateSupported())  //replace offer
		{    
			for (OfferNode srcOfferUsedAsTarget: targetExistingOfferNodes.values())
			{
			    for (NPCMainNode srcProd: srcOfferUsedAsTarget.getProducts())
				{
					if (srcProdApID.equals(srcProd.getAPId()))
						return srcOfferUsedAsTarget;
				}
			}
		}
		return null;
	}
	/**
	 * Adds the node and records its target offer in one step; checks read
	 * targetOfferNodeOfProduct, so adding to the offer alone would leave the product counted as
	 * staying in its source.
	 */
	public void addMainNodeToTargetOffer(NPCMainNode  negProd, OfferNode targetOffer)
	{
		targetOffer.addProduct(negProd);
		targetOfferNodeOfProduct.put(negProd.getAPId(), targetOffer);
	}
	
	/**
	 * When the product is known, every node of its offer loaded top level only is replaced by a
	 * fully loaded node in the same list position, with the offer back-reference moved and the
	 * index updated. The lookup is then repeated, so the returned node may differ from the one
	 * found first.
	 */
	public NPCMainNode getSourceMainNode(String apID)
	{
		NPCMainNode npcMainNode = allSourceMainNodes.get(apID);
		if (npcMainNode !=null)
		{
		    OfferNode offerNode = npcMainNode.getOfferNode();
		    ListIterator<NPCMainNode> iterator = offerNode.getProducts().listIterator();
		    while (iterator.hasNext())
		    {
		        NPCMainNode node = iterator.next();  //replace node in list
		        if (node.isHandleTopLevelOnly()) // only the top level of the node is loaded
		        {
		            loadProduct = (LoadProductForReplaceOffer)Factory.CreateAnon(LoadProductForReplaceOffer.class);
			     	loadProduct.setActivity(this);
			     	loadProduct.setApItem(node.getItemVal());
			     	loadProduct.setCustomer(customer);
			     	loadProduct.setNewOffer(false); 
			     	loadProduct.setRealOAs(realOAs); //updates the real OAs list with the relevant OA of the product
			     	loadProduct.execute();
                    NPCMainNode loadedMainNode = loadProduct.getMainNode();
                    iterator.remove();
                    node.setOfferNode(null);   //remove circular ref
                    allSourceMainNodes.remove(node.getAPId());
                    node = null;
                    
                    iterator.add(loadedMainNode);
                    loadedMainNode.setOfferNode(offerNode);
                    allSourceMainNodes.put(loadedMainNode.getAPId(),loadedMainNode);
		        }
		    }
		    return allSourceMainNodes.get(apID); 
		}
		return npcMainNode; 
	}
	public List<OfferNode> getOfferNodes()
	{   
	    return offerNodes;
	}

	/**
	 * Each field is reassigned on every use; the pre and post hooks around execute see the current
	 * instance through it.
	 */
	protected LoadProductForReplaceOffer loadProduct;
	protected CreateNewProductAndOrderAction createNewProductAndOrderAction;
    protected CreateCeasePartOrderAction createCeasePartOrderAction;
    protected CreateChangePartOrderAction createChangePartOrderAction;
    
    /**
     * AP IDs of reverted source nodes; saveSourceProductsWithOA removes each once and then looks
     * for redundant versions.
     */
    private Set<String> revertedNodesAPIDsSet = new HashSet<String>();

    /**
     * Loads the whole offer, registers it and all of its products as sources and returns the node
     * for the AP ID, or null if the offer has no such product. Unlike addOfferToSourceOffers it
     * does not check whether the offer is already loaded and does not leave out transferred
     * products.
     */
    public NPCMainNode addSourceOfferNode4Product(String apID) throws OmsInvalidUsageException {
		ErrorCodeHolder oStatus = new ErrorCodeHolder();
		ApItem item = ApController.getItemByDate(apID, DateTime.getMaxTime(), oStatus);
		if(item == null || oStatus.value == ErrorCode.errorCN)
			throw new OmsInvalidUsageException("product with AP ID = " + apID + " doens't exist");
		
		ApOffer offer = item.getOffer();
		
		OfferNode srcOffer = null;

		/***
		 * Compose a LoadOfferForReplaceOffer to load the selected offer. Then
		 * continue using the generated NPC tree from now on.
		 */
		loadOfferForReplaceOffer = (LoadOfferForReplaceOffer) Factory.CreateAnon(LoadOfferForReplaceOffer.class);
		loadOfferForReplaceOffer.setActivity(this);
		loadOfferForReplaceOffer.setApOffer(offer);
		loadOfferForReplaceOffer.setCustomer(customer);
		loadOfferForReplaceOffer.setNewOffer(false);
		loadOfferForReplaceOffer.setRealOAs(realOAs);

		preLoadOfferForReplaceOfferHook();
		{
			ErrorCode retVal = loadOfferForReplaceOffer.execute();
			loadOfferForROReturnValue = ErrorCode.computeMostSevereSeverity(loadOfferForROReturnValue, retVal);
		}
		postLoadOfferForReplaceOfferHook();

		srcOffer = loadOfferForReplaceOffer.getOfferNode();
		sourceOfferNodes.put(offer.getAPId(), srcOffer);
		
		NPCMainNode srcProd = null;
		for (NPCMainNode curProd : srcOffer.getProducts()) {
			String curApID = curProd.getAPId();
			allSourceMainNodes.put(curApID,	curProd);
			if (curProd.getAPId().equals(apID))
			    srcProd = curProd;
		}
		postSelectedSourceOffers.add(offer.getAPId());

		return srcProd;
	}

	/**
	 * Populates migrated subscriber pairs.<br>
	 * A pair contains subscriber item's node and the same subscriber item's
	 * apid as string. The last comes from the corresponding source item.
	 * @param srcNode The source node
	 * @param tgtNode corresponding target node
	 * */
	private void populateMigratedSubscriberPairsNew(NPCNode srcNode, NPCNode tgtNode){
		// The first source recorded for a target node wins; later sources for the same target are
		// ignored.
		if (! migratedSubscriberNodePairs.containsKey(tgtNode)
				&& BillingHooks.isMigrateSubscriberAccordingToNode(srcNode, tgtNode)) { 
			getMigratedSubscriberNodePairs().put(tgtNode, srcNode.getAPId());
		}
	}
	
	/**
	 * Populates a map with Transferred Item (components and price plans) nodes.
	 * */
	private void populateTransferredItemNodes(NPCNode currentNode, Map<String, NPCNode> mapToPopulate){
		// The node itself is indexed only if it has an item; descent continues only into children
		// with an item that are components or price plans, so other child types and their subtrees
		// are skipped.
		if (currentNode.getItem() != null){
			mapToPopulate.put(currentNode.getAPId(), currentNode);
		}
		List<NPCNode> children = currentNode.getChildren();
		for (NPCNode childNode : children) {
			if (childNode.getItem() != null &&
					(childNode.isComponent() || childNode.isPricePlan())){
				populateTransferredItemNodes(childNode, mapToPopulate);
			}
		}
	}
	
	/**
	 * Populates migrateInfo maps.
	 * */
	private void populateMigrateInfoForMainNode(NPCMainNode srcMainNode, ApItem srcMainItem){
		// The main item is handled first, then every item version of its order action whose item
		// has a migrated-to item, so components changed by the same order action also get migrate
		// info.
		if (srcMainItem.getService_Migrate().getMIGRATED_TO_ITEMVal() != null){
			populateMigrateInfoForItemNode(srcMainItem, srcMainNode);
		}

		// if main item doesn't contain corr items or their lower levels
		// so if we process only source main items here, corr item of nodes/items
		// won't be populated in migrate info
		srcMainNode.setOaType(srcMainItem.getOrderActionType());
		srcMainNode.setOrderAction(srcMainItem.getOrderActionVal());
		
		List<ApVersion> allUpdatedVersionsVals = srcMainItem.getOrderActionVal().getAP_VERSIONsVal();
		for (Object srcChildItem : allUpdatedVersionsVals) {
			ApVersion childApVersion = (ApVersion) srcChildItem;
			if (! childApVersion.isItem())
				continue;
			
			ApItem childApItem = childApVersion.getItemVal();
			if (childApItem.getService_Migrate().getMIGRATED_TO_ITEMVal() != null){
				populateMigrateInfoForItemNode(childApItem, srcMainNode);
			}
		}
	}
	
	/**
	 * removes the populated migrate info items from source main node.
	 * @param srcItem ApItem to populate info
	 * @param srcNegProd Current negotiation main node
	 * */
	private void populateMigrateInfoForItemNode(ApItem srcItem, NPCMainNode srcNegProd){
		// Target lookups go through the main item of the migrated-to item, and the
		// source-to-target entry is stored even when the target node is null. A component that is
		// not the main item, and any other migrated item, are removed from their parent in the
		// source tree; components and price plans mark their target node as migrated from the
		// source.
		ApItem targetApItem = srcItem.getService_Migrate().getMIGRATED_TO_ITEMVal().getItemVal();
		
		NPCMainNode targetNegProd = targetMainItemApIdToTargetMainNode.get(targetApItem.getMainItem().getAPIdVal());
		
		NPCNode targetNode = tgtApIDToTgtNode.get(targetApItem.getAPIdVal());
		String srcApId = srcItem.getAPIdVal();
		NPCNode srcNode = srcApIDToSrcNode.get(srcApId);
		srcCompApIdToTargetNode.put(srcApId, targetNode);
		
		/*
		 * Migrate info is populated only when both corresponding nodes exist.
		 * */
		if (srcNode != null && targetNode != null){
			if (srcNode.isComponent()){
				populateMigratedSubscriberPairsNew(srcNode, targetNode);
				targetNode.setMigratedFromApID(srcNode.getAPId());

				getMigratedSourceItems().put(srcApId, MigrateInfo.createInstance(targetNegProd, targetNode,
						srcNegProd.getOfferNode().getPcOffer().getNameForGUIVal(),
						srcNegProd.getItemVal().getProductDefinition().getNameForGUIVal(), 
						srcItem.getCATALOG_ITEM().getNameForGUIVal()));
				
				if (! srcItem.isMain())
				srcNode.getParent().removeChild(srcNode);
			}else{
				getMigratedSourceItems().put(srcApId, MigrateInfo.createInstance(targetNegProd, targetNode,
						srcNegProd.getOfferNode().getPcOffer().getNameForGUIVal(), 
						srcNegProd.getItem().getCATALOG_ITEM().getNameForGUIVal(), 
						srcItem.getCATALOG_ITEM().getNameForGUIVal()));
				if (srcNode.isPricePlan()){
					targetNode.setMigratedFromApID(srcNode.getAPId());
				}
				srcNode.getParent().removeChild(srcNode);	
			}
		}
	}
	
	/**
	 * An existing target offer is reused and searched for the node whose order action equals this
	 * one; otherwise the offer is loaded as a new-offer load and registered as target-existing. A
	 * node not found is loaded as a product and typed with the order action's type. Non-source
	 * nodes go to targetMainItemApIdToTargetMainNode; source products are mapped to this target
	 * offer instead.
	 */
	private void newLoadTgtOfferInner(ApOffer apOffer, OmOrderAction orderAction){
		
		ApItem mainItem = orderAction.getAPITEM_RELVal();
		OfferNode tgtOffer = null;
		boolean productExistsInOffer = false;
		NPCMainNode tgtProdt = null;
		
		// Check whether this Orderaction has a corresponding product in the target Offer
		if (targetExistingOfferNodes.containsKey(apOffer.getAPId())){
			tgtOffer = targetExistingOfferNodes.get(apOffer.getAPId());

			Iterator productIterator = tgtOffer.getProducts().iterator();
			while(productIterator.hasNext() && !productExistsInOffer){
				NPCMainNode product = (NPCMainNode)productIterator.next();
				if (product.getOrderAction() != null && ((Object) product.getOrderAction()).equals(orderAction)){
					productExistsInOffer = true;
					tgtProdt = product;
				}
			}
		}else{
			/***
			 * Compose a LoadOfferForReplaceOffer to load the selected offers.
			 */
			loadOfferForReplaceOffer = (LoadOfferForReplaceOffer) Factory.CreateAnon(LoadOfferForReplaceOffer.class);
			loadOfferForReplaceOffer.setActivity(this);
			loadOfferForReplaceOffer.setApOffer(apOffer);
			loadOfferForReplaceOffer.setCustomer(customer);
			loadOfferForReplaceOffer.setNewOffer(true);
			loadOfferForReplaceOffer.setRealOAs(realOAs);
		
			preLoadOfferForReplaceOfferHook();
			{
				ErrorCode retVal = loadOfferForReplaceOffer.execute();
				loadOfferForROReturnValue = ErrorCode.computeMostSevereSeverity(loadOfferForROReturnValue, retVal);
			}
			postLoadOfferForReplaceOfferHook();
		
			tgtOffer = loadOfferForReplaceOffer.getOfferNode();

			targetExistingOfferNodes.put(apOffer.getAPId(),	tgtOffer);
		}
		
		if ( !productExistsInOffer ){
			loadProduct = (LoadProductForReplaceOffer) Factory.CreateAnon(LoadProductForReplaceOffer.class);
			loadProduct.setActivity(this);
			loadProduct.setApItem(mainItem);
			loadProduct.setCustomer(customer);
			loadProduct.setNewOffer(true);
			loadProduct.setRealOAs(realOAs);			

			preLoadProductForReplaceOfferHook();

			loadProduct.execute();
			
			postLoadProductForReplaceOfferHook();
			
			tgtProdt = loadProduct.getMainNode();					
			tgtOffer.addProduct(tgtProdt);
			tgtProdt.setOaType(orderAction.getOrderTypeNameVal());
		}
		
		if(!allSourceMainNodes.containsKey(tgtProdt.getAPId()))
			targetMainItemApIdToTargetMainNode.put(tgtProdt.getAPId(), tgtProdt);
		else
			targetOfferNodeOfProduct.put(tgtProdt.getAPId(), tgtOffer);
	}

	
	/**
	 * Other nodes are the offer's nodes that are the very source nodes, still in their own place,
	 * plus each pre-replace product of the offer missing from its node list, loaded at its next
	 * version unless that version is AS. The result is keyed by the offer item's AP ID, so the
	 * offer must have an item.
	 */
	private void putOtherMainNodesOfTargetOffer(OfferNode tgtNegOffer) {
		List<NPCMainNode> otherProdsList = new ArrayList<NPCMainNode>();
		Set<String> productApIDs = new HashSet<String>();
		for (NPCMainNode negProd : tgtNegOffer.getProducts()) {
			String apID = negProd.getAPId();
			if (apID == null || apID.length() <= 0)
				continue;
			productApIDs.add(apID);
			
			if (allSourceMainNodes.get(apID) == negProd) {
				otherProdsList.add(negProd);
			}
		}
		
		List<ApItem> products = tgtNegOffer.getApOffer().getLastVersionOfProductsBeforeOfferReplaced();

		for (ApItem apItem : products) {
			String apID = apItem.getAPId();
			if (!productApIDs.contains(apID)) {
				ApItem targetApItem = apItem; 
				/* Then get next version for original item. It means item has already been changed. */
				ApItem nextVer = (ApItem) apItem.getNextVersion();
				if(nextVer != null){
					if (nextVer.getVersionStateVal() == APStateTP.AS){
						/* an AS next version is not assigned to the target */
						continue;
					}
					targetApItem = nextVer; 
				}
				
				/* Now we can generate negotiation main node for the item
				 * using load product for replace offer. */
				loadProduct = (LoadProductForReplaceOffer) Factory.CreateAnon(LoadProductForReplaceOffer.class);
				loadProduct.setActivity(this);
				loadProduct.setApItem(targetApItem);
				loadProduct.setCustomer(customer);
				loadProduct.setNewOffer(true);
				loadProduct.setRealOAs(realOAs);			

				preLoadProductForReplaceOfferHook();

				loadProduct.execute();
				
				postLoadProductForReplaceOfferHook();
				
				NPCMainNode negProd = loadProduct.getMainNode();					
				otherProdsList.add(negProd);						
			}
		}

		otherMainNodesOfTargetOfferByOfferApID.put(tgtNegOffer.getApOffer().getAPIdVal(), otherProdsList);
	}

	/**
	 * Set by newCheckInner after a clean check in replace-only mode; saveNodesOnFirstTime then
	 * sets the skip flag from isStayOpen.
	 */
	protected boolean isCheckExecutedSuccessfully;
	
	/**
	 * Null for an offer not yet computed; a null ID gives an empty list.
	 */
	public List<NPCMainNode> getOtherMainNodesOfTargetOffer(String offerApID) {
		if (offerApID == null) {
			return Collections.emptyList();
		}
		return otherMainNodesOfTargetOfferByOfferApID.get(offerApID);
	}
	
	/**
	 * Returns the source main node, loading its source offer when not loaded yet.
	 * */
	public NPCMainNode getOrCreateSourceMainNode(String apID) {
		// getSourceMainNode may also fully load other nodes of the offer; a product not yet loaded
		// loads its offer, and an AP ID with no item becomes CoreRuntimeException.
		NPCMainNode srcProd = getSourceMainNode(apID);
		
		if (srcProd == null) {
			try {
				srcProd = this.addSourceOfferNode4Product(apID);
			} catch (OmsInvalidUsageException e) {
				throw new CoreRuntimeException(e.getMessage());
			}
		}
		return srcProd;
	}	

	/**
	 * undeletes all removed nodes below the given node, recursively
	 * */
	private void undeleteAll(NPCNode node) {
		for (NPCNode activeChild : node.getChildren()) {
			undeleteAll(activeChild);
		}
		// The loop runs over a copy so that undoRemove on the node does not disturb it.
		List<NPCNode> deletedChildren = new ArrayList<NPCNode>(node.getRemovedChildren());
		for (NPCNode delChild : deletedChildren) {
			undeleteAll(delChild);
			node.undoRemove(delChild);
		}
	}

	/**
	 * Can be called before any check: without the map or an entry for the offer, an empty set
	 * comes back.
	 */
	public Set<String> getTargetOfferAboveQuantityRelations(OfferNode negOffer) {
		Set<String> aboveQuantityRelations = null;
		if (aboveQuantityRelationsByTargetOfferNode != null) {
			aboveQuantityRelations = aboveQuantityRelationsByTargetOfferNode.get(negOffer);
		}
		if (aboveQuantityRelations == null) {
			return Collections.emptySet();
		}
		return Collections.unmodifiableSet(aboveQuantityRelations);
	}

	/**
	 * Node version of isKeptTargetIntegrity with one extra rule: existing products of the offer
	 * are also skipped when their order action in this order is the cease part of a move. Example:
	 * maximum 2, one existing product plus two moved in gives 3 and a message allowing 1 more.
	 */
	private boolean isKeptTargetNodeIntegrity() {
		aboveQuantityRelationsByTargetOfferNode = new HashMap<OfferNode, Set<String>>();
		boolean isOK = true;
	    
		List<OfferNode> allTgtOffers = new ArrayList<OfferNode>();
	    allTgtOffers.addAll(targetNewOfferNodes.values());
		allTgtOffers.addAll(targetExistingOfferNodes.values());
		
		for(OfferNode negOffer : allTgtOffers)
		{
			/* rearrange: QuantityRel. id -> quantity */
			Map<String, Integer> quantityByRelationID = new HashMap<String, Integer>();
			
			for (NPCMainNode negProd : negOffer.getProducts()) {
				String rel2OfferID = negProd.getRelationToOffer().getRelationIdVal();
				ApItem mainItem = negProd.getItem();
				if ((mainItem != null) && ((mainItem.getVersionStateVal() != APStateTP.OR) || !realOAs.contains(mainItem.getOrderActionVal()))) {
					if(mainItem != null && mainItem.getOffer() != negOffer.getApOffer()){
						incrementQuantity(quantityByRelationID, rel2OfferID);
					}
				}
				else{
					incrementQuantity(quantityByRelationID, rel2OfferID);
				}
			}
			
			Map<String, Integer> existingQuantityByRelationID = new HashMap<String, Integer>();
			
			if(  negOffer.getApOffer() != null ){
				for(Iterator it = negOffer.getApOffer().getProducts().iterator(); it.hasNext();){

					ApItem product = (ApItem) it.next();
					/*
					 * Skip OR products whose OA is in this order, and products
					 * whose OA in the current order is the cease part of a move.
					 */
					if ((product.getVersionStateVal() == APStateTP.OR && realOAs.contains(product.getOrderActionVal()))
						|| (product.getOrderActionVal() != null && isOAContainedInCurrentOrder(product.getOrderActionVal())
								&& OaNameGroup.getInstance().isCeasePartOfMoveOA(product.getOrderActionVal().getorderTypeName()))) 
					{
						continue;
					}
					
					String rel2OfferID = product.getRootRelationVal().getRelationIdVal();
					incrementQuantity(quantityByRelationID, rel2OfferID);
					incrementQuantity(existingQuantityByRelationID, rel2OfferID);
					
				}
			
			}
			
			/*
			 * Loop through the product relations of the offer and check
			 * whether the maximum quantity was exceeded
			 */			
			for(Iterator it = negOffer.getPcOffer().getSubRelations().iterator(); it.hasNext();)
			{
				Relation rel = (Relation) it.next();
				if(rel.getCHILDVal().getitemType() != CatalogItemTypeTP.PR)
					continue;
				
				Integer quantity = quantityByRelationID.get(rel.getRelationIdVal());
				if(quantity == null)
					quantity = 0;
				
				if(quantity.intValue() > rel.getMaximumQuantityVal()) {
					Set<String> aboveQuantitySet = aboveQuantityRelationsByTargetOfferNode.get(negOffer);
					if  (aboveQuantitySet == null) {
						aboveQuantitySet = new HashSet<String>();
						aboveQuantityRelationsByTargetOfferNode.put(negOffer, aboveQuantitySet);
					}
					aboveQuantitySet.add(rel.getRelationIdVal());
					
					List<String> params = new ArrayList<String>();
					String prodName = rel.getCHILDVal().getNameForGUIVal();
					Integer existingQuantity = existingQuantityByRelationID.get(rel.getRelationIdVal());
					if(existingQuantity == null)
						existingQuantity = 0;
					int maxQuantityAllowedToTrans = rel.getMaximumQuantityVal() - existingQuantity.intValue();
					params.add(String.valueOf(quantity));
					params.add(prodName);
					params.add(prodName);
					params.add(String.valueOf(maxQuantityAllowedToTrans));
					IlMessage msg = new IlMessage(1000398, params);
					IlSession.getSession().getMessageStack().push(msg);
					isOK = false;
				}
			}
		}
		
		return isOK;
	}
	
	/**
	 * In replace-only mode, source offers also serving as target-existing are skipped. Products
	 * moved, ceasing, pending removal from an earlier order, to be cancelled or typed CA are not
	 * counted. A relation below its minimum normally reports the offer once per failing relation;
	 * with change ownership among the counted products, failing relations are dropped and each
	 * product of the remaining relations is reported instead.
	 */
	private boolean isKeptSourceNodeIntegrity() {
		boolean isOK = true;
	    
		for(OfferNode negOffer : sourceOfferNodes.values())
		{
			
			boolean isTargetExistingOffer = false;
			if(   !isMigrateSupported() 
					&& negOffer.getApOffer() != null && targetExistingOfferNodes.containsKey(negOffer.getApOffer().getAPIdVal())){
				continue;
			}

			boolean offerInvolvedProductsBlongsToCurrentOrder = false;
			boolean isOfferValid = true;

			/*
			 * re-arrange: Qty. Relation id => negotiation main nodes list
			 */
			Map<String, List<NPCMainNode>>quantityByRelationID = new HashMap<String, List<NPCMainNode>>();
			
			for (NPCMainNode negProd : negOffer.getProducts())
			{	
				String apID = negProd.getAPId();
				// isTargetExistingOffer is set to false above, so this test never skips.
				if (isTargetExistingOffer == true && apID == null)
				{
					continue;
				}
			
				if(targetOfferNodeOfProduct.get(apID)!=null)
				{
					continue;
				}
				/*
				 * products under negotiation apids should be excluded
				 */
				if(products2Cease.containsKey(apID) ||
				   OaNameGroup.getInstance().isCeaseOA(negProd.getOaType()))
				{
					continue;
				}
				
				if (! isOAContainedInCurrentOrder(negProd.getOrderActionVal()) && 
			            negProd.getItemVal().getService_Validate().hasPendingRemoval())    
				{
			        /*
			         * If there is a pending ceasing (from previous order) for the
			         * main item, the product should be exclude.
			         */
					continue;
				}
				
				/*
				 * products with status to be cancelled should be excluded
				 */
				if(products2Cancel.containsKey(apID)){
					continue;
				}
				
				if (((Object) ActionTypeTP.CA).equals(negProd.getOaType())){
					continue;
				}
				
				String rel2OfferID = negProd.getRelationToOffer().getRelationIdVal();
				if (!quantityByRelationID.containsKey(rel2OfferID)){
					quantityByRelationID.put(rel2OfferID, new ArrayList<NPCMainNode>());
				}
				quantityByRelationID.get(rel2OfferID).add(negProd);
				offerInvolvedProductsBlongsToCurrentOrder |= OaNameGroup.getInstance().isChangeOwnershipOA(negProd.getOaType());
			
			}
					
			if (!quantityByRelationID.isEmpty()){
				for(Iterator it = negOffer.getPcOffer().getSubRelations().iterator(); it.hasNext();)
				{
					Relation rel = (Relation) it.next();
					if(rel.getCHILDVal().getitemType() != CatalogItemTypeTP.PR)
						continue;
					
					List<NPCMainNode> quantityForRel = quantityByRelationID.get(rel.getRelationIdVal());
					
					int quantity = 0;
					if(quantityForRel!=null){
						quantity = quantityForRel.size();
					}
					
					if(quantity < rel.getMinimumQuantityVal())
					{
						/*
						 * with change ownership, the failing relation is removed from the map
						 * so that only the products of the other relations are reported below
						 */
						if(!offerInvolvedProductsBlongsToCurrentOrder){
							IlMessage msg = new IlMessage(1000399, negOffer.getPcOffer().getNameForGUIVal());
							IlSession.getSession().getMessageStack().push(msg);
						}else{
							quantityByRelationID.remove(rel.getRelationIdVal());
						}
						isOfferValid = false;
					}
					
				}
			
				// Example: relations A (minimum 1, nothing left) and B (two products) under change
				// ownership: A is dropped and both B products are reported by name.
				if(offerInvolvedProductsBlongsToCurrentOrder && !isOfferValid){
					for(Map.Entry<String, List<NPCMainNode>> productsMadeInvalid : quantityByRelationID.entrySet()){
						for(NPCMainNode invalidProd : productsMadeInvalid.getValue()){
							if(invalidProd.getOrderActionVal() != null){
								IlMessage msg = new IlMessage(1000472, invalidProd.getRelationToOffer().getCHILD().getNameForGUIVal(), invalidProd.getOrderActionVal());
								IlSession.getSession().getMessageStack().push(msg);
							}else{
								IlMessage msg = new IlMessage(1000472, invalidProd.getRelationToOffer().getCHILD().getNameForGUIVal());
								IlSession.getSession().getMessageStack().push(msg);
							}
						}
					}
				}
			}
			
			isOK &= isOfferValid;
		}
		
		return isOK;
	}

  
   /**
   * orders saving of all hierarchy. if part of the orders were created successfully and then error occured - we
   * return error. doesnt handle leftovers of created items.
   * 
   * @return successCN - if everything ok , errorCN - if fail
   */
  protected ErrorCode saveNodesOnFirstTime(ActivityCompletionStatusHolder oCompletionStatus) {
    // Steps run in a fixed order and stop at the first failing status: migrate source products,
    // source products (plus the extra versions of products in more than one order action), new
    // target offers, existing target offers, then ceases. Replace-only mode then adjusts provide
    // data, queues cancellations and refreshes implemented items.
    try {
     
    prepareSave();
    List<NPCMainNode> allNegProds = new ArrayList<>();
    ErrorCode status = ErrorCode.successCN;
    OaNameGroup oaNameGroup = OaNameGroup.getInstance();

    //Create a new order action group ID if none is set yet
    String replaceOfferGroupID = getorderActionRef().getReplacedOfferApIDVal();
    if (replaceOfferGroupID == null) {
      replaceOfferGroupID = InitialProcessService.getNewOrderActionGroupID();
    }
    
    //Handle the migrated source offers and products
    status = newHandleSourceMigratedOffersAndProducts(replaceOfferGroupID);
    if(status != ErrorCode.successCN){
      return status;
    }
    //Create actual order actions for all source products
    status = saveSourceProductsWithOA(allNegProds, replaceOfferGroupID, allSourceMainNodes);
    if (status != ErrorCode.successCN) {
      return status;
    }
      // Products in more than one order action were loaded as separate nodes, so they need their
      // own pass through the same logic.
      if (!productsInMoreThanOneOA.isEmpty()) {
        status = saveSourceProductsWithOA(allNegProds, replaceOfferGroupID, productsInMoreThanOneOA);
        if (status != ErrorCode.successCN) {
          return status;
        }
      }

    status = handleTargetNewOfferNodesOnSave(allNegProds, replaceOfferGroupID);
    if (status != ErrorCode.successCN) {
      return status;
    }

    status = handleTargetExistingOfferNodesOnSave(allNegProds, replaceOfferGroupID);
    if (status != ErrorCode.successCN) {
      return status;
    }

    status = handleOfferNodesToCeaseOnSave(replaceOfferGroupID);
    if (status != ErrorCode.successCN) {
      return status;
    }
    
    if (!getisMigrateSupported()) {
      modifyProvideRelatedData(allNegProds, replaceOfferGroupID);
      handleOfferNodesToCancelOnSave(replaceOfferGroupID);
    }
    
    if(!getisMigrateSupported()) {
      for (OmOrderAction oa : getSynchronizedProcessObjects()) {
          if (isCheckExecutedSuccessfully()) {
              getorderActionRef().setisToSkipMRO(!isStayOpen());
          }
          // Moves keep their implemented items; every other synchronized order action receives the
          // freshly computed list.
          if (!OaNameGroup.getInstance().isMoveOA(oa.getOrderTypeNameVal())) {
              oa.setimplementedItems(getImplementedItemsList());
          }
      } 
    } 
    
    //-------------------------------------------------------------------------------------------
    //In case of Apply button was clicked (and we are not currently trying to go back)
    //only register the main nodes of the target offers.
    //Otherwise start the processes of the order actions and save them.
    //-------------------------------------------------------------------------------------------
    if (isApplyPressed() && !isBackPressed()) {
      // Only other-main-node lists are filled in, for offers not yet computed; no process is
      // started and no order action is stamped.
      List<OfferNode> allTgtOffers =  new ArrayList<>();
      allTgtOffers.addAll(targetNewOfferNodes.values());
      allTgtOffers.addAll(targetExistingOfferNodes.values());
      for (OfferNode tgtNegOffer : allTgtOffers) {
        String offerApID = null;
        if(tgtNegOffer.getApOffer() != null){
        offerApID = tgtNegOffer.getApOffer().getAPIdVal();
        }
   
        if(getOtherMainNodesOfTargetOffer(offerApID) == null){
        putOtherMainNodesOfTargetOffer(tgtNegOffer);
        }
      }
    } else {
    	// Migrate mode hands all related order actions to handleProcesses; replace-only mode
    	// copies and starts a process only for order actions created in this activity.
    	if(getisMigrateSupported()){   // new Migrate implementation
			InitialProcessService.getInstance().handleProcesses(getorderActionRef(), realOAs,this);
    	} else {
          Iterator<OmOrderAction> oaIter = oaCreatedInCurrentActivity.iterator();
          while (oaIter.hasNext()) {
            OmOrderAction createdOA = oaIter.next();
          if (isCheckExecutedSuccessfully()) {
            createdOA.setisToSkipMRO(!isStayOpen()); }
            InitialProcessService.getInstance().copyAndStartProcess(getorderActionRef(), createdOA);
          }
        }

      // Only nodes quoted by the last check, not of a replace-offer-parent type and with an order
      // action, get their quote-updated flag.
      for(NPCMainNode negProd : allNegProds){
        if(quotedMainNodes != null && quotedMainNodes.contains(negProd) &&
           !oaNameGroup.isReplaceOfferParentOA(negProd.getOaType()) && negProd.getOrderAction() != null){
          negProd.getOrderAction().setisCurrentQuoteUpdated(true);
        }
      }

      handleSaveOAs(replaceOfferGroupID);

    }

    //Update the references of the migrated and moved items
    status = updateMigratedMovedItemReferences();
    if(status ==  ErrorCode.successCN){
      oCompletionStatus.value = ActivityCompletionStatusTP.Success;
    }
    return status;

    } catch (Exception e) {
      oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }

  }
  /**
   * For pure provide source products with an order action. Without an ID before replace, the order
   * action records its product's own offer. When its ID before replace is its own ID and every
   * product of its source offer is a pure provide, it records the source offer and leaves the
   * current replace group. The verdict is cached per offer: two provides give PR, and one change
   * among them blocks the reset.
   */
  protected void modifyProvideRelatedData(List<NPCMainNode> allNegProds, String replaceOfferGroupID) {
    Map<String, ActionTypeTP.ActionType> offerIDToOATypesOfProducts = new HashMap<>();
    for (NPCMainNode srcNegProd : allNegProds) {

      if (OaNameGroup.getInstance().isPureProvideOA(srcNegProd.getOaType())
          && srcNegProd.getOrderActionVal() != null) {
        OmOrderAction currentOA = srcNegProd.getOrderActionVal();
        String oaBeforeRO = currentOA.getOrderActionIDBeforeReplaceOfferVal();
        //No order action before the replace: the OA keeps the offer of its own product
        if (oaBeforeRO == null) {
          String offerAPID = currentOA.getAPITEM_RELVal().getOffer().getAPIdVal();
          currentOA.setOfferApIDVal(offerAPID);
        } else if (oaBeforeRO.equals(currentOA.getOrderUnitIdVal())) {
          OfferNode srcOfferNode = srcNegProd.getOfferNode();
          String offerAPID = srcOfferNode.getApOffer().getAPIdVal();
          if (!offerIDToOATypesOfProducts.containsKey(offerAPID)) {
            ActionTypeTP.ActionType oaType = ActionTypeTP.PR;
            for (NPCMainNode npcNode : srcOfferNode.getProducts()) {
              if (!OaNameGroup.getInstance().isPureProvideOA(npcNode.getOaType())) {
                oaType = npcNode.getOaType();
                break;
              }
            }
            offerIDToOATypesOfProducts.put(offerAPID, oaType);
          }
          if (offerIDToOATypesOfProducts.get(offerAPID) == ActionTypeTP.PR) {
            if (currentOA.getReplacedOfferApIDVal() != null
                && currentOA.getReplacedOfferApIDVal().equals(replaceOfferGroupID)) {      
            currentOA.setOfferApIDVal(offerAPID);
            currentOA.setReplacedOfferApIDVal(null);
            }
          }
          
        }
      }
    }
  }
    
  /**
   * Reserves resources for all new target offers before saving any, then saves each non-empty
   * offer and handles its products. Nodes without an item get a new product and order action,
   * without a started process, recorded as created here. Existing products are routed by type to a
   * change, migrate or group-ID-only path. Implemented items of new order actions are set after
   * all new offers are saved.
   */
  private ErrorCode handleTargetNewOfferNodesOnSave(List<NPCMainNode> allNegProds, String replaceOfferGroupID)
    throws ApItemCreationException, DynamicProductCreationException, InputValidationException {
  //   ----------- Create offer nodes of new offers (those of-which there wasn't any source offer node )--------
  
    //List of nodes to update the implemented items once OA were created.
    ErrorCode status = ErrorCode.successCN;
    OmOrder order = getorderActionRef().getorder();
    OaNameGroup oaNameGroup = OaNameGroup.getInstance();
    List<NPCMainNode> nodesToUpdateImplItems = new ArrayList<>();
    if (!targetNewOfferNodes.isEmpty()) {
      for (OfferNode tgtOffer : targetNewOfferNodes.values()) {
        status = handleResourcesInNodes(tgtOffer.getProducts());
        if (status != ErrorCode.successCN)
          return status;
      }
      
      //Save 
      for (OfferNode tgtOffer : targetNewOfferNodes.values()) {

        //Only offers that have products are saved
        if (! tgtOffer.getProducts().isEmpty()) {
          tgtOffer.save();
          for (NPCMainNode mainNode : tgtOffer.getProducts()) {
            ActionTypeTP.ActionType actionType = mainNode.getOaType();
            boolean isAlreadyUpdated = false;
            if(mainNode.getItem() == null){
                    // ----- create new product and OA ------
                   	createNewProductAndOrderAction = (CreateNewProductAndOrderAction) Factory.CreateAnon(
                        CreateNewProductAndOrderAction.class);
                    createNewProductAndOrderAction.setApOffer(tgtOffer.getApOffer());
                    createNewProductAndOrderAction.setMainNode(mainNode);
                    createNewProductAndOrderAction.setOrder(order);
                    createNewProductAndOrderAction.setStartProcess(false);
                    preCreateNewProductAndOrderActionHook();
                    status = createNewProductAndOrderAction.execute();
                    postCreateNewProductAndOrderActionHook();
                    if (status != ErrorCode.successCN)
                      return status;
                    else{
                      realOAs.add(mainNode.getOrderAction());
                      oaCreatedInCurrentActivity.add(mainNode.getOrderAction());
                      Map<String, ApItem> migratedAndMovedMap = saveConfigurationAndRetrieveMap(mainNode);
                      updateMigratedAndMovedItemsMap(migratedAndMovedMap);
                      mainNode.getOrderAction().setReplacedOfferApIDVal(replaceOfferGroupID);
                      if(!getisMigrateSupported())
                        mainNode.getOrderAction().setOrderActionIDBeforeReplaceOfferVal(mainNode.getOrderAction().getOrderUnitIdVal());
                      nodesToUpdateImplItems.add(mainNode); 
                      isAlreadyUpdated = true;
                    }
            } else {
              if (oaNameGroup.isChangePartOfReplaceOfferOA(actionType) == true || oaNameGroup.isMoveOA(actionType) == true ||
                  oaNameGroup.isReestablishOA(actionType) || oaNameGroup.isChangeSubscriptionGroupOA(actionType)) {
                ApOffer offer = mainNode.getItem().getOffer();
                String oldOfferApID =  offer == null ?  null : offer.getAPId();
                if(getisMigrateSupported()) {
                  status = doChangePart(mainNode, oldOfferApID, tgtOffer, replaceOfferGroupID);
                } else {
                    status = doChangePartROMode(mainNode, oldOfferApID, tgtOffer,replaceOfferGroupID);
                } 
              }//moving old products with new offers
              else if (oaNameGroup.isMigrateOA(actionType) == true) {
                String oldOfferApID = mainNode.getItem().getOffer().getAPId();
                status = doChangePartOfMigrate(mainNode, oldOfferApID, tgtOffer, replaceOfferGroupID);
                if(!isAlreadyUpdated){
                  Map<String, ApItem> migratedAndMovedMap = saveConfigurationAndRetrieveMap(mainNode);
                  updateMigratedAndMovedItemsMap(migratedAndMovedMap);
                }

              } else if (!getisMigrateSupported()
                      && (oaNameGroup.isChangeOA(actionType)
                      || oaNameGroup.isResumeOA(actionType)
                      || oaNameGroup.isChangeOwnershipOA(actionType)) || oaNameGroup.isProvideOA(actionType)) {
                String oldOfferApID = mainNode.getItem().getOffer().getAPId();
                status = doChangePartROMode(mainNode, oldOfferApID, tgtOffer, replaceOfferGroupID);
              } else {
                mainNode.getOrderAction().setReplacedOfferApIDVal(replaceOfferGroupID);
              }
            }
            if (status != ErrorCode.successCN) {
              return status;
            }

            allNegProds.add(mainNode);
          }
        }

      }
     
      Iterator nodeIter = nodesToUpdateImplItems.iterator();
      while (nodeIter.hasNext()) {
        NPCMainNode mainNode = (NPCMainNode)nodeIter.next();
        if(mainNode.getOrderAction()!= null)
        mainNode.getOrderAction().setimplementedItems(getImplementedItemsList());
       
      }
    }
    return ErrorCode.successCN;
  }
    
  /**
   * Reserves resources for all existing target offers first. A node still in its own source offer
   * is left alone. One whose order action already belongs to the replace only saves configuration
   * in an amend; an existing product from elsewhere is migrated or changed (replace-offer-parent
   * types excepted); a node without AP ID gets a new product and order action. Every node not in
   * its own offer goes to allNegProds.
   */
  private ErrorCode handleTargetExistingOfferNodesOnSave(List<NPCMainNode> allNegProds, String replaceOfferGroupID)
    throws ApItemCreationException, DynamicProductCreationException, InputValidationException {
  //   ----------- treat source offer nodes (those of-which there is a source offer node )--------

    boolean selectOfferAndProductOnly = getActivityMode() == AHModeTP.OPO;
  

    OmOrder order = getorderActionRef().getorder();
    OaNameGroup oaNameGroup = OaNameGroup.getInstance();
    if (!targetExistingOfferNodes.isEmpty()) {
      for (OfferNode tgtOffer : targetExistingOfferNodes.values()) {
        ErrorCode status = handleResourcesInNodes(tgtOffer.getProducts());
        if (status != ErrorCode.successCN)
          return status;
      }

      for (OfferNode tgtOffer : targetExistingOfferNodes.values()) {

        for (NPCMainNode negProd : tgtOffer.getProducts()) {

        //check if the 'current' node is included in the offer of its source
        boolean isUnderOriginalOfferNode = false;

        if(negProd.getAPId() != null){
        NPCMainNode origNode = allSourceMainNodes.get(negProd.getAPId());
              if (origNode != null && origNode.getOfferNode() == tgtOffer) {
                isUnderOriginalOfferNode = true;
              }
          }

          if (! isUnderOriginalOfferNode) {
          if (negProd.getOrderAction() != null && realOAs.contains(negProd.getOrderAction())) {
            if(isAmendOAInd()){
            handleTargetOfferNodesInAmend(negProd);
            }
          } else {
              String productApID = negProd.getAPId();
              if (productApID != null) {
                  //Existing product that is moved from another offer
                  String oldOfferApID = negProd.getItem().getOffer().getAPId();
                  ErrorCode errorCode = ErrorCode.successCN;
                if (oaNameGroup.isMigrateOA(negProd.getOaType())) {
                  errorCode = doChangePartOfMigrate(negProd, oldOfferApID, tgtOffer, replaceOfferGroupID);
                  Map<String, ApItem> migratedAndMovedMap = saveConfigurationAndRetrieveMap(negProd);                 
                  updateMigratedAndMovedItemsMap(migratedAndMovedMap);
                } 
                else if (!oaNameGroup.isReplaceOfferParentOA(negProd.getOaType())) {
                  if(getisMigrateSupported()){
                      errorCode = doChangePart(negProd, oldOfferApID, tgtOffer, replaceOfferGroupID);
                  } else {
                      errorCode = doChangePartROMode(negProd, oldOfferApID, tgtOffer, replaceOfferGroupID);
                }
              } 
              if (errorCode != ErrorCode.successCN) {
                return errorCode;
              }
              
            }   else {
    // ----- create new product and OA ------
                  if(customerProxy == null){
                    customerProxy = ApCustomerProxy.getOrCreateCustomerProxy(getorderActionRef().getCustomerIdVal());
                  }
                ActionTypeTP.ActionType action = negProd.getOaType();
                if (action == null) {
                      action = ActionTypeTP.PR;
                    }
                    createNewProductAndOrderAction = (CreateNewProductAndOrderAction) Factory.CreateAnon(
                        CreateNewProductAndOrderAction.class);
                    createNewProductAndOrderAction.setApOffer(tgtOffer.getApOffer());
                    createNewProductAndOrderAction.setMainNode(negProd);
                    createNewProductAndOrderAction.setOrder(order);
                    createNewProductAndOrderAction.setStartProcess(false);
                    preCreateNewProductAndOrderActionHook();
                    ErrorCode status = createNewProductAndOrderAction.execute();
                    postCreateNewProductAndOrderActionHook();
                    if (status != ErrorCode.successCN) {
                      return status;
                    }
                    // These OA fields are set once the execute status is checked.
                    negProd.getOrderAction().setReplacedOfferApIDVal(getorderActionRef().getReplacedOfferApIDVal());
                    negProd.getOrderAction().setimplementedItems(getImplementedItemsList());
                    negProd.getOrderAction().setOrderActionIDBeforeReplaceOfferVal(negProd.getOrderAction().getOrderUnitIdVal());
    
                    //Remember the OA as created in the current activity
                    oaCreatedInCurrentActivity.add(negProd.getOrderAction());

                    if(!selectOfferAndProductOnly || oaNameGroup.isProvidePartOfMigrateOA(negProd.getOaType())) {
                      Map<String, ApItem> migratedAndMovedMap = saveConfigurationAndRetrieveMap(negProd);
                      updateMigratedAndMovedItemsMap(migratedAndMovedMap);
                      if(!realOAs.contains(negProd.getOrderAction()))
                        realOAs.add(negProd.getOrderAction());

                    }
    
                  }

            }
          allNegProds.add(negProd);
          }
        }
      }

    }
    return ErrorCode.successCN;
  }
  
  /**
   * Only a product whose order action has no ID before replace gets its configuration saved, and
   * the current order action's quote flag then follows the node's price-updated flag.
   */
  private void handleTargetOfferNodesInAmend(NPCMainNode negProd) throws ApItemCreationException {
    String oaBeforeRO = ReplaceOfferUtils.getOrderActionIDBeforeReplace(negProd.getOrderAction());
    if (oaBeforeRO == null) {
      negProd.saveConfiguration();
      getorderActionRef().setisCurrentQuoteUpdated(negProd.isPricesUpdated());
    } 
  }
  
  /**
   * For each product to cease that is not in final status CE and not already under a cease order
   * action. If its OR order action belongs to this order, it is queued for cancellation and a
   * cease creation is queued, with ID before replace set to that order action's ID when it has
   * none, CURRENT_OA when it equals its own ID, otherwise NULL. Any other product gets a cease
   * order action now.
   */
  private ErrorCode handleOfferNodesToCeaseOnSave(String replaceOfferGroupID) {
            ErrorCode status = ErrorCode.successCN;
            OmOrder thisOrder = getorderActionRef().getorder();
            for (ApItem product : products2Cease.values()) {
                if (product.getFinalStatusVal() != APStatusTP.CE) {
                    String oaBeforeCeaseID = null;
                    OmOrderAction oaBeforeCease = null;
                    boolean isExistingCeaseOA = false;
                    if (product.getVersionStateVal() == APStateTP.OR) {
                        oaBeforeCease = product.getOrderActionVal();
                        isExistingCeaseOA = OaNameGroup.getInstance().isCeaseOA(oaBeforeCease.getOrderTypeNameVal());
                    }
                    

                    if (!isExistingCeaseOA) {
                        if (oaBeforeCease != null && oaBeforeCease.getorder() == thisOrder) {
                            NPCMainNode srcNegProd = getAllSourceMainNodes().get(product.getAPIdVal());
                            if (srcNegProd != null) {
                                Relation relationToOffer = srcNegProd.getRelationToOffer();
                                ApOffer previousOffer = oaBeforeCease.getAPITEM_RELVal().getOffer();
                                ApOffer currentOffer = srcNegProd.getOfferNode().getApOffer();
                                // The old main item is re-added to the source offer when it
                                // currently sits in a different offer.
                                if (previousOffer != currentOffer) {
                                    srcNegProd.getOfferNode().getApOffer()
                                            .addProduct(oaBeforeCease.getAPITEM_RELVal(), relationToOffer);
                                }
                            }
                            if (ReplaceOfferUtils.getOrderActionIDBeforeReplace(oaBeforeCease) == null) {
                                oaBeforeCeaseID = oaBeforeCease.getOrderUnitIdVal();
                            } else if (oaBeforeCease.getOrderActionIDBeforeReplaceOfferVal().equals(oaBeforeCease.getOrderUnitIdVal())) {
                                oaBeforeCeaseID = PreviousOrderActionValType.CURRENT_OA.toString();
                            } else {
                                oaBeforeCeaseID = PreviousOrderActionValType.NULL.toString();
                            }
                       
                            CreateOrderActionInput inputCeaseOa = 
                                (CreateOrderActionInput) Factory.CreateAnon(CreateOrderActionInput.class);
                            inputCeaseOa.setProduct(product);
                            inputCeaseOa.setMainNode(allSourceMainNodes.get(product.getAPIdVal()));
                            inputCeaseOa.setOaTypeToCreate(ActionTypeTP.CE);
                            inputCeaseOa.setOrderActionGroupID(replaceOfferGroupID);
                            inputCeaseOa.setOrderActionIDBeforeReplaceOffer(oaBeforeCeaseID);
                            inputCeaseOa.setImplementedItemsList(getImplementedItemsList());
                            markOAToBeCreatedOnSave(inputCeaseOa);
                            markOAToBeCancelledOnSave(oaBeforeCease);
                        } else {
                            OmOrderAction ceaseOA = doCeaseProduct(product);
                            if (ceaseOA == null) {
                                return ErrorCode.errorCN;
                            }
                            oaBeforeCeaseID = ceaseOA.getOrderUnitIdVal();
                            ceaseOA.setReplacedOfferApIDVal(replaceOfferGroupID);
                            ceaseOA.setOrderActionIDBeforeReplaceOfferVal(oaBeforeCeaseID);

                            products2Cease.put(ceaseOA.getAPITEM_RELVal().getAPIdVal(), ceaseOA.getAPITEM_RELVal());
                            if (!realOAs.contains(ceaseOA))
                                realOAs.add(ceaseOA);
                        }
                    }
                }
            }
            return ErrorCode.successCN;
        }   
    
  /**
   * Queues each order action of products2Cancel for cancellation unless its status is TC, CA or
   * DC, first setting its ID before replace to its own ID.
   */
  private void handleOfferNodesToCancelOnSave( String replaceOfferGroupID) {
    // cancel each unimplemented OA
    getProcessObjectsToCancel();
    for (ApItem product : products2Cancel.values()) {
        //Only non-implemented OA can be cancelled
        OmOrderAction cancelledOA = product.getOrderActionVal();
        if(cancelledOA.getOrderActionStatusVal() != OrderActionStatusTP.TC && 
            cancelledOA.getOrderActionStatusVal() != OrderActionStatusTP.CA &&
                cancelledOA.getOrderActionStatusVal() != OrderActionStatusTP.DC){
          cancelledOA.setOrderActionIDBeforeReplaceOfferVal(cancelledOA.getOrderUnitIdVal());
          markOAToBeCancelledOnSave(cancelledOA);
        } 

    }

  }


	/*
	 * Creates Cease Order Action
	 */
	private OmOrderAction doCeaseProduct(ApItem product) {
		// Returns null when the service produced no order action, which the caller turns into
		// errorCN; a created one gets the current implemented items and is recorded as created in
		// this activity.
		createCeasePartOrderAction = (CreateCeasePartOrderAction) Factory
				.CreateAnon(CreateCeasePartOrderAction.class);
		createCeasePartOrderAction.setActivity(this);
		createCeasePartOrderAction.setProduct(product);
		createCeasePartOrderAction.setMainNode(allSourceMainNodes.get(product.getAPIdVal()));
		preCreateCeasePartOrderActionHook();
		createCeasePartOrderAction.execute();
		postCreateCeasePartOrderActionHook();

		OmOrderAction ceaseOA = createCeasePartOrderAction.getOrderAction();
		if (ceaseOA == null) {
			return null;
		}
		ceaseOA.setimplementedItems(getImplementedItemsList());
		oaCreatedInCurrentActivity.add(ceaseOA);
		return ceaseOA;
	}

	/**
	 * Items in state AS and items without an order action are skipped. Otherwise the order
	 * action's group ID is cleared, it is removed from realOAs and cancelled at once with status
	 * CA after reloading it by unit ID; if the cancel service cannot be created, that error is
	 * returned.
	 */
	public ErrorCode cancelOAonProductItem(ApItem product) {
		// cancels the order action of the product item unless the item is in AS state
		if (product.getVersionStateVal() != APStateTP.AS) {
			if (product.getOrderActionVal() != null) {
				CancelOrderAction cancelOAService = null;
				CancelOrderActionHolder cancelOAServiceH = new CancelOrderActionHolder(cancelOAService);
				product.getOrderActionVal().setReplacedOfferApIDVal(null);
				realOAs.remove(product.getOrderActionVal());
				ErrorCode status = CancelOrderAction.createObject(cancelOAServiceH);
				if (status != ErrorCode.successCN) {
					return status;
				}
				cancelOAService = cancelOAServiceH.value;
				resetActivityProcessingMode();
				cancelOAService.doImmediateCancel(OrderActionStatusTP.CA,
						OmOrderAction.getOrderActionByUnitId(product.getOrderActionVal().getOrderUnitIdVal()), true,
						true);
			}
		}
		return ErrorCode.successCN;
	}

	/**
	 * Deferred: the order action is cancelled after the activity saves, and
	 * isToReloadActivityOnSave looks at this queue.
	 */
	protected void markOAToBeCancelledOnSave(OmOrderAction currentOA) {
		getProcessObjectsToCancelAfterSave().add(currentOA);
	}

	/**
	 * Deferred: the order action is created from the input after the activity saves;
	 * isAllowCancelCeaseOfOptionalProdVal reads these inputs.
	 */
	protected void markOAToBeCreatedOnSave(CreateOrderActionInput input) {
		getInputToCreatePOAfterSave().add(input);
	}

	/**
	 * Saves every source main node through the three-argument overload.
	 */
	protected ErrorCode saveSourceProductsWithOA(List<NPCMainNode> allNegProds, String replaceOfferGroupID)
			throws ApItemCreationException, DynamicProductCreationException, InputValidationException {
		ErrorCode status = ErrorCode.successCN;
		status = saveSourceProductsWithOA(allNegProds, replaceOfferGroupID, allSourceMainNodes);
		return status;
	}
	/**
	 * Two passes share one filter (order action in this order, not migrate, not transferred, not
	 * ceased or cancelled): resources are reserved for all first, and order actions are handled
	 * only if that succeeds. Without an ID before replace the order action is relinked and its
	 * configuration saved. An ID equal to its own saves configuration, or queues a
	 * replace-offer-parent order action for cancel. Any other ID queues a replacement creation and
	 * cancels the current one.
	 */
	protected ErrorCode saveSourceProductsWithOA(List<NPCMainNode> allNegProds, String replaceOfferGroupID,
			Map<String, NPCMainNode> mainNodeList) throws ApItemCreationException, DynamicProductCreationException,
	InputValidationException{
		ErrorCode status = ErrorCode.successCN;
		String oldOfferApID = null;

		/**
		 * We are reserving resources first for all source main nodes.
		 */
		List<NPCMainNode> nodesToInvokeReserve = new ArrayList<NPCMainNode>();

		for (NPCMainNode srcNegProd : mainNodeList.values()) {
			if (isOAContainedInCurrentOrder(srcNegProd.getOrderActionVal()) && !OaNameGroup.getInstance().isMigrateOA(srcNegProd.getOaType())
					&& !(getTransferredItemNodes().containsKey(srcNegProd.getAPId()))
					&& !products2Cease.containsKey(srcNegProd.getAPId()) && !products2Cancel.containsKey(srcNegProd.getAPId()))
				nodesToInvokeReserve.add(srcNegProd);
		}

		status = handleResourcesInNodes(nodesToInvokeReserve);

		/**
		 * We are opening OAs and creating the apitems only when we get successfully resources.
		 */
		if (status == ErrorCode.successCN) {
			for (NPCMainNode srcNegProd : mainNodeList.values()) {
				if ((isOAContainedInCurrentOrder(srcNegProd.getOrderActionVal()))
						&& !OaNameGroup.getInstance().isMigrateOA(srcNegProd.getOaType()) &&
						!(getTransferredItemNodes().containsKey(srcNegProd.getAPId()) )
						&& !products2Cease.containsKey(srcNegProd.getAPId()) && !products2Cancel.containsKey(srcNegProd.getAPId())) 
				{
					if(!isMigrateSupported() && !srcMainNodesUnselectedAction.contains(srcNegProd)  ){
						replaceOfferGroupID = null;
					}
					if(srcNegProd.getOrderActionVal() != null){
						/**
						 * get the current OA and the OA before replace offer
						 */
						OmOrderAction currentOA = srcNegProd.getOrderActionVal();
						String oaBeforeRO = ReplaceOfferUtils.getOrderActionIDBeforeReplace(currentOA);
						Relation relationToOffer = srcNegProd.getRelationToOffer();

						//in case the OA item is not under the source offer
						// we want to create the source product under the source offer
						if(currentOA.getAPITEM_RELVal().getOffer() != srcNegProd.getOfferNode().getApOffer() && null == oaBeforeRO ){
							srcNegProd.getOfferNode().getApOffer().addProduct(currentOA.getAPITEM_RELVal(), relationToOffer);
						}
						// A node returned from a revert is checked for redundant versions once,
						// since its AP ID is removed from the set here.
						if( oaBeforeRO == null ){
							currentOA.setReplacedOfferApIDVal(replaceOfferGroupID);
							currentOA.setOfferApIDVal(oldOfferApID);
							if(revertedNodesAPIDsSet.remove(srcNegProd.getAPId())){ //returned from Revert_Excess_version
								status = findAndHandleRedundantVersions(srcNegProd);
								}
							if (!OaNameGroup.getInstance().isCeaseOA(currentOA.getOrderTypeNameVal()) ){
								srcNegProd.saveConfiguration();
							}
						//when current OA is the OA before replace offer
						}else if(oaBeforeRO.equals(currentOA.getOrderUnitIdVal())){
							if(srcNegProd.getOaType() == ActionTypeTP.ReplaceOfferParent ){ 
								markOAToBeCancelledOnSave(srcNegProd.getOrderActionVal());
							}
							else if (!OaNameGroup.getInstance().isCeaseOA(currentOA.getOrderTypeNameVal()) ){
								srcNegProd.saveConfiguration();
							}
						}else{
							//the current OA is cancelled on save and a new OA is created instead
							srcNegProd.setOrderAction(null);
							ActionTypeTP.ActionType oaType = srcNegProd.getOaType();
							if(OaNameGroup.getInstance().isCeaseOA(oaType)){
								CreateOrderActionInput input = (CreateOrderActionInput) Factory.CreateAnon(CreateOrderActionInput.class);
								input.setProduct(srcNegProd.getItemVal());
								input.setMainNode(mainNodeList.get(srcNegProd.getItemVal().getAPIdVal()));
								input.setOaTypeToCreate(ActionTypeTP.CE);
								input.setOrderActionGroupID(replaceOfferGroupID);
								input.setOrderActionIDBeforeReplaceOffer(PreviousOrderActionValType.NULL.toString());
								input.setImplementedItemsList(getImplementedItemsList());
								markOAToBeCreatedOnSave(input);
							}
							else{
								CreateOrderActionInput input = (CreateOrderActionInput) Factory.CreateAnon(CreateOrderActionInput.class);
								input.setMainNode(srcNegProd );
								input.setOldOfferApID(oldOfferApID);
								input.setOrderActionGroupID(replaceOfferGroupID);
								input.setOaTypeToCreate(srcNegProd.getOaType());
								input.setOrderActionIDBeforeReplaceOffer(currentOA.getOrderUnitIdVal());
								input.setTargetOffer(srcNegProd.getOfferNode());
								input.setImplementedItemsList(getImplementedItemsList());
								markOAToBeCreatedOnSave(input);
							}
							markOAToBeCancelledOnSave(currentOA);
						}
					}
				allNegProds.add(srcNegProd);
				}

			}
		}

		return status;
	}

	/**
	 * Needs a previous version of the order action's main item; without one nothing is done and
	 * success is returned.
	 */
	private ErrorCode findAndHandleRedundantVersions(NPCMainNode srcMainNode){
		ErrorCode status = ErrorCode.successCN;
		ApItem prevVer =srcMainNode.getOrderActionVal().getAPITEM_RELVal().getPreviousItem();
		if(null != prevVer){
			FindAndHandleRedundantVersions findAndHandleRedundantVersions = (FindAndHandleRedundantVersions) Factory
					.CreateAnon(FindAndHandleRedundantVersions.class);
			findAndHandleRedundantVersions.setActivity(this);
			findAndHandleRedundantVersions.setNewMainNode(srcMainNode);
			findAndHandleRedundantVersions.setPrevVerItem(prevVer);
			status = findAndHandleRedundantVersions.execute();
		}
		return status;
	}

	/**
	 * An order action already in realOAs is retyped to the node's type when it differs and
	 * stamped. Otherwise CreateChangePartOrderAction makes one, recorded as created here and added
	 * to realOAs, and on success its main item joins the target offer unless the old offer is the
	 * target offer.
	 */
	private ErrorCode doChangePartOfMigrate(NPCMainNode negProd, String oldOfferApID, OfferNode tgtOffer, String replaceOfferGroupID)
			throws ApItemCreationException, DynamicProductCreationException, InputValidationException {
		ErrorCode status = ErrorCode.successCN;
		if (negProd.getOrderAction() != null && realOAs.contains(negProd.getOrderAction())) {
			OmOrderAction oa = negProd.getOrderAction();
			if(oa.getOrderTypeNameVal() != negProd.getOaType()) {
				status = InitialProcessService.getInstance()
				.changeRealProcessForOrderAction(oa, negProd.getOaType(), true);
				oa.getAPITEM_RELVal()
				.setActionTypeVal((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(negProd.getOaType().getCode()));
			}
			oa.setReplacedOfferApIDVal(replaceOfferGroupID);
		} else {
			createChangePartOrderAction = (CreateChangePartOrderAction) Factory
					.CreateAnon(CreateChangePartOrderAction.class);
			createChangePartOrderAction.setActionType(negProd.getOaType());
			createChangePartOrderAction.setActivity(this);
			createChangePartOrderAction.setMainNode(negProd);
			createChangePartOrderAction.setOldOfferApID(oldOfferApID);
			createChangePartOrderAction.setOrderActionGroupID(replaceOfferGroupID);
			preCreateChangePartOrderActionHook();
			status = createChangePartOrderAction.execute();
			postCreateChangePartOrderActionHook();
			OmOrderAction orderAction = negProd.getOrderAction();
			oaCreatedInCurrentActivity.add(orderAction);
			realOAs.add(orderAction);
			if (status != ErrorCode.successCN||(oldOfferApID != null && oldOfferApID.equals(tgtOffer.getApOffer().getAPIdVal())))
				return status;

			Relation relationToOffer = negProd.getRelationToOffer();
			status = tgtOffer.getApOffer().addProduct(orderAction.getAPITEM_RELVal(), relationToOffer);
		}
		return status;
	}

	/**
	 * With no order action, doChangePart creates one and its ID before replace becomes its own ID.
	 * Otherwise the old offer is cleared for a pure provide created in the replace, or replaced by
	 * a non-empty different offer recorded on the order action. A pure cease is queued for cancel
	 * and a new order action of the node's type queued for creation; any other order action goes
	 * to doChangePart.
	 */
	private ErrorCode doChangePartROMode(NPCMainNode negProd, String oldOfferApID, OfferNode tgtOffer, String replaceOfferGroupID)
			throws ApItemCreationException, DynamicProductCreationException, InputValidationException {
		ErrorCode status = ErrorCode.successCN;
		OmOrderAction currentOA = negProd.getOrderActionVal();
		if(currentOA == null){
			status = doChangePart(negProd, oldOfferApID, tgtOffer, replaceOfferGroupID);
			negProd.getOrderAction().setOrderActionIDBeforeReplaceOfferVal(negProd.getOrderAction().getOrderUnitIdVal());

		}else{

			/**
			 * when the current OA is pure provide and its OA ID before replace offer is the current OA,
			 * no old offer is kept
			 */
			if (OaNameGroup.getInstance().isPureProvideOA(currentOA.getOrderTypeNameVal()) && currentOA.getOrderUnitIdVal().equals(currentOA.getOrderActionIDBeforeReplaceOfferVal())  ) {
				oldOfferApID = null;
			} else if(currentOA.getOfferApIDVal() != null && currentOA.getOfferApIDVal().length() != 0 && !currentOA.getOfferApIDVal().equals(oldOfferApID)){
				//take the old offer from the current OA
				oldOfferApID = currentOA.getOfferApIDVal();
			}
			//a pure cease OA is cancelled on save and a new OA is created instead
			if (OaNameGroup.getInstance().isPureCeaseOA(currentOA.getOrderTypeNameVal()) ) {
				String oaBeforeChange = null; 
				// Example: a cease order action X with ID before replace Y gives X as the new
				// order action's ID before replace; with Y equal to X it gives CURRENT_OA.
				if(!currentOA.getOrderUnitIdVal().equals(currentOA.getOrderActionIDBeforeReplaceOfferVal())){
					oaBeforeChange = currentOA.getOrderUnitIdVal();
				}
				else{
					oaBeforeChange = PreviousOrderActionValType.CURRENT_OA.toString();
				}
				negProd.setOrderAction(null);
				markOAToBeCancelledOnSave(currentOA);

				CreateOrderActionInput input = (CreateOrderActionInput) Factory.CreateAnon(CreateOrderActionInput.class);

				input.setMainNode(negProd );
				input.setOldOfferApID(oldOfferApID);

				input.setOrderActionGroupID(replaceOfferGroupID);
				input.setOaTypeToCreate(negProd.getOaType());
				input.setOrderActionIDBeforeReplaceOffer(oaBeforeChange);
				input.setTargetOffer(tgtOffer);
				input.setImplementedItemsList(getImplementedItemsList());
				markOAToBeCreatedOnSave(input);

			}else{
				status = doChangePart(negProd, oldOfferApID, tgtOffer, replaceOfferGroupID);
			}
		}
		return status;
	}

	/**
	 * No order action: a change order action is created (ChangeSubscriptionGroup type for that
	 * group, ReplaceOfferChange in migrate mode, otherwise the node's type), attached to the
	 * target offer, and a mandatory previous main item adds constraints on the old offer's
	 * products. An existing move, change subscription group or reestablish into another offer, or
	 * in replace-only mode a change, provide, resume or change ownership, is relinked and stamped;
	 * any other is only stamped.
	 */
	protected ErrorCode doChangePart(NPCMainNode negProd, String oldOfferApID, OfferNode tgtOffer, String replaceOfferGroupID)
			throws ApItemCreationException, DynamicProductCreationException, InputValidationException {
		ErrorCode status = ErrorCode.successCN;

		OmOrderAction targetOA = negProd.getOrderAction();
		boolean isOAAlreadyExist = targetOA != null;
		OaNameGroup oaNameGroup = OaNameGroup.getInstance();
		
		if (!isOAAlreadyExist) {
			createChangePartOrderAction = (CreateChangePartOrderAction) Factory
					.CreateAnon(CreateChangePartOrderAction.class);
			if(OaNameGroup.getInstance().isChangeSubscriptionGroupOA(negProd.getOaType())){
				createChangePartOrderAction.setActionType(ActionTypeTP.ChangeSubscriptionGroup);	
			}else if(getisMigrateSupported()){
				createChangePartOrderAction.setActionType(ActionTypeTP.ReplaceOfferChange);
			}else{
				createChangePartOrderAction.setActionType(negProd.getOaType());
			}
			createChangePartOrderAction.setActivity(this);
			createChangePartOrderAction.setMainNode(negProd);
			createChangePartOrderAction.setOldOfferApID(oldOfferApID);
			createChangePartOrderAction.setOrderActionGroupID(replaceOfferGroupID);


			preCreateChangePartOrderActionHook();
			status = createChangePartOrderAction.execute();
			postCreateChangePartOrderActionHook();
			if (status != ErrorCode.successCN)
				return status;
			OmOrderAction orderAction = negProd.getOrderAction();
			orderAction.setimplementedItems(getImplementedItemsList());
			Relation relationToOffer = negProd.getRelationToOffer();
			tgtOffer.getApOffer().addProduct(orderAction.getAPITEM_RELVal(), relationToOffer);

			ApItem prevMainItem = (ApItem) negProd.getItemVal().getPreviousVersion();
			if (prevMainItem.isMandatory()) {
				List<ApItem> products = prevMainItem.getOffer().getLastVersionOfProductsBeforeOfferReplaced();
				ApManager.createLightConstraintAndDependencyOnOA(orderAction, products);
			}

			// set the order action ID before replace offer val
			negProd.getOrderAction().setOrderActionIDBeforeReplaceOfferVal(negProd.getOrderAction().getOrderUnitIdVal());
			oaCreatedInCurrentActivity.add(negProd.getOrderAction());
			if(!realOAs.contains(orderAction)) {
				realOAs.add(orderAction);
			}


		} 
		else if ((oaNameGroup.isMoveOA(targetOA.getOrderTypeNameVal())|| 
				oaNameGroup.isChangeSubscriptionGroupOA(targetOA.getOrderTypeNameVal())||
				oaNameGroup.isReestablishOA(targetOA.getOrderTypeNameVal())) && !tgtOffer.getApOffer().getAPIdVal().equals(oldOfferApID)  ) 
		{
			/**
			 * Move, change subscription group or reestablish OA - no new OA is created,
			 * the existing OA is only related to the target offer.
			 */
            
			Relation relationToOffer = negProd.getRelationToOffer();

				tgtOffer.getApOffer().addProduct(targetOA.getAPITEM_RELVal(), relationToOffer);
				targetOA.setReplacedOfferApIDVal(replaceOfferGroupID);
				targetOA.setOfferApIDVal(oldOfferApID);
				if(oaNameGroup.isMoveOA(targetOA.getOrderTypeNameVal())){
					
					ApItem ceasedItem = (ApItem) negProd.getItem().getService_Move().getMovedFromItemVal();
					OmOrderAction ceasePartOfMove = ceasedItem.getOrderActionVal();
					ceasePartOfMove.setReplacedOfferApIDVal(replaceOfferGroupID);
					ceasePartOfMove.setOfferApIDVal(oldOfferApID);
					
				}
				// In OPO mode this branch saves the configuration itself, because the final step
				// skips existing order actions in OPO mode.
				if (getActivityMode() == AHModeTP.OPO)
					negProd.saveConfiguration();
				// For a move the constraints come from the moved-from item; for the other types
				// from the previous version of the main item.
				ApItem prevMainItem = null; 
				//in case of move the previous item is the moved-from item
    				if(oaNameGroup.isMoveOA(targetOA.getOrderTypeNameVal())){
					prevMainItem = (ApItem)negProd.getItemVal().getService_Move().getMovedFromItemVal();
    
					}
				else{
					prevMainItem = (ApItem) negProd.getItemVal().getPreviousVersion();
				}
				if (prevMainItem.isMandatory()) {
					List<ApItem> products = prevMainItem.getOffer().getLastVersionOfProductsBeforeOfferReplaced();
					ApManager.createLightConstraintAndDependencyOnOA(targetOA, products);
				}
		}
		else {
			
			if(!getisMigrateSupported()
					&& (oaNameGroup.isChangeOA(targetOA.getOrderTypeNameVal()) || oaNameGroup.isProvideOA(targetOA.getOrderTypeNameVal()) ||
							oaNameGroup.isResumeOA(targetOA.getOrderTypeNameVal())|| oaNameGroup.isChangeOwnershipOA(targetOA.getOrderTypeNameVal()))
							&& !tgtOffer.getApOffer().getAPIdVal().equals(oldOfferApID)
					
					) {
				
				ApItem prevMainItem = negProd.getItemVal();
				if (prevMainItem != null && prevMainItem.isMandatory()) {
					List<ApItem> products = prevMainItem.getOffer().getLastVersionOfProductsBeforeOfferReplaced();
					ApManager.createLightConstraintAndDependencyOnOA(targetOA, products);
				}
			
			
			Relation relationToOffer = negProd.getRelationToOffer();

				tgtOffer.getApOffer().addProduct(targetOA.getAPITEM_RELVal(), relationToOffer);
				targetOA.setReplacedOfferApIDVal(replaceOfferGroupID);
				targetOA.setOfferApIDVal(oldOfferApID);
					
			} 
			else{
					targetOA.setReplacedOfferApIDVal(replaceOfferGroupID);
					targetOA.setOfferApIDVal(oldOfferApID);

				
			}
		}
		
		// Skipped only for an existing order action in OPO mode; otherwise the configuration is
		// saved and the migrated and moved pairs collected.
		if(!isOAAlreadyExist || getActivityMode() != AHModeTP.OPO) {
			Map<String, ApItem> migratedAndMovedMap = saveConfigurationAndRetrieveMap(negProd);	
			updateMigratedAndMovedItemsMap(migratedAndMovedMap);
		}
		return status;

	}

	/** The method saves the configuration of a sub-tree and returns a map
	 * from ApIDs of "source products" for migrated/moved items and their new instances.
	 * 
	 * @param mainNode - main node of the sub-tree
	 * @return a map from ApIDs of "source products" for migrated/moved items and their new instances
	 */
	private Map<String, ApItem> saveConfigurationAndRetrieveMap(NPCMainNode mainNode){
		// The checked creation failure is rethrown unchecked; the save methods catch it and report
		// a failure status with a message.
		try {
			mainNode.saveConfiguration();
		} catch (ApItemCreationException e) {
			throw new CoreRuntimeException(e);
		}
		return retrieveMapRec(mainNode);
	}

	/** Recursive method to fill the map of migrated or moved items
	 * assuming that saveConfiguration method is already invoked. 
	 * 
	 * @param node current node on which the method acts this time
	 * @return The partially filled map from the recursive method
	 */
	private Map<String, ApItem> retrieveMapRec(NPCNode node){
		// Pre-order walk over active and removed children; a node with a migrated-from ID maps it
		// to its item, and for a repeated ID the entry found later in the walk wins.
		Map<String, ApItem> migratedAndMovedMap = new LinkedHashMap<String, ApItem>();

		if(node.getMigratedFromApID() != null) {
			migratedAndMovedMap.put(node.getMigratedFromApID(), node.getItem());
		}

		for(NPCNode childNode : node.getChildren()){
			migratedAndMovedMap.putAll(retrieveMapRec(childNode));
		}

		for(NPCNode childNode : node.getRemovedChildren()){
			migratedAndMovedMap.putAll(retrieveMapRec(childNode));
		}
		return migratedAndMovedMap;
	}

	public void setCheckExecutedSuccessfully(boolean checkExecuted) {
		this.isCheckExecutedSuccessfully = checkExecuted;
		
	}

	public boolean isCheckExecutedSuccessfully() {
		return isCheckExecutedSuccessfully;
	}

    /**
     * Unselected actions fail the check and the list is cleared. When integrity holds, rules and
     * quotes run over the offers from offersToBoCheckedForCrossProductRules and over products in
     * more than one order action; replace-only mode then restores the trimmed source offers. A
     * clean replace-only check sets the flag read during save, and the must-replace checks run
     * last.
     */
    private ErrorCode newCheckInner() {
        ErrorCode mostSevereSeverity = ErrorCode.successCN;

        if (!srcMainNodesUnselectedAction.isEmpty()) {
            IlMessage msg = new IlMessage(1000218);
            IlSession.getSession().getMessageStack().push(msg);
            mostSevereSeverity = ErrorCode.errorCN;
            srcMainNodesUnselectedAction.clear();
        }

        if (!isKeptOffersIntegrity()) {
            mostSevereSeverity = ErrorCode.errorCN;
        } else {
            quotedMainNodes = new ArrayList<>();
            List<OfferNode> allOffersToBeChecked = new ArrayList<OfferNode>();
            allOffersToBeChecked = offersToBoCheckedForCrossProductRules(true);
            for (OfferNode tgtOffer : allOffersToBeChecked) {
                mostSevereSeverity = checkRulesAndDoQuote(mostSevereSeverity, tgtOffer);
            }
            mostSevereSeverity = checkRulesAndDoQuote(mostSevereSeverity, productsInMoreThanOneOA);

            if (!isMigrateSupported()) {
                resetSourceOffersAfterCheckRulesAndDoQuote();
                sourceMainNodesOfOffer.clear();
            }
        }//else

        if (mostSevereSeverity != ErrorCode.successCN && mostSevereSeverity != ErrorCode.informationalCN) {
            if (isIrrelevantDepositForAmendExists()) {
                ProductConfigurationActivityServices.getInstance().pushIrrelevantForDepositMessage();
            }

            if (isFirstTimeInActivity()) {
                for (OfferNode tgtOffer : targetExistingOfferNodes.values()) {
                    String tgtOfferApID = tgtOffer.getApOffer().getAPIdVal();
                    if (!otherMainNodesOfTargetOfferByOfferApID.containsKey(tgtOfferApID)) {
                        putOtherMainNodesOfTargetOffer(tgtOffer);
                    }
                }
            }
        } else if (!isMigrateSupported()) {
            setCheckExecutedSuccessfully(true);
        }

        mostSevereSeverity = ErrorCode.computeMostSevereSeverity(mostSevereSeverity, checkMustReplaceProducts());
        mostSevereSeverity = ErrorCode.computeMostSevereSeverity(mostSevereSeverity, checkMustReplaceOffers());
        return mostSevereSeverity;
    }//newCheckInner

    /**
     * Beyond the inherited test, products to cancel and existing products without an order action
     * are excluded, while a new product with no item is included. A product whose order action is
     * flagged to skip counts only when that order action is one of the synchronized ones.
     */
    @Override
    protected boolean isRelevantForCheckRulesAndDoQuote(NPCMainNode mainNode) {
        if (!super.isRelevantForCheckRulesAndDoQuote(mainNode))
            return false;
        if (getProducts2Cancel().containsKey(mainNode.getAPId()))
            return false;

        if (mainNode.getOrderAction() == null) {
            if (mainNode.getItem() == null) {
                return true;
            } else {
                return false;
            }
        } else {

            List<OmOrderAction> allOrderActions = getSynchronizedProcessObjects();
            if (mainNode.getOrderAction().getisToSkipMRO() && !allOrderActions.contains(mainNode.getOrderActionVal())) {
                return false;
            }
        }
        return true;
    }//isRelevantForCheckRulesAndDoQuote


    /**
     * Puts back the product lists captured by getSourceOffersToCheck, except for offers also used
     * as target-existing, which were never trimmed.
     */
    protected void resetSourceOffersAfterCheckRulesAndDoQuote() {
        if (sourceOfferNodes != null) {
            Iterator offerNodeIter = sourceOfferNodes.values().iterator();
            while (offerNodeIter.hasNext()) {
                OfferNode offerNode = (OfferNode) offerNodeIter.next();
                String srcOfferApID = offerNode.getApOffer().getAPIdVal();
                boolean isTargetExistingOffer = getTargetExistingOfferNodes().containsKey(srcOfferApID);
                if (!isTargetExistingOffer && sourceMainNodesOfOffer.containsKey(srcOfferApID))
                    offerNode.setProducts(sourceMainNodesOfOffer.get(srcOfferApID));
            }
        }
    }


    protected List<OfferNode> getSourceOffersToCheck() {
        return getSourceOffersToCheck(true);
    }

    /**
     * Offers also used as target-existing are skipped, and each offer's full product list is
     * recorded in sourceMainNodesOfOffer. With removeProducts true, transferred products and those
     * whose order action lies outside this order are removed from the node itself, so callers must
     * restore it afterwards. Only offers with products left are returned.
     */
    protected List<OfferNode> getSourceOffersToCheck(boolean removeProducts) {
        List<OfferNode> allOfferTobeChecked = new ArrayList<OfferNode>();
        List<NPCMainNode> removeMainNodes = new ArrayList<NPCMainNode>();
        if (sourceOfferNodes != null) {
            Iterator offerIter = sourceOfferNodes.values().iterator();
            while (offerIter.hasNext()) {
                OfferNode srcOffer = (OfferNode) offerIter.next();
                String offerApId = srcOffer.getApOffer().getAPIdVal();
                if (targetExistingOfferNodes.containsKey(offerApId)) {
                    continue;
                }
                removeMainNodes.clear();
                Iterator mainNodeiter = srcOffer.getProducts().iterator();
                while (mainNodeiter.hasNext()) {
                    NPCMainNode mainNode = (NPCMainNode) mainNodeiter.next();
                    if (!sourceMainNodesOfOffer.containsKey(offerApId))
                        sourceMainNodesOfOffer.put(offerApId, new ArrayList<NPCMainNode>());
                    List<NPCMainNode> sourceMainNodesList = sourceMainNodesOfOffer.get(offerApId);
                    if (!sourceMainNodesList.contains(mainNode))
                        sourceMainNodesList.add(mainNode);
                    if (removeProducts) {
                        if (getTransferredItemNodes().containsKey(mainNode.getAPId()) || ((mainNode.getOrderAction() != null) && !isOAContainedInCurrentOrder(mainNode.getOrderAction())))
                            removeMainNodes.add(mainNode);
                    }
                }
                if (removeProducts) {
                    Iterator iter = removeMainNodes.iterator();
                    while (iter.hasNext()) {
                        NPCMainNode node = (NPCMainNode) iter.next();
                        srcOffer.removeProduct(node);
                    }
                }
                if (srcOffer.getProducts().size() > 0)
                    allOfferTobeChecked.add(srcOffer);
            }//Iterator
        }//if sourceOfferNodes != null
        return allOfferTobeChecked;
    }

    /**
     * Empty extension points; each pair brackets the execute call of the matching service, which
     * they can reach through the corresponding protected field.
     */
    protected void preLoadOfferForReplaceOfferHook() {
    }

    protected void postLoadOfferForReplaceOfferHook() {
    }

    protected void preLoadProductForReplaceOfferHook() {
    }

    protected void postLoadProductForReplaceOfferHook() {
    }

    protected void preCreateNewProductAndOrderActionHook() {
    }

    protected void postCreateNewProductAndOrderActionHook() {
    }

    protected void preCreateCeasePartOrderActionHook() {
    }

    protected void postCreateCeasePartOrderActionHook() {
    }

    protected void preCreateChangePartOrderActionHook() {
    }

    protected void postCreateChangePartOrderActionHook() {
    }


    /**
     * True for an empty list of synchronized order actions, since no order action is there to
     * refuse.
     */
    public boolean IsSkipIfCompleted() {
        Iterator itr = this.getSynchronizedProcessObjects().iterator();
        while (itr.hasNext()) {
            OmOrderAction oa = (OmOrderAction) itr.next();

            // only cease-part order actions or fictitious items may be skipped
            if (!OaNameGroup.getInstance().isCeasePartOfReplaceOfferOA(oa.getOrderTypeNameVal())
                    && !oa.getAPITEM_RELVal().isFictitious())
                return false;
        }//while
        return true;
    }

    /**
     * Reads the assignment of the session's current activity: FUL mode with the exclude-migrate
     * setting turns migrate off, anything else turns it on. When no assignment is found, a message
     * with the activity's display name and order action ID is pushed and migrate is turned on.
     */
    private void calculateMigrateSupportedInd() {
        Assignment assignment = null;
        List<String> msgParams = new ArrayList<>();
        Base activity = (Base) IlSession.getSession().getActivityVal();
        AssignmentHolder assignmentH = new AssignmentHolder(assignment);
        ErrorCode oStatus = activity.getAssignment(assignmentH);
        assignment = assignmentH.value;
        if (assignment != null && oStatus == ErrorCode.successCN) {
            if (this.getActivityMode() == AHModeTP.FUL && assignment.isExcludeMigrateVal()) {
                setisMigrateSupported(false);
            } else {
                setisMigrateSupported(true);
            }
        } else {
            msgParams.add(activity.getActDisplayNameVal());
            msgParams.add(Utils.strCast(activity.getorderActionId()));
            IlMessage msg = new IlMessage(28, msgParams);
            IlSession.getSession().getMessageStack().push(msg);
            setisMigrateSupported(true);
        }
    }

    /**
     * The service's mapping context is set on the session first. In FUL mode pre-negotiation and
     * negotiation services map this activity and any other service gives errorCN; other modes
     * defer to the superclass.
     */
    @Override
    public ErrorCode map(Service service) {
        IlSession.getSession().setMappingContext(service.getMappingContext());
        if (getActivityMode() == AHModeTP.FUL) {
            if (service instanceof PreNegotiationServices)
                return ((PreNegotiationServices) service).map(this);
            else if (service instanceof NegotiationServices)
                return ((NegotiationServices) service).map(this);
        } else
            return super.map(service);
        return ErrorCode.errorCN;
    }

    @Override
    public CreateCeaseOrderActionBase getServiceToCreateCeaseOA() {
        return (CreateCeasePartOrderAction) Factory.CreateAnon(CreateCeasePartOrderAction.class);
    }

    @Override
    public CreateChangeOrderActionBase getServiceToCreateChangeOA() {
        return (CreateChangePartOrderAction) Factory.CreateAnon(CreateChangePartOrderAction.class);
    }


    /**
     * Rebuilds the list of all order actions of the order on every call and tests membership in
     * it.
     */
    public boolean isOAContainedInCurrentOrder(OmOrderAction oa) {
        OmOrderAction orderAction = this.getorderActionRef();
        ListSetHolder orderActions = new ListSetHolder();
        orderAction.getorder().getAllChildren(orderActions, true);
        return (orderActions.value.contains(oa) ? true : false);
    }

    /**
     * Looks through queued creation inputs for one whose main node has the cease order action's
     * main item AP ID; allowed when that node's offer item differs from the item's current offer.
     * With several matches the last decides, and no match gives false.
     */
    @Override
    public boolean isAllowCancelCeaseOfOptionalProdVal(OmOrderAction ceaseOAToBeCancelled) {
        boolean isAllowCancelCeaseOfOptionalProd = false;
        for (CreateOrderActionInput orderActionInputITR : getInputToCreatePOAfterSave()) {

            NPCMainNode mainNode = orderActionInputITR.getMainNode();
            ApItem oAMainItem = ceaseOAToBeCancelled.getAPITEM_RELVal();
            if (null != mainNode && oAMainItem.getAPIdVal().equals(mainNode.getAPId())) {
                isAllowCancelCeaseOfOptionalProd = !mainNode.getOfferNode().getApOffer().equals(oAMainItem.getOffer());
            }
        }//for
        return isAllowCancelCeaseOfOptionalProd;
    }

    public void setIrrelevantDepositForAmendExists(boolean isIrrelevantDepositForAmendExists) {
        this.isIrrelevantDepositForAmendExists = isIrrelevantDepositForAmendExists;
    }

    /**
     * Resume, reestablish and cease nodes are not recorded, so they never trigger the
     * redundant-version handling.
     */
    public void addToRevertedNodesAPIDsSet(NPCMainNode revertedNode) {
        if (!OaNameGroup.getInstance().isResumeOA(revertedNode.getOaType()) && !OaNameGroup.getInstance().isReestablishOA(revertedNode.getOaType()) && !OaNameGroup.getInstance().isCeaseOA(revertedNode.getOaType())) {
            revertedNodesAPIDsSet.add(revertedNode.getAPId());
        }
    }

    public void removeFromRevertedNodesAPIDsSet(NPCMainNode transferredNode) {
        revertedNodesAPIDsSet.remove(transferredNode.getAPId());
    }

    /**
     * Reloads when migrate mode has cancellations queued or any creation is queued; otherwise
     * reloads exactly when migrate is not supported.
     */
    @Override
    public boolean isToReloadActivityOnSave() {
        if (getisMigrateSupported() && getProcessObjectsToCancelAfterSave() != null && !getProcessObjectsToCancelAfterSave().isEmpty()
                || (getInputToCreatePOAfterSave() != null && !getInputToCreatePOAfterSave().isEmpty()))
            return true;
        else return !getisMigrateSupported();
    }

    @Override
    public List getOrderActions() {
        OmOrderAction orderAction = this.getorderActionRef();
        ListSetHolder orderActions = new ListSetHolder();
        orderAction.getorder().getAllChildren(orderActions, true);
        return orderActions.value;
    }

    @Override
    public OmOrder getOrder() {
        return getorderActionRef().getorder();
    }

    @Override
    public boolean isLoadTargetProducts() {
        return true;
    }

    @Override
    public Date getServiceRequiredDate() {
        return getorderActionRef().getServiceRequiredDateVal();
    }


    @Override
    public boolean isMigrateSupported() {
        return this.getisMigrateSupported();
    }


    @Override
    public Map<String, NPCNode> getTransferredNodesMapROOnlyMode() {
        return transferredNodesMapROOnlyMode;
    }

    /**
     * Builds the cross-product set without trimming source offers and keeps new products and those
     * whose order action lies in this order.
     */
    @Override
    public List<RuleAuxMethodsInterface> getActivityProducts() {
        List<OfferNode> allOffersToBeChecked = new ArrayList<>();
        List<RuleAuxMethodsInterface> returnProducts = new ArrayList<>();
        allOffersToBeChecked = offersToBoCheckedForCrossProductRules(false);
        Set<RuleAuxMethodsInterface> products = RulesImplementation.getInstance().calculateCrossProductsFromMainNodes(null, allOffersToBeChecked, true);
        for (RuleAuxMethodsInterface prod : products) {
            NPCMainNode mainNode = (NPCMainNode) prod;
            if (mainNode.getOrderAction() == null) {
                returnProducts.add(mainNode);
            } else if (isOAContainedInCurrentOrder(mainNode.getOrderAction())) {
                returnProducts.add(mainNode);
            }
        }
        return returnProducts;
    }


    /**
     * First entry: target offers, plus source offers from getSourceOffersToCheck in replace-only
     * mode. Redo: the restored offer nodes in migrate mode, otherwise the same three groups as on
     * first entry.
     */
    protected List<OfferNode> offersToBoCheckedForCrossProductRules(boolean removeProducts) {
        List<OfferNode> allOffersToBeChecked = new ArrayList<OfferNode>();

        if (isFirstTimeInActivity()) {
            allOffersToBeChecked.addAll(targetExistingOfferNodes.values());
            allOffersToBeChecked.addAll(targetNewOfferNodes.values());

            if (!isMigrateSupported()) {
                allOffersToBeChecked.addAll(getSourceOffersToCheck(removeProducts));
            }
        } else
        {
            if (isMigrateSupported())
                allOffersToBeChecked.addAll(offerNodes);
            else {
                allOffersToBeChecked.addAll(targetExistingOfferNodes.values());
                allOffersToBeChecked.addAll(targetNewOfferNodes.values());
                allOffersToBeChecked.addAll(getSourceOffersToCheck(removeProducts));
            }
        }
        return allOffersToBeChecked;
    }

    /**
     * Sorts the list returned for the synchronized order actions in place with ApVersion.before on
     * their main items, then rebuilds the map in that order. Keys that do not belong to a
     * synchronized order action are dropped.
     */
    private void sortProductsInMoreThanOneOAMap() {
        List<OmOrderAction> allOrderActions = getSynchronizedProcessObjects();

        // Rebuild the map in the order of the sorted order actions
        Map sortedMap = new LinkedHashMap();
        if (allOrderActions != null && !allOrderActions.isEmpty()) {

            if (allOrderActions.size() > 1) {
                Collections.sort(allOrderActions, new Comparator<OmOrderAction>() {
                    @Override
                    public int compare(OmOrderAction oa1, OmOrderAction oa2) {
                        return ApVersion.before(oa1.getAPITEM_REL(), oa2.getAPITEM_REL());
                    }
                });
            }
            for (OmOrderAction orderAction : allOrderActions) {

                if (this.productsInMoreThanOneOA.containsKey(orderAction.getId())) {
                    sortedMap.put(orderAction.getId(), productsInMoreThanOneOA.get(orderAction.getId()));
                }
            }
            productsInMoreThanOneOA = sortedMap;
        }
    }
}
