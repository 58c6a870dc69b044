package mellano.oms.osact.services;

import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.rule_services.builders.ActivityData;
import mellano.oms.apcore.rule_services.om.DynamicProductCreationException;
import mellano.oms.apcore.rule_services.om.NegotiatedOffer;
import mellano.oms.apcore.rule_services.om.NegotiatedProduct;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.CreateRuleTreeNode;
import mellano.oms.apcore.rule_services.rules.RuleTreeNode;
import mellano.oms.api.services.lib.ProductConfigurationContext;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ProductOfferingRelationRoleTP;
import mellano.oms.npc.LoadConfiguration;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.OfferNode;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.MultiReplaceOffer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcOfferToOffers;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helpers for replacing offers, with one overload per configurator: NegotiatedOffer for the old
 * one and OfferNode for the new one. They filter candidate target offers, remove customer offer
 * instances, and merge an assigned customer offer into an activity offer.
 */
public class GetROPAvailableOperationsUtils {
    /**
     * This list is shared by every instance. The constructor seeds it, so it holds RO once any
     * instance has been built.
     */
    private static List<ProductOfferingRelationRoleTP.ProductOfferingRelationRole> tempRolesForPC = new ArrayList<ProductOfferingRelationRoleTP.ProductOfferingRelationRole>();

    /**
     * The constructor adds RO to whatever list getRolesForPC returns, but only when that list is
     * empty. Because the list is static, only the first construction adds anything, and an
     * override that returns its own list gets the same seed.
     */
    public GetROPAvailableOperationsUtils() 
    {
        List<ProductOfferingRelationRoleTP.ProductOfferingRelationRole> rolesForPC = getRolesForPC();
        if (rolesForPC.isEmpty()) {
            rolesForPC.add(ProductOfferingRelationRoleTP.RO);
        }
    }

    /**
     * No instance is cached here, so the constructor check runs on each call.
     */
    public static GetROPAvailableOperationsUtils getInstance() {
        return (GetROPAvailableOperationsUtils)Factory.CreateAnon(GetROPAvailableOperationsUtils.class);
    }
    
    /*
     * Filter offers (catalog offers and customer offers) keeping only the offers
     * related to the original parent offer of the source item by the relevant roles
     */
    public void filterOffersForReplace (
            ApItem sourceItem,    
            Map<String, ProductOfferDefinition> targetCatalogOffers, 
            Map<String, List<ApOffer>> targetCustomerOffers) {
                
        // Holds the catalog ids of the target offers that the source's original parent offer
        // relates to through the configured roles.
        Set<String> filteredOfferIds = new HashSet<String>();
        // This uses the offer as it was before replacement, not the current one. A product already
        // moved in this activity is therefore filtered against the offer it started in. The
        // returned offer must not be null.
        ProductOfferDefinition offer = getProductOriginalParentOffer(sourceItem);
        
        List<PcOfferToOffers> offerlist = offer.getRelevantPcOfferToOffersByRoles(getRolesForPC());
        for (PcOfferToOffers relatedOffer : offerlist)
        {
            String cid = relatedOffer.gettargetOfferCID();
            filteredOfferIds.add(cid);
        }

        // Remove offers from candidate set that are not related
        
        // Filter catalog offers
        if (targetCatalogOffers != null) {
            // Removing through the keySet iterator removes the map entry, so the caller's map is
            // filtered in place. A null map is skipped. If no offers are related, both maps end up
            // empty.
            Iterator<String> i = targetCatalogOffers.keySet().iterator();
            while (i.hasNext()) {
                if (! filteredOfferIds.contains(i.next())) {
                    i.remove();
                }
            }        
        }
        
        // Filter customer offers
        if (targetCustomerOffers != null) {
            // Drops the whole list of customer offers for each catalog id that is not related.
            Iterator<String> i = targetCustomerOffers.keySet().iterator();
            while (i.hasNext()) {
                if (! filteredOfferIds.contains(i.next())) {
                    i.remove();
                }
            }        
        }
    }   

