package mellano.oms.osact.foundation;
import mellano.core.CoreRuntimeException;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.apbiz.ApDeposit;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.ApCreationServices;
import mellano.oms.apcore.rule_services.om.ApItemCreationException;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.InputValidationException;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.npc.LoadOfferForReplaceOffer;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.ocs.InitialProcessService;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.services.MigrateInfo;
import mellano.oms.osact.services.ROParamsIfc;
import mellano.oms.osact.services.ReplaceOfferLoader;
import mellano.oms.osact.services.ReplaceOfferUtils;
import mellano.oms.oshooks.BillingHooks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Source offers and products are held in two parallel sets of maps keyed by AP ID. One serves the
 * old NPC foundation and the other the node-based one, chosen by Initializer.isOldNPCFoundation().
 */
public abstract class MultiReplaceOffer extends SelectOfferBase implements ReplaceOfferActivityIfc, ROParamsIfc {

    private Map<String, NegotiatedOffer> sourceOffers = new HashMap<>();
    private Map<String, ApItem> products2Cease = new HashMap<>();
    /**
     * A product root AP ID found here goes to a target offer, so the migrate handling skips it.
     */
    private Map<String, NegotiatedOffer> targetOfferOfProduct = new HashMap<>();
    private Map<String, NegotiatedProduct> allSourceProducts = new HashMap<>();
    private List<OmOrderAction> sourceOAs = new ArrayList<>();
    /**
     * Insertion order is kept so references are updated in the order pairs were recorded. Putting
     * an existing source AP ID again replaces its target but keeps its original position.
     */
    private Map<String, ApItem> migratedAndMovedItems = new LinkedHashMap<>();
    private List<OmOrderAction> realOAs = new ArrayList<>();
    private List<OmOrderAction> oaCreatedInCurrentActivity = new ArrayList<>();

    private ReplaceOfferLoader loader = null;

    private Map<String, List<NegotiatedProduct>> otherProductsOfTargetOfferByOfferApID = new HashMap<>();

    private Map<String, OfferNode> sourceOfferNodes = new HashMap<>();
    private Map<String, OfferNode> targetOfferNodeOfProduct = new HashMap<>();
    private Map<String, NPCMainNode> allSourceMainNodes = new HashMap<>();
    /**
     * Each target subscriber node maps to the AP ID of its source main item.
     */
    private Map<NPCNode, String> migratedSubscriberNodePairs = new HashMap<>();
    private Map<String, NPCNode> transferredItemNodes = new HashMap<>();
    protected LoadOfferForReplaceOffer loadOfferForReplaceOffer;
    protected ErrorCode loadOfferForROReturnValue = ErrorCode.successCN;

    /**
     * A null ID gives an immutable empty list. An unknown ID gives null.
     */
    public List<NegotiatedProduct> getOtherProductsOfTargetOffer(String offerApID) {
        if (offerApID == null) {
            return Collections.EMPTY_LIST;
        }
        return otherProductsOfTargetOfferByOfferApID.get(offerApID);
    }

