package mellano.oms.cih.mapping;
import mellano.epi.mapping.DataMapper;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ProcessObject;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.cih.services.caching.CachingService;
import mellano.oms.ics.MappingContext;
import mellano.oms.ics.Service;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.IcsBaseRequest;
import mellano.oms.omsinterface.RuleMessage;
import mellano.oms.osact.foundation.ProductConfigurationActivity;
import mellano.oms.osact.foundation.SelectOffersAndProducts;
import mellano.oms.osact.services.MigrateInfo;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.enums.caching.CachingMode;
import com.mellano.cih.services.orderingactivities.lib.AvailableProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.ImplementedTopLevelProductDetails;
import com.mellano.cih.services.orderingactivities.lib.ReplaceOfferInfo;
import com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogRelation;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Product Configuration Mapper
 *
 */
public class ProductConfigurationMapper
{
    private static ProductConfigurationMapper instance;

    //active statuses
    private List<APStatusTP.APStatus> activeStatuses = null;

    /**
     * Get the only instance of ProductConfigurationMapper
     *
     * @return the only instance of ProductConfigurationMapper
     */
    public static synchronized ProductConfigurationMapper getInstance()
    {
        // Creation and the filling of activeStatuses happen once, under the class lock. The hook
        // that adds extra active statuses therefore runs only on the first call.
        if (instance == null)
        {
            instance = (ProductConfigurationMapper)Factory.CreateAnon(ProductConfigurationMapper.class);
            instance.activeStatuses = new ArrayList<APStatusTP.APStatus>();
            // AC is always in the list; the hook may append further statuses to the same list.
            instance.activeStatuses.add(APStatusTP.AC);
            OmHooks.getInstance()._mGetAdditionalActiveStatuses(instance.activeStatuses); 
        }
        return instance;
    }
  
    /**
     * Create an ImplementedProduct from a NegotiatedProduct
     *
     * @param negProd NegotiatedProduct
     * @param activity Activity containing the product negotiation context
     * @return a ImplementedProduct
     */
    public ImplementedProduct createExternalProductConfigurationTree(NegotiatedProduct negProd, 
                                                                     ProductConfigurationActivity activity,
                                                                     OrderingContext ordContext)
    {
        // Resolves the configuration context from the activity and builds the tree without a
        // previous product.
        ProductConfigurationContext prodConfCtx = ProductConfigurationContextMapper.getInstance().getProductNegotiationContextFromActivity(activity);
        return createExternalProductConfigurationTree(negProd, null, prodConfCtx, ordContext);
    }

    /**
     * Create an ImplementedProduct from a NegotiatedProduct
     *
     * @param negProd NegotiatedProduct
     * @return a ImplementedProduct
     */
    public ImplementedProduct createExternalProductConfigurationTree(NegotiatedProduct negProd, 
                                                                     NegotiatedProduct prevNegProd, 
                                                                     ProductConfigurationContext prodConfCtx, 
                                                                     OrderingContext ordContext)
    {
        ExternalProductConfigurationTreeInput input = new ExternalProductConfigurationTreeInput(negProd, prevNegProd, prodConfCtx, ordContext); 
        return createExternalProductConfigurationTree(input);
    }

    /**
     * Parameter object for the tree creation. migratedItems stays null unless the five-argument
     * constructor or the setter is used, and it is passed through unchanged.
     */
    public static class ExternalProductConfigurationTreeInput 
    {
        private NegotiatedProduct negProd;
        private NegotiatedProduct prevNegProd;
        private ProductConfigurationContext prodConfCtx;
        private OrderingContext ordContext;
        
        
        private Map<String, MigrateInfo> migratedItems;

        public Map<String, MigrateInfo> getMigratedItems()
        {
            return migratedItems;
        }
        public void setMigratedItems(Map<String, MigrateInfo> migratedItems)
        {
            this.migratedItems = migratedItems;
        }

        public NegotiatedProduct getNegProd()
        {
            return negProd;
        }
        public void setNegProd(NegotiatedProduct negProd)
        {
            this.negProd = negProd;
        }