    /*
     * Get relevant relationship roles between offer and product from perspective of the offer
     */
    protected List<ProductOfferingRelationRoleTP.ProductOfferingRelationRole> getRolesForPC()  {
        // Returns the shared static list itself, so anything added to it applies to all instances.
        return tempRolesForPC;
    }    

    /*
     * Return the offer of the product prior to replacement. 
     * If the product is in a real order action of the activity, the source offer
     * of the product kept by the activity is returned if it exists
     */
    private ProductOfferDefinition getProductOriginalParentOffer(ApItem sourceItem) {
        // The current catalog offer is the default. It is replaced only when the activity kept a
        // source offer for this product.
        ProductOfferDefinition offer = sourceItem.getPcOffer();
        // The session activity must be a MultiReplaceOffer, or this cast throws. The cast runs for
        // every item, including those the condition below skips.
        MultiReplaceOffer activity = (MultiReplaceOffer)IlSession.getSession().getActivityVal();
        
        // Only an item in state OR whose order action is one of the activity's real OAs is looked
        // up. Every other item keeps its current offer.
        if (sourceItem.getVersionStateVal() == APStateTP.OR && 
                (activity.getRealOAs().contains(sourceItem.getOrderActionVal()))) {
            // the item was reconfigured in a previous OA or it is going to be in this OA
            // find the offer of the source item at the beginning of the activity if exists
            if (Initializer.isOldNPCFoundation()) {
                // OLD CONFIGURATOR
                NegotiatedOffer sourceOffer = null;
                                
                // If no source offer is kept for this AP id, the current offer stands.
                if ((sourceOffer = activity.getSourceOfferOfSourcePorduct(sourceItem.getAPIdVal())) != null) {
                    offer = sourceOffer.getPcOffer();
                }
            } else {
                // NEW CONFIGURATOR
                OfferNode sourceOffer = null;
                
                // The new configurator's lookup follows the same rule and fallback as the old one.
                if ((sourceOffer = activity.getSourceOfferNodeOfSourcePorduct(sourceItem.getAPIdVal())) != null) {
                    offer = sourceOffer.getPcOffer();
                }
            }
        }
        return offer;
    }

    /*
     * remove single offer instance from offers collection
     */
    public void removeOfferByApId(Map<String,List<ApOffer>> offers, ApOffer offer) {
        // The map is keyed by catalog item id, and each list holds customer offer instances with
        // that id.
        String cId = offer.getCatalogItemIdVal();       
        List<ApOffer> matchingOffers = offers.get(cId);
       
        // A catalog id with no entry means there is nothing to remove.
        if (matchingOffers == null) {
            return;
        }
        
        String apId = offer.getAPIdVal();
        Iterator<ApOffer> iter = matchingOffers.iterator();
        
        iter = matchingOffers.iterator();
        while (iter.hasNext()) {
            ApOffer matchingOffer = iter.next();
            // Matching is by AP id, not by object identity. Only the first match is removed, and
            // the key stays in the map even if its list becomes empty.
            if (matchingOffer.getAPIdVal().equals(apId)) {
                iter.remove();
                break;
            }
        }
    }

    /*
     * Return list of all negotiated offers which can have the given list of products
     */
    public List<NegotiatedOffer> filterNegotiatedOfersByCatalogProducts(List<NegotiatedOffer> negOffers, List<PcCatalogItem> products) {
        // An offer is kept if its catalog offer relates to at least one of the products. The break
        // adds each offer at most once, and input order is preserved. An empty product list gives
        // an empty result.
        List<NegotiatedOffer> filteredNegotiatedOffers = new ArrayList<NegotiatedOffer>();
        
        for (NegotiatedOffer negOffer : negOffers) {
            for (PcCatalogItem product : products) {
                // Every item in products must be a PcProductDefinition, or this cast throws.
                if (negOffer.getPcOffer().getRelationToProduct((PcProductDefinition)product) != null) {
                    filteredNegotiatedOffers.add(negOffer);
                    break;
                }
            }
        }
        
        return filteredNegotiatedOffers;
    }    

