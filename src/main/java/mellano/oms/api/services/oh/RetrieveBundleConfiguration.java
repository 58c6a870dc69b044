/*
 * Rebuilds the last submitted configuration of a hierarchical bundle offer and replays a set of
 * order actions on it. retrieveLastSubmittedBundle resolves the root offer and the order actions
 * from one of three input forms, and loads the stored tree and product map into shared fields.
 * transformOaActions2Actions and createActions turn each order action into ADD or REMOVE item
 * actions, analyzeActions nets them per product, and applyActions merges or prunes nodes under
 * topBundle while updating assignedProducts. executeImpl runs these steps in that order and wraps
 * the resulting tree and map into bundleHierarchyProducts, turning any exception into a session
 * message and errorCN.
 */
package mellano.oms.api.services.oh;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObjItem;
import mellano.oms.apcore.BundleHierarchy;
import mellano.oms.apcore.BundleHierarchyProducts;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.api.services.oh.lib.BundleConfigurationInput;
import mellano.oms.api.services.oh.lib.OrderActionBundleInfo;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.exceptions.OmsBaseException;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oh.BundleActionType;
import mellano.oms.oh.ConfigurationAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class return the bundle configuration that was submitted previously based on existing order actions, by
 * adding/removing each action order for specific bundle based on status and action order group type
 */
public class RetrieveBundleConfiguration extends InnerServiceBase {

    private static final Log log = LogManagerFactory.get().find(RetrieveBundleConfiguration.class);

    /**
     * Must be set through setInput before execution; whichever of root bundle id, order action
     * list or bundle info list is present decides how the root offer is found.
     */
    protected BundleConfigurationInput input;

    protected BundleHierarchyProducts bundleHierarchyProducts;

    /**
     * Root node of the tree being rebuilt; null until loaded from the last submission or seeded by
     * the first ADD in applyActions.
     */
    protected BundleHierarchy topBundle;

    /**
     * Products of the rebuilt configuration keyed by AP id; ADD puts an entry and REMOVE deletes
     * it.
     */
    protected Map<String, ApItem> assignedProducts;

    /**
     * Order actions to replay, processed in list order; stays null when the bundle info path finds
     * no order.
     */
    protected List<OmOrderAction> orderedOrderActions;

    protected ApOffer rootApOffer;

    /**
     * Holds the result of the last executeImpl; stays null if execution returned early or failed.
     */
    public BundleHierarchyProducts getBundleHierarchyProducts() {
        return bundleHierarchyProducts;
    }

    public void setInput(BundleConfigurationInput input) {
        this.input = input;
    }

    /**
     * Instances are obtained through Factory rather than a constructor.
     */
    public static RetrieveBundleConfiguration createInstance() {
        return (RetrieveBundleConfiguration) Factory.CreateAnon(RetrieveBundleConfiguration.class);
    }