        public OrderingContext getOrdContext()
        {
            return ordContext;
        }
        public void setOrdContext(OrderingContext ordContext)
        {
            this.ordContext = ordContext;
        }

        public ProductConfigurationContext getProdConfCtx()
        {
            return prodConfCtx;
        }
        public void setProdConfCtx(ProductConfigurationContext prodConfCtx)
        {
            this.prodConfCtx = prodConfCtx;
        }


        public NegotiatedProduct getPrevNegProd()
        {
            return prevNegProd;
        }

        public void setPrevNegProd(NegotiatedProduct prevNegProd)
        {
            this.prevNegProd = prevNegProd;
        }

        public ExternalProductConfigurationTreeInput(NegotiatedProduct negProd,
                NegotiatedProduct prevNegProd, ProductConfigurationContext prodConfCtx,
                OrderingContext ordContext)
        {
            super();
            this.negProd = negProd;
            this.prevNegProd = prevNegProd;
            this.prodConfCtx = prodConfCtx;
            this.ordContext = ordContext;
        }
        
        public ExternalProductConfigurationTreeInput(NegotiatedProduct negProd,
                NegotiatedProduct prevNegProd, ProductConfigurationContext prodConfCtx,
                OrderingContext ordContext, Map<String, MigrateInfo> migratedItems)
        {
            super();
            this.negProd = negProd;
            this.prevNegProd = prevNegProd;
            this.prodConfCtx = prodConfCtx;
            this.ordContext = ordContext;
            this.migratedItems = migratedItems;
        }
    }

    /**
     * Steps run in a fixed order: the implemented tree is built first, then restricted actions and
     * replace-offer info are set on it. The top-level details must be set on availProd before the
     * special available products are calculated. Caching parameters are removed after that, and
     * the rule messages are cleared last.
     */
    public ImplementedProduct createExternalProductConfigurationTree(ExternalProductConfigurationTreeInput input)
    {
        NegotiatedProduct negProd = input.getNegProd();
        NegotiatedProduct prevNegProd = input.getPrevNegProd();
        ProductConfigurationContext prodConfCtx = input.getProdConfCtx();
        OrderingContext ordContext = input.getOrdContext();
        Map<String, MigrateInfo> migratedItems = input.getMigratedItems();
        

        // negProd must have a root whose product node is a DynamicProduct, or the cast below
        // throws ClassCastException. prevNegProd is optional.
        RuleTreeNode mainItem = negProd.getProductRoot();
        RuleTreeNode prevMainItem = null;
        if (prevNegProd != null)
        {
            prevMainItem = prevNegProd.getProductRoot();
        }
        DynamicProduct dynProd = (DynamicProduct)mainItem.getProductNode();
        
        boolean doCreatePricePlans = doCreatePricingInformation();
        AvailableProduct availProd = createAvailableProductTree(dynProd, prodConfCtx, doCreatePricePlans);
        ImplementedProductTreeInput implProdTreeInput = new ImplementedProductTreeInput(mainItem, prevMainItem, availProd, null, prodConfCtx);
        implProdTreeInput.setMigratedItems(migratedItems);
        ImplementedProduct implProd = createImplementedProductTree(implProdTreeInput);

        // Calculate restricted actions
        OmOrderAction currentOrderAction = negProd.getTargetOrderAction();
        updateRestrictedActions(mainItem, implProd, currentOrderAction);
        // [START] Replace Offer
        ApItem apItem = mainItem.getItemVal();
        // Replace-offer information is only calculated for items whose version state is OR.
        if (apItem != null && apItem.getVersionStateVal() == APStateTP.OR)
        {
            setReplaceOfferOperOnProduct(apItem, implProd);
        }
        // [END] Replace Offer 
        
        ImplementedTopLevelProductDetails implTopLevel = createImplTopLevel(negProd, prodConfCtx);
        implProd.setImplementedTopLevelProductDetails(implTopLevel);
        // AvailableProduct should know its topLevel product so special available product could be calculated
        availProd.setTopLevelCatalogProduct(implTopLevel.getCatalogProduct());
        // This must follow setTopLevelCatalogProduct, because the special available products are
        // calculated from the top-level catalog product.
        updateSpecialAvailablesRecursively(availProd);
        
        removeOrderingCatalogProductParams(ordContext, implProd);

        // Clear the rule messages of the negotiated product
        negProd.setRuleMessages(Collections.EMPTY_LIST);
   
        return implProd;
    }

