/*
 * Decides, for each of a customer's products, which cross-product discount price plans to add,
 * keep or remove, based on required discounts that earlier rule evaluation produced. executeImpl
 * first records every product's existing cross-product discounts. It then walks itemsToAdd and
 * sends each required discount either to the single-offering matcher or, when its offering ID is
 * "ALL", to the offering-set matcher. Both matchers fill discountsToAddForProduct and a local keep
 * map, and cap each discount at a number of instances when one is given. handleDiscountsToRemove
 * then compares each product's price plans with those maps, schedules leftover cross-product
 * discounts for removal and re-runs out-of-date rules to spare some of them. The setters must be
 * called before execution, and the results are read through the two getters afterwards.
 */
package com.mellano.ordering.rules;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.npc.PricePlanIfc;
import mellano.oms.npc.ProductIfc;
import mellano.oms.oem.OmOrder;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.MlCustomer;

import com.mellano.ordering.rules.engines.JavaRuleEngineInterface;
import com.mellano.ordering.rules.engines.java.CompiledDiscountSolutionJavaRule;
import com.mellano.ordering.rules.interfaces.DiscountSolutionRule;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnalyseDiscountRulesResults extends InnerServiceBase {
    
    private static Log _log = LogManagerFactory.get().find(AnalyseDiscountRulesResults.class);
    /**
     * Created afresh by executeExpiredRulesForSpesficProduct on each call, so it refers to the
     * engine of the last expired-rule run.
     */
    protected ExecuteDiscountRules       executeDiscountRules;
    /**
     * Required discounts, processed strictly in list order; each one is routed by its product
     * offering ID in executeRulesSolution.
     */
    protected List<RequiredDiscount>     itemsToAdd            = new ArrayList<RequiredDiscount>();
    /**
     * Every matcher iterates this list in its order, so earlier products claim limited instances
     * first; handleDiscountsToRemove casts each entry to CrossDiscountRulesItemIfc.
     */
    protected List<ProductIfc>           products              = new ArrayList<ProductIfc>();
    /**
     * Group ID to recorded priority number, consulted only for expired rules that are not address
     * based.
     */
    protected Map<String, Integer>       highestPriorityForGroup = new HashMap<String, Integer>();
    /**
     * Keyed by installation address ID, an underscore and group ID; the inner map goes from group
     * ID to priority number and is used for address-based expired rules.
     */
    protected Map<String, Map<String, Integer>>       highestPriorityForAddress = new HashMap<String, Map<String, Integer>>();
    /**
     * Outer key is a group ID or the same address_group key as above; the inner map goes from
     * group ID to required discounts whose discount IDs are withdrawn from a product's additions
     * when an expired rule has a lower priority number.
     */
    protected Map<String, Map<String, List<RequiredDiscount>>> requiredDiscountsForGroup = new HashMap<String, Map<String, List<RequiredDiscount>>>();
    protected MlCustomer                 customer;
    protected OmOrder                    currentOrder;


    public void setRequiredDiscountsForGroup( Map<String, Map<String, List<RequiredDiscount>>> requiredDiscountsForGroup){
        this.requiredDiscountsForGroup = requiredDiscountsForGroup;
    }

    /**
     * Result map from product to discount catalog ID to the ID of the rule that requested it.
     * handleDiscountsToRemove deletes entries already present on the product, so what remains are
     * the real additions. No method here clears it, so a reused instance accumulates results.
     */
    protected Map<ProductIfc, Map<String, String>> discountsToAddForProduct    = new HashMap<ProductIfc, Map<String,String>>(); 
    /**
     * Result map from product to the catalog IDs of cross-product discount price plans to drop;
     * only products with at least one such ID get an entry.
     */
    protected Map<ProductIfc, Set<String>> discountsToRemoveForProduct = new HashMap<ProductIfc, Set<String>>();
    /**
     * Snapshot taken in executeImpl of each product's cross-product discount price plans; both
     * matchers read it to see whether a discount is already on a product.
     */
    protected Map<ProductIfc, List<PricePlanIfc>> exsitingDiscountForProduct = new HashMap<ProductIfc, List<PricePlanIfc>>();
    /**
     * Discount IDs whose free instance was spent on the product currently handled; reset per
     * product so a false solution rule result can return exactly those instances to the
     * per-discount counters.
     */
    private List<String> cidsRemovedFromMap;
    
    public void setCurrentOrder(OmOrder currentOrder) {
        this.currentOrder = currentOrder;
    }
	
    public void setCustomer(MlCustomer customer) {
        this.customer = customer;
    }
    
    public void setProducts(List<ProductIfc> products) {
        this.products = products;
    }
    
    public void setHighestPriorityForGroup(Map<String, Integer> highestPriorityForGroup) {
        this.highestPriorityForGroup = highestPriorityForGroup;
    }
    public void setHighestPriorityForAddress(Map<String, Map<String, Integer>> highestPriorityForAddress) {
        this.highestPriorityForAddress = highestPriorityForAddress;
    }
    
    public void setItemsToAdd(List<RequiredDiscount> itemsToAdd) {
        this.itemsToAdd = itemsToAdd;
    }
    
    public Map<ProductIfc, Map<String, String>> getDiscountsToAddForProduct(){
        return discountsToAddForProduct;
    }
    
    public Map<ProductIfc, Set<String>> getDiscountsToRemoveForProduct(){
        return discountsToRemoveForProduct;
    }
    
    
	/**
	 * Builds the existing-discount snapshot first, because both matchers look up every product in
	 * it and iterate the stored list. It then runs the solution with an empty keep map; status is
	 * never reassigned, so success is returned unless an exception escapes.
	 */
	@Override
	protected ErrorCode executeImpl() {
		ErrorCode status = ErrorCode.successCN;
		
		for(ProductIfc productIfc : products){
            List<PricePlanIfc> allPPs = productIfc.getAllPricePlans();
            List<PricePlanIfc> allCrossProdDiscountsPPs = new ArrayList<PricePlanIfc>();
            for (PricePlanIfc pricePlanIfc : allPPs) {
                if(pricePlanIfc.isCrossProductDiscount()){
                    allCrossProdDiscountsPPs.add(pricePlanIfc);
                }
            }
            exsitingDiscountForProduct.put(productIfc, allCrossProdDiscountsPPs);
        }
		
	    // Filled by the matchers with discounts to retain on each product; only
	    // handleDiscountsToRemove reads it and it is never exposed.
	    Map<ProductIfc, Set<String>> discoutnsToKeepOnProduct = new HashMap<ProductIfc, Set<String>>();
        
        executeRulesSolution(discoutnsToKeepOnProduct);
		
		return status;
	}

    /**
     * Removal must run last, because it reads everything the matchers wrote into the add and keep
     * maps.
     */
    private void executeRulesSolution(Map<ProductIfc, Set<String>> discoutnsToKeepOnProduct) {
        
        for(RequiredDiscount requiredDiscount : itemsToAdd){
            
            // A null offering ID is not "ALL", so it takes the single-offering path.
            if(!"ALL".equals(requiredDiscount.getProductOfferingID())){
                executeGenericRulesSolution(discoutnsToKeepOnProduct, requiredDiscount);
            }
            else{
                executeProductRulesSolution(discoutnsToKeepOnProduct, requiredDiscount);
            }
            
            
        }
        
        handleDiscountsToRemove(discoutnsToKeepOnProduct);
}

    /**
     * Handles a required discount whose offering ID is "ALL". A product matches on top-level
     * catalog ID and, if the discount lists offering IDs, on its offer catalog ID being one of
     * them; an absent or empty list matches any offering. In two passes, it first reserves
     * instances for products already carrying each discount, then decides additions or keeps for
     * every matching product.
     */
    private void executeProductRulesSolution(Map<ProductIfc, Set<String>> discoutnsToKeepOnProduct,
            RequiredDiscount requiredDiscount) {
       
        boolean foundMatchingProduct = false;
        String solutionKey = requiredDiscount.getKey();
        String productID = requiredDiscount.getProductID();
        Set<String> productOfferingIDs = requiredDiscount.getOfferingIDs();
        Integer numberOfInstances = requiredDiscount.getNumberOfInstances();
        List<String> cids = requiredDiscount.getDiscountCIDs();
        Map<String, List<ProductIfc>> cidsToKeepOnProduct = new HashMap<String, List<ProductIfc>>();
        Map<String, Integer> numberOfInstsPerCid = new HashMap<String, Integer>();
        
        // First pass runs only when the number of instances is capped. Per discount ID it counts
        // down from the cap over matching products that already hold the discount and records them
        // as reserved. Example: cap 2, products P1 (already has C), P2 and P3; P1 is reserved and
        // 1 instance of C is left for the second pass.
        if(numberOfInstances != null){
            for(String cid : cids){
                int numberOfInsts = numberOfInstances.intValue();
                for(ProductIfc productIfc : products){
                    if(productID.equals(productIfc.getTopLevelCatalogID()) && (productOfferingIDs == null || productOfferingIDs.isEmpty() || productOfferingIDs.contains(productIfc.getOfferCatalogID()))&& shouldAddDiscountsAccordingAddress(requiredDiscount,productIfc)) {
                        // Checked before the product is examined, so once the cap is used up later
                        // holders of the discount are neither reserved nor counted.
                        if(numberOfInsts == 0){
                            break;
                        }
                        boolean cidExists = false;
                        // Only the snapshot from executeImpl is consulted, not additions planned
                        // earlier in this run.
                        List<PricePlanIfc> allCrossProdDiscountsPPs = exsitingDiscountForProduct.get(productIfc);
			for(PricePlanIfc ifc : allCrossProdDiscountsPPs){
				if(ifc.getCatalogID().equals(cid)){
					cidExists = true;
				}
			}

                        if(cidExists){
                            // Unconditional solutions reserve directly; conditional ones reserve
                            // only when the solution rule returns true for this product.
                            if(!requiredDiscount.isCondition()){
                                numberOfInsts = numberOfInsts -1;
                                addProductIfcToMap(cidsToKeepOnProduct, cid, productIfc);
    
                            }
                            else{
                                numberOfInsts = executeRuleToCheckIfToKeepDiscountOnProduct(solutionKey,
                                        cidsToKeepOnProduct, cid, numberOfInsts, productIfc);
                            }
                        }
                    }
                }
                // Remaining free instances for this discount;
                // checkIfCanAddDiscountVsNumberOfInstances reads and decrements it in the second
                // pass.
                numberOfInstsPerCid.put(cid, numberOfInsts);
            }                    
        }
        
        // Second pass; foundMatchingProduct only needs the top-level catalog ID to match, even if
        // the offering then excludes the product.
        for(ProductIfc productIfc : products){
            Boolean res = null;
            // Reset so that only instances spent on this product are returned if its solution rule
            // says false.
            cidsRemovedFromMap = new ArrayList<String>();
            if(productID.equals(productIfc.getTopLevelCatalogID())){
                foundMatchingProduct = true;
                if( productOfferingIDs == null || productOfferingIDs.isEmpty() || productOfferingIDs.contains(productIfc.getOfferCatalogID())){
                    Map<String, String> cidsToAdd = new HashMap<String, String>();
                    List<String> cidsToKeep = new ArrayList<String>();
                    // A rule result of WasNotExecuted or True leads to adding; any other result
                    // only keeps discounts within the cap, without requesting new ones.
                    if(requiredDiscount.getResultOfRule().equals(ResultOfRule.WasNotExecuted) || requiredDiscount.getResultOfRule().equals(ResultOfRule.True)){
                        
                        if(shouldAddDiscountsAccordingAddress(requiredDiscount,productIfc)){
                            String ruleID = requiredDiscount.getRuleID();
                            for(String cid : cids){
                                // Continuing the example: P1 is reserved and passes without
                                // spending an instance, P2 takes the last free one and P3 is
                                // refused.
                                if(checkIfCanAddDiscountVsNumberOfInstances(numberOfInstances,
                                        cidsToKeepOnProduct, numberOfInstsPerCid, productIfc, cid)){
                                    
                                    // Overridable veto per discount and product; the default
                                    // accepts everything.
                                    if(checkIfShouldAddDiscountHook(ruleID, cid, productIfc)){
                                        // Records which rule asked for the discount;
                                        // handleDiscountsToRemove compares it with the rule on an
                                        // existing price plan.
                                        cidsToAdd.put(cid,ruleID);
                                    }
                                }
                            }                            
                        }
                        else{
                            _log.info("Discount rule solution: "+ solutionKey+ " will not be applied to the product with ApID: "+ productIfc.getAPId()+" because the installation address of this product is not match the installation address id: "+
                                    requiredDiscount.getAddressID()+" of the products that cause to the rule qualification condition to be true.");
                        }
                    
                    }
                    else{
                        // The keep path uses the same instance accounting, so kept discounts also
                        // spend instances.
                        if(shouldAddDiscountsAccordingAddress(requiredDiscount,productIfc)){
                            for(String cid : cids){
                                if(checkIfCanAddDiscountVsNumberOfInstances(numberOfInstances,
                                        cidsToKeepOnProduct, numberOfInstsPerCid, productIfc, cid)){
                                    cidsToKeep.add(cid);
                                }
                            }
                            
                        }
                        else{
                            _log.info("The discounts from the discount rule solution: "+ solutionKey+ " will not be kept on product with ApID: "+ productIfc.getAPId()+" because the installation address of this product is not match the installation address id: "+
                                    requiredDiscount.getAddressID()+" of the products that cause to the rule qualification condition to be true.");
                        }
                        
                    }
                    
                    
                    // Additions take precedence, and keeps are applied only when nothing is to be
                    // added. For unconditional solutions res stays null, so spent instances are
                    // never returned.
                    if(!cidsToAdd.isEmpty()){
                        if(!requiredDiscount.isCondition()){
                            addDiscountsPairsToProductMap(discountsToAddForProduct, productIfc, cidsToAdd);
                        }
                        else{
                            // The result is held so the block below can refund instances.
                            res = executeTheRuleToCheckIfToAdd(solutionKey, productIfc, cidsToAdd);
                        }
                    }
                    else if(!cidsToKeep.isEmpty()){
                        if(!requiredDiscount.isCondition()){
                            addDiscountsToProductMap(discoutnsToKeepOnProduct, productIfc, cidsToKeep);
                        }
                        else{
                            res = executeTheRuleToCheckIfToKeep(discoutnsToKeepOnProduct, solutionKey,
                                    productIfc, cidsToKeep);
                        }
                    }
                }
                else{
                    if(productOfferingIDs !=null && !productOfferingIDs.isEmpty()){
                        _log.info("Discount rule solution: "+ solutionKey+ " will not be applyed to the product with ApID: "+ productIfc.getAPId() +" becuse the product offering of this product is not macth the product offering ID: "+productIfc.getOfferCatalogID()+" that was defined on the discount rule.");
                    }
                }
            }
            // the solution rule rejected this product, so give back the instances reserved for it
            if(res != null){
            	if(!res){
            		// Each listed discount ID had its counter decremented once for this product,
            		// so adding one back restores it. Example: C is at 0 after P2 took it, P2's
            		// rule says false, C returns to 1 and P3 can still take it.
            		for(String cid : cidsRemovedFromMap){
            			Integer cnt = numberOfInstsPerCid.get(cid);
            			if(cnt == null){
            				cnt = 0;
            			}
            			numberOfInstsPerCid.put(cid, cnt+1);
            		}
            	}
            }

        }
        // Logged when no product in the list has the required top-level catalog ID; the order ID
        // is included only when an order with an order unit ID is set.
        if(!foundMatchingProduct){
                StringBuilder msgBuilder = null;
                if(currentOrder !=null && currentOrder.getOrderUnitIdVal() != null){
                    msgBuilder = new StringBuilder("Discount rule ")
                    .append(requiredDiscount.getRuleID())
                    .append(" for customer ")
                    .append(customer.getCustomerIdVal())
                    .append(" in order ")
                    .append(currentOrder.getOrderUnitIdVal())
                    .append(" : product ")
                    .append(productID)
                    .append(" is not assigned to the customer. Cannot attach to it discounts ")
                    .append(cids.toString());
                }
                else{
                    msgBuilder = new StringBuilder("Discount rule ")
                    .append(requiredDiscount.getRuleID())
                    .append(" for customer ")
                    .append(customer.getCustomerIdVal())
                    .append(" : product ")
                    .append(productID)
                    .append(" is not assigned to the customer. Cannot attach to it discounts ")
                    .append(cids.toString());
                }
                _log.info(msgBuilder.toString());
            }        
    }

    /**
     * Without a cap, this always allows. A product reserved in the first pass is allowed without
     * spending an instance; otherwise one remaining instance is spent and its discount ID is noted
     * in cidsRemovedFromMap for a possible refund. With none left it refuses. Every discount ID
     * checked here has a counter, because both passes loop over the same discount ID list.
     */
    protected boolean checkIfCanAddDiscountVsNumberOfInstances(Integer numberOfInstances,
			Map<String, List<ProductIfc>> cidsToKeepOnProduct,
			Map<String, Integer> numberOfInstsPerCid,
			ProductIfc productIfc,
			String cid) {
    	
    	boolean canAdd = false;
        
        if(numberOfInstances == null ){
        	canAdd = true;
        }
        else{
        	List<ProductIfc> prods = cidsToKeepOnProduct.get(cid);
        	if(prods != null && prods.contains(productIfc)){
        		canAdd = true;
        	}
        	else if (numberOfInstsPerCid.get(cid) != 0) {
        		Integer num = numberOfInstsPerCid.get(cid);
        			num--;
        			numberOfInstsPerCid.put(cid, num);
        		canAdd = true;
        		cidsRemovedFromMap.add(cid);
        	}
            
                                    
        }
        
		return canAdd;
	}

	/**
	 * Runs the conditional solution rule in the first pass for a product that already holds the
	 * discount; an exception is logged and counts as false. Returns the counter, one lower only
	 * when the rule held and the product was reserved.
	 */
	private int executeRuleToCheckIfToKeepDiscountOnProduct(
			String solutionKey,
			Map<String, List<ProductIfc>> cidsToKeepOnProduct,
			String cid,
			int numberOfInsts,
			ProductIfc productIfc) {
		boolean res = false;
		try {
		    res = runRule(solutionKey, productIfc);
		}
		catch (Exception e) {
		    _log.error("The discount solution rule "+solutionKey+" could not be executed due to a technical issue.",e);
		}
		if(res){
		    numberOfInsts = numberOfInsts -1;
		    addProductIfcToMap(cidsToKeepOnProduct, cid, productIfc);
		    _log.info("Discount solution rule "+solutionKey+" result was true, hence the discounts from this solution will be kept on product with ApID: "+productIfc.getAPId());
		}
		else{
		    _log.info("Discount solution rule "+solutionKey+" result was false, hence the discounts from this  solution will not be kept on product with ApID: "+productIfc.getAPId());
		}
		return numberOfInsts;
	}

	/**
	 * Runs the solution rule for the product and, on true, merges all pending additions into
	 * discountsToAddForProduct. An exception counts as false, and the returned result lets the
	 * caller refund instances.
	 */
	private boolean executeTheRuleToCheckIfToAdd(String solutionKey,
			ProductIfc productIfc,
			Map<String, String> cidsToAdd) {
		boolean res = false;
		try {
		    res = runRule(solutionKey, productIfc);
		}
		catch (Exception e) {
		    _log.error("The discount solution rule "+solutionKey+" could not be executed due to a technical issue.",e);
		}
		if(res){
		    addDiscountsPairsToProductMap(discountsToAddForProduct, productIfc, cidsToAdd);
		    _log.info("Discount solution rule "+solutionKey+" result was true, hence the discounts from this  solution will be applied on product with ApID: "+productIfc.getAPId());
		}
		else{
		    _log.info("Discount solution rule "+solutionKey+" result was false, hence the discounts from this  solution will not be applied on product with ApID: "+productIfc.getAPId());
		}
		return res;
	}

	/**
	 * Like executeTheRuleToCheckIfToAdd, but on true merges the discount IDs into the keep map
	 * instead.
	 */
	private boolean executeTheRuleToCheckIfToKeep(
			Map<ProductIfc, Set<String>> discoutnsToKeepOnProduct,
			String solutionKey, ProductIfc productIfc, List<String> cidsToKeep) {
		boolean res = false;
		try {
		     res = runRule(solutionKey, productIfc);
		}
		catch (Exception e) {
		    _log.error("The discount solution rule "+solutionKey+" could not be executed due to a technical issue.",e);
		}
		if(res){
		    addDiscountsToProductMap(discoutnsToKeepOnProduct, productIfc, cidsToKeep);
		    _log.info("Discount solution rule "+solutionKey+" result was true, hence the discounts from this  solution will be kept on product with ApID: "+productIfc.getAPId());
		}
		else{
		    _log.info("Discount solution rule "+solutionKey+" result was false, hence the discounts from this  solution will not be kept on product with ApID: "+productIfc.getAPId());
		}
		return res;
	}

	
	
	/**
	 * Appends the product to the list stored for the discount ID, creating the list on first use.
	 */
	public void addProductIfcToMap(
			Map<String, List<ProductIfc>> cidsToKeepOnProduct,
			String cid,
			ProductIfc productIfc) {
		
		if(cidsToKeepOnProduct.containsKey(cid)){
		    cidsToKeepOnProduct.get(cid).add(productIfc);
		}
		else{
		    List<ProductIfc> products = new ArrayList<ProductIfc>();
		    products.add(productIfc);
		    cidsToKeepOnProduct.put(cid, products);
		}
	}

    /**
     * Returns false only when the required discount has an address ID, the product's grouping ID
     * from OmHooks is not null, and the two differ; a null on either side lets the discount
     * through.
     */
    protected boolean shouldAddDiscountsAccordingAddress(RequiredDiscount requiredDiscount, ProductIfc productIfc) {
        
        String idForGroupingTheProducts = OmHooks.calculateIdForGroupingTheProducts(productIfc);
        
        if(requiredDiscount.getAddressID() != null && idForGroupingTheProducts != null && !requiredDiscount.getAddressID().equals(idForGroupingTheProducts)){
            return false;
        }
        return true;
    }

    /**
     * For each product it walks the price plans returned for status APStatusTP.AC. A plan whose
     * discount ID is in the add map is already present and is dropped from that map; a plan
     * neither added nor kept is scheduled for removal if it is a cross-product discount.
     * Out-of-date rules behind affected plans are then re-evaluated, which can rescue some
     * removals.
     */
    protected void handleDiscountsToRemove(
            Map<ProductIfc, Set<String>> discoutnsToKeepOnProduct) {

        Date today = DateTime.getDate();

        for (ProductIfc productIfc : products) {
           
            // Throws ClassCastException if a product does not implement CrossDiscountRulesItemIfc.
            CrossDiscountRulesItemIfc prod = (CrossDiscountRulesItemIfc) productIfc;
             
            List<PricePlanIfc> allPPs = prod.getAllPricePlans(APStatusTP.AC);
            
            // This is the same map object stored in discountsToAddForProduct, so removals below
            // change the published additions; it is null for products with nothing to add.
            Map<String, String> cidsToAdd = discountsToAddForProduct.get(productIfc);
            Set<String> cidsToKeep = discoutnsToKeepOnProduct.get(productIfc);
            
            Set<String> cidsToRemove = new HashSet<String>();
            
            Set<PricePlanIfc> ppsToRemove = new HashSet<PricePlanIfc>();
            
            List<DiscountRule> expiredRules = new ArrayList<DiscountRule>();
            
            for (PricePlanIfc pricePlanIfc : allPPs) {
                String cid = pricePlanIfc.getCatalogID();
                boolean keep = false;
                if(cidsToKeep != null && cidsToKeep.contains(cid)){
                    keep = true;
                }
                
                if(cidsToAdd != null && cidsToAdd.containsKey(cid)){
                	// The plan was created by a different rule than the one now requesting it; if
                	// that older rule is outside its dates, it is queued for re-evaluation.
                	if(!cidsToAdd.get(cid).equals(pricePlanIfc.getCrossProductRuleID())){ // there is cid from another rule on the product
                		String ruleID = pricePlanIfc.getCrossProductRuleID();
                    	DiscountRule discountRule = DiscountRulesRepository.getInstance().getDiscountRuleByID(ruleID);
    					if (discountRule != null) {
    					    // A rule is out of date when it starts after today or has an end date
    					    // before today; a null end date means no end.
    					    if (discountRule.getStartDate().after(today) || (discountRule.getEndDate() != null && discountRule.getEndDate().before(today))) {
    		                	expiredRules.add(discountRule);
    		            	}
    					}
                	}
                    // Already on the product, so it is not added again and is not removed either.
                    cidsToAdd.remove(cid);
                }
                else if(!keep){
                    if(pricePlanIfc.isCrossProductDiscount()){
                        ppsToRemove.add(pricePlanIfc);
                        cidsToRemove.add(cid);
                    }
                }
            }
            // Adds the out-of-date rules behind plans being removed to the same list.
            expiredRules = retriveExpiredRules(today, ppsToRemove, expiredRules);
            
            // Priority filtering can empty the list, which is why it is tested again before
            // re-running.
            if(!expiredRules.isEmpty()){
            	String addressID = productIfc.getInstallationAddressID();
            	checkPriorityForExpiredRules(expiredRules , addressID, cidsToAdd);
            }
			if(!expiredRules.isEmpty()){
            	executeExpiredRulesForSpesficProduct(productIfc, cidsToRemove,expiredRules);
            }
            
            
            // Only non-empty removal sets are published.
            if(cidsToRemove != null && !cidsToRemove.isEmpty()){
                discountsToRemoveForProduct.put(productIfc, cidsToRemove);
            }            
        }        
    }

    /**
     * Looks up the rule of each plan to be removed and appends it when out of date; the given list
     * is changed in place and also returned. Rules not found in the repository are skipped.
     */
    protected List<DiscountRule> retriveExpiredRules(Date today,
            Set<PricePlanIfc> ppsToRemove, List<DiscountRule> expiredRules) {
        for(PricePlanIfc removedPricePlan : ppsToRemove){
            String ruleID = removedPricePlan.getCrossProductRuleID();
            DiscountRule discountRule = DiscountRulesRepository.getInstance().getDiscountRuleByID(ruleID);
            
            if (discountRule != null) {
                if (discountRule.getStartDate().after(today) || (discountRule.getEndDate() != null && discountRule.getEndDate().before(today))) {
                    expiredRules.add(discountRule);
                }
            }
            
        }
        return expiredRules;
    }

    /**
     * Filters expired rules by group priority before they are re-run. Rules without a group ID
     * pass unchanged. Address-based rules are looked up by address_group key in
     * highestPriorityForAddress, other rules by group ID in highestPriorityForGroup. Rules with no
     * recorded priority also pass.
     */
    protected void checkPriorityForExpiredRules(List<DiscountRule> expiredRules,String addressID,
    		Map<String, String> cidsToAdd) {
    	Iterator<DiscountRule> itr = expiredRules.iterator();
    	while(itr.hasNext()){
    		DiscountRule rule  = itr.next();
    		String groupID = rule.getGroupID();
    		if(groupID != null){
    			rule.getPriorityInGroup();
    			 
			    if(rule.isAddressBased()){
			    	String address_groupKey = null;
			    	// With no address ID the key stays null, and the lookup finds an entry only if
			    	// one was stored under a null key.
			    	if(addressID != null){
			    		address_groupKey = new StringBuilder(addressID).append("_").append(groupID).toString();
			    	}
					if(highestPriorityForAddress.containsKey(address_groupKey)){
						Map<String, Integer> priorityMap = new HashMap<String, Integer>();
						priorityMap = highestPriorityForAddress.get(address_groupKey);
						Integer priority = priorityMap.get(groupID);
						// Example with recorded priority 2: an expired rule with 3 is dropped and
						// not re-run. One with 1 stays, and the discounts required for its group
						// are withdrawn from this product's additions. One with 2 stays and
						// changes nothing.
						if(priority != null && rule.getPriorityInGroup() > priority){
							itr.remove();
						}
						else if (priority != null && rule.getPriorityInGroup() < priority) {
							if(requiredDiscountsForGroup != null && !requiredDiscountsForGroup.isEmpty()){
								Map<String, List<RequiredDiscount>> discounts = requiredDiscountsForGroup.get(address_groupKey);
								disallowLowerPriorityRuleInGroup(groupID, cidsToAdd, discounts);
							}
						}
					}

    		    }    
	    		else {
				if(highestPriorityForGroup.containsKey(groupID)){
					Integer priority = highestPriorityForGroup.get(groupID);
					if(rule.getPriorityInGroup() > priority){
						itr.remove();
					}
					else if(priority != null && rule.getPriorityInGroup() < priority){
						if(requiredDiscountsForGroup != null && !requiredDiscountsForGroup.isEmpty()){
							Map<String, List<RequiredDiscount>> discounts = requiredDiscountsForGroup.get(groupID);
							disallowLowerPriorityRuleInGroup(groupID, cidsToAdd, discounts);
						}
					}
				}
			    }
    		}
    	}
	
	}
	/**
	 * Removes from the add map every discount ID of the required discounts listed under the group
	 * ID; a null add map is left alone.
	 */
	public void disallowLowerPriorityRuleInGroup(String expiredRuleGroupId, Map<String, String> cidsToAdd,
			Map<String, List<RequiredDiscount>> discounts) {
			List<RequiredDiscount> discountCalculatedForGroup = discounts.get(expiredRuleGroupId);
			for(RequiredDiscount discountReq : discountCalculatedForGroup){
				List<String> discountCids =  discountReq.getDiscountCIDs();
				for(String discountCid : discountCids){
					if(cidsToAdd != null && cidsToAdd.containsKey(discountCid)){
						cidsToAdd.remove(discountCid);
					}
				}
			}
	}
	/**
	 * Re-runs the out-of-date rules through a new ExecuteDiscountRules set to check expired rules,
	 * working on a copy of the product list. Each resulting discount that matches this product by
	 * top-level catalog ID and offering (absent or empty offering list matches any) takes its
	 * discount IDs out of the removal set, either directly or when its solution rule holds.
	 */
	protected void executeExpiredRulesForSpesficProduct(ProductIfc productIfc, Set<String> cidsToRemove, List<DiscountRule> expiredRules) {
        
        executeDiscountRules = (ExecuteDiscountRules) Factory.CreateAnon(ExecuteDiscountRules.class);
        executeDiscountRules.setCustomer(customer);
        executeDiscountRules.setProducts(new ArrayList<ProductIfc>(products));
        executeDiscountRules.setCheckExpiredRules(true);
        executeDiscountRules.setRules(expiredRules);
        executeDiscountRules.setOrder(currentOrder);

        // The hooks run around the engine call and do nothing by default; subclasses can override
        // them.
        preExecuteDiscountRulesHook();

        executeDiscountRules.execute();

        postExecuteDiscountRulesHook();

        // A null result leaves all removals in place.
        List<RequiredDiscount> discoutnsToAdd = executeDiscountRules.getDiscountsToAdd();
        if(discoutnsToAdd != null){
        for(RequiredDiscount discount : discoutnsToAdd){
            if(discount.getProductID().equals(productIfc.getTopLevelCatalogID()) && (discount.getOfferingIDs() == null || discount.getOfferingIDs().isEmpty() || discount.getOfferingIDs().contains(productIfc.getOfferCatalogID()))){
                if(!discount.isCondition()){
                    for(String cid : discount.getDiscountCIDs()){
                        cidsToRemove.remove(cid);
                    }
                }
                else{
                    boolean res = false;
                    // A rule exception is logged, and the discounts stay scheduled for removal.
                    try {
                        res = runRule(discount.getKey(), productIfc);
                    }
                    catch (Exception e) {
                        _log.error("The discount solution for expired rule "+discount.getKey()+" could not be executed due to a technical issue.",e);
                    }
                    if(res){
                        for(String cid : discount.getDiscountCIDs()){
                            cidsToRemove.remove(cid);
                        }
                    }
                    else{
                        _log.info("The discount solution rule "+ discount.getKey()+" result was false, hence the discounts from this solution (which belong to expired rule will not be kept on product with ApID: "+ productIfc.getAPId());
                    }
                }
            }
        }
        }
    }

    /**
     * Merges discount IDs into the product's set, creating a set copy on first use; duplicates
     * collapse.
     */
    private void addDiscountsToProductMap(Map<ProductIfc, Set<String>> discountsForProduct, ProductIfc productIfc, List<String> cids){
        if(discountsForProduct.containsKey(productIfc)){
            discountsForProduct.get(productIfc).addAll(cids);
        }
        else{
            Set<String> cidsSet = new HashSet<String>(cids);
            discountsForProduct.put(productIfc , cidsSet);
        }
    }
    
    /**
     * Merges discount ID to rule ID pairs; a later pair for the same discount ID replaces the
     * earlier rule ID.
     */
    private void addDiscountsPairsToProductMap(Map<ProductIfc, Map<String, String>> discountsForProduct, ProductIfc productIfc, Map<String, String> pairs){
        if(discountsForProduct.containsKey(productIfc)){
            discountsForProduct.get(productIfc).putAll(pairs);
        }
        else{
            Map<String, String> cids = new HashMap<String, String>(pairs);
            discountsForProduct.put(productIfc , cids);
        }
    }

    /**
     * Fetches the compiled solution rule class for the key and evaluates it against a container
     * holding only this product, then returns the rule's result. A missing compiled rule gives
     * false. The debug log dereferences customer, so the customer must be set.
     */
    private boolean runRule(String ruleID, ProductIfc product) throws Exception{

        DiscountSolutionRule compiledRule = (DiscountSolutionRule) JavaRuleEngineInterface.getInstance().getRule(DiscountSolutionRule.class, CompiledDiscountSolutionJavaRule.class, ruleID);

        if(compiledRule == null){
            _log.error("Discount solution rule "+ruleID+" could not be run due to a technical issue. There was a problem to retrieve the compiled class of the rule.");
            return false;
        }
        
        RuleEvaluationResult result = (RuleEvaluationResult) Factory.CreateAnon(RuleEvaluationResult.class);
        
        ProductsRuleContainer productContainer = (ProductsRuleContainer) Factory.CreateAnon(ProductsRuleContainer.class);
        productContainer.setProduct(product);
     
        compiledRule.evaluate(result, productContainer, null);
        _log.debug("Discount solution rule "+ruleID+ " was executed for customer "+customer.getCustomerIdVal()+".");
        return result.getResult();
    
    }
    protected void preExecuteDiscountRulesHook(){
        
    }
    protected void postExecuteDiscountRulesHook(){

    }
    /**
     * Consulted before each addition in both matchers; returning false vetoes one discount on one
     * product.
     */
    protected boolean checkIfShouldAddDiscountHook(String RuleID, String discountCID, ProductIfc productIfc){
        return true;
    }

    /**
     * Handles a required discount with a specific offering ID. A product matches only when its
     * offer catalog ID equals that ID and its top-level catalog ID equals the product ID. The two
     * passes, the address check and the instance accounting are the same as in
     * executeProductRulesSolution.
     */
    protected void executeGenericRulesSolution( Map<ProductIfc, Set<String>> discoutnsToKeepOnProduct, RequiredDiscount requiredDiscount) {
        boolean foundMatchingProduct = false;
        Integer numberOfInstances = requiredDiscount.getNumberOfInstances();
	    String productID = requiredDiscount.getProductID();
	    String productOfferingCID = requiredDiscount.getProductOfferingID();
	    List<String> cids = requiredDiscount.getDiscountCIDs();
	    Map<String, List<ProductIfc>> cidsToKeepOnProduct = new HashMap<String, List<ProductIfc>>();
	    String solutionKey = requiredDiscount.getKey();
        Map<String, Integer> numberOfInstsPerCid = new HashMap<String, Integer>();
        if(numberOfInstances != null){
            for(String cid : cids){
                int numberOfInsts = numberOfInstances.intValue();
                for(ProductIfc productIfc : products){
                    // The address is checked here too, so products at another address neither
                    // reserve nor spend instances.
                    if(	productIfc.getOfferCatalogID().equals(productOfferingCID) &&
                            productID.equals(productIfc.getTopLevelCatalogID()) && 
                            shouldAddDiscountsAccordingAddress(requiredDiscount,productIfc)) {
                        if(numberOfInsts == 0){
                            break;
                        }
                        boolean cidExists = false;
		    					List<PricePlanIfc> allCrossProdDiscountsPPs = exsitingDiscountForProduct.get(productIfc);

                        for(PricePlanIfc ifc : allCrossProdDiscountsPPs){
                            if(ifc.getCatalogID().equals(cid)){
                                cidExists = true;
				}
			}
                        if(cidExists){
                            if(!requiredDiscount.isCondition()){
                                numberOfInsts = numberOfInsts -1;
                                addProductIfcToMap(cidsToKeepOnProduct, cid, productIfc);

                            }
                            else{
                                numberOfInsts = executeRuleToCheckIfToKeepDiscountOnProduct(solutionKey,
                                        cidsToKeepOnProduct, cid, numberOfInsts, productIfc);
                            }
                        }
                    }
                }
                numberOfInstsPerCid.put(cid, numberOfInsts);
            }                    
        }
	    for(ProductIfc productIfc : products){
	        Boolean res = null;
	        cidsRemovedFromMap = new ArrayList<String>();
		    // A product whose offering differs does not count as found, so the not-assigned
		    // message is logged in that case as well.
		    if(	productIfc.getOfferCatalogID().equals(productOfferingCID) &&
		    		productID.equals(productIfc.getTopLevelCatalogID())){
		        foundMatchingProduct = true;

		        Map<String, String> cidsToAdd = new HashMap<String, String>();
		        List<String> cidsToKeep = new ArrayList<String>();
		        if(requiredDiscount.getResultOfRule().equals(ResultOfRule.WasNotExecuted) || requiredDiscount.getResultOfRule().equals(ResultOfRule.True)){
		        
		            if(shouldAddDiscountsAccordingAddress(requiredDiscount,productIfc)){
		                String ruleID = requiredDiscount.getRuleID();
		                for(String cid : cids){
		                	if(checkIfCanAddDiscountVsNumberOfInstances(numberOfInstances,
		                            cidsToKeepOnProduct, numberOfInstsPerCid, productIfc, cid)){
		                		if(checkIfShouldAddDiscountHook(ruleID, cid, productIfc)){
		                            cidsToAdd.put(cid,ruleID);
		                        }
		                    }
		                }
		            }
		            else{
		                _log.info("Discount rule solution: "+ solutionKey+ " will not be applied to the product with ApID: "+ productIfc.getAPId()+" because the installation address of this product is not match the installation address id: "+
		                        requiredDiscount.getAddressID()+" of the products that cause to the rule qualification condition to be true.");
		            }
		        
		        }
		        else{
		        	if(shouldAddDiscountsAccordingAddress(requiredDiscount,productIfc)){
		                for(String cid : cids){
		                    if(checkIfCanAddDiscountVsNumberOfInstances(numberOfInstances,
		                            cidsToKeepOnProduct, numberOfInstsPerCid, productIfc, cid)){
		                        cidsToKeep.add(cid);
		                    }
		                }
		                
		            }
		        	else{
		                _log.info("The discounts from the discount rule solution: "+ solutionKey+ " will not be kept on product with ApID: "+ productIfc.getAPId()+" because the installation address of this product is not match the installation address id: "+
		                        requiredDiscount.getAddressID()+" of the products that cause to the rule qualification condition to be true.");
		            }
		        }

		        if(!cidsToAdd.isEmpty()){
		            if(!requiredDiscount.isCondition()){
		                addDiscountsPairsToProductMap(discountsToAddForProduct, productIfc, cidsToAdd);
		            }
		            else{
		                res = executeTheRuleToCheckIfToAdd(solutionKey, productIfc, cidsToAdd);
		            }
		        }
		        else if(!cidsToKeep.isEmpty()){
		            if(!requiredDiscount.isCondition()){
		                addDiscountsToProductMap(discoutnsToKeepOnProduct, productIfc, cidsToKeep);
		            }
		            else{
		                res = executeTheRuleToCheckIfToKeep(discoutnsToKeepOnProduct, solutionKey,
		                        productIfc, cidsToKeep);
		            }
		        }
		        else{
		            // Reached when the product matched but got nothing to add or keep, for example
		            // because the address differed or the cap was used up; logs only if the
		            // offering ID is non-empty.
		            if(productOfferingCID !=null && !productOfferingCID.isEmpty()){
		                _log.info("Discount rule solution: "+ solutionKey+ " will not be applyed to the product with ApID: "+ productIfc.getAPId() +" becuse the product offering of this product is not macth the product offering ID: "+productIfc.getOfferCatalogID()+" that was defined on the discount rule.");
		            }
		        }
		    }
		    // the solution rule rejected this product, so give back the instances reserved for it
		    if(res != null){
            	if(!res){
            		// Gives back one instance for each discount ID spent on this product, as in
            		// the offering-set version.
            		for(String cid : cidsRemovedFromMap){
            			Integer cnt = numberOfInstsPerCid.get(cid);
            			if(cnt == null){
            				cnt = 0;
            			}
            			numberOfInstsPerCid.put(cid, cnt+1);
            		}
            	}
            }
	    }
	    
	    // Logged when no product matched both the offering and the top-level catalog ID.
	    if(!foundMatchingProduct){
	        StringBuilder msgBuilder = null;
	        if(currentOrder !=null && currentOrder.getOrderUnitIdVal() != null){
	            msgBuilder = new StringBuilder("Discount rule ")
                .append(requiredDiscount.getRuleID())
                .append(" for customer ")
                .append(customer.getCustomerIdVal())
                .append(" in order ")
	            .append(currentOrder.getOrderUnitIdVal())
	            .append(" : product ")
	            .append(productID)
	            .append(" is not assigned to the customer. Cannot attach to it discounts ")
	            .append(cids.toString());
	        }
	        else{
	            msgBuilder = new StringBuilder("Discount rule ")
	            .append(requiredDiscount.getRuleID())
	            .append(" for customer ")
	            .append(customer.getCustomerIdVal())
	            .append(" : product ")
	            .append(productID)
	            .append(" is not assigned to the customer. Cannot attach to it discounts ")
	            .append(cids.toString());
	        }
	        _log.info(msgBuilder.toString());
	}	
    }
}
