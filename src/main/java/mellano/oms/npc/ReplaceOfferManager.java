package mellano.oms.npc;

import mellano.core.CoreRuntimeException;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.Activity;
import mellano.oms.ahi.Assignment;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.ApItemCreationException;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.exceptions.OmsCreateRequestFailedException;
import mellano.oms.infra.exceptions.OmsDataNotFoundException;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.ocs.CancelOrderAction;
import mellano.oms.ocs.CancelOrderActionHolder;
import mellano.oms.ocs.InitialProcessService;
import mellano.oms.ocs.StartOrderActionProcessInternalService;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.ReplaceOfferDummyActivity;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReplaceOfferManager {

	// following maps store data about target offer snapshots and products
	private Map<String/* CID */, Map<String/* TmpID */, OfferNode>> allTargetOffersByCIDAndTmpID = new HashMap<String, Map<String, OfferNode>>();
	private Map<String/* AP ID */, NPCMainNode> allSourceMainNodes = new HashMap<String, NPCMainNode>();
	private Map<String/* AP ID */, NPCMainNode> allTargetMainNodes = new HashMap<String, NPCMainNode>();

	// product AP IDs mapped to tmp ids
	private Map<String/* wrapper or root product AP ID */, Set<String>/* tmp product IDs */> transferredItemsByProductApID = new HashMap<String, Set<String>>();

	// products requested to remove
	private Map<String/* AP ID */, ApItem> productsToRemove = new HashMap<String, ApItem>();

	private OmOrder order;
	private MlCustomer mlCustomer;

	// components to update by product AP ID
	private Map<String/* AP ID */, List<ComponentToUpdate>> componentsToUpdateByProductApID = new HashMap<String, List<ComponentToUpdate>>();

	// list of products which failed on quote to rollback offer merge
	private List<NPCMainNode> productsFailedOnQuote = new ArrayList<NPCMainNode>();

	protected List<OmOrderAction> provideOAs;
	protected List<OmOrderAction> nonProvideOAs;

	protected String replaceOfferGroupID;
	protected IlSession session = IlSession.getSession();
	protected OmOrderAction existingOA;

	protected List<OmOrderAction> oasToCancel;
	protected List<ApItem> productsToCease;
	private DynOrderModeTP.DynOrderMode orderMode;
    protected List<ApOffer> sourceOffers = new ArrayList<ApOffer>();

	public Map<String, Map<String, OfferNode>> getAllTargetOffersByCIDAndTmpID() {
		return allTargetOffersByCIDAndTmpID;
	}

	public Map<String, NPCMainNode> getAllSourceMainNodes() {
		return allSourceMainNodes;
	}

	public Map<String, NPCMainNode> getAllTargetMainNodes() {
		return allTargetMainNodes;
	}

	public Map<String, Set<String>> getTransferredItemsByProductApID() {
		return transferredItemsByProductApID;
	}

	public void setTransferredItemsByProductApID(Map<String, Set<String>> transferredItemsByProductApID) {
		this.transferredItemsByProductApID = transferredItemsByProductApID;
	}

	public Map<String, ApItem> getProductsToRemove() {
		return productsToRemove;
	}

	public OmOrder getOrder() {
		return order;
	}

	public void setOrder(OmOrder order) {
		this.order = order;
	}

	public MlCustomer getMlCustomer() {
		return mlCustomer;
	}

	public void setMlCustomer(MlCustomer mlCustomer) {
		this.mlCustomer = mlCustomer;
	}

	public DynOrderModeTP.DynOrderMode getOrderMode() {
		if (order != null) {
			return order.getOrderModeVal();
		} else if (orderMode != null) {
			return orderMode;
		} else {
			return DynOrderModeTP.DE;
		}
	}

	public void setOrderMode(DynOrderModeTP.DynOrderMode orderMode) {
		this.orderMode = orderMode;
	}

	public List<ComponentToUpdate> getComponentsToUpdate(String productApID) {
		return componentsToUpdateByProductApID.get(productApID);
	}

	public void putComponentsToUpdate(String productApID, List<ComponentToUpdate> componentsToUpdate) {
		componentsToUpdateByProductApID.put(productApID, componentsToUpdate);
	}

	public synchronized void addProductFailedOnQuote(NPCMainNode mainNode) {
		productsFailedOnQuote.add(mainNode);
	}

	public List<NPCMainNode> getProductsFailedOnQuote() {
		return productsFailedOnQuote;
	}

	// list of target source products which will not be transferred
	private Map<String/* offer AP ID */, List<NPCMainNode>/* products */> productsNotAllowedToTransferByOfferApID = new HashMap<String, List<NPCMainNode>>();

	protected CreateNewProductAndOrderAction createNewProductAndOrderAction;
	protected CreateChangePartOrderAction createChangePartOrderAction;
	protected StartOrderActionProcessInternalService startOrderActionProcessInternalService;

	public void markProductNotAllowedToTransfer(NPCMainNode product) {
		String offerApID = product.getItem().getDominantApId();
		List<NPCMainNode> l = productsNotAllowedToTransferByOfferApID.get(offerApID);
		if (l == null) {
			l = new ArrayList<NPCMainNode>();
			productsNotAllowedToTransferByOfferApID.put(offerApID, l);
		}
		l.add(product);
	}

	/**
	 * Order matters: the group ID must exist before any OA is stamped, and both cancel-info steps
	 * must fill oasToCancel before it is processed. handleProductsToRemove also drops handled
	 * entries from productsToRemove, so the merge checks in updateTargetOffer later see only the
	 * remaining ones. Requires order to be set.
	 */
	public void save() throws Exception {
		determineReplaceOfferGroupID();

		// Working lists are recreated on every call, so a second save starts from empty lists.
		provideOAs = new ArrayList<OmOrderAction>();
		nonProvideOAs = new ArrayList<OmOrderAction>();
		oasToCancel = new ArrayList<OmOrderAction>();
		productsToCease = new ArrayList<ApItem>();

		createCancelInfoForOldOrderActions();
		handleProductsToRemove();

		ErrorCode cancelStatus = cancelOldOrderActionsIfRequired();
		if (cancelStatus != ErrorCode.successCN) {
			throw new CoreRuntimeException("failed to cancel old order actions");
		}

		// create provide OAs for new products (new wrappers as well)
		// handle existing AP items

		for (Map<String/* TmpID */, OfferNode> offersByTmpID : allTargetOffersByCIDAndTmpID.values()) {
			for (OfferNode offer : offersByTmpID.values()) {

				// if offer doesn't have products skip it
				// in such case it was probably merged into a different one
				if (offer.getProducts().isEmpty()) {
					continue;
				}

				// Runs before the product loop because it may swap in an existing AP offer, and
				// isNotStayingTheSame compares against that offer's AP ID.
				updateTargetOffer(offer);

				for (NPCMainNode product : offer.getProducts()) {
					if (product.getItem() == null) {
						// it's a new product which should be provided
						createProvideOrderAction(product);
					} else {
						// product is already in the offer
						// need to add it to the ap offer since it is not
						// added yet (since item is not null)
						boolean isNotStayingTheSame = !product.getItem().getDominantApId()
								.equals(offer.getApOffer().getAPIdVal())
								|| !product.getItem().getRootRelationVal().getRelationIdVal()
										.equals(product.getRelationToOffer().getRelationIdVal());

						if (product.getOrderAction() == null) {
							// default state of service dummy offer is canceled,
							// do not create order action for it if it was not
							// replaced
							if (isNotStayingTheSame) {
								// product is without OA because it has canceled
								// default state
								// need to create a non provide OA for it
								createChangeOrderAction(product, true);
							}
						} else {
							if (isNotStayingTheSame) {
								// product is remaining in the merged offer,
								// need to update the OA and start the process
								updateExistingOrderAction(product);
							} else {
								// product is not moving from its current offer
								// store its OA for handling it later
								existingOA = product.getOrderAction();
							}
						}
					}
				}
			}
		}

		// update components
		for (Map.Entry<String/* AP ID */, List<ComponentToUpdate>> entry : componentsToUpdateByProductApID.entrySet()) {

			String prodApID = entry.getKey();

			boolean foundMatchingOA = false;

			// check if there were already a change part OA for the product
			for (OmOrderAction oa : nonProvideOAs) {
				if (oa.getAPITEM_RELVal().getAPIdVal().equals(prodApID)) {
					foundMatchingOA = true;
					break;
				}
			}

			if (foundMatchingOA) {
				continue;
			}

			// Assumes every key in componentsToUpdateByProductApID is also a source main node.
			NPCMainNode product = allSourceMainNodes.get(prodApID);

			List<ComponentToUpdate> componentsToUpdate = entry.getValue();

			ReplaceOfferUtils.getInstace().updateComponents(product, componentsToUpdate);

			createChangeOrderAction(product, false);
		}

		// create cease OAs for the products marked for removal which belong to
		// the source offers
		ceaseProducts();

		handleProcesses();

		// set status CE for source offers which have no more products
        updateSourceOffersStatus();
    }

    /**
     * Reads each offer at max time so products ending in this order are still seen. An offer can
     * appear several times in sourceOffers; it is then re-checked and may be set to CE more than
     * once.
     */
    private void updateSourceOffersStatus() {
        ApContext.setUser("updateSourceOffersStatus");
        try {
            for (ApOffer offer : sourceOffers) {
	    			offer.setContext(null, DateTime.getMaxTime(), false);
                List products = offer.getProducts();
                if (products.isEmpty()) {
                    offer.setOfferStatus(APStatusTP.CE);
                }
            }
        } finally {
            ApContext.resetUser();
        }
    }

    private void updateTargetOffer(OfferNode offer) throws ApItemCreationException {

		// check if we need to merge the new offer with exising one
		// offer will be transferred as existing one if all its products
		// are transferred from the same ap offer without using product
		// keys
		ApOffer apOffer = getExistingApOfferForMerge(offer);
		if (apOffer != null) {
			// if such offer exists, use it for merging
			offer.setApOffer(apOffer);
		} else {
			// else save snapshot now
			offer.save();
		}

	}

	/**
	 * All OAs of one replace in an order share one group ID: the first non-null value found on any
	 * OA is reused, and a new ID is only generated when none has one.
	 */
	private void determineReplaceOfferGroupID() {
		ListSetHolder oOrderActions = new ListSetHolder();
		order.getAllChildren(oOrderActions, false);

		for (Iterator it = oOrderActions.value.iterator(); it.hasNext();) {
			OmOrderAction oa = (OmOrderAction) it.next();
			replaceOfferGroupID = oa.getReplacedOfferApIDVal();
			if (replaceOfferGroupID != null) {
				// if not null, use it
				break;
			}
		}

		// if there were not a non-null replaceOfferGroupID
		if (replaceOfferGroupID == null) {
			// create a new one
			replaceOfferGroupID = InitialProcessService.getNewOrderActionGroupID();
		}

	}

	/**
	 * Returns on the first failure to create the cancel service or to cancel an OA, leaving the
	 * remaining OAs uncancelled. Each cancelled OA is flagged to cancel its order on OA cancellation.
	 */
	private ErrorCode cancelOldOrderActionsIfRequired() {
		ErrorCode status;
		for (OmOrderAction oa : oasToCancel) {
			CancelOrderActionHolder cancelOAServiceH = new CancelOrderActionHolder(null);
			status = CancelOrderAction.createObject(cancelOAServiceH);
			if (status != ErrorCode.successCN) {
				return status;
			}
			CancelOrderAction cancelOAService = cancelOAServiceH.value;
			status = cancelOAService.doImmediateCancel(OrderActionStatusTP.CA, oa, false, true);
			if (status != ErrorCode.successCN) {
				return status;
			}
            oa.setCancelOrderOnOACancellation(true);
        }

		return ErrorCode.successCN;
	}

	// collect the OAs of existing products whose order action type changes,
	// so that they are cancelled
	private void createCancelInfoForOldOrderActions() {
		for (Map<String/* TmpID */, OfferNode> offersByTmpID : allTargetOffersByCIDAndTmpID.values()) {
			for (OfferNode offer : offersByTmpID.values()) {
				// go over the products belonging to this offer
				List<NPCMainNode> prodsInOffer = offer.getProducts();
				for (NPCMainNode product : prodsInOffer) {

					// if product is not in the current order
					String apID = product.getAPId();
					if (apID == null) {
						continue;
					}

					// Assumes every product with an AP ID was registered in allSourceMainNodes; a
					// missing entry throws a NullPointerException.
					NPCMainNode existingMainNode = allSourceMainNodes.get(apID);
					OmOrderAction oldOA = existingMainNode.getOrderAction();

					// if existing product has an order action
					if (oldOA != null) {
						// check if need to cancel its old oa
						if (product.getOaType() != oldOA.getOrderTypeNameVal()) {
							oasToCancel.add(oldOA);
						}
					}
				}
			}
		}
	}

	// handle products requested to be removed but which belong to the source
	// offers
	private void handleProductsToRemove() {
		OaNameGroup oaNameGroup = OaNameGroup.getInstance();

		for (Iterator<ApItem> it = productsToRemove.values().iterator(); it.hasNext();) {
			ApItem product = it.next();

			NPCMainNode existingProduct = allSourceMainNodes.get(product.getAPIdVal());

			if (existingProduct != null && existingProduct.getOrderAction() != null) {
				// products with cease OAs are ignored, no new cease or
				// change part OA is issued for them
				if (oaNameGroup.isCeaseOA(existingProduct.getOaType())) {
					continue;
				}

				oasToCancel.add(existingProduct.getOrderAction());

				// For the provide part of a move, the work continues on the moved-from item and
				// its OA is cancelled too.
				if (oaNameGroup.isProvidePartOfMoveOA(existingProduct.getOaType())) {
					ApItem p = (ApItem) product.getService_Move().getMovedFromItemVal();
					product = p;

					oasToCancel.add(product.getOrderActionVal());
				} else if (product.isFirstVersion()) {
					continue;
				}

				if (oaNameGroup.isReestablishOA(existingProduct.getOaType())) {
					// ignore future cease item, its OA should be canceled and
					// we shouldn't create a cease OA for it
				} else {
					// The previous version is ceased, i.e. the item as it stood before this order
					// changed it.
					productsToCease.add(product.getPreviousItem());
				}

				// remove it from the list
				it.remove();

			} else {
				// No OA in this order: the product is ceased directly.
				productsToCease.add(product);
			}
		}
	}

	/**
	 * Only errorCN stops here; any other status still stamps the group ID on the OA set on the
	 * product by execute.
	 */
	private ErrorCode createProvideOrderAction(NPCMainNode product) {
		createNewProductAndOrderAction = (CreateNewProductAndOrderAction) Factory
				.CreateAnon(CreateNewProductAndOrderAction.class);
		createNewProductAndOrderAction.setApOffer(product.getOfferNode().getApOffer());
		createNewProductAndOrderAction.setMainNode(product);
		createNewProductAndOrderAction.setOrder(order);
		createNewProductAndOrderAction.setStartProcess(true);
		preCreateNewProductAndOrderAction();

		ErrorCode status = createNewProductAndOrderAction.execute();
		if (status == ErrorCode.errorCN) {
			return status;
		}
        postCreateNewProductAndOrderAction();

		OmOrderAction omOA = product.getOrderAction();
		omOA.setReplacedOfferApIDVal(replaceOfferGroupID);
		provideOAs.add(omOA);
		return status;
	}

	/**
	 * isReplace true means the product moves to another offer: the old offer AP ID and group ID
	 * are passed on, and the item is added to the target AP offer under its new relation only
	 * after the OA was created.
	 */
	private ErrorCode createChangeOrderAction(NPCMainNode product, boolean isReplace) throws Exception {
		// if product is already reestablished, need to repair its status
		// for quote to calculate its operations properly
		if (product.getItem().getVersionStateVal() == APStateTP.CA) {
			product.setItemStatus(product.getItem().getPreviousItem().getFinalStatusVal());
        }

        // create a change part OA for the new wrapper
        sourceOffers.add(product.getItem().getOffer());

		createChangePartOrderAction = (CreateChangePartOrderAction) Factory
				.CreateAnon(CreateChangePartOrderAction.class);
		createChangePartOrderAction.setActionType(product.getOaType());
		createChangePartOrderAction.setMainNode(product);
		createChangePartOrderAction.setCurrentOrder(order);
		if (isReplace) {
			String oldOfferApID = product.getItem().getDominantApId();
			createChangePartOrderAction.setOldOfferApID(oldOfferApID);

			createChangePartOrderAction.setOrderActionGroupID(replaceOfferGroupID);
		}

		preCreateChangePartOrderActionHook();

		ErrorCode status = createChangePartOrderAction.execute();

        // The post hook runs before a delegate exception is rethrown, so it also sees failed
        // executions.
        postCreateChangePartOrderActionHook();
        
		if (createChangePartOrderAction.getDelegateException() != null) {
			throw createChangePartOrderAction.getDelegateException();
		}

		if (status == ErrorCode.errorCN) {
			return status;
		}

		if (isReplace) {
			product.getOfferNode().getApOffer().addProduct(product.getItem(), product.getRelationToOffer());
		}
		product.saveConfiguration();
		nonProvideOAs.add(product.getOrderAction());

		return status;
	}

	/**
	 * Pure provide OAs keep their offer AP ID. For other OAs, moving back to the offer already
	 * recorded on the OA is a cancelled replace: offer ID and group ID are cleared and no change
	 * part is created.
	 */
	private void updateExistingOrderAction(NPCMainNode product) throws ApItemCreationException {

		// existing product went through configuration, need to put its OA
		// on hold and create a change order. The new change order should not
		// have the same offer reference.
		sourceOffers.add(product.getItem().getOffer());

		String groupID = replaceOfferGroupID;

		if (!OaNameGroup.getInstance().isPureProvideOA(product.getOrderAction().getOrderTypeNameVal())) {

			String offerApIDBeforeUpdate = product.getOrderAction().getOfferApIDVal();

			String newOfferApID = product.getOfferNode().getApOffer().getAPIdVal();

			if (newOfferApID.equals(offerApIDBeforeUpdate)) {
				// it means this replace operation is nothing more than just a
				// 'cancel replace' so we can cancel it without creating
				// additional change part for it we also shouldn't create any
				// group id for it
				product.getOrderAction().setOfferApIDVal(null);
				groupID = null;
			} else {
				product.getOrderAction().setOfferApIDVal(product.getItem().getDominantApId());
			}
		}

		// The item is taken from the OA's APITEM_REL, which is the item version this OA works on.
		product.getOfferNode().getApOffer()
				.addProduct(product.getOrderAction().getAPITEM_RELVal(), product.getRelationToOffer());
		product.getOrderAction().setReplacedOfferApIDVal(groupID);
		product.saveConfiguration();

		existingOA = product.getOrderAction();

		restartOrderActionIfPassedConfiguration(product.getOrderAction());
	}

	/**
	 * Quick actions leave quick mode and are always restarted. Otherwise the process is not
	 * restarted only when the last negotiated assignment is in state AC, RE or SU and its step
	 * allows replace offer; with no assignment it is restarted.
	 */
	private void restartOrderActionIfPassedConfiguration(OmOrderAction orderAction) {
		boolean isQuickAction = orderAction.getQuickActionVal() != null;
		boolean needRestart = true;
		if (isQuickAction) {
			orderAction.setInQuickActionMode(false);
		} else {
			Assignment assignment = (Assignment) orderAction.getLastNegotiatedTask();
			if (assignment != null) {
				AssignmentStateTP.AssignmentState assignmentState = assignment.getassignState();
				if (assignmentState == AssignmentStateTP.AC || assignmentState == AssignmentStateTP.RE
						|| assignmentState == AssignmentStateTP.SU) {
					OmsBpaStep step = (OmsBpaStep) assignment.getStep();
					if (step.getAllowReplaceOffer()) {
						needRestart = false;
					}
				}
			}
		}
		if (needRestart) {
			// start it
			startOrderActionProcessInternalService = (StartOrderActionProcessInternalService) Factory
					.CreateAnon(StartOrderActionProcessInternalService.class);
			startOrderActionProcessInternalService.setOrderAction(orderAction);
			preStartOrderActionProcessInternalServiceHook();
			startOrderActionProcessInternalService.execute();
			postStartOrderActionProcessInternalServiceHook();
		}
	}

	// create cease OAs for the products marked for removal which belong to the
	// source offers
	private void ceaseProducts() {

		// One change call per product; only the first returned OA ID is stamped with the group ID.
		// A failure throws after earlier cease OAs were already created.
		for (ApItem product : productsToCease) {
			List<String> apIDs = new ArrayList<String>();
			apIDs.add(product.getAPIdVal());
			ListHolder newOAIDsH = new ListHolder();
			ErrorCodeHolder statusH = new ErrorCodeHolder();
			ApManager.changeProduct(order.getOrderUnitIdVal(), apIDs, ProvideContextTP.PR, null, ActionTypeTP.CE,
					newOAIDsH, true, false, product.getCustomerIdVal(), statusH);
			if (statusH.value != ErrorCode.successCN) {
				throw new CoreRuntimeException("failed to cease product with AP ID " + product.getAPIdVal());
			}

			// update group ID on the created OA
			String oaID = (String) newOAIDsH.value.get(0);
			OmOrderAction oa = OmOrderAction.findOrderActionByID(oaID);
			oa.setReplacedOfferApIDVal(replaceOfferGroupID);
			nonProvideOAs.add(oa);
		}

	}

	private void handleProcesses() throws OmsDataNotFoundException, OmsCreateRequestFailedException,
			OmsInvalidUsageException {
		// start processes of the created non provide order actions
		InitialProcessService.OrderActionCreationInfo creationInfo = new InitialProcessService.OrderActionCreationInfo(
				ActionTypeTP.CH, session.getsalesChannel(), null, DateTime.getDate());
		InitialProcessService.getInstance().handleNonProvideProcesses(null, nonProvideOAs, creationInfo);

		// start processes of the provide OAs based on the existing OA
		for (OmOrderAction createdOA : provideOAs) {
			// existingOA may be null when no product kept an OA.
			InitialProcessService.getInstance().copyAndStartProcess(existingOA, createdOA);
		}

	}



	protected void preCreateNewProductAndOrderAction() {
		// hook
	}

	protected void postCreateNewProductAndOrderAction() {
		// hook
	}

	protected void preCreateChangePartOrderActionHook() {
		// hook
	}

	protected void postCreateChangePartOrderActionHook() {
		// hook
	}

	/**
	 * The manager lives on the session's ReplaceOfferDummyActivity; this never creates one.
	 */
	public static ReplaceOfferManager getReplaceOfferManager() throws OmsInvalidUsageException {
		Activity activity = IlSession.getSession().getActivityVal();
		if (activity == null || !(activity instanceof ReplaceOfferDummyActivity)) {
			throw new OmsInvalidUsageException("ReplaceOfferManager doesn't exist");
		}
		ReplaceOfferDummyActivity roDummyActivity = (ReplaceOfferDummyActivity) activity;
		return roDummyActivity.getReplaceOfferManager();
	}

	/**
	 * Installs a new dummy activity when the session has none; any other activity type is
	 * rejected.
	 */
	public static ReplaceOfferManager getOrCreateReplaceOfferManager() throws OmsInvalidUsageException {
		IlSession session = IlSession.getSession();
		Activity activity = session.getActivityVal();
		if (activity == null) {
			// create a dummy activity and need to set it on the session
			activity = ReplaceOfferDummyActivity.createInstance();
			session.setActivityVal(activity);
		}
		else if (!(activity instanceof ReplaceOfferDummyActivity)) {
			throw new OmsInvalidUsageException("replace offer service cannot be executed on session containing activity other than ReplaceOfferDummyActivity");
		}
		
		ReplaceOfferDummyActivity roDummyActivity = (ReplaceOfferDummyActivity) activity;
		return roDummyActivity.getReplaceOfferManager();
	}

	protected void preStartOrderActionProcessInternalServiceHook() {
		// hook
	}

	protected void postStartOrderActionProcessInternalServiceHook() {
		// hook
	}

	/**
	 * Attribute value to set on a component (apID), grouped per product AP ID in
	 * componentsToUpdateByProductApID.
	 */
	public static class ComponentToUpdate {
		private String apID;
		private String attributeName;
		private String attributeValue;

		public String getApID() {
			return apID;
		}

		public void setApID(String apID) {
			this.apID = apID;
		}

		public String getAttributeName() {
			return attributeName;
		}

		public void setAttributeName(String attributeName) {
			this.attributeName = attributeName;
		}

		public String getAttributeValue() {
			return attributeValue;
		}

		public void setAttributeValue(String attributeValue) {
			this.attributeValue = attributeValue;
		}

		public ComponentToUpdate(String apID, String attributeName, String attributeValue) {
			this.apID = apID;
			this.attributeName = attributeName;
			this.attributeValue = attributeValue;
		}

	}

	/**
	 * For each source offer with products not allowed to transfer: detach those products from
	 * their target offers, drop ones marked for removal, and merge them only if every other
	 * product of the same source offer is already included, transferred or being removed. They go
	 * into the first target offer with the source offer's CID, not yet used in this call, that has
	 * room. Detached products stay detached when no target fits.
	 */
	public void attemptMerging(List<OfferNode> oMergedOffers) {
		Set<OfferNode> affectedOffers = new HashSet<OfferNode>();
		Set<String> offerTmpIDUsedForMerge = new HashSet<String>();

		// for each source offer
		for (Map.Entry<String/* offer AP ID */, List<NPCMainNode>/* products */> entry : productsNotAllowedToTransferByOfferApID.entrySet()) {

			String offerApID = entry.getKey();

			List<NPCMainNode> products = entry.getValue();

			// Copy so removals below do not change the list stored in productsToRemove-independent
			// bookkeeping of productsNotAllowedToTransferByOfferApID.
			products = new ArrayList<NPCMainNode>(products);

			boolean canBeMerged = true;

			// remove products from target offers
			for (NPCMainNode prod : products) {
				if (prod.getOfferNode() != null) {
					affectedOffers.add(prod.getOfferNode());
					prod.getOfferNode().removeProduct(prod);
					allTargetMainNodes.remove(prod.getAPId());
				}
			}

			// iterate products of the offer belonging to source
			// do not risk modifying the product list while iterating
			for (Iterator<NPCMainNode> it = products.iterator(); it.hasNext();) {
				NPCMainNode prod = it.next();
				if (productsToRemove.containsKey(prod.getAPId())) {
					it.remove();
				}
			}

			// if no products left to transfer, we can continue
			if (products.isEmpty()) {
				continue;
			}

			for (NPCMainNode prod : allSourceMainNodes.values()) {
				if (prod.getItem().getDominantApId().equals(offerApID)) {

					// ignore already included node
					if (products.contains(prod)) {
						continue;
					}

					// ignore already transferred nodes
					if (allTargetMainNodes.containsKey(prod.getAPId())) {
						continue;
					}

					// product belongs to the offer but is marked for removal
					if (productsToRemove.containsKey(prod.getAPId())) {
						continue;
					}

					canBeMerged = false;
					break;
				}
			}

			if (canBeMerged) {
				// try to find a suitable target offer for merging
				String offerCID = products.get(0).getItem().getOffer().getCatalogItemIdVal();
				Map<String/* TmpID */, OfferNode> tgtOffersByTmpID = allTargetOffersByCIDAndTmpID.get(offerCID);
				if (tgtOffersByTmpID != null) {
					for (OfferNode offer : tgtOffersByTmpID.values()) {

						// ignore already used offers
						if (offerTmpIDUsedForMerge.contains(offer.getTemporaryID())) {
							continue;
						}

						if (isSuitableForMerge(offer, products)) {
							offerTmpIDUsedForMerge.add(offer.getTemporaryID());

							affectedOffers.add(offer);

							for (NPCMainNode prod : products) {
								offer.addProduct(prod);
								allTargetMainNodes.put(prod.getAPId(), prod);
							}
							oMergedOffers.add(offer);

							// disregard other offers
							break;
						}
					}
				}
			}
		}

	}

	// check if offer has enough room for 'products'
	private boolean isSuitableForMerge(OfferNode offer, List<NPCMainNode> products) {
		// Existing and added products are counted together per relation. Example: a relation with
		// maximum 2, one product already in the offer and two merged gives 3, so the offer is
		// rejected. Relations with no counted products are not checked.
		Map<String/* relation ID */, Integer/* quantity */> addedQuantityByRelationID = new HashMap<String, Integer>();
		calculateQuantityByRelation(products, addedQuantityByRelationID);
		calculateQuantityByRelation(offer.getProducts(), addedQuantityByRelationID);
		List rels = offer.getPcOffer().getSubRelations();
		for (Iterator it = rels.iterator(); it.hasNext();) {
			Relation r = (Relation) it.next();
			Integer cnt = addedQuantityByRelationID.get(r.getRelationIdVal());
			if (cnt == null) {
				continue;
			}
			if (cnt.intValue() > r.getMaximumQuantityVal()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds one per product to the count of its relation to the offer; the map is accumulated
	 * across calls.
	 */
	private void calculateQuantityByRelation(List<NPCMainNode> products,
			Map<String/* relation ID */, Integer/* quantity */> addedQuantityByRelationID) {
		for (NPCMainNode prod : products) {
			String relID = prod.getRelationToOffer().getRelationIdVal();
			Integer cnt = addedQuantityByRelationID.get(relID);
			if (cnt == null) {
				cnt = 0;
			}
			addedQuantityByRelationID.put(relID, cnt.intValue() + 1);
		}
	}

	/**
	 * Checks if there is a source AP offer which we can use in the source
	 * parameter of the offer node. Such AP Offer exists of all the products
	 * belonging to it are in this offer and leftover products are not used.
	 * 
	 * @param offer target offer node
	 * @return the existing AP offer to use, or null if there is none
	 */
	public ApOffer getExistingApOfferForMerge(OfferNode offer) {
		// Only AP offers whose catalog item ID equals the target's catalog offer ID are
		// candidates; with several usable ones, HashSet order decides which is returned.
		Set<ApOffer> existingApOffers = new HashSet<ApOffer>();
		Set<String> transferredProdsApIDs = new HashSet<String>();

		for (NPCMainNode prod : offer.getProducts()) {
			// skip products without an existing AP item
			if (prod.getItem() == null) {
				continue;
			}

			ApOffer apOffer = prod.getItem().getOffer();

			// check if subscription has not changed. if it hasn't changed we can transfer their ap services 
			// such situation might happen on merge where one of the source offers is removed
			// we check if subscription isn't changed by comparing catalog item ID of ap offer 
			// with ID of target snapshot
			if (offer.getPcOffer().getCIdVal().equals(apOffer.getCatalogItemIdVal())) {
				existingApOffers.add(apOffer);
			}

			transferredProdsApIDs.add(prod.getItem().getAPIdVal());
		}

		for (ApOffer apOffer : existingApOffers) {
			// check if we can use offers which were transferred from the same
			// source
			if (canExistingApOfferBeUsed(transferredProdsApIDs, apOffer)) {
				return apOffer;
			}
		}

		return null;
	}

	/**
	 * Usable only if every current product of the AP offer is either transferred into this node or
	 * still marked for removal.
	 */
	private boolean canExistingApOfferBeUsed(Set<String> transferredProdsApIDs, ApOffer apOffer) {
		boolean res = true;
		ApContext.setUser("canExistingApOfferBeUsed");
		// The context is reset through the finally block even when reading products throws.
		try {
			// set current context so that all products that were added when
			// transferred items are kept but newly added items in current order
			// are not kept
			apOffer.setContext(null, DateTime.getMaxTime(), false);

			List prods = apOffer.getProducts();
			for (Iterator it = prods.iterator(); it.hasNext();) {
				ApItem prod = (ApItem) it.next();
				String apID = prod.getAPIdVal();
				// check if this product belongs to currently transferred items
				if (transferredProdsApIDs.contains(apID)) {
					continue;
				}

				// check if this product is going to be removed from the
				// order after the merge
				if (productsToRemove.containsKey(apID)) {
					continue;
				}

				res = false;
				break;
			}
		} finally {
			ApContext.resetUser();
		}

		return res;
	}

}