    /*
     * Return list of all OfferNode objects which can have the given list of products
     */
    public List<OfferNode> filterOfferNodesByCatalogProducts(List<OfferNode> negOffers, List<PcCatalogItem> products) {
        // Same rule as the NegotiatedOffer overload: keep an offer if any of the products relates
        // to it, each offer at most once, in input order.
        List<OfferNode> filteredNegotiatedOffers = new ArrayList<OfferNode>();
        
        for (OfferNode negOffer : negOffers) {
            for (PcCatalogItem product : products) {
                if (negOffer.getPcOffer().getRelationToProduct((PcProductDefinition)product) != null) {
                    filteredNegotiatedOffers.add(negOffer);
                    break;
                }
            }
        }
        
        return filteredNegotiatedOffers;
    }    
    
    /*
     * Merge the assigned customer offer with the given activity offer 
     * Creates new offer with all products from activity offer,
     * the missing products from customer offer and the available catalog products
     */
    public NegotiatedOffer mergeExistingTargetOffer(ApOffer assignedOffer, NegotiatedOffer activityOffer, MultiReplaceOffer activity) throws DynamicProductCreationException {
        // The order matters. Missing customer products are added before catalog products, so the
        // catalog step counts them against each relation's maximum quantity.
        NegotiatedOffer retOffer = copyNegotiatedOffer(activityOffer, activity);
        
        addMissingAssignedProductsToNegotiatedOfferFromApOffer(retOffer, assignedOffer, activity);
        addAvailableProductsToNegotiatedOfferFromCatalogOffer(retOffer, activity);
        
        return retOffer;    
    }
    
    /*
     * Merge the assigned customer offer with the given activity offer 
     * Creates new offer with all products from activity offer,
     * the missing products from customer offer and the available catalog products
     */
    public OfferNode mergeExistingTargetOffer(ApOffer assignedOffer, OfferNode activityOffer, MultiReplaceOffer activity) throws DynamicProductCreationException {
        // Same order as the old-configurator merge: copy, then customer products, then catalog
        // products bounded by maximum quantity.
        OfferNode retOffer = copyNegotiatedOffer(activityOffer, activity);
        
        addMissingAssignedProductsToNegotiatedOfferFromApOffer(retOffer, assignedOffer, activity);
        addAvailableProductsToNegotiatedOfferFromCatalogOffer(retOffer, activity);
        
        return retOffer;    
    }   

