package mellano.oms.osact.foundation;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AssignmentHolder;
import mellano.oms.ahi.Base;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.rules.RuleAuxMethodsInterface;
import mellano.oms.apcore.rule_services.rules.RulesImplementation;
import mellano.oms.ics.NegotiationServices;
import mellano.oms.ics.PreNegotiationServices;
import mellano.oms.ics.Service;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.npc.CreateCeaseOrderActionBase;
import mellano.oms.npc.CreateCeasePartOrderAction;
import mellano.oms.npc.CreateChangeOrderActionBase;
import mellano.oms.npc.CreateChangePartOrderAction;
import mellano.oms.npc.CreateOrderActionInput;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.NPCNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.services.ProductConfigurationActivityServices;
import mellano.oms.osact.services.ROParamsIfc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class MultiReplaceOffer extends SelectOfferBase implements ReplaceOfferActivityIfc, ROParamsIfc {
    /**
     * Insertion order matters here, because sortProductsInMoreThanOneOAMap rebuilds this map in a
     * chosen order.
     */
    private Map<String, NPCMainNode> productsInMoreThanOneOA = new LinkedHashMap<>();
    private boolean isIrrelevantDepositForAmendExists = false;

    private Map<String, OfferNode> sourceOfferNodes = new HashMap<>();
    private Map<String, OfferNode> targetExistingOfferNodes = new HashMap<>();
    private Map<String, OfferNode> targetNewOfferNodes = new HashMap<>();
    private List<NPCMainNode> srcMainNodesUnselectedAction = new ArrayList<>();
    /**
     * Keyed by offer AP ID. Holds each source offer's full product list so it can be restored
     * after the rule pass.
     */
    private Map<String, List<NPCMainNode>> sourceMainNodesOfOffer = new HashMap<>();
    private Map<String, NPCNode> transferredNodesMapROOnlyMode = new HashMap<>();
    private Set<String> revertedNodesAPIDsSet = new HashSet<>();

    private List<OfferNode> offerNodes = null;

    private Map<String, List<NPCMainNode>> otherMainNodesOfTargetOfferByOfferApID = new HashMap<>();

    /**
     * Runs the activity check and returns the most severe result found. Unselected source actions,
     * kept-offer integrity and the cross-product rules can each make it an error. The must-replace
     * checks at the end always run.
     */
    private ErrorCode newCheckInner() {
        ErrorCode mostSevereSeverity = ErrorCode.successCN;

        if (!srcMainNodesUnselectedAction.isEmpty()) {
            IlMessage msg = new IlMessage(1000218);
            IlSession.getSession().getMessageStack().push(msg);
            mostSevereSeverity = ErrorCode.errorCN;
            // The list is emptied after the message is pushed, so the message comes back only if a
            // later pass fills the list again.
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
                // The rule pass may have stripped transferred or out-of-order products from source
                // offers. This restores their full lists, and the cache is then cleared so the
                // next pass rebuilds it.
                resetSourceOffersAfterCheckRulesAndDoQuote();
                sourceMainNodesOfOffer.clear();
            }
        }//else

        // Anything other than success or informational counts here, so warnings also take this
        // branch.
        if (mostSevereSeverity != ErrorCode.successCN && mostSevereSeverity != ErrorCode.informationalCN) {
            if (isIrrelevantDepositForAmendExists()) {
                ProductConfigurationActivityServices.getInstance().pushIrrelevantForDepositMessage();
            }

            if (isFirstTimeInActivity()) {
                for (OfferNode tgtOffer : targetExistingOfferNodes.values()) {
                    String tgtOfferApID = tgtOffer.getApOffer().getAPIdVal();
                    // Each target offer's other main nodes are recorded once per AP ID, on the
                    // first visit to the activity only.
                    if (!otherMainNodesOfTargetOfferByOfferApID.containsKey(tgtOfferApID)) {
                        putOtherMainNodesOfTargetOffer(tgtOffer);
                    }
                }
            }
        } else if (!isMigrateSupported()) {
            // The success flag is set only in non-migrate mode. With migrate support it is never
            // set here.
            setCheckExecutedSuccessfully(true);
        }

        // These two results are combined with whatever the rule checks produced, even when those
        // already failed.
        mostSevereSeverity = ErrorCode.computeMostSevereSeverity(mostSevereSeverity, checkMustReplaceProducts());
        mostSevereSeverity = ErrorCode.computeMostSevereSeverity(mostSevereSeverity, checkMustReplaceOffers());
        return mostSevereSeverity;
    }//newCheckInner

    @Override
    protected boolean isRelevantForCheckRulesAndDoQuote(NPCMainNode mainNode) {
        if (!super.isRelevantForCheckRulesAndDoQuote(mainNode))
            return false;
        if (getProducts2Cancel().containsKey(mainNode.getAPId()))
            return false;

        // A node with no order action counts only when it has no item either. Such a node is
        // treated as a product still to be created.
        if (mainNode.getOrderAction() == null) {
            if (mainNode.getItem() == null) {
                return true;
            } else {
                return false;
            }
        } else {

            List<OmOrderAction> allOrderActions = getSynchronizedProcessObjects();
            // An order action marked to skip this flow is still checked if it is one of the
            // synchronized process objects.
            if (mainNode.getOrderAction().getisToSkipMRO() && !allOrderActions.contains(mainNode.getOrderActionVal())) {
                return false;
            }
        }
        return true;
    }//isRelevantForCheckRulesAndDoQuote


    /**
     * Only source offers that are not also existing targets get their lists back. The shared ones
     * were never stripped by getSourceOffersToCheck.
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
     * Before anything is removed, each offer's products are recorded in sourceMainNodesOfOffer for
     * the later restore. Offers that are also existing targets are skipped, because they are
     * already checked as targets.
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
                    // The list only grows and skips duplicates, so repeated calls keep every node
                    // seen since the last clear.
                    if (!sourceMainNodesOfOffer.containsKey(offerApId))
                        sourceMainNodesOfOffer.put(offerApId, new ArrayList<NPCMainNode>());
                    List<NPCMainNode> sourceMainNodesList = sourceMainNodesOfOffer.get(offerApId);
                    if (!sourceMainNodesList.contains(mainNode))
                        sourceMainNodesList.add(mainNode);
                    if (removeProducts) {
                        // A product is dropped from the check if it is transferred, or if its
                        // order action lies outside the current order.
                        if (getTransferredItemNodes().containsKey(mainNode.getAPId()) || ((mainNode.getOrderAction() != null) && !isOAContainedInCurrentOrder(mainNode.getOrderAction())))
                            removeMainNodes.add(mainNode);
                    }
                }
                if (removeProducts) {
                    // Removal happens after the scan, so the product list is not changed while it
                    // is being iterated.
                    Iterator iter = removeMainNodes.iterator();
                    while (iter.hasNext()) {
                        NPCMainNode node = (NPCMainNode) iter.next();
                        srcOffer.removeProduct(node);
                    }
                }
                // An offer with no products left is not checked at all.
                if (srcOffer.getProducts().size() > 0)
                    allOfferTobeChecked.add(srcOffer);
            }//Iterator
        }//if sourceOfferNodes != null
        return allOfferTobeChecked;
    }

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
     * Returns true for an empty process-object list. One order action that is neither a cease part
     * nor fictitious makes it false.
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
     * Migrate is turned off only in FUL mode when the assignment excludes it. If the assignment
     * cannot be read, message 28 is pushed and migrate defaults to supported.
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

    @Override
    public ErrorCode map(Service service) {
        IlSession.getSession().setMappingContext(service.getMappingContext());
        if (getActivityMode() == AHModeTP.FUL) {
            if (service instanceof PreNegotiationServices)
                return ((PreNegotiationServices) service).map(this);
            else if (service instanceof NegotiationServices)
                return ((NegotiationServices) service).map(this);
        } else
            super.map(service);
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


    public boolean isOAContainedInCurrentOrder(OmOrderAction oa) {
        OmOrderAction orderAction = this.getorderActionRef();
        ListSetHolder orderActions = new ListSetHolder();
        orderAction.getorder().getAllChildren(orderActions, true);
        return (orderActions.value.contains(oa) ? true : false);
    }

    /**
     * When several inputs match the item, the last one decides. The result is true only when the
     * node's offer differs from the offer of the cease action's item.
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

    public void addToRevertedNodesAPIDsSet(NPCMainNode revertedNode) {
        // Nodes with resume, reestablish or cease actions are never recorded as reverted.
        if (!OaNameGroup.getInstance().isResumeOA(revertedNode.getOaType()) && !OaNameGroup.getInstance().isReestablishOA(revertedNode.getOaType()) && !OaNameGroup.getInstance().isCeaseOA(revertedNode.getOaType())) {
            revertedNodesAPIDsSet.add(revertedNode.getAPId());
        }
    }

    public void removeFromRevertedNodesAPIDsSet(NPCMainNode transferredNode) {
        revertedNodesAPIDsSet.remove(transferredNode.getAPId());
    }

    @Override
    public boolean isToReloadActivityOnSave() {
        // && binds tighter than ||. Pending creation inputs therefore force a reload in either
        // mode, while pending cancellations do so only with migrate support. Otherwise a reload
        // happens whenever migrate is not supported.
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
        List oas = orderActions.value;
        return oas;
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

    @Override
    public List<RuleAuxMethodsInterface> getActivityProducts() {
        List<OfferNode> allOffersToBeChecked = new ArrayList<>();
        List<RuleAuxMethodsInterface> returnProducts = new ArrayList<>();
        // false keeps transferred products inside the source offers, so they take part in the
        // cross-product calculation.
        allOffersToBeChecked = offersToBoCheckedForCrossProductRules(false);
        Set<RuleAuxMethodsInterface> products = RulesImplementation.getInstance().calculateCrossProductsFromMainNodes(null, allOffersToBeChecked, true);
        for (RuleAuxMethodsInterface prod : products) {
            NPCMainNode mainNode = (NPCMainNode) prod;
            // Only new products and products whose order action is in the current order are
            // returned.
            if (mainNode.getOrderAction() == null) {
                returnProducts.add(mainNode);
            } else if (isOAContainedInCurrentOrder(mainNode.getOrderAction())) {
                returnProducts.add(mainNode);
            }
        }
        return returnProducts;
    }


    /**
     * On the first visit, source offers are added only without migrate support. On later visits
     * with migrate support, the offerNodes list replaces the target and source maps.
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
     * Reorders productsInMoreThanOneOA, keyed by order action ID, to follow the synchronized order
     * actions sorted with ApVersion.before. Entries whose action is not in that list are dropped.
     * A null or empty list leaves the map unchanged.
     */
    private void sortProductsInMoreThanOneOAMap() {
        List<OmOrderAction> allOrderActions = getSynchronizedProcessObjects();

        // Rebuild the map in the order of the sorted order actions
        Map temp = new LinkedHashMap();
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
                    temp.put(orderAction.getId(), productsInMoreThanOneOA.get(orderAction.getId()));
                }
            }
            productsInMoreThanOneOA = temp;
        }
    }

}//MultiReplaceOffer