    /*
     * [START] Replace Offer
     */
    /**
     * Set ReplaceOfferOper on the implemented product.
     * Calculation currently handled on server.
     *
     * @param apItem ApItem used to deduce whether it was created as child of OR
     * @param implProd ImplementedProduct to which the calculation results should be put on 
     */
    protected void setReplaceOfferOperOnProduct(ApItem apItem, ImplementedProduct implProd)
    {
        // An absent map-context value counts as migrate mode supported.
        Boolean isMigrateModeSupported = (Boolean)DataMapper.getMapContext("isMigrateSupported");
        if(isMigrateModeSupported == null)
        {
            isMigrateModeSupported = Boolean.TRUE;
        }
        
        OmOrderAction oa = apItem.getOrderActionVal();
        ReplaceOfferOperTP.ReplaceOfferOper roOper = null;
        
        // Pending future order action when migrate mode is not supported
        if(!isMigrateModeSupported && apItem.getService_Misc().hasPendingFutureOA())
        {
            roOper = ReplaceOfferOperTP.FP;
        }
        
        // Does apItem have PartOfRO on its OaName?
        if (oa.isPartOfReplaceOffer())
        {
            roOper = ReplaceOfferOperTP.PR;
        }
        // Is apItem created as a result of a cease OA?
        else if (OaNameGroup.getInstance().isCeaseOA(oa.getOrderTypeNameVal()))
        {
            roOper = ReplaceOfferOperTP.PC;
        }
        // Is apItem packaged as a part of the pending sub-tree?
        // Product in the pending sub-tree of the offer for replacement
        // with a future provide OA
        else if (!apItem.getSubTreeCreatedVal() || !isMigrateModeSupported && OaNameGroup.getInstance().isProvideOA(oa.getOrderTypeNameVal()))
        {
            roOper = ReplaceOfferOperTP.PP;
        }
        
       
        // When no rule matched, no ReplaceOfferInfo is set and the product keeps whatever it had.
        if (roOper != null)
        {  
            ReplaceOfferInfo replaceOfferInfo = ReplaceOfferMapper.createReplaceOfferInfo(roOper);
            implProd.setReplaceOfferInfo(replaceOfferInfo);
        }
    }
    /*
     * [END] Replace Offer
     */
    public void removeOrderingCatalogProductParams(OrderingContext ordContext, ImplementedProduct implProd)
    {
        // Null context or null caching mode gives NO_CACHING, full catalog gives OPC_DETAILS, and
        // None gives NO_CACHING. Any other mode passes an empty flag list.
        List<String> flags = new ArrayList<String>();
        if (ordContext == null || ordContext.getCachingMode() == null)
        {
            // if the ordering context is not set then do not cache anything
            flags.add("NO_CACHING");
        }
        else
        {
            CachingMode chMode = ordContext.getCachingMode();
            if(chMode.equals(CachingMode.CachingModeFullCatalog))
            {
                flags.add("OPC_DETAILS");
            }
            else if(chMode.equals(CachingMode.CachingModeNone))
            {
                flags.add("NO_CACHING");
            }
        }
        CachingService.getInstance().removeOrderingCatalogProductParameters(implProd, flags);
    }

    /**
     * Validate implemented product and if succeed update items and order actions in
     * the rule tree node tree to reflect the new product instance after a negotiation activity
     *
     * @param negProd NegotiatedProduct
     * @param mainItemIP Implemented Product that was selected in the UI
     * @param activity activity containing the product negotiation context
     * @return true if the operation succeeded; otherwise, it return false
     */
    public boolean validateImplementedProductAndUpdateRuleTreeNode(NegotiatedProduct negProd, 
                                                                   ImplementedProduct mainItemIP,  
                                                                   ProductConfigurationActivity activity) throws InvalidUsageException
    {
        ProductConfigurationContext prodConfCtx = ProductConfigurationContextMapper.getInstance().getProductNegotiationContextFromActivity(activity);
        return validateImplementedProductAndUpdateRuleTreeNode(negProd, mainItemIP, prodConfCtx);
    }
    