    /*
     * Add to negotiated offer the catalog products which are not new in the offer,
     * while their assigned count is below the maximum quantity of the offer / product relation
     * for the old configurator
     */
    private void addAvailableProductsToNegotiatedOfferFromCatalogOffer(NegotiatedOffer activityOffer, MultiReplaceOffer activity) {
        ProductOfferDefinition catOffer = activityOffer.getPcOffer();
        // Build counts of the products already in the offer
        Map<String, Integer> activityAssignedProductCounts = getAssignedProductCountsByCidInNegotiatedOffer(activityOffer);
        // Assigned counts include every product in the offer, new ones included. New counts
        // include only products without an AP id.
        Map<String, Integer> activityNewProductCounts = getNewProductCountsInNegotiatedOffer(activityOffer);
        // For all catalog products of the offer, add product according to its maximum quantity
        Iterator itr = catOffer.getSubRelations().iterator();
        
        while (itr.hasNext()) {
            Relation r = (Relation)itr.next();
            PcCatalogItem product = r.getCHILDVal();
            // Only relations whose child is a product of type PR are considered.
            if (product.getItemTypeVal() != CatalogItemTypeTP.PR) {
                continue;
            }
            
            String productCid = product.getCIdVal();           
            // A catalog id not yet in the offer counts as 0.
            int assignedProductCount = activityAssignedProductCounts.containsKey(productCid) ? activityAssignedProductCounts.get(productCid) : 0;
            
            // Each call adds at most one product per relation. For example, with maximum 3 and two
            // assigned, one MI product is added; with maximum 2 and two assigned, none is added. A
            // maximum of 0 never adds.
            if (  !activityNewProductCounts.containsKey(productCid) &&  // we only create the first of the new products
                    assignedProductCount < r.getMaximumQuantityVal()) {
                // Constructing Dynamic Product with type Migrate In
                DynamicProduct dynProd = ReplaceOfferUtils.createNewDynamicProduct(r, ActionTypeTP.MI, activity);

                ReplaceOfferUtils.addNewDynProdToNewNegOffer(dynProd, activityOffer, null, activity);
            }   
        }
    }
    /*
     * Add to offer node the catalog products which are not new in the offer,
     * while their assigned count is below the maximum quantity of the offer / product relation
     * for the new configurator
     */
    private void addAvailableProductsToNegotiatedOfferFromCatalogOffer(OfferNode activityOffer, MultiReplaceOffer activity) {
        // New-configurator version: each candidate product is loaded through LoadConfiguration as
        // MI, and its main node is appended to the offer node.
        ProductOfferDefinition catOffer = activityOffer.getPcOffer();
        // Build counts of the products already in the offer
        Map<String, Integer> activityAssignedProductCounts = getAssignedProductCountsByCidInNegotiatedOffer(activityOffer);
        Map<String, Integer> activityNewProductCounts = getNewProductCountsInNegotiatedOffer(activityOffer);
        // For all catalog products of the offer, add product according to its maximum quantity
        Iterator itr = catOffer.getSubRelations().iterator();
        
        while (itr.hasNext()) {
            Relation r = (Relation)itr.next();
            PcCatalogItem product = r.getCHILDVal();
            if (product.getItemTypeVal() != CatalogItemTypeTP.PR) {
                continue;
            }
            
            String productCid = product.getCIdVal();           
            int assignedProductCount = activityAssignedProductCounts.containsKey(productCid) ? activityAssignedProductCounts.get(productCid) : 0;
            
            // Same limit as the old configurator: one new product per relation, only while no new
            // product with that id exists and the count is below the maximum.
            if (  !activityNewProductCounts.containsKey(productCid) &&  // we only create the first of the new products
                    assignedProductCount < r.getMaximumQuantityVal()) {
                    // NEW CONFIGURATOR                    
                    
                    // Load the configuration of the new product
                    LoadConfiguration loadConfiguration = (LoadConfiguration)Factory.CreateAnon(LoadConfiguration.class);
                    loadConfiguration.setActivity(activity);
                    loadConfiguration.setOaType(ActionTypeTP.MI);
                    loadConfiguration.setOrder(activity.getorderActionRef().getorder()); 
                    // determine what is the relevant product offer relation
                    loadConfiguration.setProduct2OfferRelaiton(r);
                    // The load runs with quoting off and initiation rules off.
                    loadConfiguration.setQuoteOnLoad(false);
                    loadConfiguration.setActivateInitiationRules(false);
                    loadConfiguration.execute();
                    
                    NPCMainNode mainNode = loadConfiguration.getMainNode();
                    activityOffer.addProduct(mainNode);
                    
            }   
        }
    }
  

    
    /*
     * Add to negotiated offer the products from customer offer which do not appear in the offer
     * for the old configurator
     */
    public void addMissingAssignedProductsToNegotiatedOfferFromApOffer(NegotiatedOffer negOffer, ApOffer custOffer, MultiReplaceOffer activity) throws DynamicProductCreationException {
        // The context, sales channel and activity data are built once and reused for every missing
        // product.
        ProductConfigurationContext prodConfCtx  = ProductConfigurationContext.createByActivity(activity);
        String salesChannel = prodConfCtx.getSaleChannel();    
        ActivityData activityData = CreateRuleTreeNode.getInstance().getActivityData(activity);
        OmOrderAction oa = null;
        // Existing products are matched by AP id. Products without an AP id never match, so they
        // never block an assigned product.
        List<String> existingProducts = getAssignedProductApIdsInNegotiatedOffer(negOffer);
        Iterator<ApItem> iter = custOffer.getProducts().iterator();    
        while (iter.hasNext()) {
            ApItem assignedProduct = iter.next();
            if (existingProducts.contains(assignedProduct.getAPIdVal())) {
                continue;
            }
            // For order action - use the one of the product when it is in order
            if (assignedProduct.getVersionStateVal() == APStateTP.OR)
                oa = assignedProduct.getOrderActionVal();
            else
                oa = null;
            NegotiatedProduct negotiatedProduct = new NegotiatedProduct();
            // The order action is passed only for products in state OR. For any other state it is
            // null.
            negotiatedProduct.setProductRoot(createRuleTreeNodeForAssignedConfiguration(oa, assignedProduct.getAPIdVal(), salesChannel, activityData, true));
            negOffer.addProduct(negotiatedProduct);
        }
    }
    