    /**
     * Chooses the root offer by priority: an explicit root bundle id, then the offer of the first
     * given order action, then the offer of the first bundle info entry's order action, whose
     * order's child actions are filtered down to that same offer; with none of these it throws.
     * Failures surface as exceptions, so the returned code is always success.
     */
    protected ErrorCode retrieveLastSubmittedBundle() throws OmsBaseException {
        ErrorCode returnVal = ErrorCode.successCN;
        if (input.getRootBundleId() != null) {
            // A found item that is not an ApOffer fails this cast with ClassCastException.
            rootApOffer = (ApOffer) ApObjItem.queryByPrimaryKey(input.getRootBundleId(), "0");
            if (rootApOffer == null) {
                log("Invalid input");
                IlMessage msg = new IlMessage(1000193, input.getRootBundleId());
                throw new OmsBaseException(msg.getMsgText());
            }
            rootApOffer.setDefaultContext();
            if (input.getBundleOrderActions() != null) {
                orderedOrderActions = input.getBundleOrderActions();
            }
        } else if (input.getBundleOrderActions() != null) {
            orderedOrderActions = input.getBundleOrderActions();
            // next code assumes that all order actions belong to same order
            rootApOffer = orderedOrderActions.get(0).getAPITEM_RELVal().getOffer();
        } else if (input.getBundleInfo() != null) {
            OrderActionBundleInfo oaBundleInfo = input.getBundleInfo().get(0);
            OmOrderAction bundleOrderaction = OmOrderUnit.getOrderActionByUnitId(oaBundleInfo.getOrderActionID());
            rootApOffer = bundleOrderaction.getAPITEM_RELVal().getOffer();
            OmOrder bundleOrder = bundleOrderaction.getOrderVal(true);

            if (bundleOrder != null) {
                ListSetHolder orderActionsH = new ListSetHolder();
                bundleOrder.getOMORDER_ACTION_CHILDsVal(true, orderActionsH);

                List<OmOrderAction> orderActions = (List<OmOrderAction>) orderActionsH.value;
                orderedOrderActions = new ArrayList<OmOrderAction>();
                for (OmOrderAction oa : orderActions) {
                    // Offers are compared by reference, so only actions whose item returns the
                    // very same offer object are kept.
                    if (oa.getAPITEM_RELVal().getOffer() == rootApOffer) {
                        orderedOrderActions.add(oa);
                    }
                }
            }
        } else {
            log("Invalid input");
            IlMessage msg = new IlMessage(1000158);
            throw new OmsBaseException(msg.getMsgText());
        }
        // Non-hierarchy offers leave topBundle and assignedProducts untouched, and executeImpl
        // returns right after this call.
        if (rootApOffer.isHierarchyBundle()) {
            BundleHierarchyProducts hierarchyProducts = rootApOffer.getService_Bundle().getLastSubmittedProductsInBundle(null);

            // Without an earlier submission topBundle stays null and the map starts empty, so
            // applyActions builds the tree from the first ADD.
            if (hierarchyProducts != null) {
                topBundle = hierarchyProducts.getBundleHierarchy();
                assignedProducts = hierarchyProducts.getProductsMap();
            } else {
                assignedProducts = new HashMap<String, ApItem>();
            }
        }

        return returnVal;
    }

    /**
     * Indexes the input bundle info by order action id, then for each order action in list order
     * calls createActions with its matching info or null and concatenates the results. For actions
     * A and B where only B has bundle info with CANCEL, A yields its normal actions and B yields
     * its normal actions followed by their inverses.
     */
    protected List<ItemAction> transformOaActions2Actions(List<OmOrderAction> orderActions) {
        List<ItemAction> itemActions = new ArrayList<ItemAction>();
        List<OrderActionBundleInfo> oaBundleInfoList = input.getBundleInfo();
        Map<String, OrderActionBundleInfo> bundleInfoMap = null;
        if (oaBundleInfoList != null) {
            bundleInfoMap = new HashMap<String, OrderActionBundleInfo>();
            for (OrderActionBundleInfo bundleInfo : oaBundleInfoList) {
                // With duplicate order action ids the last entry wins.
                bundleInfoMap.put(bundleInfo.getOrderActionID(), bundleInfo);
            }
        }

        String orderActionId = null;
        OrderActionBundleInfo bundleInfo = null;
        List<ItemAction> actions = null;
        for (OmOrderAction oa : orderActions) {
            orderActionId = oa.getOrderUnitIdVal();
            bundleInfo = bundleInfoMap != null ? bundleInfoMap.get(orderActionId) : null;
            actions = createActions(oa, bundleInfo);
            if (actions != null && !actions.isEmpty()) {
                itemActions.addAll(actions);
            }
        }
        return itemActions;
    }