    /**
     * Validate the input ImplementedProduct and if succeed update items and order actions in the ApItem tree to
     * reflect the new product instance after a negotiation activity
     *
     * @param negProd NegotiatedProduct
     * @param mainItemIP main item ImplementedProduct
     * @param prodConfCtx product configuration context
     * @return Boolean
     */
    public boolean validateImplementedProductAndUpdateRuleTreeNode(NegotiatedProduct negProd, 
                                                                   ImplementedProduct mainItemIP, 
                                                                   ProductConfigurationContext prodConfCtx) 
                                                                   throws InvalidUsageException
    {
        boolean res;
        // RuleTreeNodeline object to operate on
        RuleTreeNode mainItemRTN = negProd.getProductRoot();
        // List of rule messages to hold the result of validation
        List<RuleMessage> ruleMessageList;  
        // Messages are reset to null first, so they stay null when validation fails.
        negProd.setRuleMessages(null);
        
        // validate input ImplementedProduct with recursion setId containing entity IDs so it will be
        // set on updated apItems.
        res = validateInputImplementedProductRecursively(mainItemRTN, mainItemIP);
        
        OmOrderAction oa = mainItemRTN.getOrderActionVal();
        
        /* update RuleorderActionRefLine and and Items in the ApItem tree */
        if (res)
        {
            ruleMessageList = new ArrayList<RuleMessage>();
            // include the rule message created in current service call
            IlMessageStack messageStuck = (IlMessageStack)IlSession.getSession().getIlMessageStack();
            // Every message currently on the session stack is copied, not only those raised by the
            // validation above.
            Iterator it = messageStuck.getMessages().iterator();
            while (it.hasNext())
            {
                IlMessage msg = (IlMessage)it.next();
                RuleMessage rm = ProductConfigurationServices.getInstance()._createNewRuleMessage(msg);
                ruleMessageList.add(rm);
            }
            negProd.setRuleMessages(ruleMessageList);
              
            // Any exception from the update is swallowed and reported as false. The rule messages
            // already set on negProd remain.
            try
            {
                updateRuleTreeNode(mainItemRTN, mainItemIP, prodConfCtx, negProd);
                // When prices were not updated, the order action's quote is flagged as not
                // current. A null order action skips this.
                if (!negProd.isPricesUpdated() && oa != null)
                {
                    oa.setisCurrentQuoteUpdated(false);
                }
            }
            catch (Exception e)
            {
                return false;
            }
        }
        return res;
    }

