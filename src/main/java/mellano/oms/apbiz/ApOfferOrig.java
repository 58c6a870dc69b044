/*
 * Collects the product-level items found beneath an offer in two ways.
 * getLastVersionOfProductsBeforeOfferReplaced walks each sub-item's versions and picks the last
 * version in a run that this offer dominates. getProductsFirstVersion takes the first version of
 * each main subordinate of catalog type PR. The second method may switch its order-action context
 * to the parent order action, and it sets a user on ApContext for the lookup. When a context order
 * action exists, the finally block resets that user. Errors in getProductsFirstVersion are pushed
 * to the session message stack as message 3009, and an empty set is returned.
 */
package mellano.oms.apbiz;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnitHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ApOfferOrig
        extends mellano.oms.apcore.ApItem
        implements mellano.epi.reflect.Persistent  {
    /**
     * For each sub-item, walks its non-cancelled versions in list order. A version matches when
     * this offer dominates it and it is either in state AS or was not made by a migration order
     * action. Each match overwrites the candidate, and the loop stops at the first non-match after
     * a match. Example: V1 matches, V2 matches, V3 belongs to another offer, V4 matches; the
     * result is V2, and V4 is never reached. A candidate with item status CE is left out.
     */
    public List<ApItem> getLastVersionOfProductsBeforeOfferReplaced(){

        List<ApItem> products = new ArrayList<ApItem>();

        ListSet items = getSubItems();
        ApObj apObj;
        ApItem product;
        for (Iterator itr_item = items.iterator(); itr_item.hasNext();) {
            apObj = (ApObj) itr_item.next();
            ListSet versions = apObj.getNonCancelledVersions();
            ApItem version;
            boolean productFound = false;
            // Reset for each sub-item so that a match from the previous item cannot be added
            // again.
            product = null;
            for (Iterator itr_versions = versions.iterator(); itr_versions.hasNext();) {
                version = (ApItem) itr_versions.next();
                if ((version.getDominantApId().equals(this.getAPId()))&&
                        //Take the last consecutive version of this offer that is either in state AS
                        //or was not created by a migration order action
                        (version.getVersionStateVal() == APStateTP.AS
                        || !OaNameGroup.getInstance().isMigrateOA(version.getOrderActionVal().getOrderTypeNameVal()))) {
                    product = version;
                    productFound = true;
                } else {
                    if (productFound)
                        break;
                }
            }
            // If no version of this sub-item matched, product stays null and nothing is added.
            if (product != null && product.getItemStatusVal()!=APStatusTP.CE)
                products.add(product);
        }
        return products;
    }

    /**
     * Returns the first version of each subordinate that is linked by association CN and has
     * catalog type PR. A first version is kept only when it is non-null and isMain() holds.
     */
    public ListSet getProductsFirstVersion() {
        OmOrderAction contextOA = null;
        // The holder starts empty and is filled by getParentOrderUnit when the context order
        // action's parent relation is CA.
        OmOrderUnitHolder contextParentOAH = new OmOrderUnitHolder(contextOA);
        try {
            ListSet products = new TypedListSet(ApItem.class);
            ApItem item = null;
            ListSet subordinates = EpiCollections.EMPTY_LISTSET;
            contextOA = getContextOrderAction();

            // For a CA relation, the parent order unit becomes the context and is cast to
            // OmOrderAction. Otherwise the item's own context order action is used.
            if (contextOA != null && contextOA.getParentRelationVal() == OrderActionParentRelationTP.CA)
            {
                contextOA.getParentOrderUnit(contextParentOAH);
                contextOA = (OmOrderAction) contextParentOAH.value;
            }

            // The context is only set when an order action was found. getSubordinates then runs in
            // that context, and the finally block resets the user.
            if (contextOA != null) {
                ApContext.setUser("getProductsFirstVersion");
                setOrderActionContext(contextOA);
            }

            // Filters are association CN, an empty role list and catalog type PR. The last two
            // arguments are passed as null.
            subordinates =
                    new ProtectableListSet(
                            getSubordinates(
                                    EpiCollections.singletonTypedList(
                                            AssociationTypeTP.AssociationType.class,
                                            AssociationTypeTP.CN),
                                    new TypedList(RoleTP.Role.class),
                                    EpiCollections.singletonTypedList(
                                            CatalogItemTypeTP.CatalogItemType.class,
                                            CatalogItemTypeTP.PR),
                                    null,
                                    null));

            ApItem su;
            for (Iterator _itr_su = subordinates.iterator(); _itr_su.hasNext();) {
                su = (ApItem) _itr_su.next();
                item = (ApItem) su.getFirstVersion();

                // Subordinates with no first version, or whose first version is not main, are
                // skipped.
                if (item != null && item.isMain())
                    products.add(item);
            }

            return products;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        } finally {
            if (contextOA != null)
                ApContext.resetUser();
        }
    }
}