    /**
     * Handles three cases: an inner replace yields ADD of the item plus REMOVE of its previous
     * item when both share a root; an action naming the root offer on an item of another offer
     * yields only REMOVE of the previous item unless it is a provide or a move's provide part;
     * otherwise provide, reestablish or any action with an offer id gives ADD, a cease without
     * offer id gives REMOVE, and anything else a null action. A CANCEL in the bundle info then
     * adds inverted copies.
     */
    protected List<ItemAction> createActions(OmOrderAction orderAction, OrderActionBundleInfo bundleInfo) {
        List<ItemAction> actions = new ArrayList<ItemAction>();
        ApItem item = orderAction.getAPITEM_RELVal();
        BundleActionType action = null;
        OaNameGroup oaGroup = OaNameGroup.getInstance();
        ActionTypeTP.ActionType actionType = orderAction.getOrderTypeNameVal();

        if (isInnerReplace(orderAction)) {
            // The previous item is read with the context user set to "ItemAction", and the user is
            // reset right after so it stays set only for this read.
            ApContext.setUser("ItemAction");
            ApItem prevItem = item.getPreviousItem();
            ApContext.resetUser();
            ItemAction addAction = (ItemAction) Factory.CreateAnon(ItemAction.class);
            addAction.init(item, BundleActionType.ADD);
            actions.add(addAction);
            ItemAction removeAction = null;
            if (prevItem != null) {
                removeAction = (ItemAction) Factory.CreateAnon(ItemAction.class);
                // The third argument sets the replace flag, so analyzeActions groups this remove
                // by its own item object instead of by AP id.
                removeAction.init(prevItem, BundleActionType.REMOVE, true);
                // The remove is kept only when the previous item sits in the same bundle tree as
                // the new item.
                if (removeAction.getItemHierarchy().getRootID().equals(addAction.getItemHierarchy().getRootID())) {
                    actions.add(removeAction);
                }
            }
        } else if (orderAction.getofferApID() != null && orderAction.getofferApID().equals(rootApOffer.getAPIdVal()) && !orderAction.getofferApID().equals(orderAction.getAPITEM_RELVal().getOffer().getAPIdVal())) {
            // Provide actions, pure or part of a move, add nothing here.
            if (!oaGroup.isProvidePartOfMoveOA(actionType) && !oaGroup.isPureProvideOA(actionType)) {
                ApContext.setUser("ItemAction");
                ApItem prevItem = item.getPreviousItem();
                ApContext.resetUser();
                ItemAction addItem = (ItemAction) Factory.CreateAnon(ItemAction.class);
                addItem.init(prevItem, BundleActionType.REMOVE, true);
                actions.add(addItem);
            }
        } else {
            // For example a cease with no offer id gives REMOVE, while a provide gives ADD
            // whatever its offer id.
            if (!oaGroup.isProvideOA(actionType) && !oaGroup.isReestablishOA(actionType) && (orderAction.getofferApID() == null)) {
                if (oaGroup.isCeaseOA(actionType)) {
                    action = BundleActionType.REMOVE;
                }
            } else {
                action = BundleActionType.ADD;
            }
            // Created even when action is still null; analyzeActions drops such an entry when it
            // is the item's only action and does not count it otherwise.
            ItemAction addItem = (ItemAction) Factory.CreateAnon(ItemAction.class);
            addItem.init(item, action);
            actions.add(addItem);
        }

        // if this action is child for cancel
        if (bundleInfo != null) {
            ConfigurationAction configurationAction = bundleInfo.getConfigurationAction();
            if (configurationAction != null) {
                if (configurationAction == ConfigurationAction.CANCEL) {
                    // Each action is inverted, ADD to REMOVE and REMOVE to ADD, keeping the item
                    // and its replace flag.
                    List<ItemAction> cancellingActions = new ArrayList<ItemAction>(actions.size());
                    for (ItemAction itemAction : actions) {
                        if (itemAction.getAction() == BundleActionType.ADD) {
                            action = BundleActionType.REMOVE;
                        } else if (itemAction.getAction() == BundleActionType.REMOVE) {
                            action = BundleActionType.ADD;
                        }
                        ItemAction addItem = (ItemAction) Factory.CreateAnon(ItemAction.class);
                        addItem.init(itemAction.getItem(), action, itemAction.isReplaceOffer());
                        cancellingActions.add(addItem);
                    }
                    // For a committed item only the inverses remain; otherwise originals and
                    // inverses both stay and cancel out in analyzeActions when grouped under the
                    // same item.
                    if (orderAction.getAPITEM_RELVal().isCommitted()) {
                        actions.clear();
                    }
                    actions.addAll(cancellingActions);
                }
            }
        }

        return actions;
    }

