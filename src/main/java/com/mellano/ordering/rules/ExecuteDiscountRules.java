package com.mellano.ordering.rules;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.customerview.GetOrderedProductsViews;
import mellano.oms.customerview.GetProductsViews;
import mellano.oms.customerview.ProductAndComponentsView;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.ProductIfc;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.services.AnonymousCustomerServices;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.CustomerProxyOs;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PCInitializer;

import com.mellano.ordering.rules.engines.JavaRuleEngineInterface;
import com.mellano.ordering.rules.engines.java.CompiledDiscountJavaRule;
import com.mellano.ordering.rules.interfaces.DiscountRuleForAddCondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExecuteDiscountRules extends InnerServiceBase {

	
	private static Log _log =  LogManagerFactory.get().find(ExecuteDiscountRules.class);
	protected OmOrder order;
	protected MlCustomer customer;
	protected List<NPCMainNode> mainNodes;
	protected boolean checkExpiredRules = false;
	protected Collection<String> removedProductsApIDs;
	
	protected GetProductsViews getProductsViews;
	protected GetOrderedProductsViews getOrderedProductsViews;
	
			
	/**
	 * Read from the hook on every call, not cached.
	 */
	protected boolean isConsideredSuspend(){
		return OmHooks.isConsiderSuspendInDiscountRule();
	}
	
	protected List<ProductIfc> products = new ArrayList<ProductIfc>();
	protected List<ProductIfc> otherProducts = new ArrayList<ProductIfc>();
	private List<ProductIfc>  productsExcludingEquipment = new ArrayList<ProductIfc>();
	protected List<ProductIfc> relevantProducts = new ArrayList<ProductIfc>();
	protected List<DiscountRule> rules = new ArrayList<DiscountRule>();
	protected GetOrderedProductsViews.ProductViewStateCriteria productViewStateCriteria = GetOrderedProductsViews.ProductViewStateCriteria.NONE;

	public  void setProductViewStateCriteria(GetOrderedProductsViews.ProductViewStateCriteria criteria){
		productViewStateCriteria = criteria;
	}
	
	protected List<RequiredDiscount> discountsToAdd = new ArrayList<RequiredDiscount>();
	protected Map<String, Integer> highestPriorityForGroup = new HashMap<String, Integer>();
	protected Map<String, Map<String, Integer>> highestPriorityForAddress = new HashMap<String, Map<String, Integer>>();
	public Map<String, Map<String, Integer>> getHighestPriorityForAddress() {
		return highestPriorityForAddress;
	}
	protected Map<String, List<ProductIfc>> productsPerAddress = new HashMap<String, List<ProductIfc>>();
	protected List<ProductIfc> productsWithNoAddress = new ArrayList<ProductIfc>();
	protected Map<String, Map<String, List<RequiredDiscount>>> requiredDiscountsForGroup = new HashMap<String, Map<String, List<RequiredDiscount>>>();
	public Map<String, Map<String, List<RequiredDiscount>>> getRequiredDiscountsForGroup() {
		return requiredDiscountsForGroup;
	}
	protected CustomerProxyOs customerContainer = null;	 
	/**
	 * Marks a rule product matched by product catalog ID regardless of offering.
	 */
	protected static final String DEFAULT_OFFERING_CID = "ALL";

	/**
	 * Offering CID to the distinct offer APIDs seen across all loaded products.
	 */
	private Map<String, Set<String>> offersCIDToQuantityMap = new HashMap<String, Set<String>>();

	/************** Getters & Setters *****************/
	
	
	public void setCustomer(MlCustomer customer) {
		this.customer = customer;
	}
	
	public void setOrder(OmOrder order) {
		this.order = order;
	}
	
	public void setMainNodes(List<NPCMainNode> mainNodes) {
		this.mainNodes = mainNodes;
	}
	
	public List<RequiredDiscount> getDiscountsToAdd() {
		return discountsToAdd;
	}
	
	public List<ProductIfc> getProducts() {
		return products;
	}

	public List<ProductIfc> getOtherProducts() {
		return otherProducts;
	}
	
	public void setCheckExpiredRules(boolean checkExpiredRules) {
		this.checkExpiredRules = checkExpiredRules;
	}
	
	public void setProducts(List<ProductIfc> products) {
		this.products = products;
	}
	
	public List<ProductIfc> getRelevantProducts() {
		return relevantProducts;
	}
	
	public void setRelevantProducts(List<ProductIfc> products) {
		this.relevantProducts = products;
	}
	
	public void setRules(List<DiscountRule> rules) {
		this.rules = rules;
	}
	
	public void setRemovedProductsApIDs(Collection<String> removedProductsApIDs) {
		this.removedProductsApIDs = removedProductsApIDs;
	}
	
	public Map<String, List<ProductIfc>> getProductsPerAddress() {
		return productsPerAddress;
	}
	
	public List<ProductIfc> getProductsWithNoAddress() {
		return productsWithNoAddress;
	}
	
	public Map<String, Integer> getHighestPriorityForGroup() {
		return highestPriorityForGroup;
	}
	
	// List of suspended main nodes which was added to products list 
	private List<NPCMainNode> suspendedMainNodes = new ArrayList<NPCMainNode>();
	// List of ceased main nodes which was added to products list 
	private List<NPCMainNode> ceasedMainNodes = new ArrayList<NPCMainNode>();
	
	@Override
	protected ErrorCode executeImpl() {
		
		// When discounts are not handled for the customer, no products are loaded and no rules
		// run, though the later copies still happen.
		if(OmHooks.isDiscountsHandledForCustomer(customer))
		{
			// load products before we execute any rule.
			loadProducts();
			
			// check rules
			checkRules();	
		}
				
		// relevantProducts is filled before suspended and ceased main nodes are appended. Those
		// nodes appear only in products, for responses, and never reach the rules.
		relevantProducts.addAll(products);
		
		// Add suspended/ceased main nodes to product list for responses calculation
		products.addAll(suspendedMainNodes);
		products.addAll(ceasedMainNodes);
		
		return ErrorCode.successCN;
	}
	
	protected void loadProducts() {	
			
		//if customerID is the Anonymous customer ID and there is no order, 
		//there is no need to call GetOrderedProductsViews
		boolean anonymousNoMainProd = AnonymousCustomerServices.getInstance().getAnonymousCustomerId().equals(customer.getCustomerIdVal());
		// Products are queried and main nodes added only when none were set in advance. Grouping
		// below always runs.
		if(products.isEmpty())
		{
			// The query is skipped for the anonymous customer when there is no order.
			if(!anonymousNoMainProd || order!=null)
			{
				getOrderedProductsViews = (GetOrderedProductsViews) Factory.CreateAnon(GetOrderedProductsViews.class);
				getOrderedProductsViews.setCustomerID(customer.getCustomerIdVal());
				getOrderedProductsViews.setMapFullDetails(true);
				getOrderedProductsViews.setOrderID(order!=null?order.getorderUnitId():"unknown");
				getOrderedProductsViews.setShouldQueryPricePlan(true);
				
				// Set list of APs to be excluded
				List<String> excludedApIds = new ArrayList<String>();
				// Main node APs are excluded here because the main nodes are added to products
				// directly below, and removed products must not be discounted.
				if(mainNodes != null && !mainNodes.isEmpty())
				{
					for(NPCMainNode node : mainNodes)
					{
						if(node.getAPId() != null)
							excludedApIds.add(node.getAPId());
					}
				}
				if(removedProductsApIDs != null)
					excludedApIds.addAll(removedProductsApIDs);
				if(!excludedApIds.isEmpty())
					getOrderedProductsViews.setExcludedApIDs(excludedApIds);
				
				// The anonymous customer always queries with the NONE criteria.
				getOrderedProductsViews.setProductViewStateCriteria(anonymousNoMainProd?GetOrderedProductsViews.ProductViewStateCriteria.NONE:productViewStateCriteria);
				getOrderedProductsViews.setGLPrequired(true);
				
				if(order!=null)
				{
					// Set list of canceled order actions
					ListSetHolder oOrderActions = new ListSetHolder();
					order.getAllChildren(oOrderActions, false);
					Map<String, OmOrderAction> oaIDs2OAs = new HashMap<String, OmOrderAction>();
					Set<String> canceledOAIDs = new HashSet<String>();
					Iterator it = oOrderActions.value.iterator();
					while(it.hasNext())
					{
						OmOrderAction oa = (OmOrderAction) it.next();
						oaIDs2OAs.put(oa.getOrderUnitIdVal(), oa);
						// Order actions in TC status are passed on as canceled.
						if (oa.getOrderActionStatusVal() == OrderActionStatusTP.TC)
							canceledOAIDs.add(oa.getOrderUnitIdVal());
					}
					getOrderedProductsViews.setCanceledOAIDs(canceledOAIDs);
				}
				preGetOrderedProductsViewsHook();
				getOrderedProductsViews.execute();
				postGetOrderedProductsViewsHook();
				
				// Ceased views are dropped entirely. Suspended views stay in otherProducts but
				// reach products only when the hook considers suspension.
				for(ProductAndComponentsView view : getOrderedProductsViews.getProducts()){
					if(view.getItemStatus() != APStatusTP.CE){
						if(isConsideredSuspend() || view.getItemStatus() != APStatusTP.SU) {
							products.add(view);
						}
						view.setMlCustomer(customer);
						otherProducts.add(view);
					}					
				}
			}
			if(mainNodes != null && !mainNodes.isEmpty())
			{
				for(NPCMainNode mainNode : mainNodes){
					//ceased main nodes are kept out of the discounts calculation
					if(mainNode.getItemStatus() == APStatusTP.CE){
						ceasedMainNodes.add(mainNode);
					} else {
						//suspended main nodes are kept out of the discounts calculation unless the hook considers them
						if(!isConsideredSuspend() && mainNode.getItemStatus() == APStatusTP.SU) {
							suspendedMainNodes.add(mainNode);
						}
						else {
							products.add(mainNode);
						}
					}
				}
			}
		}
		
		// The sort runs before grouping, so each address list and productsWithNoAddress keep
		// descending APID order. It also runs when products came from setProducts.
		sortProductsByAPID();
		
		// Every sorted product is copied here.
		for (ProductIfc productIfc : products) {
			productsExcludingEquipment.add(productIfc);
			// A null grouping ID puts the product in the no-address bucket, which is joined to
			// every address's list.
			String idForGroupingTheProducts = OmHooks.calculateIdForGroupingTheProducts(productIfc);
			if(idForGroupingTheProducts == null)
				productsWithNoAddress.add(productIfc);
			else if(productsPerAddress.containsKey(idForGroupingTheProducts)) {
				productsPerAddress.get(idForGroupingTheProducts).add(productIfc);
			}
			else {
				List<ProductIfc> productsInOrder = new ArrayList<ProductIfc>();
				productsInOrder.add(productIfc);
				productsPerAddress.put(idForGroupingTheProducts, productsInOrder);
			}
			
			calculateOfferInstances(productIfc);
		}
	}
	
	/**
	 * Builds offering CID to the set of distinct offer APIDs. Example: APIDs A, A, B under one
	 * offering give {A,B}, counted as 2. Products without an offer APID are not recorded.
	 */
	protected void calculateOfferInstances(ProductIfc productIfc) {
		String offeringCID = productIfc.getOfferCatalogID();
		Set<String> dominantAPID = offersCIDToQuantityMap.get(offeringCID);
		if(dominantAPID == null || dominantAPID.isEmpty())
			dominantAPID = new HashSet<String>();
		if(productIfc.getOffersAPID() != null) {
			dominantAPID.add(productIfc.getOffersAPID());
			offersCIDToQuantityMap.put(offeringCID, dominantAPID);
		}
	}

	/**
	 * Sort product list by APID in desc order. If APID is null, move it to the end of list.
	 */
	private void sortProductsByAPID() {
		Collections.sort(products, new Comparator<ProductIfc>() {
			@Override
			public int compare(ProductIfc o1, ProductIfc o2) {
				String apId1 = o1.getAPId();
				String apId2 = o2.getAPId();

				if(apId1 != null && apId2 != null) {
					// Sorts by APID as a number, descending, so "10" comes before "9", which plain
					// string order would reverse. Every non-null APID must parse as a long. Null
					// APIDs sort last.
					return (Long.valueOf(o2.getAPId()) < Long.valueOf(o1.getAPId()) ? -1 : (Long.valueOf(o2.getAPId()).longValue() == Long.valueOf(o1.getAPId()).longValue() ? 0 : 1));
				} else if(apId1 != null) {
					return -1;
				} else if(apId2 != null) {
					return 1;
				} else {
					return 0;
				}
			}
		});
	}
	
	// give opportunity to filter rules that should not be executed by overriding this method
	protected boolean isSkipRule(DiscountRule r){
		return false;
	}
	
	protected void checkRules() {
		
		Date today = DateTime.getDate();
		
		//load rules if needed
		if(rules.isEmpty())
			rules = DiscountRulesRepository.getMainRules();
		
		if (rules.isEmpty()) {
			_log.info("There are no discount rules to execute.");
			return;
		}
		
		// The proxy is fetched only when there are rules, and it is passed to each compiled rule.
		customerContainer = (CustomerProxyOs) ApCustomerProxy.getOrCreateCustomerProxy(customer.getCustomerIdVal());
		
		int maximumDiscountRulesToProcess = PCInitializer.getMaximumDiscountRulesToProcess();
		int numOfProcessedDiscountRules = 0;
		for(DiscountRule r : rules){
			
			List<RequiredDiscount> discounts = new ArrayList<RequiredDiscount>();
			// A rule is active when its start is not after today and its end is null or not before
			// today. checkExpiredRules ignores both dates.
			if((checkExpiredRules || (!r.getStartDate().after(today) && (r.getEndDate()== null || !r.getEndDate().before(today)))) && !isSkipRule(r)) {
				// Only rules that pass the date and skip checks count toward the cap. Once it is
				// reached, the remaining rules are not looked at.
				if(numOfProcessedDiscountRules < maximumDiscountRulesToProcess) {
					numOfProcessedDiscountRules++;

					if (checkDiscountRuleandRun(r, discounts)) {
						Map<String, List<RequiredDiscount>> discountPerAddressMap = new HashMap<String, List<RequiredDiscount>>();
						if(r.isAddressBased())
							calculateDiscountsPerAddress(discounts, discountPerAddressMap);

						// The map is empty when the rule is not address-based or no discount has
						// an address, and then the whole list is used. Otherwise, discounts with a
						// null address are not passed on.
						if (discountPerAddressMap != null && !discountPerAddressMap.isEmpty()) {
							for(Map.Entry<String, List<RequiredDiscount>> entry : discountPerAddressMap.entrySet()) {
								prepareDiscountsToAdd(entry.getValue(), r);
							}
						}
						else
							prepareDiscountsToAdd(discounts, r);
					}
				}
				else {
					_log.error("Not all rules were executed. Maximum discount rules to process is "+maximumDiscountRulesToProcess+". Number of rules exists is "+rules.size());
					break;
				}
			}
		}
		
		// Grouped discounts are merged only after every rule has run, so only the winning priority
		// tier of each key is added. Ungrouped discounts were added earlier in
		// prepareDiscountsToAdd.
		for (Map.Entry<String, Map<String, List<RequiredDiscount>>> entry : requiredDiscountsForGroup.entrySet()) {
			Map< String, List<RequiredDiscount>> discounts = entry.getValue();
			for(String groupID : discounts.keySet())
				discountsToAdd.addAll(discounts.get(groupID));
		}
	}

	public void prepareDiscountsToAdd(List<RequiredDiscount> discounts, DiscountRule r) {
		if (!discounts.isEmpty()) {
			String groupID = r.getGroupID();
			if(groupID != null && discounts.size()!=0) {
				Integer priorityFromMap = null;
				Map<String, List<RequiredDiscount>> requiredDiscounts = new HashMap<>();

				// The key is taken from the first discount only, so for address-based rules
				// checkRules passes lists already split by address.
				String addressID = discounts.get(0).getAddressID();
				boolean isAnonymousCustomer = customer.getisAnonymous();
				String address_groupKey = null;
				if (r.isAddressBased() && addressID!=null) {
					// Address-based entries are keyed as addressID_groupID, while others use the
					// bare groupID. Both kinds share requiredDiscountsForGroup, whose inner map is
					// always keyed by groupID.
					address_groupKey = new StringBuilder(addressID).append("_").append(groupID).toString();
				}

				if (!isAnonymousCustomer && r.isAddressBased() && highestPriorityForAddress.get(address_groupKey) != null) {
					priorityFromMap = highestPriorityForAddress.get(address_groupKey).get(r.getGroupID());
				} else {
					priorityFromMap = highestPriorityForGroup.get(r.getGroupID());
				}

				Integer priority = r.getPriorityInGroup();

				// Lower numbers rank higher. If the stored best priority is equal, these discounts
				// are appended to the group's list. If it is better, they are dropped. If there is
				// none, or it is worse, they replace the group's list. Example: with 3 stored,
				// priority 2 replaces, 3 appends and 5 is dropped.
				if (priorityFromMap != null && priorityFromMap <= priority) {
					if (priority.equals(priorityFromMap)) {
						if (!isAnonymousCustomer && r.isAddressBased())
							requiredDiscountsForGroup.get(address_groupKey).get(groupID).addAll(discounts);
						else
							requiredDiscountsForGroup.get(groupID).get(groupID).addAll(discounts);
					}
				} else {
					if (!isAnonymousCustomer && r.isAddressBased()) {
						Map<String, Integer> priorityMap = new HashMap<String, Integer>();
						priorityMap.put(groupID, r.getPriorityInGroup());
						highestPriorityForAddress.put(address_groupKey, priorityMap);
					} else
						highestPriorityForGroup.put(groupID, r.getPriorityInGroup());
					requiredDiscounts.put(groupID, discounts);
					if (!isAnonymousCustomer && r.isAddressBased()) {
						requiredDiscountsForGroup.put(address_groupKey, requiredDiscounts);
					} else
						requiredDiscountsForGroup.put(groupID, requiredDiscounts);
				}
			}
			else
				discountsToAdd.addAll(discounts);
		}
	}

	protected Map<String, List<RequiredDiscount>> calculateDiscountsPerAddress(List<RequiredDiscount> discounts,
			Map<String, List<RequiredDiscount>> discountsPerAddressMap) {
		for (RequiredDiscount disc : discounts) {
			String addressID = disc.getAddressID();
			if(addressID!=null) {
				if (discountsPerAddressMap.get(addressID)!=null)
					discountsPerAddressMap.get(addressID).add(disc);
				else {
					List<RequiredDiscount> discountListPerAddress = new ArrayList<>();
					discountListPerAddress.add(disc);
					discountsPerAddressMap.put(addressID, discountListPerAddress);
				}
			}
		}
		return discountsPerAddressMap;
	}

	protected boolean checkDiscountRuleandRun(DiscountRule r, List<RequiredDiscount> discounts) {
		// An address-based rule runs once per address, on that address's products plus every
		// product with no address. Example: A1 with 2 products, A2 with 1 and 1 without an address
		// gives runs on 3 and 2 products. It is irrelevant only if every address is. With no
		// addressed products, the else branch below is used.
		if(r.isAddressBased() && !productsPerAddress.isEmpty()) {
			boolean isIrrelevantByMatchType = true;
			for(String addressID : productsPerAddress.keySet())
			{	
				List<ProductIfc> productsInAddress = productsPerAddress.get(addressID);
				List<ProductIfc> productsInAddressAndProductsWithoutAddress = new ArrayList<ProductIfc>(productsInAddress);
				productsInAddressAndProductsWithoutAddress.addAll(productsWithNoAddress);

				if(isIrrelevantByMatchType(r, productsInAddressAndProductsWithoutAddress))
					continue;
				else
					isIrrelevantByMatchType = false;

				discounts.addAll(runRulePerAddress(r,addressID,productsInAddressAndProductsWithoutAddress));
			}

			if(isIrrelevantByMatchType)
				return false;
		}
		else {
			if(isIrrelevantByMatchType(r, productsExcludingEquipment)) {
				return false;
			}
			if (!productsExcludingEquipment.isEmpty()) {
				discounts.addAll(runRulePerAddress(r,null,productsExcludingEquipment));
			}
		}
		// True means the rule was relevant, even when it produced no discounts.
		return true;
	}

	// Returns true if the products list contains the products that according to this rule's match type are dissatisfied and the rule should be skipped (not executed)
	// otherwise - returns false which means, need to continue check other conditions.
	private boolean isIrrelevantByMatchType(DiscountRule r, List<ProductIfc> customerProducts) {
		ProductMatchTypeEnum matchType = r.getMatchType();
		if(matchType == null) // no match type to check
			return false;
		
		List<DiscountRuleProducts> discountRuleProducts = r.getDiscountRuleProducts();
		// A rule with no rule products is never irrelevant by match type.
		if (discountRuleProducts.isEmpty()) // there are no matching products to be checked in the rule
			return false;

		boolean isCustomerHasThisProducts = isCustomerHasThisProducts(discountRuleProducts, customerProducts);

		// if customer don't have these products with this quantities => this rule is irrelevant.
		if(!isCustomerHasThisProducts) {
			return true;
		}
		
		// Match type E requires every mandatory CID (minimum above 0) to be present, and no
		// top-level CID outside the mandatory and optional sets. Example: mandatory {P1} and
		// optional {P2} accept {P1,P2} but reject {P1,P3}.
		if (matchType == ProductMatchTypeEnum.E) 
		{				
			Set<String> mandatoryDiscountRuleProductCIDs = new HashSet<String>();
			Set<String> optionalDiscountRuleProductCIDs = new HashSet<String>();
			// separate mandatory CIDs from those that are optionals (min quantity =0)
			for (DiscountRuleProducts discountRuleProduct: discountRuleProducts){
				int minimumQuantity = discountRuleProduct.getMinimumQuantity();
				if (minimumQuantity > 0){
					mandatoryDiscountRuleProductCIDs.add(discountRuleProduct.getProductCID());
				}else{
					optionalDiscountRuleProductCIDs.add(discountRuleProduct.getProductCID());
				}
			}
			// scan all products to check if the are redundant ones in addition to the matching ones
			Set<String> customerProductsCIDs = new HashSet<String>();
			for (ProductIfc product : customerProducts) 
			{
				customerProductsCIDs.add(product.getTopLevelCatalogID());
			}
			
			// for match type E we need to have exactly the same product in the list of DiscountRuleProducts (possibly with quantity more than one)
			if(customerProductsCIDs.containsAll(mandatoryDiscountRuleProductCIDs)) 
			{
				customerProductsCIDs.removeAll(mandatoryDiscountRuleProductCIDs);
				customerProductsCIDs.removeAll(optionalDiscountRuleProductCIDs);
				// check for extra products that are neither mandatory nor optional for this match
				return !customerProductsCIDs.isEmpty();
			}
			else 
			{
				return true;
			}
		}		
		
		return false;
	}
	
	/**
	 * check if customer has all products with right quantities. 
	 * Map of product CIDs to their quantities use for check if the customer has enough of same product and required min quantity of this product.
	 * Map of offer CIDs to the set of their APIDs use for check if the customer has enough of same offer and required min quantity of this offer.
	 */
	private boolean isCustomerHasThisProducts(
			List<DiscountRuleProducts> discountRuleProducts, List<ProductIfc> customerProducts) {
		
		Map<String , Integer> productsCIDToQuantityMap = new HashMap<String, Integer>();
		Map<String, Set<String>> offerCIDToAPIDMap = new HashMap<String, Set<String>>();
		
		for(ProductIfc productIfc : customerProducts) {
			String cid = productIfc.getTopLevelCatalogID();
			Integer quantity = productsCIDToQuantityMap.get(cid);
			quantity = quantity == null ? 0 : quantity.intValue();
			productsCIDToQuantityMap.put(cid, ++quantity);
			
			String offerCid = productIfc.getOfferCatalogID();
			// An offer instance counts only if its offer APID was registered by
			// calculateOfferInstances over all loaded products. A subset therefore counts the
			// distinct offer APIDs it holds.
			if(offerCid!=null && offersCIDToQuantityMap.containsKey(offerCid))
			{
				Set<String> dominantAPID = offersCIDToQuantityMap.get(offerCid);
				if(dominantAPID != null && !dominantAPID.isEmpty() && dominantAPID.contains(productIfc.getOffersAPID()))
				{
					Set<String> offerAPIDs = offerCIDToAPIDMap.get(offerCid);
					if(offerAPIDs == null || offerAPIDs.isEmpty())
						offerAPIDs = new HashSet<String>();
					offerAPIDs.add(productIfc.getOffersAPID());
					offerCIDToAPIDMap.put(offerCid, offerAPIDs);
				}
			}			
		}
		
		for (DiscountRuleProducts discountRuleProduct : discountRuleProducts) {
			String productOfferingID = discountRuleProduct.getOfferingCID();
			// The "ALL" offering counts products by top-level catalog ID. Any other offering
			// counts distinct offer instances of that offering CID.
			if(DEFAULT_OFFERING_CID.equals(productOfferingID)){
				String productCID = discountRuleProduct.getProductCID();
				int minimumQuantity = discountRuleProduct.getMinimumQuantity();
				
				Integer quantity = productsCIDToQuantityMap.get(productCID);
				int maximumQuantity = discountRuleProduct.getMaximumQuantity();
				// A product with minimum 0 that the customer lacks is treated as satisfied.
				// Otherwise the count must lie within min..max inclusive. Example: min 1, max 2
				// fails on 0 or 3.
				if((minimumQuantity != 0 || quantity != null) && !matchByQuantity(minimumQuantity, maximumQuantity, quantity)) {
					return false;
				}
			}
			else {
				int minimumQuantity = discountRuleProduct.getMinimumQuantity();
				Set<String> offerAPIDs = offerCIDToAPIDMap.get(productOfferingID);
				int maximumQuantity = discountRuleProduct.getMaximumQuantity();
				// The quantity is never null here, so the range check always runs. An absent
				// offering counts as 0.
				Integer quantity = 0;
				if(offerAPIDs!=null)
					quantity = offerAPIDs.size();
				if((minimumQuantity != 0 || quantity != null) && !matchByQuantity(minimumQuantity, maximumQuantity, quantity)) {
					return false;
				}
			}
		}
		return true;
	}

	private boolean matchByQuantity(int minimumQuantity, int maximumQuantity, Integer quantity) {
		// Both bounds are inclusive, so a maximum of 0 rejects any positive count.
		if(quantity == null || quantity < minimumQuantity){
			return false;
		}
		if(quantity > maximumQuantity)
		{
			return false;
		}
		return true;
	}

	/**
	 * given a rule and address id, prepare products list and execute the rule and returns its resuls if true
	 * If the rule is an offer based rule, break the products in each address to products per offer in this address and execute the rule per offer. Return all instances that matches the rule.
	 *
	 * @param r
	 *            a discount rule
	 * @param addressID
	 *            address id
	 * @return a list of required discounts
	 */
	protected List<RequiredDiscount> runRulePerAddress(DiscountRule r, String addressID, List<ProductIfc> productsInAddress) {
		List<DiscountRuleProducts> discountProducts;
		List<RequiredDiscount> discounts = new ArrayList<>();
		  
		discountProducts = r.getDiscountRuleProducts();
		// Check if the rule contain discount rule products. If yes, build products list that contain only relevant offering of the rule in the specific address. 
		if(!discountProducts.isEmpty() && !DEFAULT_OFFERING_CID.equals(discountProducts.get(0).getOfferingCID()))	{
			List<ProductIfc> productsByOfferingCID = new ArrayList<>();
			for(ProductIfc product : productsInAddress)	{
				String offerCatalogID = product.getOfferCatalogID();
				for(DiscountRuleProducts discount : discountProducts){
					if(discount.getOfferingCID().equals(offerCatalogID)){
						productsByOfferingCID.add(product);
						break;
					}
				}
			}
			// If no product matches, the rule is not run and yields no discounts.
			if(!productsByOfferingCID.isEmpty()) {
				discounts.addAll(runRulePerAddressAndOffer( r,  addressID,  productsByOfferingCID));
			}
		} else if (r.getOfferCIDs() != null && !r.getOfferCIDs().isEmpty()) { // if it's an offer based rule and there are no DiscountRule Products
			List<ProductIfc> productsByOffersID = new ArrayList<>();
			for(ProductIfc product : productsInAddress) {
				String offerCatalogID = product.getOfferCatalogID();
				if(r.getOfferCIDs().contains(offerCatalogID)) {
						productsByOffersID.add(product);
				}
			}
			if(!productsByOffersID.isEmpty()) {
				discounts.addAll(runRulePerAddressAndOffer( r,  addressID,  productsByOffersID));
			}
		} else {
			discounts = runRulePerAddressAndOffer(r, addressID, productsInAddress);
		}
		return discounts;
	}
	/**
	 * Execute discount rule on the products in the param and return the required discounts.
	 *
	 * @param r
	 *            discount rule
	 * @param addressID
	 *            address ID in which the products belongs
	 * @param productsInAddressAndInOffer
	 *            products in the same address and offer ID
	 * @return a list of required discount items.
	 */
	private List<RequiredDiscount> runRulePerAddressAndOffer(DiscountRule r, String addressID,
			List<ProductIfc> productsInAddressAndInOffer) {
		List<RequiredDiscount> discounts = new ArrayList<>();
		boolean res = false;
		String ruleID = r.getRuleID();
		Set<String> offerIDs = r.getOfferCIDs();

		try {
			// A failing qualification condition is logged and yields no discounts, so the
			// remaining rules still run.
			res = runRule(r,productsInAddressAndInOffer, true);
		} catch (Exception e) {
			_log.error("The qualification condition of Discount rule " + ruleID
					+ " could not be run due to a technical issue. There was a problem to execute the compiled class of the rule.",e);
			return discounts; //if there was a problem to run the rule continue to the next one.
		}

		if(res) {
			if (order != null) {
				_log.info("The qualification condition of Discount rule " + ruleID + " was executed for customer " + customer.getCustomerIdVal() + " in order " + order.getOrderUnitIdVal() + ", and the result was True");
			} else {
				_log.info("The qualification condition of Discount rule " + ruleID + " was executed for customer " + customer.getCustomerIdVal() + ", and the result was True");
			}

			String groupID = r.getGroupID();
			Integer priorityFromMap = null;
			String address_groupKey = null;

			if (r.isAddressBased() && addressID!=null) {
				address_groupKey = new StringBuilder(addressID).append("_").append(groupID).toString();
			}

			if (r.isAddressBased() && highestPriorityForAddress.get(address_groupKey)!=null) {
				priorityFromMap = highestPriorityForAddress.get(address_groupKey).get(r.getGroupID());
			} else {
				priorityFromMap = highestPriorityForGroup.get(r.getGroupID());
			}

			Integer priority = r.getPriorityInGroup();

			//if rule with best priority in group - execute it condition
			if (!(groupID != null && priorityFromMap != null && priority > priorityFromMap)) {
				ResultOfRule resultOfRule = ResultOfRule.WasNotExecuted;
				boolean resultFromConditionToAdd = false;

				// Without an add condition, resultOfRule stays WasNotExecuted on every discount.
				if (r.isConditionForAdd()) {
					try {
						resultFromConditionToAdd = runRule(r, productsInAddressAndInOffer, false);
					} catch (Exception e) {
						_log.error("The Add condition of Discount rule " + ruleID
								+ " could not be run due to a technical issue. There was a problem to execute the compiled class of the rule.", e);
						return discounts; //if there was a problem to run the rule continue to the next one.
					}

					if (resultFromConditionToAdd) {
						if (order != null) {
							_log.info("The Add condition of Discount rule " + ruleID + " was executed for customer " + customer.getCustomerIdVal() + " in order " + order.getOrderUnitIdVal() + ", and the result was True");
						} else {
							_log.info("The Add condition of Discount rule " + ruleID + " was executed for customer " + customer.getCustomerIdVal() + ", and the result was True");
						}
						resultOfRule = ResultOfRule.True;
					} else {
						if (order != null) {
							_log.info("The Add condition of Discount rule " + ruleID + " was executed for customer " + customer.getCustomerIdVal() + " in order " + order.getOrderUnitIdVal() + ", and the result was False");
						} else {
							_log.info("The Add condition of Discount rule " + ruleID + " was executed for customer " + customer.getCustomerIdVal() + ", and the result was False");
						}
						resultOfRule = ResultOfRule.False;
					}
				}

				//IF RULE SUCCEEDED => GET RULE SOLUTIONS, FOR EACH SOLUTION CREATE REQUIQRED DISCOUNT PUT IT TO DISCOUNTS LIST AND RETURN
				for(DiscountSolution solution : r.getSolutions()) {
					RequiredDiscount requiredDiscount = createRequiredDiscount(addressID, offerIDs, solution, resultOfRule);
					String key = solution.getObjName();
					requiredDiscount.setKey(key);
					requiredDiscount.setRuleID(ruleID);
					requiredDiscount.setNumberOfInstances(solution.getNumberOfInstances());
					discounts.add(requiredDiscount);
				}
			}
		}
		return discounts;
	}

	private RequiredDiscount createRequiredDiscount(String addressID, Set<String> offerIDs, DiscountSolution solution, ResultOfRule resultOfRule) {
		RequiredDiscount requiredDiscount = (RequiredDiscount) Factory
				.CreateAnon(RequiredDiscount.class);
		requiredDiscount.setDiscountCIDs(solution.getDiscountIDs());
		requiredDiscount.setProductID(solution.getProductCID());
		requiredDiscount.setCondition (solution.isCondition());
		requiredDiscount.setOfferingIDs(offerIDs);
		requiredDiscount.setAddressID(addressID);
		requiredDiscount.setResultOfRule(resultOfRule);
		requiredDiscount.setProductOfferingID(solution.getOfferingCID());
		return requiredDiscount;
	}

	/**
	 * Prepares and executes the rule (regular (qualification) condition or add condition)
	 *
	 * @param r - discount rule object
	 * @param isRegularCondition - define if we going to run as regular condition of for add condition
	 * @return the result of the rule, true if there is no condition to evaluate, false if the compiled class could not be retrieved
	 * @throws Exception
	 */
	private boolean runRule(DiscountRule r, List<ProductIfc> products, boolean isRegularCondition) throws Exception {
		//if regular condition need to be calculated but there is no DiscountQualification => return true
		if ((r.getDiscountQualification() == null || r.getDiscountQualification().isEmpty()) && isRegularCondition) {
			return true;
		}
		//if add condition  need to be calculated but adCondition is false => return true
		else if ((r.getDiscountQualification() == null || r.getDiscountQualification().isEmpty()) && !r.isConditionForAdd()) {
			return true;
		}
		else {
			com.mellano.ordering.rules.interfaces.DiscountRule compiledRule = null;
			String prefix;
			if (isRegularCondition) {
				prefix = "The Qualification condition of  ";
				compiledRule =  (com.mellano.ordering.rules.interfaces.DiscountRule) JavaRuleEngineInterface.getInstance().getRule(
					com.mellano.ordering.rules.interfaces.DiscountRule.class, CompiledDiscountJavaRule.class,
					r.getObjName());

			} else {
				prefix = "The Add condition of  ";
				compiledRule =  (DiscountRuleForAddCondition) JavaRuleEngineInterface.getInstance().getRule(
					DiscountRuleForAddCondition.class, CompiledDiscountJavaRule.class,
					r.getObjName());
			}

			// A missing compiled class makes the rule not qualify instead of throwing.
			if (compiledRule == null) {
				_log.error(prefix + "Discount rule " + r.getRuleID() + " could not be run due to a technical issue. There was a problem to retrieve the compiled class of the rule.");
				return false; //if there was a problem to run the rule continue to the next one.
			}
			
			
			RuleEvaluationResult result = (RuleEvaluationResult) Factory.CreateAnon(RuleEvaluationResult.class);
			DiscountRuleContainer discount = (DiscountRuleContainer) Factory.CreateAnon(DiscountRuleContainer.class);
			// The rule gets its own copy, so changes it makes to the list do not reach the
			// caller's list.
			List<ProductIfc> prods4Rule = new ArrayList<ProductIfc>(products);
			discount.setProducts(prods4Rule);
			
			updateDiscountRuleContainerHook(discount,r.getRuleID());
			compiledRule.evaluate(result, discount, customerContainer);
			
			if (order != null) {
				_log.debug(prefix + "Discount rule " + r.getRuleID() + " was executed for customer " + customer.getCustomerIdVal() + " in order " + order.getOrderUnitIdVal() + ".");
			}
			else
				_log.debug(prefix + "Discount rule " + r.getRuleID() + " was executed for customer " + customer.getCustomerIdVal());

			return result.getResult(); //return the real result of the rule.
		}
	}
	
	/**
	 * Runs just before evaluation and may change the container the rule sees.
	 */
	protected void updateDiscountRuleContainerHook(DiscountRuleContainer discount, String ruleId){		
	}	
	/**
	 * Runs right before the ordered products query executes.
	 */
	protected void preGetOrderedProductsViewsHook(){		
	}	
	/**
	 * Runs right after the query, before its views are sorted into products.
	 */
	protected void postGetOrderedProductsViewsHook(){		
	}

}
