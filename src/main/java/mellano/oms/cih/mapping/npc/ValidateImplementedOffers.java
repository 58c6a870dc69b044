/*
 * Checks each implemented offer of an ordering request against the product catalog and the
 * customer's assigned offers, and collects an OfferNode for each offer that resolves. executeImpl
 * walks implOfferArr in order. For each offer it may first fill in missing assigned IDs from the
 * product's order action, then finds the node by assigned-offer ID or by temporary ID and resolves
 * the catalog offer. New offers are checked for eligibility and sellability, and the products are
 * counted per offer-to-product relation and checked against minimum and maximum quantities.
 * productToQuantityHashMap is shared state: it is rebuilt for each offer, filled, and then read,
 * so those three calls must run in that order, and every failure is reported on the session
 * message stack.
 */
package mellano.oms.cih.mapping.npc;

import mellano.epi.util.ListSet;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.cih.mapping.ProductConfigurationMapper;
import mellano.oms.ics.MappingContext;
import mellano.oms.ics.Service;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.IcsBaseRequest;
import mellano.oms.osact.foundation.SelectOffersAndProducts;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ValidateImplementedOffers extends InnerServiceBase {

    /**
     * Must be set before execution, since executeImpl iterates over it without a null check.
     */
    protected ImplementedOffer[] implOfferArr;
    protected SelectOffersAndProducts activity;
    protected MlCustomer mlCustomer;
    protected String activityName;
    protected ActionTypeTP.ActionType oaType;

    /**
     * Defaults to DE when unset; when an activity is present it is overwritten with the order's
     * mode for each offer, and the last value stays in the field.
     */
    protected DynOrderModeTP.DynOrderMode orderMode;

    /**
     * Nodes collected across all offers of one run; executeImpl adds a node only if it is not
     * already present, so a node reached twice appears once.
     */
    protected List<OfferNode> offerNodes = new ArrayList<OfferNode>();

    /**
     * Holds the most recent configuration loader created in getOfferNodeByApID, so the pre and
     * post hooks can inspect the loader being executed.
     */
    protected LoadConfiguration loadConfiguration;

    /**
     * True by default; when false, new offers skip the customer eligibility check but still go
     * through the sellability check.
     */
    protected boolean isEligibilityCheckRequired = true;

    protected ProductConfigurationContext partialContext;

    /**
     * Counts products per product relation of the offer currently being processed; replaced by a
     * new map for each offer that has implemented products.
     */
    protected Map<Relation, Integer> productToQuantityHashMap;

    /**
     * Set when a catalog offer cannot be found or an assigned offer cannot be loaded as an offer;
     * nothing in this class sets it back to false.
     */
    protected boolean missingInput;

    public void setActivityName(String val) {
        this.activityName = val;
    }

    public void setOaType(ActionTypeTP.ActionType val) {
        this.oaType = val;
    }

    public List<OfferNode> getOfferNodes() {
        return offerNodes;
    }

    public void setMlCustomer(MlCustomer val) {
        this.mlCustomer = val;
    }

    public void setActivity(SelectOffersAndProducts activity) {
        this.activity = activity;
    }

    public void setImplOfferArr(ImplementedOffer[] implOfferArr) {
        this.implOfferArr = implOfferArr;
    }

    public boolean isEligibilityCheckRequired() {
        return isEligibilityCheckRequired;
    }

    public void setEligibilityCheckRequired(boolean isEligibilityCheckRequired) {
        this.isEligibilityCheckRequired = isEligibilityCheckRequired;
    }

    public void setOrderMode(DynOrderModeTP.DynOrderMode orderMode) {
        this.orderMode = orderMode;
    }

    public boolean isMissingInput() {
        return missingInput;
    }

    public void setPartialContext(ProductConfigurationContext partialContext) {
        this.partialContext = partialContext;
    }

    @Override
    protected ErrorCode executeImpl() {
        // Collects failures so that the remaining offers are still validated; only an unresolvable
        // assigned-offer ID returns at once, and that return drops the offers that follow.
        ErrorCode status = ErrorCode.successCN;

        IlMessage msg = null;

        for (ImplementedOffer implOffer : implOfferArr) {
            String apOfferID = null;
            OfferNode offerNode = null;

            // An offer without an assigned ID may get one here from an order action referenced by
            // its products, so the check below then takes the assigned-offer branch.
            if (implOffer.getAssignedOfferID() == null) {
                checkAMSSInput(implOffer);
            }

            if (implOffer.getAssignedOfferID() != null) {
                // A null master ID aborts the whole run. An empty ID skips the node lookup but
                // still counts as assigned, so the eligibility and sellability checks below do not
                // run for it.
                apOfferID = EntityIDBaseAssist.getOMSMasterId(implOffer.getAssignedOfferID());
                if (apOfferID == null) {
                    msg = new IlMessage(1000480, "apOfferID");
                    IlSession.getSession().getMessageStack().push(msg);
                    return ErrorCode.errorCN;
                }
                if (apOfferID.length() > 0) {
                    offerNode = getOfferNodeByApID(apOfferID, implOffer);
                    // getOfferNodeByApID returns null when the offer is not among the activity's
                    // nodes or cannot be loaded, and either case ends the run with an error.
                    if (offerNode == null) return ErrorCode.errorCN;
                }
            } else {
                // Returns null when there is no activity, in which case the catalog offer is
                // looked up from the input below and a node may be created later.
                offerNode = getOfferNodeByTemporaryID(implOffer.getTemporaryID());
            }

            ProductOfferDefinition pcOffer = null;

            // A node's own catalog offer takes precedence; the input-based catalog lookup is used
            // only when there is no node or it has no catalog offer.
            if (offerNode != null && offerNode.getPcOffer() != null) pcOffer = offerNode.getPcOffer();
            else {
                pcOffer = NPCMappingUtils.findPcOffer(implOffer);
            }

            // With no catalog offer, the catalog offer ID from the input is reported, or a fixed
            // placeholder text when there is none; the offer is not added to offerNodes.
            if (pcOffer == null) {
                String offerCID = null;
                if (implOffer.getAvailableOffer() != null) {
                    OrderingCatalogOfferID catOffID = implOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferID();
                    offerCID = EntityIDBaseAssist.getOMSMasterId(catOffID);
                }
                if (offerCID == null) offerCID = "no offer cid";
                msg = new IlMessage(1000043, offerCID);
                IlSession.getSession().getMessageStack().push(msg);
                missingInput = true;

                status = ErrorCode.errorCN;
            } else {
                String offerName = pcOffer.getNameForGUIVal();

                //check eligibility
                String customerId = null;
                // The customer ID comes from the ICS request when running in an ICS session,
                // otherwise from mlCustomer, otherwise from the activity's order action, and stays
                // null if none applies.
                if (IlSession.getSession().isIcsSession()) {
                    MappingContext context = (MappingContext) IlSession.getSession().getMappingContext();
                    Service service = context.getService();
                    IcsBaseRequest request = (IcsBaseRequest) service.getRequestElement();
                    customerId = request.getCustomer().getID();
                } else if (mlCustomer != null) {
                    customerId = mlCustomer.getCustomerIdVal();
                } else if (activity != null) {
                    customerId = activity.getorderActionRef().getCustomerIdVal();
                }
                // Eligibility and sellability are checked only for offers with no assigned ID, and
                // never in offer hierarchy mode; a failed check moves to the next offer without
                // adding a node.
                if (apOfferID == null && !mellano.oms.infra.Ilinitializer.isOfferHierarchyMode()) {
                    if (isEligibilityCheckRequired()) {
                        boolean isEligible = ProductConfigurationMapper.getInstance().validateOfferEligibility(pcOffer, customerId);

                        if (!isEligible) {
                            if (IlSession.getSession().isIcsSession()) {
                                // ICS sessions get a message naming the customer and the offer,
                                // while other sessions get one naming only the offer.
                                msg = new IlMessage(3055, customerId, pcOffer.getnameForGUI());
                            } else msg = new IlMessage(1000044, offerName);
                            IlSession.getSession().getMessageStack().push(msg);
                            status = ErrorCode.errorCN;

                            continue;
                        }
                    }

                    if (orderMode == null) orderMode = DynOrderModeTP.DE;

                    if (activity != null) {
                        orderMode = activity.getorderActionRef().getorder().getOrderModeVal();
                    }

                    // In RA order mode the offer passes without the date-based check; in any other
                    // mode the catalog offer must be salable, or have time-limited rules valid at
                    // the current date.
                    boolean isSellable = orderMode == DynOrderModeTP.RA || pcOffer.isSalableOrHasValidTimeLimitedRules(DateTime.getDate());
                    if (!isSellable) {
                        msg = new IlMessage(236, offerName);
                        IlSession.getSession().getMessageStack().push(msg);
                        status = ErrorCode.errorCN;
                        continue;
                    }
                }
                //if implOffer does not have any products and eligibility check is ok - valid and we proceed.
                ImplementedProduct[] impProductArray = implOffer.getChildImplementedProducts();
                // An offer with no implemented products skips product counting, and it is added to
                // offerNodes only if a node was already found for it.
                if (impProductArray != null && impProductArray.length != 0) {
                    // A node is built here only when none was found; a temporary ID is generated
                    // when the input lacks one, and it is written back to the input offer so both
                    // share it.
                    if (offerNode == null) {
                        offerNode = new OfferNode();
                        offerNode.setPcOffer(pcOffer);

                        if (implOffer.getTemporaryID() == null) implOffer.setTemporaryID(RTNTemporaryID.getNextConsumerID());

                        offerNode.setTemporaryID(implOffer.getTemporaryID());

                        if (apOfferID != null) {
                            ErrorCodeHolder statusH = new ErrorCodeHolder(null);
                            // Loads the assigned item as of the maximum time; a failed status, a
                            // missing item or an item that is not an offer is reported, sets
                            // missingInput and skips this offer.
                            ApItem apOffer = ApController.getItemByDate(apOfferID, DateTime.getMaxTime(), statusH);
                            if (statusH.value != ErrorCode.successCN || apOffer == null || apOffer.getCatalogItem().getitemType() != CatalogItemTypeTP.OF) {
                                msg = new IlMessage(1000193, apOfferID);
                                IlSession.getSession().getMessageStack().push(msg);
                                missingInput = true;
                                status = ErrorCode.errorCN;
                                continue;
                            }
                            offerNode.setApOffer((ApOffer) apOffer);
                        }

                    }

                    // The map is reset and seeded with existing products first, then the input
                    // products are added to it, and only then are the ranges checked. Both
                    // validations run before the test, so messages from both are pushed even when
                    // the first one fails.
                    initProductQuantityByRelationMap(offerNode, impProductArray);
                    boolean areProductsValid = validateImplementedProductArray(impProductArray, offerNode, pcOffer);
                    boolean areRangesValid = validateProductsQuantityInRange();
                    if (!areProductsValid || !areRangesValid) {
                        status = ErrorCode.errorCN;
                    }
                }
                // Nodes taken from the activity or resolved twice by different inputs are added
                // only once.
                if (offerNode != null && !offerNodes.contains(offerNode)) {
                    offerNodes.add(offerNode);
                }
            }
        }

        return status;
    }

    /**
     * With an activity, only the activity's existing nodes are searched by AP ID, and a miss
     * returns null without a message. Without an activity, the assigned item is loaded as of the
     * maximum time and must be of offer type. Its temporary ID is copied onto the input offer, and
     * a new node is built whose products are loaded from the offer's items.
     */
    private OfferNode getOfferNodeByApID(String apOfferID, ImplementedOffer implOffer) {
        if (activity != null) {
            for (OfferNode on : activity.getOfferNodes()) {
                if (on.getApOffer() != null && on.getApOffer().getAPIdVal().equals(apOfferID)) return on;
            }
        } else {
            // going to retrieve apOffer in this scenario
            ErrorCodeHolder oStatus = new ErrorCodeHolder();
            ApItem item = ApController.getItemByDate(apOfferID, DateTime.getMaxTime(), oStatus);
            // A missing item or a non-offer item is reported here; a failed load status with an
            // item present instead falls through to the final null return with no message.
            if (item == null || !CatalogItemTypeTP.OF.equals(item.getCatalogItem().getItemTypeVal())) {
                IlMessage msg = new IlMessage(1000481, apOfferID);
                IlSession.getSession().getMessageStack().push(msg);
                return null;
            }
            ApOffer apOffer = (ApOffer) item;
            // Copied onto the input offer so that later temporary-ID lookups and the node agree on
            // one ID.
            implOffer.setTemporaryID(apOffer.getTemporaryIdVal());

            if (apOffer != null && oStatus.value == ErrorCode.successCN) {
                OfferNode offerNode = (OfferNode) Factory.CreateAnon(OfferNode.class);
                offerNode.setApOffer(apOffer);
                offerNode.setPcOffer((ProductOfferDefinition) apOffer.getCatalogItem());
                offerNode.setTemporaryID(apOffer.getTemporaryIdVal());

                ImplementedProduct[] implProdArr = implOffer.getChildImplementedProducts();
                // Holds the order actions referenced by the input products' top-level details;
                // only offer products tied to one of these actions get their configuration loaded.
                Set<OmOrderAction> handledOAs = new HashSet<OmOrderAction>();
                if (implProdArr != null) {
                    for (int i = 0; i < implProdArr.length; i++) {
                        final ImplementedProduct ip = implProdArr[i];
                        if (ip.getImplementedTopLevelProductDetails() != null && ip.getImplementedTopLevelProductDetails().getOrderActionID() != null) {
                            final OrderActionID cihOAID = ip.getImplementedTopLevelProductDetails().getOrderActionID();
                            final String oaID = EntityIDBaseAssist.getOMSMasterId(cihOAID);
                            if (oaID != null) {
                                final OmOrderAction oa = OmOrderAction.findAnyOrderActionByID(oaID);
                                if (oa != null) {
                                    handledOAs.add(oa);
                                }
                            }

                        }
                    }
                }
                ListSet products = apOffer.getProducts();
                for (Iterator it = products.iterator(); it.hasNext(); ) {
                    ApItem prod = (ApItem) it.next();
                    // Example: an offer with three products where the input references the order
                    // action of one product in OR state; only that product is loaded, and the node
                    // gets one main node.
                    if (prod.getVersionStateVal() == APStateTP.OR && handledOAs.contains(prod.getOrderActionVal())) {
                        loadConfiguration = (LoadConfiguration) Factory.CreateAnon(LoadConfiguration.class);
                        loadConfiguration.setOrderAction(prod.getOrderActionVal());
                        // From here on the loader works on the order action's related item rather
                        // than the offer's product entry, and takes the order type, customer and
                        // root relation from that item.
                        prod = prod.getOrderActionVal().getAPITEM_RELVal();
                        loadConfiguration.setOaType(prod.getOrderActionVal().getOrderTypeNameVal());
                        loadConfiguration.setCustomer(prod.getOwner().getCustomer());
                        loadConfiguration.setActivateInitiationRules(false);
                        loadConfiguration.setMainItem(prod);
                        loadConfiguration.setProduct2OfferRelaiton(prod.getRootRelationVal());
                        loadConfiguration.setQuoteOnLoad(false);
                        loadConfiguration.setActivity(activity);
                        loadConfiguration.setActivityName(activityName);
                        // Supplies a default activity name only when the caller gave neither an
                        // activity nor a name.
                        if (activity == null && activityName == null) {
                            loadConfiguration.setActivityName("NegotiateProductConfiguration");
                        }

                        // The hooks run around each loader execution, after the loader has been
                        // fully configured.
                        preLoadConfigurationHook();
                        loadConfiguration.execute();
                        postLoadConfigurationHook();

                        NPCMainNode mainNode = loadConfiguration.getMainNode();
                        // These main nodes are what validateImplementedProductArray later finds by
                        // temporary ID for products that carry an assigned ID.
                        offerNode.addProduct(mainNode);
                    }
                }

                return offerNode;
            }
        }

        return null;
    }

    /**
     * Matches only against the activity's nodes; without an activity or a temporary ID there is
     * nothing to match and null is returned.
     */
    private OfferNode getOfferNodeByTemporaryID(String temporaryID) {
        if (temporaryID == null || activity == null) return null;

        for (OfferNode on : activity.getOfferNodes()) {
            if (temporaryID.equals(on.getTemporaryID())) return on;
        }

        return null;
    }

    /**
     * Each product relation of the catalog offer starts at zero. For an assigned offer, products
     * already in the offer are then counted, except those listed in the input, which
     * validateImplementedProductArray counts instead. Example: a relation has two existing
     * products, and the input lists one of them by assigned ID plus one new product. The loop here
     * counts 1, the input adds 2, and the total is 3.
     */
    private void initProductQuantityByRelationMap(OfferNode offerNode, ImplementedProduct[] impProductArray) {
        productToQuantityHashMap = new HashMap<Relation, Integer>();
        String offerCID = offerNode.getPcOffer().getCIdVal();
        // The catalog offer is fetched again by its catalog ID, and its sub-relations whose child
        // is of product type become the map's keys.
        ProductOfferDefinition pcOffer = (ProductOfferDefinition) PcCatalogItem.getCatalogItemByKey(offerCID);
        ListSet relations2Products = pcOffer.getSubRelations();
        for (Iterator itr = relations2Products.iterator(); itr.hasNext(); ) {
            Relation relation = (Relation) itr.next();
            if (relation.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.PR) productToQuantityHashMap.put(relation, 0);
        }
        ApOffer apOffer = offerNode.getApOffer();
        if (apOffer != null) {
            Set<String> negProdsApIDs = new HashSet<String>();
            // ApIDs of products passed in the implemented offer; they are counted from the input, not here
            if (impProductArray != null) {
                for (ImplementedProduct ip : impProductArray) {
                    AssignedProductID assProdID = ip.getAssignedProductID();
                    if (assProdID != null) {
                        String apID = EntityIDBaseAssist.getOMSMasterId(assProdID);
                        // Collects the master IDs of input products that have an assigned ID, so
                        // that the loop below does not count them twice.
                        if (apID != null) negProdsApIDs.add(apID);
                    }

                }
            }
            try {
                // The user and context are set before reading the offer's products, and the
                // finally block resets the user even if reading fails.
                ApContext.setUser("getAllProductsInOffer");
                // The context is set to the maximum time so that the product list reflects the
                // latest state of the offer.
                apOffer.setContext(null, DateTime.getMaxTime(), false);
                final ListSet products = apOffer.getProducts();
                for (Iterator it = products.iterator(); it.hasNext(); ) {
                    final ApItem prod = (ApItem) it.next();
                    if (negProdsApIDs.contains(prod.getAPId())) continue;// It will appear in input, so we will forget about it

                    String relationId = prod.getRootRelationVal().getRelationIdVal();
                    final Relation rel = Relation.getRelationByKey(relationId);

                    // Products whose relation cannot be found, or is not a current product relation
                    // of the offer, are not counted.
                    if (rel == null || !productToQuantityHashMap.containsKey(rel)) continue;

                    // Only relations already seeded as keys are counted, so the stored value is
                    // never null here.
                    int quantity = productToQuantityHashMap.get(rel);
                    quantity++;
                    productToQuantityHashMap.put(rel, quantity);
                }
            } finally {
                ApContext.resetUser();
            }
        }
    }

    /**
     * Counts the implemented products per offer-to-product relation and reports products that cannot be resolved.
     *
     * @param impProductArray
     * @param offerNode
     * @param pcOffer
     */
    protected boolean validateImplementedProductArray(ImplementedProduct[] impProductArray, OfferNode offerNode, ProductOfferDefinition pcOffer) {

        // Returns false when any product cannot be resolved. Unresolved products are reported and
        // skipped, so they add nothing to the counts.
        boolean resultInd = true;
        Relation relation = null;
        Map<String, NPCMainNode> negProducts2TemporaryIDMap = null;

        // Maps temporary IDs to the main nodes already loaded for the offer, so products carrying
        // an assigned ID can be matched to their loaded item.
        if (offerNode != null) {
            negProducts2TemporaryIDMap = new HashMap<String, NPCMainNode>();
            for (NPCMainNode mainNode : offerNode.getProducts()) {
                String tmpID = mainNode.getTemporaryID();
                negProducts2TemporaryIDMap.put(tmpID, mainNode);
            }
        }

        for (int i = 0; i < impProductArray.length; i++) {
            ImplementedProduct impProduct = impProductArray[i];
            // A product with an assigned ID must match a loaded main node by its temporary ID; its
            // relation is then read from that node's item, and when no node matches it is
            // reported.
            if (impProduct.getAssignedProductID() != null) {
                // existing product - we will fetch the relation from its node
                String tmpID = impProduct.getTemporaryID();
                NPCMainNode mainNode = negProducts2TemporaryIDMap.get(tmpID);
                if (mainNode == null) {
                    String apProductsId = EntityIDBaseAssist.getOMSMasterId(impProduct.getAssignedProductID());
                    IlMessage msg = new IlMessage(1000042, apProductsId);
                    IlSession.getSession().getMessageStack().push(msg);
                    resultInd = false;
                    continue;
                } else {
                    ApItem mainItem = mainNode.getItem();
                    String relationId = mainItem.getRootRelationVal().getRelationIdVal();
                    relation = Relation.getRelationByKey(relationId);
                }
                // An existing product whose relation cannot be found, or is not a current product
                // relation of the offer, is left out of the counts without a message.
                if (relation == null || !productToQuantityHashMap.containsKey(relation)) continue;
            } else {
                // new product - resolve the relation on the catalog side
                relation = NPCMappingUtils.getOffer2ProductRelation(impProduct, pcOffer);
                if (relation == null) {
                    String offerName = pcOffer.getNameForGUIVal();
                    IlMessage msg = new IlMessage(1000040, offerName, "missing product name");
                    IlSession.getSession().getMessageStack().push(msg);
                    resultInd = false;
                    continue;
                }
            }

            Integer quantity = productToQuantityHashMap.get(relation);
            // Adds one for this input product on top of any existing products counted by
            // initProductQuantityByRelationMap.
            productToQuantityHashMap.put(relation, (quantity + 1));
        }
        return resultInd;

    }

    /**
     * Every relation in the map is checked, including those with a zero count. Example: a relation
     * with minimum 1 and maximum 3 and no products gives 0, which is reported. In offer hierarchy
     * mode no range is checked and the result is true.
     */
    protected boolean validateProductsQuantityInRange() {
        if (mellano.oms.infra.Ilinitializer.isOfferHierarchyMode()) {
            return true;
        }
        boolean result = true;
        for (Map.Entry<Relation, Integer> entry : productToQuantityHashMap.entrySet()) {
            Relation relation = entry.getKey();
            int minQuantity = relation.getMinimumQuantityVal();
            int maxQuantity = relation.getMaximumQuantityVal();
            int quantity = entry.getValue();
            if (!(quantity <= maxQuantity && quantity >= minQuantity)) {

                String prodName = relation.getCHILDVal().getNameForGUIVal();

                // ICS sessions and other sessions use different message IDs with the same
                // arguments, the product name and the minimum and maximum quantity.
                if (IlSession.getSession().isIcsSession()) {
                    IlMessage msg = new IlMessage(3062, prodName, String.valueOf(minQuantity), String.valueOf(maxQuantity));
                    IlSession.getSession().getMessageStack().push(msg);
                    result = false;
                    continue;
                } else {
                    IlMessage msg = new IlMessage(1000029, prodName, String.valueOf(minQuantity), String.valueOf(maxQuantity));
                    IlSession.getSession().getMessageStack().push(msg);
                    result = false;
                    continue;
                }
            }
        }
        return result;
    }

    /**
     * Completes missing IDs from data that already exists, using any product whose top-level
     * details name an order action that is found and whose related item is not fictitious. The
     * product gets its assigned ID and temporary ID from that item. The offer gets its assigned ID
     * from the item's dominant AP ID and its temporary ID from the item's offer, unless an earlier
     * product already set them.
     */
    private void checkAMSSInput(ImplementedOffer implOffer) {
        final ImplementedProduct[] prodsArr = implOffer.getChildImplementedProducts();
        if (prodsArr != null && prodsArr.length > 0) {
            for (ImplementedProduct implProd : prodsArr) {
                // A product qualifies when it lacks an assigned ID or a temporary ID, or when the
                // offer still lacks its assigned ID; it also needs a top-level order action.
                if ((implProd.getAssignedProductID() == null || implProd.getTemporaryID() == null || implOffer.getAssignedOfferID() == null)
                        && implProd.getImplementedTopLevelProductDetails() != null
                        && implProd.getImplementedTopLevelProductDetails().getOrderActionID() != null) {
                    final OrderActionID cihOaID = implProd.getImplementedTopLevelProductDetails().getOrderActionID();
                    final String oaID = EntityIDBaseAssist.getOMSMasterId(cihOaID);
                    if (oaID != null) {
                        final OmOrderAction oa = OmOrderAction.findOrderActionByID(oaID);
                        if (oa != null && !oa.getAPITEM_RELVal().isFictitious()) {
                            final ApItem prod = oa.getAPITEM_RELVal();

                            // Setting the assigned product ID also replaces the temporary ID, so
                            // the two always come from the same item.
                            if (implProd.getAssignedProductID() == null) {
                                AssignedProductID assProdID = new AssignedProductID();
                                EntityIDBaseAssist.setOMSMasterId(assProdID, prod.getAPIdVal());
                                implProd.setAssignedProductID(assProdID);

                                implProd.setTemporaryID(prod.getTemporaryIdVal());
                            }
                            if (implOffer.getAssignedOfferID() == null) {
                                final String apOfferID = prod.getDominantApId();

                                AssignedOfferID assOfferID = new AssignedOfferID();
                                EntityIDBaseAssist.setOMSMasterId(assOfferID, apOfferID);
                                implOffer.setAssignedOfferID(assOfferID);

                                implOffer.setTemporaryID(prod.getOffer().getTemporaryIdVal());
                            }
                            // Fills only the temporary ID when the product already had an assigned
                            // ID but no temporary ID.
                            if (implProd.getTemporaryID() == null) {
                                implProd.setTemporaryID(prod.getTemporaryIdVal());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Empty by default; subclasses can override it to act just before each product configuration
     * is loaded, reading the prepared loader from loadConfiguration.
     */
    protected void preLoadConfigurationHook() {
    }

    /**
     * Empty by default; subclasses can override it to act after each load, before the loaded main
     * node is added to the offer node.
     */
    protected void postLoadConfigurationHook() {
    }

    @Deprecated
    public void preValidateImplementedOffersHook() {
    }

    @Deprecated
    public void postValidateImplementedOffersHook() {
    }
}