    /**
     * analyze bundle actions as following:
     * replace action become two actions ADD / REMOVE
     * action's list for the same item (products with same AP-ID) will be analyzed for selecting required action
     * action "ADD" of the current product will be selected if the item's counter > 0
     * action "REMOVE" of the current product will be selected if the item's counter < 0
     * no action is selected if the item's counter is 0
     */
    protected List<ItemAction> analyzeActions(List<ItemAction> itemActions) {
        if (!shouldRunAnalyzeActions()) {
            return itemActions;
        }
        // Stays null when every item nets to zero, and applyActions treats null as nothing to
        // apply.
        List<ItemAction> analyzeditemActions = null;
        HashMap<String, ApItem> itemsMap = new HashMap<String, ApItem>();
        HashMap<ApItem, List<BundleActionType>> actionsForItemMap = new HashMap<ApItem, List<BundleActionType>>();
        ApItem representingItem = null;
        for (ItemAction itemAction : itemActions) {
            ApItem product = itemAction.getItem();
            // Replace-flagged actions are grouped by their item object; others by the first item
            // seen with that AP id, so several item objects with one AP id share one counter.
            if (itemAction.isReplaceOffer()) {
                representingItem = product;
            } else {
                representingItem = itemsMap.get(product.getAPIdVal());
                if (representingItem == null) {
                    representingItem = product;
                    itemsMap.put(product.getAPIdVal(), representingItem);
                }
            }
            List<BundleActionType> acts = actionsForItemMap.get(representingItem);
            if (acts == null) {
                acts = new ArrayList<BundleActionType>();
                actionsForItemMap.put(representingItem, acts);
            }
            acts.add(itemAction.getAction());
        }

        // Iteration follows HashMap order, so the output order need not match the input order.
        for (Map.Entry<ApItem, List<BundleActionType>> actItemEntry : actionsForItemMap.entrySet()) {

            List<BundleActionType> actionList = actItemEntry.getValue();
            BundleActionType selectedAction = null;
            // For example ADD, REMOVE, ADD gives counter 1 and selects ADD; ADD, REMOVE gives 0
            // and selects nothing.
            if (actionList.size() > 1) {
                int addRemoveCounter = 0;
                for (BundleActionType action : actionList) {
                    if (action == BundleActionType.ADD) {
                        addRemoveCounter++;
                    } else if (action == BundleActionType.REMOVE) {
                        addRemoveCounter--;
                    }
                }
                if (addRemoveCounter != 0) {
                    if (addRemoveCounter < 0) {
                        selectedAction = BundleActionType.REMOVE;
                    } else {
                        selectedAction = BundleActionType.ADD;
                    }
                }
            } else {
                selectedAction = actionList.get(0);
            }

            if (selectedAction != null) {
                if (analyzeditemActions == null) {
                    analyzeditemActions = new ArrayList<ItemAction>();
                }
                ItemAction addItem = (ItemAction) Factory.CreateAnon(ItemAction.class);
                // The new action uses the representing item and is created without the replace
                // flag.
                addItem.init(actItemEntry.getKey(), selectedAction);
                analyzeditemActions.add(addItem);
            }
        }

        return analyzeditemActions;
    }

    /**
     * Hook allowing subclasses to skip the analysis of actions.
     */
    protected boolean shouldRunAnalyzeActions() {
        return true;
    }

    /**
     * Applies actions in list order to topBundle and assignedProducts. While topBundle is null
     * only an ADD has effect: it records the product and seeds topBundle with the root of a clone
     * of its hierarchy, and REMOVEs are skipped. After that each action's tree root id must equal
     * topBundle's node id or an exception stops the loop; ADD merges the product into the tree,
     * REMOVE prunes it either in place or by searching topBundle for the matching node.
     */
    protected ErrorCode applyActions(List<ItemAction> itemActions) throws OmsBaseException {

        ErrorCode returnVal = ErrorCode.successCN;
        if (itemActions == null) {
            return returnVal;
        }
        if (assignedProducts == null) {
            assignedProducts = new HashMap<String, ApItem>();
        }
        BundleHierarchy itemTree = null;
        BundleActionType action = null;

        for (ItemAction actionData : itemActions) {

            action = actionData.getAction();
            itemTree = actionData.getItemHierarchy();

            ApItem apItem = actionData.getItem();

            if (topBundle == null) {
                if (action == BundleActionType.ADD) {
                    assignedProducts.put(apItem.getAPId(), apItem);
                    topBundle = itemTree.cloneProductHierarchy().getRoot();
                }
                continue;
            }

            if (!topBundle.getNodeID().equals(itemTree.getRootID())) {
                throw new OmsBaseException("Can't apply action,item doesn't belong to same bundle. BundleId: " + topBundle.getNodeID() + " Item BundleId:  " + itemTree.getNodeID());
            }

            if (action == BundleActionType.ADD) {
                assignedProducts.put(apItem.getAPId(), apItem);
                topBundle.mergeProducts(Collections.singletonList(apItem));
            } else if (action == BundleActionType.REMOVE) {
                assignedProducts.remove(apItem.getAPId());
                // Reference comparison: when the item's tree has topBundle itself as root, its own
                // node is pruned upward in place.
                if (itemTree.getRoot() == topBundle) {
                    checkPathAfterRemove(itemTree);
                } else {
                    findAndRemoveNodeInBundle(itemTree, topBundle);
                }
            }
        }

        return returnVal;
    }