    @Override
    public Set<String> getOrderActionIDsToRemoveFromCart() {
        Set<String> oas = new HashSet<>();
        if (isFirstTimeInActivity()) {
            // Order actions are removed only on the first visit, and only when something is ceased
            // or the activity is not a no-change part.
            if (!products2Cease.isEmpty() || !isNoChangePart()) {
                // For a fictitious item only the current order action is removed.
                if (getorderActionRef().getAPITEM_RELVal().isFictitious()) {
                    oas.add(getorderActionRef().getOrderUnitIdVal());
                } else {
                    List<OmOrderAction> syncOAs = getSynchronizedProcessObjects();
                    if (Initializer.isOldNPCFoundation()) {
                        for (OmOrderAction oa : syncOAs) {
                            if (transferredItems.containsKey(oa.getAPITEM_RELVal().getAPIdVal())) {
                                oas.add(oa.getOrderUnitIdVal());
                            } else if (migratedSourceItems.containsKey(oa.getAPITEM_RELVal().getAPIdVal())) {
                                oas.add(oa.getOrderUnitIdVal());
                                // A migrated item's provide-part-of-move OA is removed together
                                // with the OA of the item it was moved from.
                                OmOrderAction ceasePartOfMoveOA = oa.getAPITEM_RELVal().getService_Move().getMovedFromItemVal().getOrderActionVal();
                                oas.add(ceasePartOfMoveOA.getOrderUnitIdVal());
                            }
                        }
                    } else {
                        for (OmOrderAction oa : syncOAs) {
                            // Transferred nodes keep their OA in the cart when it is any of the
                            // action kinds below. Every other kind is removed.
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
        // This runs on every call, not only the first time in the activity. Replace-offer parent
        // OAs of source main nodes are always removed once they have an order action.
        for (NPCMainNode srcNode : getAllSourceMainNodes().values()) {
            if (OaNameGroup.getInstance().isReplaceOfferParentOA(srcNode.getOaType()) && srcNode.getOrderActionVal() != null) {
                oas.add(srcNode.getOrderActionVal().getOrderUnitIdVal());
            }
        }
        return oas;
    }

    /**
     * Cancels the provide half of a move and turns the cease half into an MC order action. It
     * stops at the first failing version cancel.
     */
    private ErrorCode cancelCeaseMove(ApItem item, String replaceOfferGroupID) {
        ErrorCode status = null;
        OmOrderAction oa = null;
        // cancel the source OA
        List<OmOrderAction> oaToCancel = getProcessObjectsToCancel();
        oa = item.getOrderActionVal();
        // The status from this call is overwritten at the next assignment.
        status = oa.getAPITEM_RELVal().setVersionStateVal(APStateTP.FI);
        if (oaToCancel == null) {
            oaToCancel = new ArrayList<>();
        }
        // The OA is appended to the existing cancel list, or to a new list when none is set yet.
        oaToCancel.add(oa);
        setProcessObjectsToCancel(oaToCancel);
        // change the cease part of the move OA to MC
        ApItem ceasedItem = (ApItem) item.getService_Move().getMovedFromItemVal();
        oa = ceasedItem.getOrderActionVal();
        ceasedItem.setActionTypeVal((ChargeEventTP.ChargeEvent) ChargeEventTP.def.findByCode(ActionTypeTP.MC.getCode()));
        // The cease half of the move becomes an MC order action. The group and offer IDs below are
        // set even when this change fails.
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
            // The ceased item is skipped because its version stays, now under the MC action. Every
            // other version on that OA is cancelled.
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
     * Only migrate-type products that are not placed in any target offer are handled. Moved items
     * whose OA belongs to the source OAs are undone, and the rest get the change part of the
     * migrate.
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
                    // A product already handled here is dropped from the cease list so it is not
                    // ceased a second time.
                    if (OaNameGroup.getInstance().isCeasePartOfMigrateOA(srcNegProd.getActionType())) {
                        products2Cease.remove(item.getAPIdVal());
                    }
                }
            }
        }
        return status;
    }

    private ErrorCode newHandleSourceMigratedOffersAndProducts(String replaceOfferGroupID) throws ApItemCreationException, DynamicProductCreationException, InputValidationException {
        ErrorCode status = ErrorCode.successCN;
        String oldOfferApID = null;
        // Resources are reserved before any migrate change is applied. A failure stops the method
        // before any product is touched.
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
     * Collects migrate-change main nodes that have no target offer and reserves their resources in
     * one call.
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
                // Pairs whose source already points at this target are left as they are, so the
                // update is not applied twice.
                if (srcItem.getMIGRATED_TO_ITEMVal() != null && srcItem.getService_Migrate().getMIGRATED_TO_ITEMObj().getAPIdVal().equals(tgtNewItem.getAPId())) {
                    continue;
                }

                if (tgtNewItem.getMainItem() != prevMainItem) {
                    //find the Migrate steps pair relation
                    for (NPCNode migrateSubscriberTarget : migratedSubscriberNodePairs.keySet()) {
                        // Only the first matching migrate pair is used. The subscriber ID is
                        // copied from source to target main item, and the billing step dependency
                        // is added only when the hook asks for it.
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
     * A null map is ignored. A later entry with the same source ID overwrites the earlier one.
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
     * Walks the CN subordinates recursively and clears moved-to links. For deposits it also clears
     * the copied-to deposit.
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

    private Map<String, MigrateInfo> migratedSourceItems = new HashMap<>();
    private Map<String, RuleTreeNode> transferredItems = new HashMap<>();
    private List<ApItem> currentItemsToMigrate = new ArrayList<>();

    public NegotiatedProduct getOrCreateSourceProduct(String apID) {
        NegotiatedProduct srcProd = getSourceProduct(apID);
        if (srcProd == null) {
            try {
                srcProd = addSourceOffer4Product(apID);
            } catch (OmsInvalidUsageException e) {
                // Only the message is carried into the runtime exception.
                throw new CoreRuntimeException(e.getMessage());
            }

        }

        return srcProd;
    }

    @Override
    public boolean isApplyAllowed() {
        if (!isMigrateSupported()) {
            Iterator itr = getSynchronizedProcessObjects().iterator();
            while (itr.hasNext()) {
                OmOrderAction oa = (OmOrderAction) itr.next();
                if (OaNameGroup.getInstance().isMoveOA(oa.getOrderTypeNameVal()) ||
                    OaNameGroup.getInstance().isReestablishOA(getorderActionRef().getOrderTypeNameVal())) {
                    return false;
                }
            }

            return super.isApplyAllowed();
        }
        // When migrate is supported, only the current order action's type decides.
        if (OaNameGroup.getInstance().isMoveOA(getorderActionRef().getOrderTypeNameVal()) || OaNameGroup.getInstance().isReestablishOA(getorderActionRef().getOrderTypeNameVal())) {
            return false;
        }
        return super.isApplyAllowed();
    }

    protected ErrorCode addOfferToSourceOffers(ApOffer offer) throws DynamicProductCreationException {
        ErrorCode status = ErrorCode.successCN;
        if (Initializer.isOldNPCFoundation()) {
            // Each offer is loaded once per activity. A repeated AP ID returns success without
            // reloading.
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
            // A new loader is created for each offer. The field holds the last one so the pre and
            // post hooks can reach it.
            loadOfferForReplaceOffer = (LoadOfferForReplaceOffer) Factory.CreateAnon(LoadOfferForReplaceOffer.class);
            loadOfferForReplaceOffer.setActivity(this);
            loadOfferForReplaceOffer.setApOffer(offer);
            loadOfferForReplaceOffer.setCustomer(customer);
            loadOfferForReplaceOffer.setNewOffer(false);
            loadOfferForReplaceOffer.setRealOAs(realOAs);
            preLoadOfferForReplaceOfferHook();
            status = loadOfferForReplaceOffer.execute();
            // The most severe status across every offer loaded so far is kept here, so one failed
            // load stays visible after later loads succeed. The method itself returns only this
            // call's status.
            this.loadOfferForROReturnValue = ErrorCode.computeMostSevereSeverity(this.loadOfferForROReturnValue, status);
            postLoadOfferForReplaceOfferHook();
            OfferNode srcOffer = loadOfferForReplaceOffer.getOfferNode();
            // An offer without products is loaded but not registered, so a later call for the same
            // offer loads it again.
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
                    // The offer is also registered as an existing target, because at least one of
                    // its products moves into it.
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

    protected void loadRealOAs() {
        OmOrderAction orderAction = getorderActionRef();
        ListSetHolder orderActions = new ListSetHolder();
        // The true flag asks for all children of the order, which then supplies every candidate
        // OA.
        orderAction.getorder().getAllChildren(orderActions, true);
        String oaGroupID = getorderActionRef().getReplacedOfferApIDVal();
        if (oaGroupID != null) {
            Iterator it = orderActions.value.iterator();
            while (it.hasNext()) {
                OmOrderAction oa = (OmOrderAction) it.next();
                // Only non-fictitious OAs in the same replace-offer group are taken.
                if (!oa.getAPITEM_RELVal().isFictitious() && oa.isPartOfReplaceOffer() && oaGroupID.equals(oa.getReplacedOfferApIDVal()))
                    realOAs.add(oa);
            }
        }
        if (!isMigrateSupported()) {
            Iterator it = orderActions.value.iterator();
            while (it.hasNext()) {
                OmOrderAction oa = (OmOrderAction) it.next();
                // Without migrate support, any OA carrying a pre-replace ID or a replaced-offer ID
                // is added as well, skipping ones already collected.
                if (!oa.getAPITEM_RELVal().isFictitious() &&
                        !realOAs.contains(oa) &&
                        (ReplaceOfferUtils.getOrderActionIDBeforeReplace(oa) != null ||
                        oa.getReplacedOfferApIDVal() != null)) {
                    realOAs.add(oa);
                }
            }
        }
        for (OmOrderAction oa : realOAs) {
            // An OA whose ID equals its pre-replace ID and whose process has not started is
            // treated as created in this activity.
            if (oa.getOrderUnitIdVal().equals(oa.getOrderActionIDBeforeReplaceOfferVal()) && !oa.getIsProcessStarted()) {
                oaCreatedInCurrentActivity.add(oa);
            }
        }
    }

}