    /**
     * Each offer is checked in turn, and failures push a message and move on to the next offer.
     * All problems are reported in one pass, and the result is false if any offer failed. The
     * session activity must be a SelectOffersAndProducts or null, or the cast throws.
     */
    public boolean validateImplementedOfferArray(ImplementedOffer[] parselectedOffers)
    {
        boolean resultInd = true;
        IlMessage msg = null;
        SelectOffersAndProducts activity = (SelectOffersAndProducts)IlSession.getSession().getActivityVal();

        for (int i = 0; i < parselectedOffers.length; i++)
        {
            String apOfferID = null;
            ImplementedOffer impOffer = parselectedOffers[i];

            /* Checkes that impOffer refers to an existing Negotiated Offer */
            NegotiatedOffer negOffer = null;
            // An offer with an assigned ID is looked up by its master ID, and only when that ID is
            // non-empty. Otherwise it is matched by temporary ID among the activity's negotiated
            // offers.
            if (impOffer.getAssignedOfferID() != null)
            {
                apOfferID = EntityIDBaseAssist.getOMSMasterId(impOffer.getAssignedOfferID());
                if (apOfferID != null && apOfferID.length() > 0)
                {
                    negOffer = getNegotiatedOfferByApID(apOfferID, activity);
                }
            }
            else
            {
                negOffer = getNegotiatedOfferByTemporaryID(impOffer.getTemporaryID(), activity);
            }

            OrderingCatalogOfferID catOffID = impOffer.getAvailableOffer().getCatalogOffer().getCatalogOfferID();
            String offerCID = OPCEntityIDBaseAssist.getOPCCatalogID(catOffID);
            String offerVID = OPCEntityIDBaseAssist.getOPCVersion(catOffID);
            // A missing version falls back to the fixed value. A non-numeric version makes
            // parseInt throw NumberFormatException.
            int intOfferVer = (offerVID != null) ? Integer.parseInt(offerVID) : -2147483647;
            PcCatalogItem pcCatalogItemOffer = PcCatalogItem.getCatalogItemByCidAndVersion(offerCID, intOfferVer);
            ProductOfferDefinition pcOffer = null;

            // The catalog item must exist and be of type OF. Otherwise the offer is rejected and
            // none of its products are checked.
            if (pcCatalogItemOffer == null || pcCatalogItemOffer.getItemTypeVal() != CatalogItemTypeTP.OF)
            {
                msg = new IlMessage(1000043, offerCID);
                IlSession.getSession().getMessageStack().push(msg);
                resultInd = false;
            }
            else
            {
                pcOffer = (ProductOfferDefinition)pcCatalogItemOffer;
                String offerName = pcOffer.getNameForGUIVal();

                /*
                 * Determine the customer ID used for the eligibility check.
                 */
                String customerId = null;
                if (activity != null)
                    customerId = activity.getorderActionRef().getorder().getCustomerIdVal();

                // In an ICS session the customer ID from the request replaces the one taken from
                // the activity.
                if (IlSession.getSession().isIcsSession()) //ICS
                {
                    MappingContext context = (MappingContext) IlSession.getSession().getMappingContext();
                    Service service = context.getService();
                    IcsBaseRequest request = ((IcsBaseRequest) service.getRequestElement());
                    customerId = request.getCustomer().getID();
                }

                /*
                 * Eligibility and sellability are checked only for offers without an assigned ID
                 */
                if (apOfferID == null)
                {
                    boolean isEligible = validateOfferEligibility(pcOffer, customerId);
                    if (!isEligible)
                    {
                        // ICS sessions get a different message, one that includes the customer ID.
                        if (IlSession.getSession().isIcsSession()) //ICS
                        {
                            msg = new IlMessage(3055, customerId, pcOffer.getnameForGUI());
                            IlSession.getSession().getMessageStack().push(msg);
                            resultInd = false;
                            continue;
                        }
                        msg = new IlMessage(1000044, offerName);
                        IlSession.getSession().getMessageStack().push(msg);
                        resultInd = false;
                        continue;
                    }

                    boolean isSellable = validateOfferSellability(pcOffer, activity);
                    if (!isSellable)
                    {
                        msg = new IlMessage(236, offerName);
                        IlSession.getSession().getMessageStack().push(msg);
                        resultInd = false;
                        continue;
                    }
                }

                ImplementedProduct[] impProductArray = impOffer.getChildImplementedProducts();
                // An offer with no child products is rejected. The array itself must be non-null.
                if (impProductArray.length == 0)
                {
                    msg = new IlMessage(709, offerName);
                    IlSession.getSession().getMessageStack().push(msg);
                    resultInd = false;
                }
                else
                {
                    // When no existing negotiated offer matched, a new one is built. If an AP ID
                    // was given, the item is loaded at the maximum time and must be an offer,
                    // otherwise the offer is rejected.
                    if (negOffer == null)
                    {
                        negOffer = new NegotiatedOffer();
                        negOffer.setPcOffer(pcOffer);
                        negOffer.setTemporaryID(impOffer.getTemporaryID());
                        if (apOfferID != null)
                        {
                            ErrorCodeHolder statusH = new ErrorCodeHolder(null);
                            ApItem apOffer = ApController.getItemByDate(apOfferID, DateTime.getMaxTime(), statusH);
                            if (statusH.value != ErrorCode.successCN || apOffer == null || apOffer.getCatalogItem().getitemType() != CatalogItemTypeTP.OF)
                            {
                                msg = new IlMessage(1000193, apOfferID);
                                IlSession.getSession().getMessageStack().push(msg);
                                resultInd = false;
                                continue;
                            }
                            negOffer.setApOffer((ApOffer)apOffer);
                            negOffer.setOfferApID(apOfferID);
                        }

                    }

                    /* calculate number of products under each negotiated offer */
                    Map<Relation, Integer> productToQuantityHashMap = initProductQuantityByRelationMap(negOffer);

                    /* Checks all implemented products under offer */
                    boolean areProductsValid = validateImplementedProductArray(impProductArray, negOffer, pcOffer, productToQuantityHashMap);

                    /* Checks that numbers of products are within Min,Max range */
                    boolean areRangesValid = validateProductsQuantityInRange(productToQuantityHashMap);
                    // Both validations have already run before this test, so the range check
                    // reports its messages even when a product check failed.
                    if (!areProductsValid || !areRangesValid)
                        resultInd = false;
                }
            }
        }
        return resultInd;
    }