    /**
     * Finds the node matching the item node by node id and main version id anywhere under
     * bundleHierarchy, then detaches it and climbs through parents left childless; when nothing
     * matches it only logs.
     */
    private void findAndRemoveNodeInBundle(BundleHierarchy itemHierarchy, BundleHierarchy bundleHierarchy) {
        if(bundleHierarchy == null){
            log("Top bundle is null");
            return;
        }
        BundleHierarchy removalPointer = null;
        // The holder carries the match out of the recursion.
        ObjectHolder removalPointerH  = new ObjectHolder(removalPointer);
        findNodeInBundleRec(itemHierarchy, bundleHierarchy, removalPointerH);
        removalPointer = (BundleHierarchy) removalPointerH.getValue();
        if(removalPointer != null){
            removeNodeFormBundleRec(removalPointer);
        }else{
            log("Hierarchy Node: " + itemHierarchy.getNodeID() + " didn't found in bundle " +  bundleHierarchy.getRootID());
        }
    }

    /**
     * Removes the node from its parent's children and repeats on the parent if that leaves it with
     * none; a node without a parent is left in place.
     */
    private void removeNodeFormBundleRec(BundleHierarchy removalHierarchy) {
        BundleHierarchy parent = removalHierarchy.getParent();
        if(parent == null){
            removalHierarchy = null;
        }else{
            List<BundleHierarchy> bundleChildren = parent.getChildren();
            bundleChildren.remove(removalHierarchy);
            if(bundleChildren.isEmpty()){
                removeNodeFormBundleRec(parent);
            }
        }
    }

    /**
     * Depth-first search in child order; descent stops below a match, but sibling subtrees are
     * still visited, so a later match overwrites the holder.
     */
    private void findNodeInBundleRec(BundleHierarchy targateNode, BundleHierarchy bundleHierarchy, ObjectHolder removalPointerH) {
        if(bundleHierarchy != null){
            if(bundleHierarchy.getNodeID().equals(targateNode.getNodeID()) && bundleHierarchy.getMainVersionID().equals(targateNode.getMainVersionID())){
                removalPointerH.setValue(bundleHierarchy);
                return;
            }
            List<BundleHierarchy> bundleChildrenList = bundleHierarchy.getChildren();
            if(bundleChildrenList != null){
                for (BundleHierarchy bundleChild : bundleChildrenList) {
                    findNodeInBundleRec(targateNode, bundleChild, removalPointerH);
                }
            }
        }
    }

    /**
     * Detaches a childless node from its parent and repeats upward until a node still has children
     * or the root is reached. For root, A, B in a chain with B childless, B is removed, then A,
     * now empty, is removed, and root stays.
     */
    private void checkPathAfterRemove(BundleHierarchy node) {
        List<BundleHierarchy> bundleChildren = node.getChildren();
        if(bundleChildren.isEmpty()){
            BundleHierarchy parent = node.getParent();
            if(parent == null){
                return;
            }
            parent.getChildren().remove(node);
            checkPathAfterRemove(parent);
        }
    }