    /*
     * Add to OfferNode the products from customer offer which do not appear in the offer
     * for the new configurator
     */
    public void addMissingAssignedProductsToNegotiatedOfferFromApOffer(OfferNode negOffer, ApOffer custOffer, MultiReplaceOffer activity) throws DynamicProductCreationException {
        // New-configurator version: each customer product not already in the offer node is loaded
        // as a CH configuration and added as a main node.
        ProductConfigurationContext prodConfCtx  = ProductConfigurationContext.createByActivity(activity);
        String salesChannel = prodConfCtx.getSaleChannel();    
        ActivityData activityData = CreateRuleTreeNode.getInstance().getActivityData(activity);
        OmOrderAction oa = null;
        List<String> existingProducts = getAssignedProductApIdsInNegotiatedOffer(negOffer);
        Iterator<ApItem> iter = custOffer.getProducts().iterator();    
        while (iter.hasNext()) {
            ApItem assignedProduct = iter.next();
            if (existingProducts.contains(assignedProduct.getAPIdVal())) {
                continue;
            }
            // For order action - use the one of the product when it is in order
            if (assignedProduct.getVersionStateVal() == APStateTP.OR)
                oa = assignedProduct.getOrderActionVal();
            else
                oa = null;
                
                // NEW CONFIGURATOR
                
                // Load the configuration of the assigned product
                LoadConfiguration loadConfiguration = (LoadConfiguration)Factory.CreateAnon(LoadConfiguration.class);
                loadConfiguration.setActivity(activity);
                // The load uses the assigned product itself and its root relation, with quoting
                // off.
                loadConfiguration.setOaType(ActionTypeTP.CH);
                loadConfiguration.setMainItem(assignedProduct);
                loadConfiguration.setOrder(activity.getorderActionRef().getorder()); 
                // get the matching product offer relation
                loadConfiguration.setProduct2OfferRelaiton(assignedProduct.getRootRelationVal());
                loadConfiguration.setQuoteOnLoad(false);
                loadConfiguration.execute();
                
                NPCMainNode mainNode = loadConfiguration.getMainNode();
                
                NegotiatedProduct negotiatedProduct = new NegotiatedProduct();
                negotiatedProduct.setProductRoot(createRuleTreeNodeForAssignedConfiguration(oa, assignedProduct.getAPIdVal(), salesChannel, activityData, true));
                // The main node from LoadConfiguration is what the offer node receives.
                negOffer.addProduct(mainNode);
                
        }
    }
    
    /*
     * Create a copy of the input negotiated offer
     * for the old configurator
     */
    private NegotiatedOffer copyNegotiatedOffer(NegotiatedOffer activityOffer, MultiReplaceOffer activity){        
        // The copy keeps the source's customer offer and catalog offer, then adds the products in
        // the source's order.
        NegotiatedOffer retOffer = createNegotiatedOffer(activityOffer.getApOffer(), activityOffer.getPcOffer());
        
        for (NegotiatedProduct product: activityOffer.getProducts()) {
            retOffer.addProductToTemporaryOffer(product);
        }
        
        return retOffer;   
    }    
    