    /**
     * handle negotiated products removed from the implemented offer.
     *
     * @param negOffer
     * @param removedNegotiatedProductsTmpIDs
     * @param activity
     */
    public void handleRemovedProducts(NegotiatedOffer negOffer, Collection<String> removedNegotiatedProductsTmpIDs, Activity activity)
    {

        // Removal goes through the iterator so the offer's product collection can shrink while it
        // is traversed without a ConcurrentModificationException.
        for (Iterator<NegotiatedProduct> it = negOffer.getProducts().iterator(); it.hasNext();)
        {
            NegotiatedProduct negProd = it.next();

            if (removedNegotiatedProductsTmpIDs.contains(negProd.getProductRoot().getTemporaryID()))
            {
                // handle pending actions
                if (negProd.getProductRoot().getItemVal() != null)
                {
                    // The cancel list may be null. It is created when needed and set back so the
                    // added order action is kept.
                    List<ProcessObject> pr2remove = activity.getProcessObjectsToCancel();
                    if (pr2remove == null)
                        pr2remove = new ArrayList<ProcessObject>();

                    pr2remove.add(negProd.getTargetOrderAction());
                    activity.setProcessObjectsToCancel(pr2remove);
                }

                it.remove();
            }
        }

    }

    /**
     * Get NegotiatedOffer from Activity list by Temporary Offer ID
     *
     * @param temporaryID temporary ID
     * @param activity SelectOffersAndProducts Activity
     *
     * @return NegotiatedOffer
     *
     */
    protected NegotiatedOffer getNegotiatedOfferByTemporaryID(String temporaryID, SelectOffersAndProducts activity)
    {
        // A null temporary ID or a null activity gives no match. The first offer with an equal
        // temporary ID wins.
        if (temporaryID == null || activity == null)
            return null;

        Iterator iterNegoOffer = activity.getNegotiatedOffers().iterator();
        while (iterNegoOffer.hasNext())
        {
            NegotiatedOffer negOffer = (NegotiatedOffer)iterNegoOffer.next();
            if (temporaryID.equals(negOffer.getTemporaryID()))
            {
                return negOffer;
            }
        }
        return null;
    }

    /**
     * Walks the component tree depth-first, descending only into repository components. Both maps
     * are keyed by catalog ID, so a repeated ID overwrites the earlier entry.
     */
    public void createOrderingCatalogProductsAndRelations(Component component, HashMap orderingCatalogProducts, HashMap orderingCatalogRelations, 
                                                             boolean doCreatePricePlans)
    {
        OrderingCatalogProduct catProd = createOrderingCatalogProduct(component, doCreatePricePlans, true, true);
        OrderingCatalogRelation catRelation = createOrderingCatalogRelation(component);
        orderingCatalogProducts.put(catProd.getCatalogProductID(), catProd);
        orderingCatalogRelations.put(catRelation.getCatalogRelationID(), catRelation);
        Iterator it = component.getComponent().iterator();
        while (it.hasNext())
        {
            Component subComp = (Component)it.next();
            subComp.getCatalogItem().getDisplayView();
            if (ProductConfigurationServices.isRepositoryComponent(subComp))
            {
                createOrderingCatalogProductsAndRelations(subComp, orderingCatalogProducts, orderingCatalogRelations, doCreatePricePlans);
            }
        }
    }

}