    private void findAndADDNodeInBundleRec(BundleHierarchy actionNode, BundleHierarchy bundleNode) {

        if(actionNode == null){
            return;
        }
        if(bundleNode == null){
            bundleNode = actionNode.cloneProductHierarchy().getRoot();
            return;
        }
        List<BundleHierarchy> actionNodeChildsList = actionNode.getChildren();
        if(actionNodeChildsList == null || actionNodeChildsList.isEmpty()){
            return;
        }
        List<BundleHierarchy> bundleNodeChildsList = bundleNode.getChildren();
        if(bundleNodeChildsList == null || bundleNodeChildsList.isEmpty()){
            for (BundleHierarchy actionNodeChild : actionNodeChildsList) {
                actionNodeChild.setParent(bundleNode);
                actionNodeChild.setParentNodeID(bundleNode.getNodeID());
            }
            bundleNode.setChildren(actionNodeChildsList);
            return;
        }
        boolean isfound = false;
        for (BundleHierarchy itemHierarchy : actionNodeChildsList) {
            String itemNodeId = itemHierarchy.getNodeID();
            for (BundleHierarchy bundleHierarchy : bundleNodeChildsList) {
                if(bundleHierarchy.getNodeID().equals(itemNodeId)){
                    findAndADDNodeInBundleRec(itemHierarchy, bundleHierarchy);
                    isfound = true;
                }

            }
            if(!isfound){
                itemHierarchy.setParent(bundleNode);
                itemHierarchy.setParentNodeID(bundleNode.getNodeID());
                bundleNodeChildsList.add(itemHierarchy);
                break;
            }
        }
    }

    /**
     * Logs at error level, prefixed with the runtime class name; a null message or disabled error
     * logging writes nothing.
     */
    protected void log(String logMessage) {

        if (log.canLogError() && logMessage != null) {
            log.error(getClass().getName() + ": " + logMessage);
        }
    }

    /**
     * Runs retrieval, then for hierarchy bundles with order actions the transform, analyze and
     * apply steps, and finally publishes topBundle and assignedProducts. Non-hierarchy offers
     * return success without setting bundleHierarchyProducts. Any exception, including those for
     * invalid input or a root mismatch, is pushed on the session message stack and reported as
     * errorCN.
     */
    @Override
    protected ErrorCode executeImpl() {

        String topBundleId;
        try {
            ErrorCode returnVal = retrieveLastSubmittedBundle();
            if (!rootApOffer.isHierarchyBundle()) {
                return returnVal;
            }
            // Used only in log messages; empty when no tree is loaded.
            topBundleId = "";
            if (topBundle != null && topBundle.getNodeID() != null) {
                topBundleId = topBundle.getNodeID();
            }
            if (returnVal != ErrorCode.successCN) {
                log("Failed to retrieve assign Bundle " + topBundleId);
                return returnVal;
            }
            if (orderedOrderActions != null && orderedOrderActions.size() > 0) {
                List<ItemAction> itemActions = transformOaActions2Actions(orderedOrderActions);
                List<ItemAction> analyzedItemActions = analyzeActions(itemActions);
                returnVal = applyActions(analyzedItemActions);
                if (returnVal != ErrorCode.successCN) {
                    log("Failed to apply Actions for Bundle " + topBundleId);
                    return returnVal;
                }
            }

            bundleHierarchyProducts = (BundleHierarchyProducts) Factory.CreateAnon(BundleHierarchyProducts.class);
            bundleHierarchyProducts.setBundleHierarchy(topBundle);
            bundleHierarchyProducts.setProductsMap(assignedProducts);

            return returnVal;
        } catch (Exception ex) {
            // Takes the exception's message, else its cause's message, else an empty string.
            String errorReason = ex.getLocalizedMessage() != null ? ex.getLocalizedMessage()
                    : (ex.getCause() != null ? ex.getCause().getLocalizedMessage() : "");
            IlMessage msg = new IlMessage(1000617, "RetrieveBundleConfiguration", errorReason);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * True when the order action names an offer id equal to the AP id of its own item's offer.
     */
    protected boolean isInnerReplace(OmOrderAction orderAction) {
        if (orderAction.getofferApID() != null && orderAction.getofferApID().equals(orderAction.getAPITEM_RELVal().getOffer().getAPIdVal())) {
            return true;
        }
        return false;
    }
}