    /*
     * Create a copy of the input OfferNode
     * for the new configurator
     */
    private OfferNode copyNegotiatedOffer(OfferNode activityOffer, MultiReplaceOffer activity){        
        // Same copy for OfferNode: customer and catalog offer first, then the products in order.
        OfferNode retOffer = createOfferNode(activityOffer.getApOffer(), activityOffer.getPcOffer());
        
        for (NPCMainNode product: activityOffer.getProducts()) {
            retOffer.getProducts().add(product);
        }
        
        return retOffer;   
    }    

    /*
     * Return map of product catalog id to the number of products
     * with that catalog id in the negotiated offer
     * @param offer - The negotiated offer to search in
     * for the old configurator
     */
    private Map<String, Integer> getAssignedProductCountsByCidInNegotiatedOffer(NegotiatedOffer offer) {
        // Counts every product, assigned or new, by catalog id. For example, child ids A, A, B
        // give {A=2, B=1}.
        Map<String, Integer> retCounts = new HashMap<String, Integer>();
        
        for (NegotiatedProduct product: offer.getProducts()) {
            String cId = product.getProductRoot().getRelationToFather().getchildId();
            if (! retCounts.containsKey(cId)) {
                retCounts.put(cId, 1);
            } else {
                Integer count = retCounts.get(cId);
                retCounts.put(cId, ++count);
            }
        }
        return retCounts;
    }      

    /*
     * Return map of product catalog id to the number of products
     * with that catalog id in the offer node
     * @param offer - The OfferNode to search in
     * for the new configurator
     */
    private Map<String, Integer> getAssignedProductCountsByCidInNegotiatedOffer(OfferNode offer) {
        Map<String, Integer> retCounts = new HashMap<String, Integer>();
        
        for (NPCMainNode product: offer.getProducts()) {
            String cId = product.getRelationToOffer().getchildId();
            if (! retCounts.containsKey(cId)) {
                retCounts.put(cId, 1);
            } else {
                Integer count = retCounts.get(cId);
                retCounts.put(cId, ++count);
            }
        }
        return retCounts;
    }    
      
    /*
     * Get list of all non empty assigned product APIds in the negotiated offer
     * @param offer - The negotiated offer to search in
     * for the old configurator
     */
    private List<String> getAssignedProductApIdsInNegotiatedOffer(NegotiatedOffer offer) {
        List<String> retApIds = new ArrayList<String>();
        
        for (NegotiatedProduct product: offer.getProducts()) {
            // Null and empty AP ids are skipped, so new products never appear in the list.
            String apId = product.getProductRoot().getAPId();
            if (apId != null && apId.length() != 0) {
                retApIds.add(apId);
            } 
        }
        
        return retApIds;
    }    

    /*
     * Get list of all non empty assigned product APIds in the offer node
     * @param offer - The OfferNode to search in
     * for the new configurator
     */
    private List<String> getAssignedProductApIdsInNegotiatedOffer(OfferNode offer) {
        List<String> retApIds = new ArrayList<String>();
        
        for (NPCMainNode product: offer.getProducts()) {
            String apId = product.getAPId();
            if (apId != null && apId.length() != 0) {
                retApIds.add(apId);
            } 
        }
        
        return retApIds;
    }    
    
    /*
     * Return map of product catalog id to the number of new products (without APId)
     * with that catalog id in the negotiated offer
     * @param offer - The negotiated offer to search in
     * for the old configurator
     */
    private Map<String, Integer> getNewProductCountsInNegotiatedOffer(NegotiatedOffer offer) {
        Map<String, Integer> retCounts = new HashMap<String, Integer>();
        
        for (NegotiatedProduct product: offer.getProducts()) {
            // Products with a non-empty AP id are assigned and skipped. A null or empty AP id
            // counts as new.
            if (product.getProductRoot().getAPId() != null && product.getProductRoot().getAPId().length() != 0)
                continue;
            String productCid = product.getProductRoot().getRelationToFather().getchildId();
            if (! retCounts.containsKey(productCid)) {
                retCounts.put(productCid, 1);
            } else {
                Integer count = retCounts.get(productCid);
                retCounts.put(productCid, ++count);
            }
        }
        
        return retCounts;
    }

