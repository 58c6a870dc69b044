package mellano.oms.osact.foundation;
import mellano.core.CoreRuntimeException;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.ApCreationServices;
import mellano.oms.apcore.rule_services.om.ApItemCreationException;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.InputValidationException;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.apcore.rule_services.rules.RulesImplementation;
import mellano.oms.api.ProcessingException;
import mellano.oms.ics.Filter;
import mellano.oms.ics.Service;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.omsinterface.Product;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.services.ProductConfigurationActivityServices;
import mellano.oms.osact.services.ROParamsIfc;
import mellano.oms.osact.services.ReplaceOfferLoader;
import mellano.oms.osact.services.ReplaceOfferSaver;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class MultiReplaceOffer extends SelectOfferBase implements ReplaceOfferActivityIfc, ROParamsIfc{
	private Map<String, NegotiatedOffer> sourceOffers = new HashMap<String, NegotiatedOffer>();
	private Map<String, NegotiatedOffer> targetExistingOffers = new HashMap<String, NegotiatedOffer>();
	private Map<String, NegotiatedOffer> targetNewOffers = new HashMap<String, NegotiatedOffer>();
	private Map<String, ApItem> products2Cease = new HashMap<String, ApItem>();

	private Map<String, List<NPCMainNode>> otherMainNodesOfTargetOfferByOfferApID = new HashMap<String, List<NPCMainNode>>();

	private Map<String, NegotiatedOffer> targetOfferOfProduct = new HashMap<String, NegotiatedOffer>();

	private Map<String, NegotiatedProduct> allSourceProducts = new HashMap<String, NegotiatedProduct>();
	private List<NegotiatedProduct> srcProductsUnselectedAction =
			new ArrayList<NegotiatedProduct>();

	private List<OmOrderAction> sourceOAs = new ArrayList<OmOrderAction>();

	private Map<String, NegotiatedProduct> targetMainItemApIdToTargetNegProduct = new HashMap<String, NegotiatedProduct>();

	// main nodes of products that appear in more than one OA, keyed by OA ID
	private Map<String, NPCMainNode> productsInMoreThanOneOA = new LinkedHashMap<String, NPCMainNode>();

	private boolean isToComplete = false;

	private boolean isIrrelevantDepositForAmendExists;

	private List<OmOrderAction> realOAs = new ArrayList<OmOrderAction>();

	private ReplaceOfferLoader loader = null;
	private ReplaceOfferSaver saver = null;

	/***************************** REQUEST BASED OLD VARIABLES ***************************/

	private Map<String /* String offerApId */, List<NegotiatedProduct>> otherProductsOfTargetOfferByOfferApID = new HashMap<String, List<NegotiatedProduct>>();

	/***************************** STATE PERSISTENCY BASED NEW VARIABLES ***************************/

	private Map<String /* String offerApId */, OfferNode> sourceOfferNodes = new HashMap<String, OfferNode>();
	private Map<String /* String offerApId */, OfferNode> targetExistingOfferNodes = new HashMap<String, OfferNode>();
	private Map<String /* String offerApId */, OfferNode> targetNewOfferNodes = new HashMap<String, OfferNode>();
	private Map<String /*apId */, NPCMainNode> allSourceMainNodes = new HashMap<String, NPCMainNode>();

	private List<OfferNode> offerNodes = null;

	protected ErrorCode loadFromSourceOA(OmOrderAction orderAction) throws DynamicProductCreationException {
		ErrorCode status = ErrorCode.successCN;
		sourceOAs.add(orderAction);

		ApItem product = orderAction.getAPITEM_RELVal();
		// When the OA names an offer other than the product's current one, the source offer is the
		// one named by the OA, looked up at max time. A failed lookup throws instead of returning
		// a status.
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




	protected void loadProductsInMoreThanOneOA(ApItem product,
			OmOrderAction orderAction) {
		// Runs only when this AP ID is already loaded as a source main node through a different
		// ApItem instance, and that product's OA has no replaced offer group. The product then
		// appears in more than one OA and needs its own configuration.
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
			// Keyed by OA ID, so a second OA for the same product adds an entry instead of
			// overwriting the first.
			productsInMoreThanOneOA.put(newProd.getOrderAction().getId(), newProd.getMainNode());
		}
	}




	/**
	 * Parse the target offers
	 * @throws DynamicProductCreationException
	 */
	protected void loadTargetOffers() throws DynamicProductCreationException{
		List<OmOrderAction> targetOAs =
				this.getRealTargetOAsFromRealOAs(this.realOAs);
		for (OmOrderAction orderAction: realOAs){
			ApItem mainItem = orderAction.getAPITEM_RELVal();
			ApOffer apOffer = mainItem.getOffer();

			// Pure cease OAs never become targets. Their product is recorded for ceasing, keyed by
			// AP ID.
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

		// A target existing offer with no products other than those in this request is
		// reclassified as a new target offer. Entries moved this way are keyed by the catalog CId
		// value instead of the AP ID.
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
					// Removing through the iterator keeps the iteration valid while the map
					// shrinks.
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




	private void oldLoadTgtOfferInner(ApOffer apOffer, OmOrderAction orderAction)
			throws DynamicProductCreationException {
		ApItem mainItem = orderAction.getAPITEM_RELVal();

		NegotiatedOffer tgtOffer = null;
		// One NegotiatedOffer per offer AP ID. Later OAs of the same offer add their products to
		// it.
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
		// Only products that are not also source products are mapped here.
		if (!allSourceProducts.containsKey(tgtProdt.getProductRoot().getAPId())){
			targetMainItemApIdToTargetNegProduct.put(tgtProdt.getProductRoot().getAPId(),
					tgtProdt);
		}
		targetOfferOfProduct.put(tgtProdt.getProductRoot().getAPId(), tgtOffer);
	}




	private List<OmOrderAction> getRealTargetOAsFromRealOAs(
			List<OmOrderAction> realOAs2) {
		List<OmOrderAction> targetOAs = new ArrayList<OmOrderAction>();
		// An OA counts as a target unless its product's dominant offer is a source offer and
		// either the OA's offer AP ID is not a source offer or the product is itself a source
		// product. In that case the empty statement leaves the OA out.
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

				// In this mode, a product that now sits in a target existing offer but came from a
				// different source offer is still treated as a target, even though the other
				// conditions would exclude it.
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




	protected void loadFromFictitiousOA(OmOrderAction orderAction)
			throws DynamicProductCreationException {

		List<String> srcOfferIDs = orderAction.getimplementedItems();
		for (String offerId: srcOfferIDs){
			ErrorCodeHolder oStatus = new ErrorCodeHolder(null);
			ApOffer apOffer = (ApOffer) ApController.getItemByDate(offerId, DateTime.getMaxTime(), oStatus);
			// Implemented items are offer AP IDs. Here the lookup must report success exactly,
			// while loadFromSourceOA accepts any status except error.
			if (oStatus.value == ErrorCode.successCN && apOffer != null)
				addOfferToSourceOffers(apOffer);
			else
				throw new CoreRuntimeException("offer with AP ID " +
						offerId + " not found");
		}
	}

	private List<NegotiatedOffer> negotiatedOffers = null;
	public List<NegotiatedOffer> getNegotiatedOffers(){
		return negotiatedOffers;
	}

	protected ErrorCode loadOnRedo() throws DynamicProductCreationException, ProcessingException {
		ErrorCode status = ErrorCode.successCN;

		if (Initializer.isOldNPCFoundation())
			this.negotiatedOffers = initializeSavedOffers();
		else {
			if (getisMigrateSupported()) {
				this.offerNodes = initSavedOfferNodes();
			} else {
				// When rebuilding from the persisted OAs, the skip flag is reset on every
				// synchronized OA before the real OAs are reloaded.
				Iterator iter = getSynchronizedProcessObjects().iterator();
				while (iter.hasNext()) {
					OmOrderAction orderAction = (OmOrderAction) iter.next();
					orderAction.setisToSkipMRO(false);
				}
				this.loadRealOAs();
				this.initSourceOfferNodesRedoMode();
				// Target offers are not loaded when there are no real OAs or when this activity's
				// own OA is a move.
				if (!realOAs.isEmpty() && !OaNameGroup.getInstance().isMoveOA(getorderActionRef().getOrderTypeNameVal())){
					this.loadTargetOffers();
					this.populateItemsMap();
					this.populateLatestConfigMap();
					handleTargetExistingOffers();
				}
			}
		}
		// An irrelevant deposit downgrades the result to informational instead of success.
		if (this.isIrrelevantDepositForAmendExists() || this.isIrrelevantDepositForAmendExists)
			status = ErrorCode.informationalCN;
		return status;
	}

	private void initSourceOfferNodesRedoMode() throws DynamicProductCreationException {
		// Each offer ID is claimed by the first OA that lists it. Later OAs keep only the IDs not
		// yet handled, so no offer is loaded twice.
		Set<String> alreadyHandledOffers = new HashSet<String>();
		List<OmOrderAction> otherOAs = new ArrayList<OmOrderAction>();

		Iterator itr = getSynchronizedProcessObjects().iterator();
		while (itr.hasNext()){
			OmOrderAction oa = (OmOrderAction) itr.next();
			List<String> srcOfferIDs = new ArrayList<String>(oa.getimplementedItems());
			srcOfferIDs.removeAll(alreadyHandledOffers);
			alreadyHandledOffers.addAll(srcOfferIDs);
			// Move OAs never become source OAs here. OAs with no new implemented items and no
			// replaced offer group are loaded one by one below.
			if (srcOfferIDs.isEmpty() == false &&
					OaNameGroup.getInstance().isMoveOA(oa.getOrderTypeNameVal()) == false){
				this.sourceOAs.add(oa);
				loadFromOAImplementedItems(srcOfferIDs);
			}
			else if (oa.getReplacedOfferApIDVal() == null){
				otherOAs.add(oa);
			}
		}
		// Must-replace offers of the source OAs are registered before the remaining OAs are
		// loaded.
		for (OmOrderAction oa: this.sourceOAs)
			addToMustReplaceOffers(oa);
		for (OmOrderAction oa: otherOAs)
			if (alreadyHandledOffers.contains(oa.getAPITEM_RELVal().getDominantApId()) == false)
				loadFromSourceOA(oa);
		// This pass runs last because it needs all source main nodes to be loaded first.
		Iterator itr1 = getSynchronizedProcessObjects().iterator();
		while (itr1.hasNext()) {
			OmOrderAction oa = (OmOrderAction) itr1.next();
			ApItem product = oa.getAPITEM_RELVal();
			loadProductsInMoreThanOneOA(product, oa);
		}
	}

	@Override
	public ErrorCode check() {
		// A pending completion or a confirmed activity skips validation entirely.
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

	private ErrorCode oldCheckInner() {
		ErrorCode mostSevereSeverity = ErrorCode.successCN;
		boolean cleanCrossProducts = false;
		try {
			// Source products that still have no selected action block the activity with message
			// 1000218.
			if (!this.srcProductsUnselectedAction.isEmpty()){
				IlMessage msg = new IlMessage(1000218);
				IlSession.getSession().getMessageStack().push(msg);
				mostSevereSeverity = ErrorCode.errorCN;
			}
			if (!this.isKeptOffersIntegrity())
				mostSevereSeverity = ErrorCode.errorCN;
			else {
				quotedProducts = new ArrayList<NegotiatedProduct>();

				List<NegotiatedOffer> allTgtOffers = new ArrayList<NegotiatedOffer>();
				// On the first pass, targets come from the freshly loaded maps. On later passes
				// they come from the saved negotiated offers.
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
			if (mostSevereSeverity != ErrorCode.successCN &&
					mostSevereSeverity != ErrorCode.informationalCN){
				if (isIrrelevantDepositForAmendExists())
					ProductConfigurationActivityServices.getInstance().
						pushIrrelevantForDepositMessage();
				// After an error on the first pass, make sure the other products of each target
				// existing offer are computed.
				if (isFirstTimeInActivity())
					for (NegotiatedOffer tgtOffer: this.targetExistingOffers.values()){
						String tgtOfferApID = tgtOffer.getOfferApID();
						if (!otherProductsOfTargetOfferByOfferApID.containsKey(tgtOfferApID)){
							try {
								this.putOtherProductsOfTargetOffer(tgtOffer);
							} catch (DynamicProductCreationException e) {
								// The finally block still ends the thread-local started above on
								// this early return.
								return ErrorCode.errorCN;
							}
						}
					}
			}
			// Must-replace checks run whatever the rule outcome was. The result keeps the most
			// severe status.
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
		// When completion is pending, no saving is done. The assignment is only set to prompt its
		// form.
		if (this.isToComplete){
			this.getassignmentRef().setPromptForm(true);
			oCompletionStatus.value = ActivityCompletionStatusTP.Success;
			return ErrorCode.successCN;
		}
		try{
			ErrorCode status = ErrorCode.successCN;

			if (this.isFirstTimeInActivity()){
				if (Initializer.isOldNPCFoundation())
					status = saveOnFirstTime(oCompletionStatus);
				else
					status = saveNodesOnFirstTime(oCompletionStatus);
			}
			else {
				// Later passes without migration support save exactly as the first pass does.
				if (getisMigrateSupported())
					status = saveOnRedo(oCompletionStatus);
				else
					status = saveNodesOnFirstTime(oCompletionStatus);
			}

			handleReservedProducts();

			// In auto mode, replace temporary IDs in the ICS requests of the source products
			if (this.getProcessObject().isAutoMode()){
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
			// A save exception marks completion as failure and pushes message 3009.
			oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	protected ErrorCode doChangePart(NegotiatedProduct negProd,
			String oldOfferApID, NegotiatedOffer tgtOffer,
			String replaceOfferGroupID) throws ApItemCreationException,
			DynamicProductCreationException,
			InputValidationException {
		ErrorCode status = ErrorCode.successCN;
		OmOrderAction targetOA = negProd.getTargetOrderAction();
		boolean isOAAlreadyExist = targetOA != null;
		OaNameGroup oaNameGroup = OaNameGroup.getInstance();

		// Without a target OA, one is created as a replace-offer change. The new item is attached
		// to the target offer with the relation the product root had to its father, and the OA is
		// recorded in realOAs once.
		if (!isOAAlreadyExist) {
			status = this.saver.createOaAndChangeProduct(negProd,
					ActionTypeTP.ReplaceOfferChange,
					oldOfferApID);
			// Any non-success status from creating the OA stops here, before the target offer or
			// realOAs change.
			if (status != ErrorCode.successCN)
				return status;
			OmOrderAction orderAction = negProd.getTargetOrderAction();
			Relation relationToOffer = negProd.getProductRoot().getRelationToFather();

			tgtOffer.getApOffer().addProduct(
					orderAction.getAPITEM_RELVal(), relationToOffer);

			if (!this.realOAs.contains(orderAction))
				this.realOAs.add(orderAction);
		} else if (oaNameGroup.isMoveOA(targetOA.getOrderTypeNameVal()) ||
				oaNameGroup.isReestablishOA(targetOA.getOrderTypeNameVal())) {
			// An existing move or reestablish OA is reassigned only when the target offer differs
			// from the old one. It gets the replace group ID and keeps the old offer AP ID.
			if (!tgtOffer.getApOffer().getAPIdVal().equals(oldOfferApID)) {
				Relation relationToOffer = negProd.getProductRoot().getRelationToFather();
				tgtOffer.getApOffer().addProduct(targetOA.getAPITEM_RELVal(), relationToOffer);
				targetOA.setReplacedOfferApIDVal(replaceOfferGroupID);
				targetOA.setOfferApIDVal(oldOfferApID);

				// For a move, the OA of the moved-from item gets the same IDs, so both halves of
				// the move stay in the same group.
				if (oaNameGroup.isMoveOA(targetOA.getOrderTypeNameVal())){
					ApItem ceasedItem =
						(ApItem) negProd.getProductRoot().getItemVal().getService_Move().getMovedFromItemVal();
					OmOrderAction ceasePartOfMove = ceasedItem.getOrderActionVal();
					ceasePartOfMove.setReplacedOfferApIDVal(replaceOfferGroupID);
					ceasePartOfMove.setOfferApIDVal(oldOfferApID);
				}
			}
		}
		// The configuration update is skipped only for an already existing OA in OPO mode.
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

}
