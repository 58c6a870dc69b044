package mellano.oms.cih.services.orderingactivities;
import mellano.epi.mapping.DataMapper;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.cih.mapping.ReplaceOfferMapper;
import mellano.oms.cih.mapping.npc.CreateSourceROProduct;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OrderActionOperationTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.services.MigrateDataHandler;
import mellano.oms.osact.services.MigrateInfo;
import mellano.oms.osact.services.ReplaceOfferHandler;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import com.mellano.cih.common.datatypes.OrderActionUserAction;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.rvt.domain.ReplaceOfferOperationRVT;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderingactivities.lib.GetReplaceOffersAndProductsAvailableOperationsInput;
import com.mellano.cih.services.orderingactivities.lib.GetReplaceOffersAndProductsAvailableOperationsOutput;
import com.mellano.cih.services.orderingactivities.lib.GetReplaceOffersResultsInput;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.MigrateData;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferProductResults;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersAndProductsOperation;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersData;
import com.mellano.cih.services.processmanager.lib.StepContext;
import com.mellano.cih.services.processmanager.lib.StepInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetReplaceOffersResultsService extends ActivityServiceBase {
    private GetReplaceOffersResultsInput input;
    private MultiReplaceOffer activity;
    protected boolean incremental;

    private Map<String, ReplaceOfferHandler> handlersMap = new HashMap<String, ReplaceOfferHandler>();
    private Map<String, Boolean> srcToMarkUserSelectedAsTrue = new HashMap<String, Boolean>();

    /**
     * Insertion order is kept, so migrate handlers are visited in the order they were added.
     */
    private Map<String, MigrateDataHandler> migrateHandlers = new LinkedHashMap<String, MigrateDataHandler>();
    /**
     * The status starts as success and moves to informational when a message is pushed. It never
     * goes back down from error.
     */
    protected ErrorCode status = ErrorCode.successCN;

    /**
     * The quantity is mutable. createDefaultProductQtys decrements it in place and drops the entry
     * when it reaches zero.
     */
    public class RelationQuantity {
        private String productCID;
        private Relation rootRelation;
        private int quantity;

        public RelationQuantity(Relation rel, String cid, int qty) {
            this.rootRelation = rel;
            this.quantity = qty;
            this.productCID = cid;
        }

        public Relation getRootRelation() {
            return rootRelation;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int qty) {
            this.quantity = qty;
        }

        public String getProductCID() {
            return productCID;
        }

    }

    protected List<NPCMainNode> srcMainNodesUNAction = new ArrayList<NPCMainNode>();
    protected List<NPCMainNode> srcMainNodes2Keep = new ArrayList<NPCMainNode>();

    private Set<OfferNode> onlyMigrateTargetOfferNodes = new HashSet<OfferNode>();
    private Set<NPCMainNode> srcMainNodesToMigrate = new HashSet<NPCMainNode>();

    private List<NPCMainNode> sourceNodeToTryMigrate = new ArrayList<NPCMainNode>();
    private Map<MigrateData, NPCMainNode> migrateNodeIfQuantityValid = new HashMap<MigrateData, NPCMainNode>();

    protected CreateSourceROProduct createSourceROProduct;
    protected IlSession session;

    @SuppressWarnings("unchecked")
    protected void newFindMigrateOptionsBySystemResolve(ReplaceOffersData roData) throws CihBaseException {

        // Runs only when there are candidates and no earlier step has set an error status.
        if (!sourceNodeToTryMigrate.isEmpty() && status != ErrorCode.errorCN) {
            GetReplaceOffersAndProductsAvailableOperationsService availableOpsService = (GetReplaceOffersAndProductsAvailableOperationsService) Factory
                    .CreateAnon(GetReplaceOffersAndProductsAvailableOperationsService.class);
            availableOpsService.setApplicationContext(getApplicationContext());
            availableOpsService.setOrderingContext(getOrderingContext());
            availableOpsService.setMaskInfo(getMaskInfo());

            // Each source lands in at most one place: skipped with a message, recorded as a
            // migrate candidate, added to srcMainNodesUNAction, added to srcMainNodes2Keep, or
            // dropped when its target offer already has child products.
            for (NPCMainNode sourceProduct : sourceNodeToTryMigrate) {
                // check if this is a reestablish or move
                ActionTypeTP.ActionType sourceOATYpe = null;
                if (sourceProduct.getOrderAction() != null) {
                    sourceOATYpe = sourceProduct.getOrderAction().getOrderTypeNameVal();
                    // Reestablish order actions are never offered for migration. They only push
                    // message 1000435 with the product name.
                    if (OaNameGroup.getInstance().isReestablishOA(sourceOATYpe)) {
                        IlSession.getSession().getMESSAGE_STACKVal()
                                .push(new IlMessage(1000435, sourceProduct.getItem().getProductName()));
                        // The status is raised to informational but never lowered from error. The
                        // same rule applies wherever a message is pushed below.
                        if (status != ErrorCode.errorCN) {
                            status = ErrorCode.informationalCN;
                        }
                        continue;
                    }
                }

                GetReplaceOffersAndProductsAvailableOperationsInput serviceInput = createAvailableOperationsInput(
                        sourceProduct.getItem(), getTargetOffers(roData));
                availableOpsService.setGetReplaceOffersAndProductsAvailableOperationsInput(serviceInput);
                availableOpsService.execute();

                GetReplaceOffersAndProductsAvailableOperationsOutput output = availableOpsService
                        .getGetReplaceOffersAndProductsAvailableOperationsOutput();

                if (output.getReplaceOfferProductResults() != null) {
                    // Only the first result is read, because the input asks about a single source
                    // item.
                    ReplaceOfferProductResults result = output.getReplaceOfferProductResults()[0];
                    // Zero or several available operations both fall to the else branch and keep
                    // the product as is. Only exactly one operation can make a migrate candidate.
                    if (result.getAvailableOperations().length == 1) {
                        ImplementedOffer tgtOffer = result.getAvailableOperations()[0].getTargetOffer();
                        // The source is recorded only when the target offer's first child product
                        // has no children of its own. Otherwise it is dropped here without being
                        // kept.
                        if (tgtOffer.getChildImplementedProducts()[0].getChildImplementedProducts() == null) {
                            // no connection to the tgt offer
                            MigrateData migrateData = new MigrateData();
                            ImplementedProduct srcProduct = new ImplementedProduct();
                            srcProduct.setAssignedProductID(result.getSourceItem().getAssignedProductID());
                            migrateData.setSourceProduct(srcProduct);
                            migrateData.setTargetOffer(result.getAvailableOperations()[0].getTargetOffer());
                            // Every source gets a new MigrateData key, so two sources never
                            // overwrite each other's entry.
                            migrateNodeIfQuantityValid.put(migrateData, sourceProduct);
                        }
                    } else {
                        // keep the product as is
                        srcMainNodesUNAction.add(sourceProduct);
                    }
                } else {
                    // keepOa - no pair
                    if (OaNameGroup.getInstance().isMoveOA(sourceOATYpe)) {
                        IlSession.getSession().getMESSAGE_STACKVal()
                                .push(new IlMessage(1000435, sourceProduct.getItem().getProductName()));
                        if (status != ErrorCode.errorCN) {
                            status = ErrorCode.informationalCN;
                        }
                    } else {
                        // keep the source OA
                        srcMainNodes2Keep.add(sourceProduct);
                    }
                }
            }
        }
    }

    /**
     * Counts the default product quantities of the offer's relations that are not
     * yet covered by negotiated, migrated or active products, and loads a new
     * product for each remaining quantity.
     */
    @SuppressWarnings("unchecked")
    private void createDefaultProductQtys(OfferNode negOffer, List<ObjectHolder> oBillingExceptionHList) {
        // Keyed by relation ID, so each product relation of the offer starts with its catalog
        // default quantity once. Relations to non-product children are ignored.
        Map<String, RelationQuantity> productToOfferQuantityMap = new HashMap<String, RelationQuantity>();

        for (Iterator it = negOffer.getPcOffer().getSubRelations().iterator(); it.hasNext();) {
            Relation rel = (Relation) it.next();
            if (rel.getCHILD().getItemTypeVal() == CatalogItemTypeTP.PR) {
                String productCID = rel.getchildId();

                productToOfferQuantityMap.put(rel.getRelationIdVal(),
                        new RelationQuantity(rel, productCID, rel.getDefaultQuantityVal()));
            }
        }

        RelationQuantity rq = null;
        // remove the ones which are already selected by negotiation
        // this is the source of negotiated products
        List<ApItem> apItemsofNegProds = new ArrayList<ApItem>();
        for (NPCMainNode negProd : negOffer.getProducts()) {
            Integer qty = null;
            String relID = negProd.getRelationToOffer().getRelationIdVal();
            if (negProd.getItem() != null) {
                apItemsofNegProds.add(negProd.getItem());
            }
            // This subtracts one per negotiated product on a known relation. Example: a default of
            // 3 with two negotiated products leaves 1, and a third negotiated product removes the
            // entry. Products on relations not in the map change nothing.
            qty = ((rq = productToOfferQuantityMap.get(relID)) != null ? rq.getQuantity() : null);
            if (qty != null) {
                qty -= 1;
                if (qty > 0) {
                    rq.quantity = qty;
                } else {
                    productToOfferQuantityMap.remove(relID);
                }
            }
        }

        // handle migrate products
        for (MigrateDataHandler handler : migrateHandlers.values()) {
            NPCMainNode tgtPrdct = handler.getTargetMainNode();
            // in case of system resolve a transfer product can be related to main web too
            // it should not be regarded twice!
            if (negOffer.getProducts().contains(tgtPrdct)) {
                continue;
            }
            String relID = tgtPrdct.getRelationToOffer().getRelationIdVal();

            Integer qty = ((rq = productToOfferQuantityMap.get(relID)) != null ? rq.getQuantity() : null);
            if (qty != null) {
                qty -= 1;
                if (qty > 0) {
                    rq.quantity = qty;
                } else {
                    productToOfferQuantityMap.remove(relID);
                }
            }
        }
        // subtract from the relations all the ones which are in the AP offer either in
        // CA
        // or SS
        // This is the source of actve products from AP
        if (negOffer.getApOffer() != null) {
            for (Object apItemObj : negOffer.getApOffer().getProducts()) {
                ApItem apItem = (ApItem) apItemObj;
                // AP items already counted as negotiated products are not subtracted again.
                if (!apItemsofNegProds.contains(apItem)) {
                    // An AP item is subtracted unless it is in OR state and its order action is
                    // one of the activity's real order actions.
                    if ((apItem.getVersionStateVal() != APStateTP.OR
                            || !activity.getRealOAs().contains(apItem.getOrderActionVal()))) {
                        String relID = apItem.getRootRelationVal().getRelationIdVal();
                        Integer qty = ((rq = productToOfferQuantityMap.get(relID)) != null ? rq.getQuantity() : null);

                        if (qty != null) {
                            qty -= 1;
                            if (qty > 0) {
                                rq.quantity = qty;
                            } else {
                                productToOfferQuantityMap.remove(relID);
                            }
                        }
                    }
                }
            }
        }
        // get(0) requires at least one synchronized process object, or it throws.
        List oas = this.activity.getSynchronizedProcessObjects();
        OrderAction delegateOA = new OrderAction();
        DataMapper.map(IlSession.getSession(), oas.get(0), delegateOA);
        delegateOA.setID(null);
        // build the products for all remaining quantities
        for (Map.Entry<String, RelationQuantity> entry : productToOfferQuantityMap.entrySet()) {
            String relID = entry.getKey();
            rq = entry.getValue();
            PcProductDefinition pcProd = (PcProductDefinition) PcCatalogItem
                    .getCatalogItemByKey(rq.getProductCID());
            Relation relation = Relation.getRelationByKey(relID);
            int quantity = rq.getQuantity();
            NPCMainNode newProd = null;
            // A relation with quantity 3 runs three loads, and each resulting main node is added
            // to the offer.
            for (int i = 0; i < quantity; i++) {
                LoadConfiguration loadConfiguration = (LoadConfiguration) Factory.CreateAnon(LoadConfiguration.class);
                loadConfiguration.setActivateInitiationRules(true);
                loadConfiguration.setActivity(this.activity);
                loadConfiguration.setCustomer(this.activity.getCustomer());
                loadConfiguration.setOaType(ActionTypeTP.PR);
                loadConfiguration.setOrder(this.activity.getorderActionRef().getorder());
                loadConfiguration.setProduct2OfferRelaiton(relation);
                loadConfiguration.setQuoteOnLoad(true);
                loadConfiguration.execute();
                newProd = loadConfiguration.getMainNode();
                negOffer.addProduct(newProd);
            }
        }

    }

    protected ImplementedProduct createSourceProduct(NPCMainNode mainNode, ReplaceOfferOperTP.ReplaceOfferOper roOper) {
        ReplaceOfferOperationRVT selectedROOPerRVT = new ReplaceOfferOperationRVT(roOper.getCode(),
                roOper.getDecode(session.getLocale()));
        ReplaceOffersAndProductsOperation selectedROPOper = new ReplaceOffersAndProductsOperation();
        selectedROPOper.setOperation(selectedROOPerRVT);
        return createSourceProduct(mainNode, selectedROPOper);
    }

    /**
     * The selected operation is appended to the caller's availableOpers list, so the caller's list
     * is modified.
     */
    private ImplementedProduct createSourceProduct(NPCMainNode mainNode, ReplaceOfferOperTP.ReplaceOfferOper roOper,
            List<ReplaceOffersAndProductsOperation> availableOpers) {
        ReplaceOfferOperationRVT selectedROOPerRVT = new ReplaceOfferOperationRVT(roOper.getCode(),
                roOper.getDecode(session.getLocale()));
        ReplaceOffersAndProductsOperation selectedROPOper = new ReplaceOffersAndProductsOperation();
        selectedROPOper.setOperation(selectedROOPerRVT);
        // the selected operation is also one of the available ones
        availableOpers.add(selectedROPOper);
        return createSourceProduct(mainNode, selectedROPOper, availableOpers, false);
    }

    private ImplementedProduct createSourceProduct(NPCMainNode mainNode,
            ReplaceOffersAndProductsOperation selectedROPOper) {
        // The field is replaced on every call. After a call it holds only the most recent
        // CreateSourceROProduct.
        createSourceROProduct = (CreateSourceROProduct) Factory.CreateAnon(CreateSourceROProduct.class);
        createSourceROProduct.setActivity(activity);
        createSourceROProduct.setMainNode(mainNode);
        createSourceROProduct.setOrdContext(getOrderingContext());
        createSourceROProduct.setSelectedROPOper(selectedROPOper);
        createSourceROProduct.execute();
        ImplementedProduct srcProd = createSourceROProduct.getSrcProd();
        return srcProd;
    }

    private ImplementedProduct createSourceProduct(NPCMainNode mainNode,
            ReplaceOffersAndProductsOperation selectedROPOper, List<ReplaceOffersAndProductsOperation> availableROOpers,
            boolean isCreateEmptyROInfo) {
        createSourceROProduct = (CreateSourceROProduct) Factory.CreateAnon(CreateSourceROProduct.class);
        createSourceROProduct.setActivity(activity);
        createSourceROProduct.setMainNode(mainNode);
        createSourceROProduct.setOrdContext(getOrderingContext());
        createSourceROProduct.setSelectedROPOper(selectedROPOper);
        createSourceROProduct.setAvailableROOpers(availableROOpers);
        createSourceROProduct.execute();
        ImplementedProduct srcProd = createSourceROProduct.getSrcProd();
        return srcProd;
    }

    private void newHandleSrcMainNodesToMigrate(List<StepInstance> allCreateStepInsts, StepInstance delegateStepInst,
            List<ReplaceOffersData> roDataList) {
        ReplaceOffersData miData = new ReplaceOffersData();
        // handle products to migrate
        List<ImplementedProduct> srcProductsRelatedToMigrate = new ArrayList<ImplementedProduct>();

        Map<String, MigrateInfo> migratedItems = activity.getMigratedSourceItems();

        for (NPCMainNode negProd : srcMainNodesToMigrate) {
            String apId = negProd.getAPId();
            OfferNode transferredOffer = (OfferNode) activity.getTargetOfferNodeOfProduct().get(apId);

            // In incremental mode, a transfer's target offer joins the migrate-only targets unless
            // a replace handler already produces that same OfferNode instance.
            if (incremental && transferredOffer != null) {
                boolean offerHandledByTransfer = false;
                for (ReplaceOfferHandler replaceHandler : handlersMap.values()) {
                    // This is an identity comparison, so an equal but distinct node does not count
                    // as already handled.
                    if (replaceHandler.getNewOfferNode() == transferredOffer) {
                        offerHandledByTransfer = true;
                        break;
                    }
                }

                if (!offerHandledByTransfer) {
                    onlyMigrateTargetOfferNodes.add(transferredOffer);
                }

            }

            MigrateInfo migratedTo = migratedItems.get(apId);
            ReplaceOffersAndProductsOperation ropOper = null;

            // Precedence is migrated, then cease, then transfer, then keep. A migrated source
            // takes the migrate operation even when its order action is a cease.
            if (migratedTo != null) {
                // operation for a migrated source
                ropOper = ReplaceOfferMapper.getInstance().createROOperationForSourceOfMigrate(migratedTo);
            } else if (OaNameGroup.getInstance().isCeaseOA(negProd.getOaType())) {
                ropOper = ReplaceOfferMapper.createROPOperation(ReplaceOfferOperTP.CE);
            } else if (activity.getTransferredItemNodes().containsKey(apId)) {
                OfferNode tgtOffer = (OfferNode) activity.getTargetOfferNodeOfProduct().get(negProd.getAPId());
                ropOper = this.createROPOperation(ReplaceOfferOperTP.TR, tgtOffer);
            } else {
                ropOper = ReplaceOfferMapper.createROPOperation(ReplaceOfferOperTP.KP);
            }

            // use the factory to create implemented product
            ImplementedProduct srcProd = createSourceProduct(negProd, ropOper);

            // Applies srcToMarkUserSelectedAsTrue to the source product's whole tree.
            ReplaceOfferMapper.getInstance().updateReplaceOfferInfoRecursively(srcProd, srcToMarkUserSelectedAsTrue);

            srcProductsRelatedToMigrate.add(srcProd);

            // Only sources without a transfer target get their own internal step. A null step
            // instance is ignored.
            if (transferredOffer == null) {

                // create internal step instance for the migrate
                StepInstance inst = createNewStepInstanceForSourceOfMigrate(srcProd, delegateStepInst);
                if (inst != null) {
                    allCreateStepInsts.add(inst);
                }
            }
        }

        // The source and target arrays are set only when non-empty, so the ReplaceOffersData may
        // leave either one unset.
        if (!srcProductsRelatedToMigrate.isEmpty()) {
            ImplementedProduct[] srcProdsArr = srcProductsRelatedToMigrate
                    .toArray(new ImplementedProduct[srcProductsRelatedToMigrate.size()]);

            miData.setSourceProducts(srcProdsArr);
        }

        // add target offers to migrate data collection
        List<ImplementedOffer> tgtOffers = new ArrayList<ImplementedOffer>();

        // The set holds each target offer node once, so each migrate-only target gets one
        // implemented offer and one set of steps.
        for (OfferNode negOffer : onlyMigrateTargetOfferNodes) {
            ImplementedOffer tgtOffer = mapImplOfferFromOfferNode(negOffer, null, null);
            tgtOffers.add(tgtOffer);
            // create steps for the new target of the migrate
            allCreateStepInsts.addAll(createStepInstancesForTargetOffer(tgtOffer, delegateStepInst));
        }

        if (!tgtOffers.isEmpty()) {
            ImplementedOffer[] tgtOfferArr = tgtOffers.toArray(new ImplementedOffer[tgtOffers.size()]);
            miData.setTargetOffers(tgtOfferArr);
        }

        // Added even when nothing was found to migrate.
        roDataList.add(miData);
    }

    /**
     * The catalog offer, AP ID and temporary ID are null when there is no target offer. The AP ID
     * is also null when the target has no AP offer yet.
     */
    private ReplaceOffersAndProductsOperation createROPOperation(ReplaceOfferOperTP.ReplaceOfferOper roOper,
            OfferNode tgtOffer) {
        ProductOfferDefinition pcOffer = null;
        String offerApID = null;
        String offerTmpID = null;

        if (tgtOffer != null) {
            pcOffer = tgtOffer.getPcOffer();

            if (tgtOffer.getApOffer() != null) {
                offerApID = tgtOffer.getApOffer().getAPIdVal();
            }

            offerTmpID = tgtOffer.getTemporaryID();
        }

        return ReplaceOfferMapper.createROPOperation(roOper, pcOffer, offerApID, offerTmpID);

    }

    @Override
    protected StepContext getStepContext() {
        return this.input.getStepContext();
    }

    /**
     * These empty hooks exist to be overridden by subclasses. The base class does nothing in them.
     */
    protected void preCreateAvailableROOperationsHook() {

    }

    protected void postCreateAvailableROOperationsHook() {

    }

    protected void preCalculateReplaceOfferTargetsHook() {

    }

    protected void postCalculateReplaceOfferTargetsHook() {

    }

    /**
     * A missing header or a missing action list makes this a no-op. Otherwise every action whose
     * code matches is disallowed, not just the first one.
     */
    private void disableAvailableUserAction(OrderActionHeader iOaHeader,
            OrderActionOperationTP.OrderActionOperation orderActionOperation) {
        if (iOaHeader == null) {
            return;
        }
        OrderActionUserAction[] availableUserActions = iOaHeader.getAvailableUserActions();
        if (availableUserActions == null) {
            return;
        }
        for (int i = 0; i < availableUserActions.length; i++) {
            if (availableUserActions[i].getAction().getValueAsString().equals(orderActionOperation.getCode())) {
                availableUserActions[i].setAllowed(false);
            }
        }
    }

}