    /*
     * Return map of product catalog id to the number of new products (without APId)
     * with that catalog id in the offer node
     * @param offer - The OfferNode to search in
     * for the new configurator
     */
    private Map<String, Integer> getNewProductCountsInNegotiatedOffer(OfferNode offer) {
        Map<String, Integer> retCounts = new HashMap<String, Integer>();
        
        for (NPCMainNode product: offer.getProducts()) {
            // Only a null AP id counts as new in this overload.
            if (product.getAPId() != null)
                continue;
            String productCid = product.getRelationToOffer().getchildId();
            if (! retCounts.containsKey(productCid)) {
                retCounts.put(productCid, 1);
            } else {
                Integer count = retCounts.get(productCid);
                retCounts.put(productCid, ++count);
            }
        }
        
        return retCounts;
    }


    /*
     * Create a temporary negotiated offer
     * for the old configurator
     */
    private NegotiatedOffer createNegotiatedOffer (ApOffer apOffer, ProductOfferDefinition catOffer) {
        // When apOffer is given, its catalog item becomes the catalog offer and catOffer is
        // ignored. When both are null, the offer has neither set.
        NegotiatedOffer targetOffer = new NegotiatedOffer();
        
        if (apOffer != null) {
            targetOffer.setApOffer(apOffer);
            // Only the old-configurator offer also records the customer offer's AP id.
            targetOffer.setOfferApID(apOffer.getAPId());
            ProductOfferDefinition pcOffer = (ProductOfferDefinition)apOffer.getCatalogItem();
            targetOffer.setPcOffer(pcOffer);
        } else if (catOffer != null){
            targetOffer.setPcOffer(catOffer);
        }
        
        return targetOffer;
    }        
    
    /*
     * Create a temporary offer node
     * for the new configurator
     */
    private OfferNode createOfferNode (ApOffer apOffer, ProductOfferDefinition catOffer) {
        // Same precedence as createNegotiatedOffer: apOffer's catalog item wins over catOffer, and
        // with both null nothing is set.
        OfferNode targetOffer = (OfferNode)Factory.CreateAnon(OfferNode.class);
        
        if (apOffer != null) {
            targetOffer.setApOffer(apOffer);
            ProductOfferDefinition pcOffer = (ProductOfferDefinition)apOffer.getCatalogItem();
            targetOffer.setPcOffer(pcOffer);
        } else if (catOffer != null){
            targetOffer.setPcOffer(catOffer);
        }
        
        return targetOffer;
    }            
    
    /*
     * Create a rule node for the assigned configuration to be used in negotiated offer
     */
    private RuleTreeNode createRuleTreeNodeForAssignedConfiguration(OmOrderAction oa, String apId, String salesChannel, ActivityData activityData, boolean isNewOffer) 
        throws DynamicProductCreationException {        
        // The language comes from the session, not from the activity.
        String language = IlSession.getCorrectLanguage().getCode();
        List flags = ProductConfigurationServices.getInstance().createFlagsForExistingConfiguration();
        flags.add(ProductConfigurationServices.skipUpdateConfigurationByCatalog);
        // This sets the flag on the caller's ActivityData, so it stays set for later uses of the
        // same object.
        activityData.setActivateInitiationRules(isNewOffer);
        return CreateRuleTreeNode.getInstance().getAssignedProductConfiguration(oa, 
                                                                                                     apId, 
                                                                                                     salesChannel, 
                                                                                                     language, 
                                                                                                     activityData, 
                                                                                                     flags);
    }
}
