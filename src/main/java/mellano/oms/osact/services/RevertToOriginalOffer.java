/*
 * Reverts a multi-replace-offer activity so that its products go back to their original offers.
 * execute runs the steps in a fixed order. First it strips reverted products from existing target
 * offers. Next it moves order actions back onto the source main nodes and runs
 * RevertToOriginalProduct for each restored node. Only if that succeeds does it settle the ceased
 * and cancelled items, clear the latest configuration and restart the activity. Items blocked for
 * transfer turn the result into an error and go back into the cease list. setMroActivity must be
 * called before execute.
 */
package mellano.oms.osact.services;

import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.OaStateTransition;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.MultiReplaceOffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RevertToOriginalOffer {

    /**
     * The activity whose node maps every step reads and changes.
     */
    protected MultiReplaceOffer mroActivity;

    /**
     * Blocked earlier for transfer as item id
     */
    protected Map<String, ActionTypeTP.ActionType> ceasedItemIdsBlockedForTransfer = new HashMap<>();

    /**
     * Clearing the latest configuration map comes after handleTransferredNodes, because that
     * method iterates the map to find the nodes to revert.
     */
    public ErrorCode execute() {
        ErrorCode status = ErrorCode.successCN;

        // Check Target Existing Offers and remove product that were transferred
        // back
        handleTargetExistingOfferNodes();

        // Execute transfer for revert
        status = handleTransferredNodes();

        if (status == ErrorCode.successCN) {
            // Do cancel/undo for those ceased nodes which does not transferred
            // to other offers back
            handleCeasedNodes();

            // Handle Cancel Nodes
            handleCancelNodes();

            // The kept configuration is no longer needed once the revert
            // has been applied
            mroActivity.getLatestConfigMap().clear();

            mroActivity.restart();
        }
        // This check runs whatever the transfer status was. Each blocked ceased item is put back
        // into the cease map, keyed by its AP id, with the item from its source main node, and the
        // result becomes errorCN.
        if (ceasedItemIdsBlockedForTransfer.size() > 0) {
            status = ErrorCode.errorCN;
            for (String ceasedItmsApIDITR : ceasedItemIdsBlockedForTransfer
                    .keySet()) {
                mroActivity
                        .getProducts2Cease()
                        .put(ceasedItmsApIDITR,
                                mroActivity.getAllSourceMainNodes()
                                        .get(ceasedItmsApIDITR).getItemVal());
            }
        }
        return status;
    }

    protected void handleTargetExistingOfferNodes() {
        // Removal goes through the iterator, so the product list can change while it is walked
        // without a ConcurrentModificationException.
        for (OfferNode existingTgtOffer : mroActivity
                .getTargetExistingOfferNodes().values()) {
            Iterator<NPCMainNode> iter = existingTgtOffer.getProducts()
                    .iterator();
            while (iter.hasNext()) {
                NPCMainNode node = iter.next();
                // A node that no longer has an item is dropped from the offer.
                if (node.getItemVal() == null) {
                    iter.remove();
                } else {
                    ApItem item = node.getItemVal();
                    // remove products whose target offer is this existing offer
                    if (mroActivity.getTargetOfferNodeOfProduct().get(
                            item.getAPIdVal()) == existingTgtOffer) {
                        iter.remove();
                    }
                }
            }
        }
    }

    protected void handleCeasedNodes() {
        // The flag is reset for each item. It chooses ReplaceOfferParent when the item's order
        // action is not in the current order, or when its pre-replace ID equals its own ID.
        boolean isResetActionTypeToROP = false;
        for (ApItem apitemITR : mroActivity.getProducts2Cease().values()) {
            isResetActionTypeToROP = false;
            if (mroActivity.isOAContainedInCurrentOrder(apitemITR
                    .getOrderAction())) {
                NPCMainNode ceasedMainNode = mroActivity
                        .getAllSourceMainNodes().get(apitemITR.getAPIdVal());
                // With no pre-replace ID the order action counts as original, so the node takes
                // that action's type.
                if (ReplaceOfferUtils.getOrderActionIDBeforeReplace(apitemITR
                        .getOrderActionVal()) == null) {
                    ceasedMainNode.setOaType(apitemITR.getOrderActionVal()
                            .getOrderTypeNameVal());
                } else if (!apitemITR
                        .getOrderActionVal()
                        .getId()
                        .equals(apitemITR.getOrderActionVal()
                                .getOrderActionIDBeforeReplaceOfferVal())) {
                    // An item blocked for transfer keeps its state and pushes a user message that
                    // carries its product name, the revert action and the blocking action type
                    // decoded in the session locale.
                    if (ceasedItemIdsBlockedForTransfer.containsKey(apitemITR
                            .getAPIdVal())) {
                        ActionTypeTP.ActionType origOAType = ceasedItemIdsBlockedForTransfer
                                .get(apitemITR.getAPIdVal());
                        StringBuilder prodName = new StringBuilder();
                        // For example, product name "Mobile" with service ID "555" becomes
                        // "Mobile(555)". An empty or null service ID leaves the name alone.
                        prodName.append(apitemITR.getProductName());
                        String serviceID = apitemITR.getServiceIdVal();
                        if (serviceID != null && serviceID.length() > 0) {
                            prodName.append("(");
                            prodName.append(serviceID);
                            prodName.append(")");
                        }
                        IlMessage msg = new IlMessage(
                                1000474,
                                prodName.toString(),
                                ForbiddenActionOnBlockedCeasedItems.REVERT_TO_ORIGINAL
                                        .toString(), origOAType
                                        .getDecode(IlSession.getSession()
                                                .getLocale()));
                        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                    } else {
                        OmOrderAction origOA = OmOrderAction
                                .getOrderActionByUnitId(apitemITR
                                        .getOrderActionVal()
                                        .getOrderActionIDBeforeReplaceOfferVal());
                        ActionTypeTP.ActionType actionType = origOA
                                .getOrderTypeNameVal();
                        // The OA type has to be set before the status reset, because the next
                        // state is computed from the node's OA type.
                        ceasedMainNode.setOaType(actionType);
                        resetItmStatusOnRvrtedMainNode(ceasedMainNode);
                    }
                } else {
                    isResetActionTypeToROP = true;
                }
            } else {
                isResetActionTypeToROP = true;
            }
            if (isResetActionTypeToROP) {
                mroActivity.getAllSourceMainNodes().get(
                        apitemITR.getAPIdVal())
                        .setOaType(ActionTypeTP.ReplaceOfferParent);
            }
        }
    }

    protected void resetItmStatusOnRvrtedMainNode(NPCMainNode rvrtedMainNode) {

        // Take the item status from the previous version of the item
        APStatusTP.APStatus currentStatus = null;
        ApVersionHeader prevItem = rvrtedMainNode.getItemVal()
                .getPreviousVersionHeader();
        // The status is read from the previous version header. When it is null, no transition is
        // applied and the node's status stays as it is.
        currentStatus = prevItem.getItemStatusVal();
        // Without a previous status there is no transition to apply
        if (null != currentStatus) {
            rvrtedMainNode.setItemStatus(OaStateTransition.getOaStateTransition().getNextState(currentStatus, null, rvrtedMainNode.getOaType()));
        }

    }

    /**
     * @return ErrorCode
     */
    protected ErrorCode handleTransferredNodes() {
        ErrorCode status = ErrorCode.successCN;
        // Maps each latest target node to its original source node. Only nodes that get back an
        // original order type are added, so nodes set to ReplaceOfferParent are not run through
        // RevertToOriginalProduct.
        Map<NPCMainNode, NPCMainNode> lastTgtProdOrigSrcProdMap = new HashMap<>();

        for (NPCMainNode mainNode : mroActivity.getLatestConfigMap().values()) {
            // Nodes without an order action are skipped and keep their source state.
            if (null != mainNode.getOrderActionVal()) {
                NPCMainNode prodInOrigOff = mroActivity
                        .getSourceMainNode(mainNode.getAPId());
                // The order action moves from the target node back onto the product in the
                // original offer.
                prodInOrigOff.setOrderAction(mainNode.getOrderActionVal());

                if (null == ReplaceOfferUtils
                        .getOrderActionIDBeforeReplace(mainNode
                                .getOrderActionVal())) {
                    prodInOrigOff.setOaType(mainNode.getOrderActionVal()
                            .getOrderTypeNameVal());
                    lastTgtProdOrigSrcProdMap.put(mainNode, prodInOrigOff);
                } else if (!mainNode
                        .getOrderActionVal()
                        .getId()
                        .equals(mainNode.getOrderActionVal()
                                .getOrderActionIDBeforeReplaceOfferVal())) {
                    // OA Before Replace Offer holds the unit ID
                    OmOrderAction origOA = OmOrderAction
                            .getOrderActionByUnitId(mainNode
                                    .getOrderActionVal()
                                    .getOrderActionIDBeforeReplaceOfferVal());
                    ActionTypeTP.ActionType actionType = origOA
                            .getOrderTypeNameVal();
                    prodInOrigOff.setOaType(actionType);
                    lastTgtProdOrigSrcProdMap.put(mainNode, prodInOrigOff);
                } else {
                    prodInOrigOff.setOaType(ActionTypeTP.ReplaceOfferParent);
                }
            }
        }

        // One RevertToOriginalProduct is reused, and its current and original nodes are replaced
        // for each entry. computeMostSevereSeverity keeps the worst result, so a single failure
        // decides the returned status.
        RevertToOriginalProduct revertToOrigProd = (RevertToOriginalProduct) Factory
                .CreateAnon(RevertToOriginalProduct.class);
        revertToOrigProd.setMroActivity(mroActivity);
        for (Map.Entry<NPCMainNode, NPCMainNode> entryITR : lastTgtProdOrigSrcProdMap
                .entrySet()) {
            revertToOrigProd.setCurrentPrdNode(entryITR.getKey());
            revertToOrigProd.setOrignalPrdNode(entryITR.getValue());
            status = ErrorCode.computeMostSevereSeverity(status, revertToOrigProd.execute());
        }
        return status;
    }

    /**
     * @param mroActivity
     */
    public void setMroActivity(MultiReplaceOffer mroActivity) {
        this.mroActivity = mroActivity;
    }

    /**
     * @param ceasedItemIdsBlockedForTransfer
     */
    public void setCeasedItemIdsBlockedForTransfer(
            Map<String, ActionTypeTP.ActionType> ceasedItemIdsBlockedForTransfer) {
        // Replaces the default empty map; execute and handleCeasedNodes read this map.
        this.ceasedItemIdsBlockedForTransfer = ceasedItemIdsBlockedForTransfer;
    }

    protected void handleCancelNodes() {
        List<String> apIdList = new ArrayList<String>();
        for (ApItem apitemITR : mroActivity.getProducts2Cancel().values()) {
            
            // Items that are not writable are skipped
            if(apitemITR.isWritable()) {
	            NPCMainNode cancelMainNode = mroActivity
	                    .getAllSourceMainNodes().get(apitemITR.getAPIdVal());
	
	            ActionTypeTP.ActionType actionType = apitemITR.getOrderActionVal()
	                    .getOrderTypeNameVal();
	            
	            if (ReplaceOfferUtils
	                    .getOrderActionIDBeforeReplace(apitemITR.getOrderActionVal()) == null
	                    && OaNameGroup.getInstance().isReestablishOA(actionType)) {
	                cancelMainNode.setOaType(actionType);
	
	                apIdList.add(apitemITR.getAPId());
	            }
            }
        }
        
        // Matched IDs are removed only after the loop, because removing them while iterating the
        // map's values would break the iteration.
        for(String apId : apIdList){
        	mroActivity.getProducts2Cancel().remove(apId);
        }
    }

}
