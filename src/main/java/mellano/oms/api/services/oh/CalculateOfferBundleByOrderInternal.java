/*
 * Produces one bundle-hierarchy result per offer instance, for an order's offers. executeImpl
 * first groups the order's actions by offer id, both the offer owning each action's item and the
 * offer id the action carries itself, and only then walks offerInstances in order. Hierarchy
 * bundles are resolved through RetrieveBundleConfiguration with their grouped actions; other
 * offers get a one-level hierarchy built from their products, adjusted by their first grouped
 * action. rootBundles is rebuilt on each run and gets a null entry for a failed bundle or a
 * product-less simple offer, while null offer instances add no entry, so positions can shift
 * against the input. Callers set the order and a non-null offer list before execution.
 */
package mellano.oms.api.services.oh;

import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.BundleHierarchy;
import mellano.oms.apcore.BundleHierarchyProducts;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.api.services.oh.lib.BundleConfigurationInput;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oshooks.OmHooks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalculateOfferBundleByOrderInternal extends InnerServiceBase {

    /**
     * An action can sit under two keys, or twice under one key when its item's offer id equals the
     * id the action carries.
     */
    protected Map<String, List<OmOrderAction>> offerActionMap = new HashMap<String, List<OmOrderAction>>();

    protected OmOrder order;
    protected List<ApOffer> offerInstances;
    protected List<BundleHierarchyProducts> rootBundles;

    public static CalculateOfferBundleByOrderInternal createInstance() {
        return (CalculateOfferBundleByOrderInternal) Factory.CreateAnon(CalculateOfferBundleByOrderInternal.class);
    }

    @Override
    protected ErrorCode executeImpl() {
        ErrorCode returnCode = ErrorCode.successCN;
        // Must run before retrieval, which reads the grouped actions for every offer.
        buildOfferActionMaps();
        returnCode = retrieveBundleConfiguration(returnCode);

        return returnCode;
    }


    private void buildOfferActionMaps() {
        // With no order the map stays empty, so bundles get a null action list and simple offers
        // depend only on their existing products.
        if (order != null) {
            ListSetHolder oOrderActions = new ListSetHolder();
            order.getAllChildren(oOrderActions, true);
            List<OmOrderAction> allOrderActions = (List<OmOrderAction>) oOrderActions.value;

            // distribute order actions between offer instance ID from main part and offer instance ID from replace part
            for (OmOrderAction oa : allOrderActions) {
                addOrderActionToOffer(oa);
                addOrderActionToReplacedOffer(oa);
            }
        }
    }

    private void addOrderActionToOffer(OmOrderAction oa) {
        ApItem item = oa.getAPITEM_RELVal();
        item.getAPIdVal();
        // Actions whose item belongs to no offer are only filed through the id the action carries.
        ApOffer offer = item.getOffer();
        if (offer == null) {
            return;
        }
        String offerId = offer.getAPId();

        addToOfferActionMap(oa, offerId);
    }

    private void addOrderActionToReplacedOffer(OmOrderAction oa) {
        // A null id means the action is not filed a second time.
        String offerId = oa.getofferApID();
        if (offerId != null) {
            addToOfferActionMap(oa, offerId);
        }
    }

    private void addToOfferActionMap(OmOrderAction oa, String offerId) {
        // Appending keeps actions in the order they were read, which decides which one a simple
        // offer treats as its first.
        if (offerActionMap.containsKey(offerId)) {
            List<OmOrderAction> offerActions = offerActionMap.get(offerId);
            offerActions.add(oa);
        } else {
            List<OmOrderAction> offerActions = new ArrayList<OmOrderAction>();
            offerActions.add(oa);
            offerActionMap.put(offerId, offerActions);
        }
    }

    private ErrorCode retrieveBundleConfiguration(ErrorCode returnCode) {
        rootBundles = new ArrayList<BundleHierarchyProducts>();

        for (ApOffer offerInstance : offerInstances) {
            if (offerInstance == null) {
                continue;
            }

            if (offerInstance.isHierarchyBundle()) {
                ErrorCode bundleCode = retrieveBundledOfferInstance(offerInstance);
                // The first failure code is kept while later offers are still processed; for
                // bundles A ok, B failing with X, C failing with Y, the result is X and
                // rootBundles is [A's result, null, null].
                if (returnCode == ErrorCode.successCN) {
                    returnCode = bundleCode;
                }
            } else {
                retrieveSimpleOfferInstance(offerInstance);
            }
        }

        return returnCode;
    }

    private ErrorCode retrieveBundledOfferInstance(ApOffer offerInstance) {
            BundleConfigurationInput bundleConfigurationInput = BundleConfigurationInput.createInstance();
            // The order id is set only when an order is present.
            if (order != null) {
                bundleConfigurationInput.setOrderId(order.getOrderUnitIdVal());
            }
            String offerInstanceID = offerInstance.getAPIdVal();
            List<OmOrderAction> orderActions = null;
            // An offer with no grouped actions passes a null list, not an empty one.
            if (offerActionMap.containsKey(offerInstanceID)) {
                orderActions = offerActionMap.get(offerInstanceID);
            }
            bundleConfigurationInput.setRootBundleId(offerInstanceID);
            bundleConfigurationInput.setBundleOrderActions(orderActions);

            // Execute Retrieve Bundle Configuration
            RetrieveBundleConfiguration retrieveBundleConfiguration = RetrieveBundleConfiguration.createInstance();
            retrieveBundleConfiguration.setInput(bundleConfigurationInput);
            ErrorCode returnCode = retrieveBundleConfiguration.execute();

            // A failed bundle still takes a null slot so later offers keep their place.
            if (returnCode != ErrorCode.successCN) {
                rootBundles.add(null);
            } else {
                rootBundles.add(retrieveBundleConfiguration.getBundleHierarchyProducts());
            }

            return returnCode;
    }

    private void retrieveSimpleOfferInstance(ApOffer offerInstance) {
        List<ApItem> products = retrieveProductsForSimpleOffer(offerInstance);

        if (products.isEmpty()) {
            rootBundles.add(null);
        } else {
            // The hierarchy has a child per product, but the products map holds only the first
            // product: for products p1 and p2 the children are p1 and p2 while the map is just
            // p1's id to p1.
            BundleHierarchy bundle = getBundleForSimpleOffer(offerInstance, products);
            Map<String, ApItem> assignedProducts = new HashMap<String, ApItem>();
            assignedProducts.put(products.get(0).getAPId(), products.get(0));
            BundleHierarchyProducts hierarchyProducts = BundleHierarchyProducts.create();
            hierarchyProducts.setBundleHierarchy(bundle);
            hierarchyProducts.setProductsMap(assignedProducts);

            rootBundles.add(hierarchyProducts);
        }
    }


    private List<ApItem> retrieveProductsForSimpleOffer(ApOffer offerInstance) {
        OaNameGroup oaGroup = OaNameGroup.getInstance();
        String offerInstanceID = offerInstance.getAPIdVal();
        List<OmOrderAction> orderActions = null;
        if (offerActionMap.containsKey(offerInstanceID)) {
            orderActions = offerActionMap.get(offerInstanceID);
        }
        // Products come from the offer unfiltered, then pass through the pending-order hook before
        // any decision.
        List<ApItem> products = offerInstance.getProducts(null, null, null);
        products = OmHooks.filterPendingOrders(products);
        OmOrderAction orderAction = null;
        // Only the first grouped action decides how the products are adjusted.
        if (orderActions != null && !orderActions.isEmpty()) {
            orderAction = orderActions.get(0);
        }

        // With no products, a provide or reestablish action adds its own item as the only product;
        // any other action type leaves the list empty or null.
        if (products == null || products.isEmpty()) {
            if (orderAction != null) {
                ActionTypeTP.ActionType actionType = orderAction.getOrderTypeNameVal();
                if (oaGroup.isProvideOA(actionType) ||
                    oaGroup.isReestablishOA(actionType)) {
                    ApItem product = orderAction.getAPITEM_RELVal();
                    if (products == null) {
                        products = new ArrayList<ApItem>();
                    }
                    products.add(product);
                }
            }
        } else { // products exist
            // A cleared list makes the caller record a null entry for this offer.
            if (orderAction != null) {
                if (oaGroup.isCeaseOA(orderAction.getOrderTypeNameVal())) {
                    products.clear(); // if it is cease - its products should not associated with the offer
                }
            }
        }

        return products;

    }

    /**
     * Run over all the offer's products and build one level bundle hierarchy
     * @param topOffer the offer at the root of the hierarchy
     * @param products the offer's products, added as children of the root
     * @return the root node of the hierarchy
     */
    protected BundleHierarchy getBundleForSimpleOffer(ApOffer topOffer, List<ApItem> products) {
        BundleHierarchy bundle = BundleHierarchy.create();
        // The root uses the offer's own id and catalog item id and has no parent or root of its
        // own.
        bundle.setNodeID(topOffer.getAPIdVal());
        bundle.setNodeCatalogID(topOffer.getCatalogItemIdVal());

        // Null or empty products leave the root without children.
        if (products != null && !products.isEmpty()) {
            List<BundleHierarchy> children = new ArrayList<BundleHierarchy>();
            for (ApItem product : products) {
                BundleHierarchy child = BundleHierarchy.create();
                child.setNodeID(product.getAPIdVal());
                // A product's catalog id is its product definition id, and its relation id is kept
                // on the node.
                child.setNodeCatalogID(product.getProductDefinitionIdVal());
                child.setNodeRelationID(product.getRelationIdVal());
                // Since the tree is one level deep, each child's parent and root are the same top
                // node, linked both by id and by object.
                child.setParentNodeID(topOffer.getAPIdVal());
                child.setParent(bundle);
                child.setRootID(topOffer.getAPIdVal());
                child.setRoot(bundle);
                children.add(child);
            }
            bundle.setChildren(children);
        }

        return bundle;
    }


    public void setOrder(OmOrder order) {
        this.order = order;
    }

    public void setOfferInstances(List<ApOffer> offerInstances) {
        this.offerInstances = offerInstances;
    }

    /**
     * Null until the service has run.
     */
    public List<BundleHierarchyProducts> getRootBundles() {
        return rootBundles;
    }

}
