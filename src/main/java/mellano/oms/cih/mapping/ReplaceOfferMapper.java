/*
 * Builds the replace-offer view objects (implemented offers and products, their ReplaceOfferInfo
 * and operation values) from the negotiated offers held by a ReplaceOfferHandler or
 * MultiReplaceOffer activity, and from MigrateInfo for migrations.
 * replaceOfferHandler2ReplaceOfferData maps the current offer, and createTargetOffer maps the new
 * one. updateReplaceOfferDataOnProductConfiguration then picks an operation code (RM, KP, UN, TR,
 * CE or NW) for each top-level product and stamps it down the product tree. The context map is
 * shared state: its "mapAttributes" flag is rewritten before each DataMapper mapping, so the order
 * of mappings matters. The migrate builders create minimal product paths from a target node up to
 * its root for display.
 */
package mellano.oms.cih.mapping;

import mellano.epi.mapping.DataMapper;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AHModeTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OrderActionOperationTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.npc.NPCComponentNode;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.RelationDefinition;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.osact.foundation.SelectOfferBase;
import mellano.oms.osact.services.MigrateInfo;
import mellano.oms.osact.services.ReplaceOfferHandler;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.OrderActionUserAction;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedPricingReferenceID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOfferNameRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogPricingReferenceNameRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogProductNameRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.ReplaceOfferOperationRVT;
import com.mellano.cih.services.orderaction.lib.OrderActionHeader;
import com.mellano.cih.services.orderaction.lib.ReplaceOfferOrderActionDetails;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedPricingReference;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ProductConfigurationSDO;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferData;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferInfo;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOffersAndProductsOperation;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOffer;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferRelation;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricing;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricingDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductDetails;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProductID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;
import com.mellano.cih.services.processmanager.lib.OrderingProcessInstanceDataObject;
import com.mellano.cih.services.processmanager.lib.StepInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ReplaceOfferMapper {

    /**
     * Lazily created shared instance; getInstance is synchronized so concurrent first calls cannot
     * create two instances.
     */
    private static ReplaceOfferMapper instance = null;
    public static synchronized ReplaceOfferMapper getInstance() {
        if (instance == null)
            instance = (ReplaceOfferMapper)Factory.CreateAnon(ReplaceOfferMapper.class);
        return instance;
    }

    
    /**
     * Fills ReplaceOfferData with the current offer and the new offer, each only when the handler
     * has one. When both exist, the current offer's top-level products first get operations as
     * source products (isTgtOffer false). They then get their selectable actions, measured against
     * the new offer's catalog definition. contextMap must contain "activity" as a SelectOfferBase,
     * because createTargetOffer reads it.
     */
    public ReplaceOfferData replaceOfferHandler2ReplaceOfferData(ReplaceOfferHandler handler, Map contextMap){
        
        ReplaceOfferData roData = new ReplaceOfferData();
        
        ImplementedOffer outCurOffer = null;
        // The current offer is mapped without attributes; createImplementedOffer later overwrites
        // this same key, so the current offer has to be mapped before the new offer.
        contextMap.put("mapAttributes", false);     //don't map the attributes
        DataMapper.setMapContexts(contextMap);

        if (handler.getCurrentNegOffer() != null){

            outCurOffer = new ImplementedOffer();
            DataMapper.map(IlSession.getSession(), handler.getCurrentNegOffer(), outCurOffer);
            
            // The offer-to-offer relations are rebuilt from the catalog offer definition, and
            // their values replace whatever the mapper placed on the catalog offer details.
            Map<String, OrderingCatalogOfferRelation> cihOfferRelByRelID = ProductConfigurationMapper.getInstance().createOfferRelations(handler.getCurrentNegOffer().getPcOffer());
            outCurOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferDetails().setRelationsToOffers(
                    cihOfferRelByRelID.values().toArray(new OrderingCatalogOfferRelation[cihOfferRelByRelID.size()]));
            roData.setCurrentOffer(outCurOffer);
        }
        
        
        if (handler.getNewNegOffer() != null){
            
            if (outCurOffer != null){
                // Order matters: stamping creates a ReplaceOfferInfo with a selected operation on
                // each product that lacks one. setReplaceOfferAvailableActions then dereferences
                // that selection.
                updateReplaceOfferDataOnOfferConfiguration(outCurOffer, handler, false);
                setReplaceOfferAvailableActions(outCurOffer.getChildImplementedProducts(), handler.getNewNegOffer().getPcOffer());
            }
            // With an empty set, createTargetOffer skips the impact-defined step entirely.
            ImplementedOffer outNewOffer = createTargetOffer(handler, contextMap,Collections.EMPTY_SET);
            roData.setNewOffer(outNewOffer);

        }

        return roData;
    }
    
    /**
     * Parameter holder for createSourceProduct. Setters return the holder for chaining, except
     * setSelectedROPOper. The handler is not taken by either constructor and has to be supplied
     * through setHandler when needed.
     */
    public static class CreateSourceProductInput {
        
        /**
         * Negotiated source product whose configuration tree is built.
         */
        private  NegotiatedProduct negProd;
        /**
         * Multi-replace activity supplying migrated items, transferred items and the source offer
         * of the product.
         */
        private  MultiReplaceOffer activity;
        
        private  OrderingContext ordContext;
        private  ProductConfigurationContext prodConfCtx;

        /**
         * Plain operation value; the second constructor stores its argument only inside
         * selectedROPOper, not here.
         */
        private  ReplaceOfferOperationRVT selectedROOPer;
        /**
         * May stay null; createSourceProduct passes it with isTgtOffer false, and every handler
         * use on that path is either null-guarded or behind the target-offer check.
         */
        private ReplaceOfferHandler handler;
        /**
         * Operation placed on the source product's ReplaceOfferInfo; when non-null it becomes the
         * root's selection before operations are stamped.
         */
        private ReplaceOffersAndProductsOperation selectedROPOper;

        

        public CreateSourceProductInput(NegotiatedProduct iNegProd, MultiReplaceOffer iActivity, OrderingContext iOrdContext,
                ProductConfigurationContext iProdConfCtx, ReplaceOffersAndProductsOperation selectedROPOper) {
            
            this.negProd = iNegProd;
            this.activity = iActivity;
            this.ordContext = iOrdContext;
            this.prodConfCtx = iProdConfCtx;
            this.selectedROPOper = selectedROPOper;
        }
        

        /**
         * Wraps the given operation value in a new ReplaceOffersAndProductsOperation that has no
         * target offer.
         */
        public CreateSourceProductInput(NegotiatedProduct iNegProd, MultiReplaceOffer iActivity, OrderingContext iOrdContext,
                ProductConfigurationContext iProdConfCtx, ReplaceOfferOperationRVT selectedROOPer) {
            
            this.negProd = iNegProd;
            this.activity = iActivity;
            this.ordContext = iOrdContext;
            this.prodConfCtx = iProdConfCtx;
            this.selectedROPOper = new ReplaceOffersAndProductsOperation();
            this.selectedROPOper.setOperation(selectedROOPer);
        }        


        public MultiReplaceOffer getActivity() {
            return activity;
        }


        public CreateSourceProductInput setActivity(MultiReplaceOffer activity) {
            this.activity = activity;
            return this;
        }


        public ReplaceOfferHandler getHandler() {
            return handler;
        }


        public CreateSourceProductInput setHandler(ReplaceOfferHandler handler) {
            this.handler = handler;
            return this;
        }


        public NegotiatedProduct getNegProd() {
            return negProd;
        }


        public CreateSourceProductInput setNegProd(NegotiatedProduct negProd) {
            this.negProd = negProd;
            return this;
        }


        public OrderingContext getOrdContext() {
            return ordContext;
        }


        public CreateSourceProductInput setOrdContext(OrderingContext ordContext) {
            this.ordContext = ordContext;
            return this;
        }


        public ProductConfigurationContext getProdConfCtx() {
            return prodConfCtx;
        }


        public CreateSourceProductInput setProdConfCtx(ProductConfigurationContext prodConfCtx) {
            this.prodConfCtx = prodConfCtx;
            return this;
        }


        public  ReplaceOfferOperationRVT getSelectedROOPer() {
            return selectedROOPer;
        }


        public CreateSourceProductInput setSelectedROOPer(ReplaceOfferOperationRVT selectedROOPer) {
            this.selectedROOPer = selectedROOPer;
            return this;
        }

        public  ReplaceOffersAndProductsOperation getSelectedROPOper() {
            return this.selectedROPOper;
        }


        public void setSelectedROPOper(ReplaceOffersAndProductsOperation selectedROPOper) {
            this.selectedROPOper = selectedROPOper;
        }
        
    }
    
    
    /**
     * Builds one source product per product of the handler's current negotiated offer, in that
     * offer's order. contextMap must hold "activity" as a MultiReplaceOffer and "ordering_context"
     * as an OrderingContext.
     */
    public List<ImplementedProduct> createSourceProducts(ReplaceOfferHandler handler, Map contextMap) {

        List<ImplementedProduct> srcProductsList = new ArrayList<ImplementedProduct>();
        
        MultiReplaceOffer activity = (MultiReplaceOffer)contextMap.get("activity");
        OrderingContext ordContext = (OrderingContext)contextMap.get("ordering_context");
        ProductConfigurationContext prodConfCtx = ProductConfigurationContextMapper.getInstance().getProductNegotiationContextFromActivity(activity);
        
        for (NegotiatedProduct negProd : handler.getCurrentNegOffer().getProducts()){
            
            String productApID = negProd.getProductRoot().getAPId();
            // The target offer is looked up by the product root's AP id. A missing entry gives
            // null, which yields a TR operation without a target offer.
            NegotiatedOffer tgtOffer = activity.getTargetOfferOfProduct().get(productApID);
            
            ReplaceOffersAndProductsOperation selectedROPOper = createROPOperation(ReplaceOfferOperTP.TR, tgtOffer);   
            
            CreateSourceProductInput input = new CreateSourceProductInput(negProd, activity, ordContext, prodConfCtx, selectedROPOper);
            input.setHandler(handler);
            
            ImplementedProduct srcProd = createSourceProduct(input);
            srcProductsList.add(srcProd);
        }

        return srcProductsList;
    }
    
    /**
     * Unpacks the negotiated offer; with a null offer all three values stay null and the resulting
     * operation has no target offer.
     */
    private ReplaceOffersAndProductsOperation createROPOperation(ReplaceOfferOperTP.ReplaceOfferOper roOper, NegotiatedOffer tgtOffer) {
        
 
        ProductOfferDefinition pcOffer = null;
        String offerApID = null;
        String offerTmpID = null;
        
        if (tgtOffer != null) {
            pcOffer = tgtOffer.getPcOffer();
            offerApID = tgtOffer.getOfferApID();
            offerTmpID = tgtOffer.getTemporaryID();
        }
        
        return createROPOperation(roOper, pcOffer, offerApID,offerTmpID);
        
    }
    



    /**
     * Returns an operation whose target offer exists only when pcOffer is non-null. That offer
     * carries the GUI name and a catalog offer id built from catalog id, version and external id.
     * It also carries the temporary id and an assigned offer id derived from offerApID.
     */
    public static ReplaceOffersAndProductsOperation createROPOperation(ReplaceOfferOperTP.ReplaceOfferOper roOper, ProductOfferDefinition pcOffer, String offerApID, String offerTmpID) {
       
        ImplementedOffer implOffer = null;

        if (pcOffer != null) {
            implOffer = new ImplementedOffer();
            String offerName = pcOffer.getNameForGUIVal();

            AvailableOffer availOffer = new AvailableOffer();
            OrderingCatalogOffer catOffer = new OrderingCatalogOffer();
            OrderingCatalogOfferDetails catDetails = new OrderingCatalogOfferDetails();
            catDetails.setName(CihOmsIntermediateFilter.orderingCatalogOfferNameStr2OrderingCatalogOfferNameRVT(offerName));
            catOffer.setCatalogOfferID(CihOrderingProductCatalogFilter.cidVersionAndExternalID2OrderingCatalogOfferID(
                    pcOffer.getCIdVal(), pcOffer.getVersionIdVal(), pcOffer.getExternalIdVal()));
            catOffer.setCatalogOfferDetails(catDetails);
            availOffer.setCatalogOffer(catOffer);
            implOffer.setAvailableOffer(availOffer);
            implOffer.setTemporaryID(offerTmpID);
            implOffer.setAssignedOfferID(CihAssignedProductFilter.apid2AssignedOfferID(offerApID));
        }
        
        ReplaceOfferOperationRVT roRVT = createReplaceOfferOperationRVT(roOper);
        ReplaceOffersAndProductsOperation ropOperation = new ReplaceOffersAndProductsOperation();
        ropOperation.setOperation(roRVT);
        ropOperation.setTargetOffer(implOffer);
        return ropOperation;
    }
    

    
    /**
     * Builds the external configuration tree for the product, including the activity's migrated
     * source items. It then sets the order action type, attaches the source offer with its AP id,
     * and applies the selected operation. The selected operation goes on the root before the
     * recursive stamping, and the stamping only fills missing ReplaceOfferInfo. So the root keeps
     * the caller's choice while its descendants receive the computed operation. Example: root
     * selected TR and not transferred leads to the KP branch, so the root stays TR and children
     * without info get KP.
     */
    public ImplementedProduct createSourceProduct(CreateSourceProductInput input) {

        NegotiatedProduct negProd = input.getNegProd() ;
        MultiReplaceOffer activity = input.getActivity() ;
        OrderingContext ordContext = input.getOrdContext() ;
        ProductConfigurationContext prodConfCtx = input.getProdConfCtx() ;

        ReplaceOffersAndProductsOperation selectedROPOper = input.getSelectedROPOper();
        
        ReplaceOfferHandler handler = input.getHandler();
        
        ProductConfigurationMapper.ExternalProductConfigurationTreeInput extPrdConfInput = new ProductConfigurationMapper.ExternalProductConfigurationTreeInput(negProd, null, prodConfCtx, ordContext);
        extPrdConfInput.setMigratedItems(activity.getMigratedSourceItems());

        ImplementedProduct srcProd = ProductConfigurationMapper.getInstance().createExternalProductConfigurationTree(extPrdConfInput);
         
        
        // The order action type is set only when the negotiated product has one; its label is
        // decoded in the session locale.
        if (negProd.getActionType() != null) {
            OrderActionTypeRVT oaTypeRVT = new OrderActionTypeRVT(negProd.getActionType().getCode(),negProd.getActionType().getDecode(IlSession.getSession().getLocale()));   
            srcProd.getImplementedTopLevelProductDetails().setOrderActionType(oaTypeRVT);
        }       
        
        

        // The activity must know a source offer for this product's AP id, because the offer is
        // dereferenced right away.
        NegotiatedOffer srcOffer  = activity.getSourceOfferOfSourcePorduct(negProd.getProductRoot().getAPId());
        
        ImplementedOffer implOffer = new ImplementedOffer();
        AvailableOffer availOffer = new AvailableOffer();
        IlSession session = IlSession.getSession();
        DataMapper.map(session, srcOffer.getPcOffer(), availOffer);
        
        implOffer.setAvailableOffer(availOffer);
        AssignedOfferID assOfferID = new AssignedOfferID();
        // The assigned offer id is carried only as the OMS master id of the source offer's AP id.
        EntityIDBaseAssist.setOMSMasterId(assOfferID, srcOffer.getOfferApID());
        implOffer.setAssignedOfferID(assOfferID);
        srcProd.getImplementedTopLevelProductDetails().setImplementedOffer(implOffer);
        
        
        if (selectedROPOper != null) {
            srcProd.setReplaceOfferInfo(createReplaceOfferInfo(selectedROPOper));
        }

        // Source-side stamping uses the activity's transferred items, by key, rather than the
        // handler's set.
        updateReplaceOfferDataOnProductConfiguration(srcProd, handler, false, activity.getTransferredItems().keySet());
        return srcProd;
    }

    /**
     * Returns the choices for a source product in a fixed order: one entry per available target
     * offer, then CE, then KP, then UN only when UN is the current selection. Each target entry
     * uses the offer key as code and the offer's GUI name as label. Example: two target offers
     * with UN selected give five entries; a null activity gives just CE and KP, plus UN.
     */
    public static List<ReplaceOfferOperationRVT> getSourceProductAvailableOperations(NegotiatedProduct negProd, MultiReplaceOffer activity, ReplaceOfferOperationRVT selectedROOPer) {
        
        List<ReplaceOfferOperationRVT> availROOpers = new ArrayList<ReplaceOfferOperationRVT>();
        
        if (activity != null) {
            
            List<NegotiatedOffer> tgtAvailOffers = activity.getAvailableTargets4SourceProducts(negProd);
            
            for (NegotiatedOffer negOffer: tgtAvailOffers) {
                // Whether the offer is one of the activity's new target offers decides which key
                // form getOfferKey produces.
                boolean isNewOffer = activity.getTargetNewOffers().containsValue(negOffer);
                String code = ReplaceOfferHandler.getOfferKey(negOffer, isNewOffer);
                ReplaceOfferOperationRVT operRVT = new ReplaceOfferOperationRVT(code, negOffer.getPcOffer().getNameForGUIVal());
                availROOpers.add(operRVT);
            }
        }
        
        Locale local = IlSession.getSession().getLocale();
        availROOpers.add(new ReplaceOfferOperationRVT(ReplaceOfferOperTP.CE.getCode(), ReplaceOfferOperTP.CE.getDecode(local)));
        availROOpers.add(new ReplaceOfferOperationRVT(ReplaceOfferOperTP.KP.getCode(), ReplaceOfferOperTP.KP.getDecode(local)));
        
        // A null selection never adds UN, so UN is offered only to keep an already undecided
        // product undecided.
        if (selectedROOPer != null && selectedROOPer.getValueAsString().equals(ReplaceOfferOperTP.UN.getCode())) {
            availROOpers.add(new ReplaceOfferOperationRVT(ReplaceOfferOperTP.UN.getCode(),ReplaceOfferOperTP.UN.getDecode(local)));
        }
        
        return availROOpers;
    }

    

    /**
     * Maps the new negotiated offer and stamps its top-level products as target products. Only
     * then does it clear the impact-defined flag on products named in aboveQuantityRelations. That
     * step dereferences each product's ReplaceOfferInfo, which the stamping guarantees.
     */
    public ImplementedOffer createTargetOffer(ReplaceOfferHandler handler, Map contextMap,Set<String> aboveQuantityRelations) {
        
        ImplementedOffer tgtOffer = createImplementedOffer(handler.getNewNegOffer(), contextMap);

        updateReplaceOfferDataOnOfferConfiguration(tgtOffer, handler, true);
        
        if(!aboveQuantityRelations.isEmpty()) {
            updateReplaceOfferImpactDefined(tgtOffer,aboveQuantityRelations);

        }
        return tgtOffer;
    }

    /**
     * Maps a negotiated offer with attributes unless the activity is in OPO mode. It writes that
     * choice into the shared contextMap, so later mappings through the same map inherit it. The
     * catalog configuration of each child available product is then added.
     */
    public ImplementedOffer createImplementedOffer(NegotiatedOffer negOffer, Map contextMap) {
        SelectOfferBase activity = (SelectOfferBase)contextMap.get("activity");
        contextMap.put("mapAttributes", activity.getActivityMode() != AHModeTP.OPO);
        DataMapper.setMapContexts(contextMap);

        ImplementedOffer tgtOffer = new ImplementedOffer();
        DataMapper.map(IlSession.getSession(), negOffer, tgtOffer);
        addCatalogConfigurationToNewOffer(tgtOffer.getAvailableOffer());
        return tgtOffer;
    }
    
    

    /**
     * Looks only at top-level products. Each one whose available product id is in the set gets its
     * impact-defined flag set to false; deeper products are not visited.
     */
    private void updateReplaceOfferImpactDefined(ImplementedOffer	tgtOffer,Set<String> aboveQuantityRelations) {
	    
        ImplementedProduct[] implProdArr = tgtOffer.getChildImplementedProducts();
    	    
	    for (int i=0; i < implProdArr.length; i++){
	        
	        ImplementedProduct implProd = implProdArr[i];
	        
	        if(aboveQuantityRelations.contains(implProd.getAvailableProduct().getAvailableProductID())) {
	            implProd.getReplaceOfferInfo().setReplaceOfferImpactDefined(false);
	        }
	    }
	}
    
    /**
     * Applies updateReplaceOfferDataOnProductConfiguration to each top-level product, using the
     * handler's own transferred-item set.
     */
    private void updateReplaceOfferDataOnOfferConfiguration(ImplementedOffer implOffer, ReplaceOfferHandler handler, boolean isTgtOffer){
 
        ImplementedProduct[] implProdArr = implOffer.getChildImplementedProducts();
        
        for (int i=0; i < implProdArr.length; i++){
            
            ImplementedProduct implProd = implProdArr[i];
            updateReplaceOfferDataOnProductConfiguration(implProd, handler, isTgtOffer , handler.getTransferredItems());
            
        }
    }
    
    /**
     * Chooses one operation for the product tree. A product without an assigned id is new, and so
     * is a target product whose matching new negotiated product has a provide order action; new
     * trees get NW. For existing ones: a selection of CE or MI, or an AP id in the handler's cease
     * list, gives RM. A transferred AP id gives per-node TR, CE or NW. Otherwise UN stays UN and
     * anything else becomes KP.
     */
    private void updateReplaceOfferDataOnProductConfiguration(ImplementedProduct implProd, ReplaceOfferHandler handler, boolean isTgtOffer,Set<String> transferredItems) {
        
        AssignedProductID assProdID = implProd.getAssignedProductID();
        String apID = null;
        
        boolean isNew = (assProdID == null);
        if (!isNew) {
        
            apID = (EntityIDBaseAssist.getOMSMasterId(assProdID));

            if (isTgtOffer && handler != null) {
                // Only the first negotiated product with the same AP id is checked. The handler's
                // new offer must be present whenever this runs for a target offer.
                for (NegotiatedProduct negProd: handler.getNewNegOffer().getProducts()) {
                    if (apID.equals(negProd.getProductRoot().getAPId())) {
                        if (OaNameGroup.getInstance().isProvideOA(negProd.getActionType()))
                            isNew = true;
                        break;
                    }
                }
            }
        }
        
        if (!isNew) {
            
            // Returns the UN code when no operation is selected. A product with no info, not
            // ceased and not transferred therefore falls through to the UN branch.
            String roOper = ReplaceOfferMapper.getReplaceOfferOperation(implProd);
            
            if (   ReplaceOfferOperTP.CE.getCode().equals(roOper) 
                   ||ReplaceOfferOperTP.MI.getCode().equals(roOper)
                   ||(handler != null && handler.getCurProdApIDs2Cease().contains(apID))   ) {
                
                setReplaceOfferOperRecursively(implProd, ReplaceOfferOperTP.RM);
                
            } else if (transferredItems.contains(apID)) {

                    // transferredItems must be non-null, since contains is called on it before
                    // this branch is reached.
                    setOpers4TransferredProductRecursively(implProd, transferredItems, isTgtOffer);
               
                    // For target products this dereferences the handler without a null check, so a
                    // target-offer call requires a handler.
                    if (isTgtOffer && handler.getActivityIfc() instanceof MultiReplaceOffer) {
                
                        MultiReplaceOffer activity = (MultiReplaceOffer)handler.getActivityIfc();
                        // Runs after setOpers4TransferredProductRecursively, which guarantees the
                        // ReplaceOfferInfo this method writes into.
                        setSourceOfferOnROInfoOfTargetProduct(activity,implProd);
                    }
                    
            } else {
                
                if (ReplaceOfferOperTP.UN.getCode().equals(roOper)) {
                
                    setReplaceOfferOperRecursively(implProd, ReplaceOfferOperTP.UN);
                    
                } else {
                    
                    ReplaceOfferMapper.setReplaceOfferOperRecursively(implProd, ReplaceOfferOperTP.KP);
                    
                }
            }
            
        } else {   
        
            ReplaceOfferMapper.setReplaceOfferOperRecursively(implProd, ReplaceOfferOperTP.NW);
        }           
    }
    
	/**
	 * Records on a transferred target product where it came from. The selected operation is
	 * labelled with the source offer's key and GUI name. The combined operation is TR, with a
	 * target offer that carries only the source offer's name, without ids.
	 */
	private void setSourceOfferOnROInfoOfTargetProduct(MultiReplaceOffer activity,
			ImplementedProduct tgtImplProd) {
		
		String apID = EntityIDBaseAssist.getOMSMasterId(tgtImplProd.getAssignedProductID());
		NegotiatedOffer srcOffer = activity.getSourceOfferOfSourcePorduct(apID);
		
        // The same new-offer membership test as in getSourceProductAvailableOperations picks the
        // key form, so codes produced here and there match.
        boolean isNewOffer = activity.getTargetNewOffers().containsValue(srcOffer);
        String offerKey = ReplaceOfferHandler.getOfferKey(srcOffer,isNewOffer );
        String offerName = srcOffer.getPcOffer().getNameForGUIVal();

        ReplaceOfferOperationRVT roOperRVT = new ReplaceOfferOperationRVT(offerKey, offerName);
        tgtImplProd.getReplaceOfferInfo().setSelectedReplaceOfferOperation(roOperRVT);
		
		ReplaceOffersAndProductsOperation ropOper = new ReplaceOffersAndProductsOperation();
		ropOper.setOperation(ReplaceOfferMapper.createReplaceOfferOperationRVT(ReplaceOfferOperTP.TR));
		
		ImplementedOffer implOffer = new ImplementedOffer();
		AvailableOffer availOffer = new AvailableOffer();
		OrderingCatalogOffer catOffer = new OrderingCatalogOffer();
		
		 OrderingCatalogOfferDetails catOfferDetails = new OrderingCatalogOfferDetails();
         OrderingCatalogOfferNameRVT nameRVT = CihOmsIntermediateFilter
                 .orderingCatalogOfferNameStr2OrderingCatalogOfferNameRVT(offerName);
         catOfferDetails.setName(nameRVT);
         catOffer.setCatalogOfferDetails(catOfferDetails);
         availOffer.setCatalogOffer(catOffer);
         implOffer.setAvailableOffer(availOffer);
         ropOper.setTargetOffer(implOffer);
         tgtImplProd.getReplaceOfferInfo().setSelectedReplaceOfferAndProductOperation(ropOper);
		
	}

	/**
	 * Gives roOper to the product, its pricing references and all child products, but only where
	 * no ReplaceOfferInfo exists yet, so earlier selections are never overwritten. Removed
	 * children, and everything below them, get RM whatever roOper is. A null roOper produces null
	 * info and leaves nothing set.
	 */
	public static void setReplaceOfferOperRecursively(ImplementedProduct implProd, ReplaceOfferOperTP.ReplaceOfferOper roOper) {
    
        if (implProd.getReplaceOfferInfo() == null){
        	ReplaceOfferInfo roi = createReplaceOfferInfo(roOper) ;
        	implProd.setReplaceOfferInfo(roi);

        }
        
        ImplementedPricingReference[] implPPsArr = implProd.getImplementedPricings();
        if (implPPsArr != null && implPPsArr.length > 0 ) {
            for (int i=0; i < implPPsArr.length; i++){
                ImplementedPricingReference implPP = implPPsArr[i];
                if (implPP.getReplaceOfferInfo() == null) {
                	
                	ReplaceOfferInfo roi = createReplaceOfferInfo(roOper) ;
                	implPP.setReplaceOfferInfo(roi);
                }
            }
        }

        ImplementedProduct[] childImplProdsArr = implProd.getChildImplementedProducts();
        if (childImplProdsArr != null && childImplProdsArr.length > 0 ){

            for (int i=0; i < childImplProdsArr.length; i++){

                setReplaceOfferOperRecursively(childImplProdsArr[i], roOper);
            }
        }
        
        ImplementedProduct[] removedChildImplProdsArr = implProd.getRemovedChildImplementedProducts();
        if (removedChildImplProdsArr != null && removedChildImplProdsArr.length > 0 ){

            for (int i=0; i < removedChildImplProdsArr.length; i++){

                setReplaceOfferOperRecursively(removedChildImplProdsArr[i], ReplaceOfferOperTP.RM);
            }
        }
    }
    
    /**
     * Decides which operations a user may pick for each top-level source product, grouping
     * products by top-level catalog product id so multiplicity is judged per catalog product. If
     * the new offer relates to that product and its minimum quantity is below the count, each
     * instance may be ceased or transferred. Otherwise only TR is allowed, and a product absent
     * from the new offer may only be ceased. Example: minimum 1 with 3 instances gives CE and TR;
     * minimum 2 with 2 instances gives TR only.
     */
    private void setReplaceOfferAvailableActions(ImplementedProduct[] implProdArr, ProductOfferDefinition newPcOffer) {
        
        // handle multiplicity
        Map<String, List<ImplementedProduct>> implProdsByProductCID = new HashMap<String, List<ImplementedProduct>>();
        for (int i=0; i < implProdArr.length; i++) {
            ImplementedProduct implProd = implProdArr[i];
            OrderingCatalogProductID catProdID = implProd.getAvailableProduct().getTopLevelCatalogProduct().getCatalogProductID();
            String productCID = OPCEntityIDBaseAssist.getOPCCatalogID(catProdID);
            List<ImplementedProduct> implProdList = implProdsByProductCID.get(productCID);
            if (implProdList == null) {
                implProdList = new ArrayList<ImplementedProduct>();
                implProdsByProductCID.put(productCID, implProdList);
            }
            implProdList.add(implProd);
        }
        
        Iterator<Map.Entry<String, List<ImplementedProduct>>> itr = implProdsByProductCID.entrySet().iterator();
        while(itr.hasNext()) {
            Map.Entry<String, List<ImplementedProduct>> entry = itr.next();
            String productCID = entry.getKey();
            List<ImplementedProduct> implProdList = entry.getValue();
            
            // The grouping key is used directly as the catalog item key and the result is cast to
            // a product definition.
            PcProductDefinition pcProd = (PcProductDefinition)PcCatalogItem.getCatalogItemByKey(productCID);
            Relation rel = newPcOffer.getRelationToProduct(pcProd);
            if (rel != null) {
                // product exist in new offer
                int min = rel.getMinimumQuantityVal();
                if (min < implProdList.size()) {
                    //cease can be done for this product
                    for (ImplementedProduct implProd : implProdList) {
                        
                        ReplaceOfferOperationRVT[] roOpersArr = null;
                        // Requires each product to already have a ReplaceOfferInfo with a selected
                        // operation; the caller's stamping provides it.
                        if(implProd.getReplaceOfferInfo().getSelectedReplaceOfferOperation().getValueAsString().equals(ReplaceOfferOperTP.UN.getCode())) {
                        	// UN goes last so CE and TR keep the same positions in both array
                        	// sizes.
                        	roOpersArr = new ReplaceOfferOperationRVT[3];
                        	roOpersArr[2] = ReplaceOfferMapper.createReplaceOfferOperationRVT(ReplaceOfferOperTP.UN);
                        }else {
                        	roOpersArr = new ReplaceOfferOperationRVT[2];}
                        roOpersArr[0] = ReplaceOfferMapper.createReplaceOfferOperationRVT(ReplaceOfferOperTP.CE);
                        roOpersArr[1] = ReplaceOfferMapper.createReplaceOfferOperationRVT(ReplaceOfferOperTP.TR);
                        implProd.getReplaceOfferInfo().setAvailableReplaceOfferOperations(roOpersArr);
                    }
                } else {
                    // One array instance is shared by every product in the group; changing it for
                    // one changes it for all.
                    ReplaceOfferOperationRVT[] roOpersArr = new ReplaceOfferOperationRVT[1];
                    roOpersArr[0] = ReplaceOfferMapper.createReplaceOfferOperationRVT(ReplaceOfferOperTP.TR);
                    for (ImplementedProduct implProd : implProdList) {
                        implProd.getReplaceOfferInfo().setAvailableReplaceOfferOperations(roOpersArr);
                    }
                }
            } else {
                // product does not exist in new offer
                ReplaceOfferOperationRVT[] roOpersArr = new ReplaceOfferOperationRVT[1];
                roOpersArr[0] = ReplaceOfferMapper.createReplaceOfferOperationRVT(ReplaceOfferOperTP.CE);
                for (ImplementedProduct implProd : implProdList) {
                    implProd.getReplaceOfferInfo().setAvailableReplaceOfferOperations(roOpersArr);
                }
            }
        }
    }
    
    
    /**
     * Stamps a transferred tree node by node. Nodes without an assigned id get NW. In a target
     * offer every existing node gets TR; in a source offer, existing nodes not in transferredItems
     * get CE and the rest get TR. Pricing references follow the same rule with their own AP ids.
     * Like the other stamping, only missing ReplaceOfferInfo is filled, and removed children are
     * not visited here.
     */
    private void setOpers4TransferredProductRecursively(ImplementedProduct implProd,Set<String> transferredItems,boolean isTgtOffer) {
        
        AssignedProductID assProdID = implProd.getAssignedProductID();
        ReplaceOfferOperTP.ReplaceOfferOper roOper = null;
        
        if (assProdID != null) {
            
            String apID = EntityIDBaseAssist.getOMSMasterId(assProdID);
            
            if (!isTgtOffer && !transferredItems.contains(apID)) {
                roOper = ReplaceOfferOperTP.CE;
            }else {
                roOper = ReplaceOfferOperTP.TR;
            }
            
        }else {
            roOper = ReplaceOfferOperTP.NW;
        }
        
        if (implProd.getReplaceOfferInfo() == null){
            ReplaceOfferInfo roi = createReplaceOfferInfo(roOper) ;
            implProd.setReplaceOfferInfo(roi);

        }
        
        ImplementedPricingReference[] implPPsArr = implProd.getImplementedPricings();
        if (implPPsArr != null && implPPsArr.length > 0 ) {
            for (int i=0; i < implPPsArr.length; i++){
                ImplementedPricingReference implPP = implPPsArr[i];
                
                AssignedPricingReferenceID assPricID = implPP.getAssignedPricingID();
                ReplaceOfferOperTP.ReplaceOfferOper ppROOper = null;

                if (assPricID != null) {
                    
                    String ppApID = EntityIDBaseAssist.getOMSMasterId(assPricID);
                    
                    if (!isTgtOffer && !transferredItems.contains(ppApID)) {
                        ppROOper = ReplaceOfferOperTP.CE;
                    }else {
                        ppROOper = ReplaceOfferOperTP.TR;
                    }
                    
                }else {
                	ppROOper = ReplaceOfferOperTP.NW;
                }
                
                
                if (implPP.getReplaceOfferInfo() == null) {
                    
                    
                    ReplaceOfferInfo ppROI = createReplaceOfferInfo(ppROOper) ;
                    implPP.setReplaceOfferInfo(ppROI);
                }
            }
        }

        ImplementedProduct[] childImplProdsArr = implProd.getChildImplementedProducts();
        if (childImplProdsArr != null && childImplProdsArr.length > 0 ){

            for (int i=0; i < childImplProdsArr.length; i++){

                setOpers4TransferredProductRecursively(childImplProdsArr[i], transferredItems,isTgtOffer);
            }
        }
        
    }
    

    /**
     * For each child available product, its available product id is used as the relation key, and
     * the catalog configuration tree is built from that relation.
     */
    private void addCatalogConfigurationToNewOffer(AvailableOffer newAvailOffer){

        AvailableProduct[] availProdsArr = newAvailOffer.getChildAvailableProducts();
        Relation relation;

        for (int i=0; i < availProdsArr.length; i++){

            AvailableProduct availProd = availProdsArr[i];
            relation = Relation.getRelationByKey(availProd.getAvailableProductID());
            
            ProductConfigurationMapper.getInstance().createCatalogProductConfigurationTreeFromRootRelation(availProdsArr[i], relation, false);
        }
    }

    /**
     * Sets both the combined operation and the plain selected operation, creating the info if
     * absent; roOper must be non-null because the built operation is dereferenced.
     */
    public static void setReplaceOfferSelectedOper(ReplaceOfferOperTP.ReplaceOfferOper roOper, ImplementedProduct implProd) {
        
        ReplaceOfferInfo roi = implProd.getReplaceOfferInfo();
        if (roi == null) {
            roi = new ReplaceOfferInfo();
            implProd.setReplaceOfferInfo(roi);
        }
        
        ReplaceOffersAndProductsOperation srcRoapo = createROPOperation(roOper); 
        
        roi.setSelectedReplaceOfferAndProductOperation(srcRoapo);
        roi.setSelectedReplaceOfferOperation(srcRoapo.getOperation());

    }
    
    /**
     * Null propagates: a null operation gives a null combined operation and then null info.
     */
    public static ReplaceOfferInfo createReplaceOfferInfo( ReplaceOfferOperTP.ReplaceOfferOper roOper) {
        return createReplaceOfferInfo(createROPOperation(roOper));
    }

    /**
     * Returns an operation with only the code/label value and no target offer, or null for a null
     * input.
     */
    public static ReplaceOffersAndProductsOperation createROPOperation( ReplaceOfferOperTP.ReplaceOfferOper roOper) {
        ReplaceOffersAndProductsOperation ropOper = null ;
        if ( null != roOper) {
            ropOper = new ReplaceOffersAndProductsOperation() ;
            ReplaceOfferOperationRVT roOperRVT = createReplaceOfferOperationRVT(roOper);
            ropOper.setOperation(roOperRVT);
        }
        return ropOper ;
    }

    /**
     * Keeps the two selections consistent by taking the plain selected operation from the combined
     * one.
     */
    public static ReplaceOfferInfo createReplaceOfferInfo( ReplaceOffersAndProductsOperation ropOper) {
        ReplaceOfferInfo roi = null ;
        if ( null != ropOper) {
            roi = new ReplaceOfferInfo() ;
            roi.setSelectedReplaceOfferAndProductOperation(ropOper);
            roi.setSelectedReplaceOfferOperation(ropOper.getOperation());
        }
        return roi ;
    }
    
    /**
     * Code plus its label in the session locale.
     */
    public static ReplaceOfferOperationRVT createReplaceOfferOperationRVT(ReplaceOfferOperTP.ReplaceOfferOper roOper){

        return new ReplaceOfferOperationRVT(roOper.getCode(),roOper.getDecode(IlSession.getSession().getLocale()));
    }
    
    /**
     * Creates the process step for a product and configures its order action header with the given
     * type and replace-offer details, then updates the allowed user actions. For CA the step is
     * made inactive and gets no data object. Otherwise the header takes the product's order action
     * id and the step gets the product wrapped in a ProductConfigurationSDO. The step's process
     * data object must be an OrderingProcessInstanceDataObject.
     */
    public StepInstance createStepInstance(ImplementedProduct implProd,StepInstance delegateStepInst, ActionTypeTP.ActionType actionType,ReplaceOfferOrderActionDetails roOADetails) {


		Locale local = IlSession.getSession().getLocale();
		OrderActionTypeRVT oaTypeRVT = new OrderActionTypeRVT(actionType.getCode(),actionType.getDecode(local));

		
		StepInstance stepInst = ProductConfigurationMapper.getInstance().createStepInstanceForNewProduct(implProd, delegateStepInst);

        
        OrderingProcessInstanceDataObject opido = (OrderingProcessInstanceDataObject)stepInst.getProcessInstance().getProcessDataObject();
        OrderActionHeader oaHeader = opido.getOrderActionHeader();
        oaHeader.setOrderActionType(oaTypeRVT);
		oaHeader.setReplaceOfferOrderActionDetails(roOADetails);
		updateAvailableUserAction(oaHeader);
		if (actionType == ActionTypeTP.CA){
			
			stepInst.setActive(false);
		}else{

			oaHeader.setOrderActionID(implProd.getImplementedTopLevelProductDetails().getOrderActionID());

			ProductConfigurationSDO productConfigurationSDO = new ProductConfigurationSDO(); 
			productConfigurationSDO.setImplementedProduct(implProd);
			stepInst.setStepDataObject(productConfigurationSDO);
		}

		return stepInst;
    }
    
    /**
     * Allows CF and disallows CA among the header's user actions, leaving others untouched; a null
     * header or action array is a no-op.
     */
    private void updateAvailableUserAction(OrderActionHeader iOaHeader) {
        if(iOaHeader == null){
            return;
        }
        OrderActionUserAction[] availableUserActions = iOaHeader.getAvailableUserActions();
        if(availableUserActions == null){
            return;
        }

        for (int i = 0; i < availableUserActions.length; i++) {
            if (availableUserActions[i].getAction().getValueAsString().equals(OrderActionOperationTP.CF.getCode())){
                availableUserActions[i].setAllowed(true);
            }
            if (availableUserActions[i].getAction().getValueAsString().equals(OrderActionOperationTP.CA.getCode())){
                availableUserActions[i].setAllowed(false);
            }
        }
    }


	/**
	 * Reads the code of the selected combined operation, falling back to the UN code when the
	 * info, operation or value is missing.
	 */
	public static String getReplaceOfferOperation(ImplementedProduct implProd){
		ReplaceOfferInfo roInfo = implProd.getReplaceOfferInfo();
		if( roInfo !=null){
			ReplaceOffersAndProductsOperation ropOper = roInfo.getSelectedReplaceOfferAndProductOperation();
			if (ropOper != null) {
				ReplaceOfferOperationRVT opRVT = ropOper.getOperation();
				if(opRVT != null)
					return opRVT.getValueAsString();
			}
		}
		return ReplaceOfferOperTP.UN.getCode();
	}
	
    /**
     * Builds the key from the catalog offer's OMS master id. It is prefixed with the assigned
     * offer's master id and "__" unless the offer is shown as a catalog offer. Example: assigned
     * id A1 and catalog id C9 give "A1__C9"; a catalog-displayed offer gives "C9".
     */
    public static String getReplaceOfferKey(ImplementedOffer srcOffer){
        String key;
        String apID = (srcOffer.isDisplayOfferAsCatalogOffer()) ? null : EntityIDBaseAssist.getOMSMasterId(srcOffer.getAssignedOfferID());
        
        key = EntityIDBaseAssist.getOMSMasterId(srcOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferID());
        if (apID != null)
            key = apID + "__" + key;
        return key;

    }
	
	
	/**
	 * Pairs each top-level source product with the negotiated product that has the same root
	 * temporary id, stopping at the first match. It sets that product's available operations and,
	 * if a map was passed, records it under the negotiated AP id. Unmatched products are left
	 * alone; the map passed in is returned, or null.
	 */
	public static Map<String, ImplementedProduct> setReplaceOfferAvailableOper4ProductsInSourceOffer(Map<String, ImplementedProduct> srcProdsByApID, ImplementedOffer srcOffer,NegotiatedOffer negOffer, MultiReplaceOffer activity) {
		if (srcOffer.getChildImplementedProducts() != null) {
		    for (ImplementedProduct srcProd: srcOffer.getChildImplementedProducts()) {
		        for (NegotiatedProduct srcNegProd : negOffer.getProducts()) {
		            if (srcNegProd.getProductRoot().getTemporaryID().equals(srcProd.getTemporaryID())) {
                        setReplaceOfferAvailableOper4SourceProduct(srcNegProd, srcProd, activity);
                        
                        if (srcProdsByApID != null) {
                            String apID = srcNegProd.getProductRoot().getAPId();
                            srcProdsByApID.put(apID, srcProd);
                        }
                        break;
		            }
		        }
		    }
		}
		return srcProdsByApID;
	}
	
	/**
	 * If the hook accepts the current selection, the choices shrink to that single selection;
	 * otherwise the full list from getSourceProductAvailableOperations is used. The info is
	 * created first, so a product with no selection is treated as UN.
	 */
	public static void setReplaceOfferAvailableOper4SourceProduct(NegotiatedProduct negSrcProd, ImplementedProduct implSrcProd, MultiReplaceOffer activity) {
	        
	    if (implSrcProd.getReplaceOfferInfo() == null) {
            implSrcProd.setReplaceOfferInfo(new ReplaceOfferInfo());
        }
        String selectedOper = getReplaceOfferOperation(implSrcProd);
        
        if (OmHooks.isAvailableForReplaceOfferOperation(selectedOper)) {
            ReplaceOfferOperationRVT[] availOpersArr = new ReplaceOfferOperationRVT[1];
            availOpersArr[0] = implSrcProd.getReplaceOfferInfo().getSelectedReplaceOfferOperation();
            implSrcProd.getReplaceOfferInfo().setAvailableReplaceOfferOperations(availOpersArr);
        } else {
	        
            ReplaceOfferOperationRVT selectedROOPer =(implSrcProd.getReplaceOfferInfo()!= null) ? implSrcProd.getReplaceOfferInfo().getSelectedReplaceOfferOperation() : null;

            List<ReplaceOfferOperationRVT> availROOpers = getSourceProductAvailableOperations(negSrcProd, activity,selectedROOPer);
            implSrcProd.getReplaceOfferInfo().setAvailableReplaceOfferOperations(availROOpers.toArray(new ReplaceOfferOperationRVT[availROOpers.size()]));
		}
	}
	
	/**
	 * Builds the source-side operation for a migration, reading either the rule-tree model or the
	 * NPC node model depending on Initializer.isOldNPCFoundation. For a component target it
	 * returns MI with a target offer holding one top-level product: the path from the root down to
	 * the migrated component. For a non-component target it returns MI with no target offer.
	 */
	public ReplaceOffersAndProductsOperation createROOperationForSourceOfMigrate(MigrateInfo migratedTo) {
        ReplaceOffersAndProductsOperation ropOper = null;
        
        boolean isComponent = (Initializer.isOldNPCFoundation())? migratedTo.getTargetItemRTN().isComponent() : migratedTo.getTargetItemNode().isComponent();
        
        if (isComponent) {
            
            Relation relationToOffer = null;

            if (Initializer.isOldNPCFoundation()) {
                // In the rule-tree model the target offer comes from the target product's
                // negotiated offer, and the relation is the product root's relation to its father.
                ropOper = createROPOperation(ReplaceOfferOperTP.MI, migratedTo.getTargetProd().getNegotiatedOffer());
                relationToOffer = migratedTo.getTargetProd().getProductRoot().getRelationToFather();
            } else {
                // In the node model the component path needs an offer node, since its target offer
                // and product list are used further down.
                OfferNode offerNode = migratedTo.getTargetMainNode().getOfferNode();
                ProductOfferDefinition pcOffer = null;
                String offerApID = null;
                String offerTmpID = null;
                
                if (offerNode != null) {
                    pcOffer = offerNode.getPcOffer();
                    if (offerNode.getApOffer() != null) {
                        offerApID = offerNode.getApOffer().getAPIdVal();
                    }
                    offerTmpID = offerNode.getTemporaryID();
                }
                ropOper = createROPOperation(ReplaceOfferOperTP.MI, pcOffer, offerApID, offerTmpID);
                relationToOffer = migratedTo.getTargetMainNode().getRelationToOffer();
            }
            
            
            ImplementedOffer implOffer = ropOper.getTargetOffer();
            ImplementedProduct product = null;
            
            // The top-level catalog product comes from the child side of the relation to the
            // offer; the integer version is converted to a string id part.
            PcCatalogItem targetProd = relationToOffer.getCHILDVal();
            OrderingCatalogProduct catProd = createCatalogProductFromComponentDetails(targetProd.getCIdVal()
                    , Integer.toString(targetProd.getVersionIdVal()), targetProd.getNameForGUIVal());
            
            if (Initializer.isOldNPCFoundation()) {
                product = createImplProdPathToTargetFromRTN(migratedTo.getTargetItemRTN());
            } else {
                NPCComponentNode cmpNode = (NPCComponentNode) migratedTo.getTargetItemNode();
                product = createImplProdPathToTargetFromNode(cmpNode);
            }
            
            
            // The path root normally has an available product already; it is created here only if
            // missing, so the top-level catalog product can be set.
            if (product.getAvailableProduct() == null)
                product.setAvailableProduct(new AvailableProduct());
            product.getAvailableProduct().setTopLevelCatalogProduct(catProd);
            ImplementedProduct[] childs = new ImplementedProduct[1];
            childs[0] = product;
            implOffer.setChildImplementedProducts(childs);

            // The offer is shown as a catalog offer unless some product of the target offer
            // carries a migrate-change order action; the first such product ends the search.
            boolean isCatalogOffer = true;
            
            if (Initializer.isOldNPCFoundation()) {
            
                for (NegotiatedProduct negProd: migratedTo.getTargetProd().getNegotiatedOffer().getProducts()) {
                    if (OaNameGroup.getInstance().isMigrateChangeOA(negProd.getActionType())) {
                        isCatalogOffer = false;
                        break;
                    }
                }
            } else {
                for (NPCMainNode negProd: migratedTo.getTargetMainNode().getOfferNode().getProducts()) {
                    if (OaNameGroup.getInstance().isMigrateChangeOA(negProd.getOaType())) {
                        isCatalogOffer = false;
                        break;
                    }
                }
            }
                 
             implOffer.setDisplayOfferAsCatalogOffer(isCatalogOffer);
        } else {
            ropOper = new ReplaceOffersAndProductsOperation();
            ropOper.setOperation(ReplaceOfferMapper.createReplaceOfferOperationRVT(ReplaceOfferOperTP.MI));
        }
        
        return ropOper;
    }

    /**
     * Walks from the target node up through father links. Each step wraps the current product as
     * the single child of a new parent, which receives its own details on the next iteration, and
     * the root is returned. Each level gets its available product, temporary id and, when present,
     * AP id. Example: target C under B under A gives A with child B with child C.
     */
    private ImplementedProduct createImplProdPathToTargetFromRTN(
	        RuleTreeNode targetItemRTN) {
        
        ImplementedProduct prod = new ImplementedProduct();
        RuleTreeNode currRTN = targetItemRTN;
        while (currRTN != null){
            String apId =currRTN.getAPId();
            Component targetComp = currRTN.getProductNode();
            AvailableProduct availProd  = createAvailProductFromCid(targetComp);
            prod.setAvailableProduct(availProd);
            prod.setTemporaryID(currRTN.getTemporaryID());
            if (apId != null){
                AssignedProductID assignedProductID = new AssignedProductID();
                EntityIDBaseAssist.setOMSMasterId(assignedProductID, apId);
                prod.setAssignedProductID(assignedProductID);
            }
            currRTN = currRTN.getFatherLink();
            if (currRTN != null){
                ImplementedProduct parent = new ImplementedProduct();
                ImplementedProduct[] childs = new ImplementedProduct[1];
                parent.setChildImplementedProducts(childs);
                childs[0] = prod;
                prod = parent;
            }
        }
        return prod;
    }

    /**
     * One pricing reference whose name value uses the given name as both code and label.
     */
    private ImplementedPricingReference[] createImplPricingWithName(String name) {

        ImplementedPricingReference[] pps = new ImplementedPricingReference[1]; 
        pps[0] = new ImplementedPricingReference();
        OrderingCatalogPricing catPP = new OrderingCatalogPricing();
        OrderingCatalogPricingDetails catPPDetails = new OrderingCatalogPricingDetails();
        catPPDetails.setName(new OrderingCatalogPricingReferenceNameRVT(name, name));
        catPP.setCatalogPricingDetails(catPPDetails);
        pps[0].setCatalogPricing(catPP);
        return pps;
    }

    /**
     * Builds the available product from the component's catalog item (id, version, name). Its
     * catalog relation is taken from the CIH cache by relation definition.
     */
    private AvailableProduct createAvailProductFromCid(Component targetComp) {
	   AvailableProduct availProd = new AvailableProduct();
       CatalogItem catItem = targetComp.getCatalogItem();
       OrderingCatalogProduct catProd = createCatalogProductFromComponentDetails(catItem.getcatalogID(), catItem.getversionID(), catItem.getname());
       RelationDefinition relDef = targetComp.getRelationDefinition();
       OrderingCatalogRelation catRelation = (OrderingCatalogRelation)ProductConfigurationCIHCache.getCIHObject(relDef);
       availProd.setCatalogRelation(catRelation);
       availProd.setCatalogProduct(catProd);
       return availProd;
    }

    /**
     * The master id is built from catalog id and version; the name value uses the catalog id as
     * code and the name as label.
     */
    private OrderingCatalogProduct createCatalogProductFromComponentDetails(String cid, String versionId, String name) {
        OrderingCatalogProduct catProd = new OrderingCatalogProduct();
        OrderingCatalogProductDetails catProdDetails = new OrderingCatalogProductDetails();
        OrderingCatalogProductID catProdID = new OrderingCatalogProductID();
        
        OPCEntityIDBaseAssist.setOPCMasterID(catProdID, cid, versionId);

        OrderingCatalogProductNameRVT nameRVT = new OrderingCatalogProductNameRVT(cid, name);

        catProdDetails.setCatalogProductName(nameRVT);
        catProd.setCatalogProductDetails(catProdDetails);
        catProd.setCatalogProductID(catProdID);
        
        return catProd;
    }

    /**
     * Builds the target-side info for a migration: MI with a target offer named after the source
     * offer and one child named after the source product. With a source item name, a component
     * target gets a child catalog product of that name, and any other target gets a pricing
     * reference of that name. Only the combined operation is set on the returned info.
     */
    public ReplaceOfferInfo createROInfoForTargetOfMigrate(
            MigrateInfo migratedTo) {
        
        ReplaceOffersAndProductsOperation ropOper = new ReplaceOffersAndProductsOperation();
        ropOper.setOperation(ReplaceOfferMapper.createReplaceOfferOperationRVT(ReplaceOfferOperTP.MI));
        ImplementedOffer implOffer = new ImplementedOffer();
        AvailableOffer availOffer = new AvailableOffer();
        OrderingCatalogOffer catOffer = new OrderingCatalogOffer();
        OrderingCatalogOfferDetails catOfferDetails = new OrderingCatalogOfferDetails();
        OrderingCatalogOfferNameRVT nameRVT = CihOmsIntermediateFilter
                .orderingCatalogOfferNameStr2OrderingCatalogOfferNameRVT(migratedTo.getSourceOfferName());
        catOfferDetails.setName(nameRVT);
        catOffer.setCatalogOfferDetails(catOfferDetails);
        availOffer.setCatalogOffer(catOffer);
        implOffer.setAvailableOffer(availOffer);
        ImplementedProduct[] childs = new ImplementedProduct[1];
        OrderingCatalogProductNameRVT prodNameRVT = CihOmsIntermediateFilter
                .orderingCatalogProductNameStr2OrderingCatalogProductNameRVT(migratedTo
                        .getSourceProductName());
        OrderingCatalogProductDetails catProdDetails = new OrderingCatalogProductDetails();
        catProdDetails.setCatalogProductName(prodNameRVT);
        OrderingCatalogProduct catProd = new OrderingCatalogProduct();
        catProd.setCatalogProductDetails(catProdDetails);
        
        if (migratedTo.getSourceItemName() != null) {
            
            if ((Initializer.isOldNPCFoundation() && migratedTo.getTargetItemRTN().isComponent())
                    || (!Initializer.isOldNPCFoundation() && migratedTo.getTargetItemNode().isComponent())) {                
                
                childs[0] = createImplProdWithName(migratedTo.getSourceItemName());
            } else {

                childs[0] = new ImplementedProduct();
                childs[0].setAvailableProduct(new AvailableProduct());
                ImplementedPricingReference[] pps = createImplPricingWithName(migratedTo.getSourceItemName());
                childs[0].setImplementedPricings(pps);
            }
        } else {
            childs[0] = new ImplementedProduct();
            childs[0].setAvailableProduct(new AvailableProduct());
        }
        // The source product name always becomes the child's top-level catalog product, whichever
        // branch built the child.
        childs[0].getAvailableProduct().setTopLevelCatalogProduct(catProd);
        implOffer.setChildImplementedProducts(childs);
        ropOper.setTargetOffer(implOffer);
        ReplaceOfferInfo roInfo = new ReplaceOfferInfo();
        roInfo.setSelectedReplaceOfferAndProductOperation(ropOper);
        return roInfo;
    }

    /**
     * A product that holds only a catalog product name, with no ids.
     */
    private ImplementedProduct createImplProdWithName(String name) {

        ImplementedProduct implProd = new ImplementedProduct();
        AvailableProduct availableProduct = new AvailableProduct();
        OrderingCatalogProduct catProd = new OrderingCatalogProduct();
        OrderingCatalogProductDetails catProdDetails = new OrderingCatalogProductDetails();
        OrderingCatalogProductNameRVT prodNameRVT = CihOmsIntermediateFilter.orderingCatalogProductNameStr2OrderingCatalogProductNameRVT(name);
        catProdDetails.setCatalogProductName(prodNameRVT);
        catProd.setCatalogProductDetails(catProdDetails);
        availableProduct.setCatalogProduct(catProd);
        implProd.setAvailableProduct(availableProduct);
        
        return implProd;
    }

    /**
     * Wraps the source-side migrate operation; only the combined operation is set.
     */
    public ReplaceOfferInfo createROInfoForSourceOfMigrate(MigrateInfo migratedTo) {
        ReplaceOfferInfo roInfo = new ReplaceOfferInfo();
        roInfo.setSelectedReplaceOfferAndProductOperation(createROOperationForSourceOfMigrate(migratedTo));
        return roInfo;
    }
    
    /**
     * Marks each node's operation as user-selected exactly when its AP id is a key in the map,
     * whatever the value, and clears it otherwise. Nodes without info are skipped, but their
     * children and removed children are still visited.
     */
    public void updateReplaceOfferInfoRecursively(ImplementedProduct srcProd, Map<String,Boolean> srcToMarkUserSelectedAsTrue) {
        if (srcProd.getReplaceOfferInfo() != null)
            srcProd.getReplaceOfferInfo().setUserSelectedOperation(srcToMarkUserSelectedAsTrue.containsKey(APEnitityIDBaseIDVersionAssist.getAPID(srcProd.getAssignedProductID())));
        if (srcProd.getChildImplementedProducts() != null) {
            for (ImplementedProduct childImplProd : srcProd.getChildImplementedProducts()) {
                updateReplaceOfferInfoRecursively(childImplProd, srcToMarkUserSelectedAsTrue);
            }
        }
        if (srcProd.getRemovedChildImplementedProducts() != null) {
            for (ImplementedProduct childImplProd : srcProd.getRemovedChildImplementedProducts()) {
                updateReplaceOfferInfoRecursively(childImplProd, srcToMarkUserSelectedAsTrue);
            }
        }
    }
    
    
    /**
     * Turns an empty child array into null and recurses into non-empty ones, so an empty list and
     * a missing one look the same downstream; removed children are handled by the next method.
     */
    public void filterRecursivelyChildImplementedProducts(ImplementedProduct implProd) {
        if (implProd.getChildImplementedProducts() != null) {
            if (implProd.getChildImplementedProducts().length == 0) {
                implProd.setChildImplementedProducts(null);
            } else {
                for (ImplementedProduct childImplProd : implProd.getChildImplementedProducts()) {
                    filterRecursivelyChildImplementedProducts(childImplProd);
                }
            }
        }
    }
    
    
    /**
     * Same null-for-empty rule, applied only along removed-child arrays.
     */
    public void filterRecursivelyRemovedChildImplementedProducts(ImplementedProduct implProd) {
        if (implProd.getRemovedChildImplementedProducts() != null) {
            if (implProd.getRemovedChildImplementedProducts().length == 0) {
                implProd.setRemovedChildImplementedProducts(null);
            } else {
                for (ImplementedProduct childImplProd : implProd.getRemovedChildImplementedProducts()) {
                    filterRecursivelyRemovedChildImplementedProducts(childImplProd);
                }
            }
        }
    }
    
    
    /**
     * Nulls empty pricing arrays on this node and on all child products reached through the shared
     * instance; removed children are not visited.
     */
    public void filterRecursivelyImplementedPricing(ImplementedProduct implProd) {
        if (implProd.getImplementedPricings() != null && implProd.getImplementedPricings().length == 0) {
            implProd.setImplementedPricings(null);
        }
        if (implProd.getChildImplementedProducts() != null) {
            for (ImplementedProduct childImplProd : implProd.getChildImplementedProducts()) {
                getInstance().filterRecursivelyImplementedPricing(childImplProd);
            }
        }
    }

    /**
     * Node-model counterpart of createImplProdPathToTargetFromRTN, returning the root of a
     * single-child chain down to the target. At each level the catalog product is mapped from the
     * child of the relation to the parent. The catalog relation is mapped from the relation to the
     * offer for a main node, otherwise from the relation to the parent.
     */
    private ImplementedProduct createImplProdPathToTargetFromNode(NPCComponentNode targetItemNode) {
        ImplementedProduct prod = new ImplementedProduct();
        NPCComponentNode curNode = targetItemNode;
        while (curNode != null){
            String apId = curNode.getAPId();
            IlSession session = IlSession.getSession();
            OrderingCatalogProduct catProd = new OrderingCatalogProduct();
            DataMapper.map(session, curNode.getRelationToParent().getCHILDVal(), catProd);
            OrderingCatalogRelation catRel = new OrderingCatalogRelation();
            Relation rel = (curNode.isMain())? ((NPCMainNode) curNode).getRelationToOffer() : curNode.getRelationToParent();
            DataMapper.map(session, rel, catRel);
            AvailableProduct availProd = new AvailableProduct();
            availProd.setCatalogProduct(catProd);
            availProd.setCatalogRelation(catRel);
            prod.setAvailableProduct(availProd);
            prod.setTemporaryID(curNode.getTemporaryID());
            if (apId != null){
                AssignedProductID assignedProductID = new AssignedProductID();
                EntityIDBaseAssist.setOMSMasterId(assignedProductID, apId);
                prod.setAssignedProductID(assignedProductID);
            }
            // Each parent is cast to NPCComponentNode, so every ancestor in the chain has to be
            // one.
            curNode = (NPCComponentNode) curNode.getParent();
            if (curNode != null){
                ImplementedProduct parent = new ImplementedProduct();
                ImplementedProduct[] childs = new ImplementedProduct[1];
                parent.setChildImplementedProducts(childs);
                childs[0] = prod;
                prod = parent;
            }
        }
        return prod;
    }
    
}
