/*
 * Pairs an item with a bundle action and a replace-offer flag, and lazily supplies the item's
 * hierarchy node, caching it after the first lookup.
 */
package mellano.oms.api.services.oh;

import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.BundleHierarchy;
import mellano.oms.oh.BundleActionType;

public class ItemAction {
    private BundleActionType action;
    private ApItem item;
    private boolean replaceOffer;
    private BundleHierarchy nodeHierarchy;

    public ItemAction() {
        super();
    }

    public ItemAction(ApItem apItem, BundleActionType selectedAction, boolean replace) {
        item = apItem;
        action = selectedAction;
        replaceOffer = replace;
    }

    /**
     * replaceOffer keeps its default of false here.
     */
    public ItemAction(ApItem apItem, BundleActionType selectedAction) {
        item = apItem;
        action = selectedAction;
    }

    /**
     * A hierarchy cached for an earlier item is kept, so getItemHierarchy can return the old node
     * after re-initialising.
     */
    public void init(ApItem apItem, BundleActionType selectedAction, boolean replace) {
        item = apItem;
        action = selectedAction;
        replaceOffer = replace;
    }

    public void init(ApItem apItem, BundleActionType selectedAction) {
        init(apItem, selectedAction, false);
    }

    public BundleActionType getAction() {
        return action;
    }

    public ApItem getItem() {
        return item;
    }

    public boolean isReplaceOffer() {
        return replaceOffer;
    }

    public BundleHierarchy getItemHierarchy() {
        // A node set through setNodeHierarchy wins; otherwise it is read once from the item's
        // service bundle, and with no item the result is null.
        if ((nodeHierarchy == null) && (item != null)) {
            nodeHierarchy = item.getService_Bundle().getTransientProdTopHierarchy();
        }
        return nodeHierarchy;        
    }

    public void setNodeHierarchy(BundleHierarchy nodeHierarchy) {
        this.nodeHierarchy = nodeHierarchy;
    }
}
