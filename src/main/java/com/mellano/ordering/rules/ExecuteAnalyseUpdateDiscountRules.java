/*
 * Runs one discount pass in three stages. First the rules are executed over the order's main nodes
 * and the customer's products. Then the results are analysed into per-product discounts to add and
 * remove. Finally each product with a change is updated. Callers set the inputs before execute;
 * executeImpl passes the priority maps and relevant products from the first stage into the other
 * two, and exposes the resulting product lists afterwards. Subclasses can override the empty hooks
 * around each stage.
 */
package com.mellano.ordering.rules;

import mellano.oms.customerview.GetOrderedProductsViews;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.npc.ProductIfc;
import mellano.oms.oem.OmOrder;
import mellano.oms.osmediation.MlCustomer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 
 * Execute discount rules, analyze the results and update the NPC for discounts 
 *
 */
public class ExecuteAnalyseUpdateDiscountRules extends InnerServiceBase {

	protected ExecuteDiscountRules executeDiscountRules;
	protected AnalyseDiscountRulesResults analyseDiscountRulesResults;
	protected UpdateDiscountByRuleResults updateDiscountByRuleResults;
	
    protected OmOrder order;
    protected MlCustomer customer;
	/**
	 * Must be set before execution: executeImpl copies these nodes into products whether or not
	 * any discount rules exist.
	 */
	protected List<NPCMainNode> allMainNodes = null;
	protected List<ProductIfc> customerProducts = null;
	protected List<NPCMainNode> otherMainNodes = null;	//optional
	/**
	 * When true, products becomes the rule stage's product list minus otherMainNodes, and products
	 * outside the order whose discounts are unchanged are dropped at the end.
	 */
	protected boolean quoteOthers = false;
	protected List<ProductIfc> products;
	protected List<ProductIfc> otherProducts;
	protected Collection<String> removedProductsApIDs;
	
	public List<ProductIfc> getProducts() {
		return this.products;
	}
	
	public void setCustomerProducts(List<ProductIfc> customerProducts) {
		this.customerProducts = customerProducts;
	}
	
	public List<ProductIfc> getOtherProducts() {
		return this.otherProducts;
	}
	
	public void setQuoteOthers(boolean quote) {
		this.quoteOthers = quote;
	}
	
	public void setOtherMainNodes(List<NPCMainNode> otherMainNodes) {
		this.otherMainNodes = otherMainNodes;
	}
	
	public void setCustomer(MlCustomer customer) {
		this.customer = customer;
	}
	
	public void setOrder(OmOrder order) {
		this.order = order;
	}
	
	public void setAllMainNodes(List<NPCMainNode> mainNodes) {
		this.allMainNodes = mainNodes;
	}
	
	public void setRemovedProductsApIDs(
			Collection<String> removedProductsApIDs) {
		this.removedProductsApIDs = removedProductsApIDs;
	}

    /**
     * These priority maps are replaced by the ones the rule stage produces and then handed to
     * analysis. They stay empty when no rules run.
     */
    protected Map<String, Integer> highestPriorityForGroup = new HashMap<String, Integer>();
    protected Map<String, Map<String, Integer>> highestPriorityForAddress = new HashMap<String, Map<String, Integer>>();
    
	@Override
	protected ErrorCode executeImpl() {
		ErrorCode status =ErrorCode.successCN;
		
		// The result starts as just the main nodes. Without discount rules, this is what
		// getProducts returns and the status stays success.
		products = new ArrayList<ProductIfc>();
		products.addAll(allMainNodes);

		if (Ilinitializer.hasDiscountRules()) {
			executeDiscountRules = Factory.<ExecuteDiscountRules>CreateAnon(ExecuteDiscountRules.class);
			executeDiscountRules.setCustomer(customer);
			executeDiscountRules.setOrder(order);
			// The rule stage gets a new list, so changes to that list do not touch allMainNodes.
			List<NPCMainNode> mainNodes = new ArrayList<NPCMainNode>();
			mainNodes.addAll(allMainNodes);
			executeDiscountRules.setMainNodes(mainNodes);
			// Customer products are passed only when they have been set.
			if(customerProducts != null)
			{
				executeDiscountRules.setProducts(customerProducts);
			}
			executeDiscountRules.setProductViewStateCriteria(GetOrderedProductsViews.ProductViewStateCriteria.ASSIGNED_AND_SUBMITTED);
			executeDiscountRules.setRemovedProductsApIDs(removedProductsApIDs);
			preExecuteDiscountRulesHook();
			status = executeDiscountRules.execute();
			// A failed rule stage ends the pass before analysis or updates run.
			if (status != ErrorCode.successCN) {
				return status;
			}
			// to run only on the unassigned
			if(quoteOthers) {
				products = executeDiscountRules.getProducts();
				products.removeAll(otherMainNodes);
			}
			otherProducts = executeDiscountRules.getOtherProducts();
			highestPriorityForGroup = executeDiscountRules.getHighestPriorityForGroup();
			highestPriorityForAddress = executeDiscountRules.getHighestPriorityForAddress();
			postExecuteDiscountRulesHook();
			// Analysis must run before the update stage, because the update stage reads the
			// per-product add and remove maps that analysis produces.
			analyseRulesResults();
			updateDiscountByRuleResults(executeDiscountRules.getRelevantProducts());
				
	
			// drop other products whose discounts did not change
			if(quoteOthers) {  
				Iterator<ProductIfc> it = products.iterator();
				while (it.hasNext()) {
					ProductIfc prod = it.next();
					
					// Main nodes and products of the current order are always kept. When order is
					// null, only the main nodes are protected this way.
					if (allMainNodes.contains(prod) || (order != null && order.getId().equals(prod.getOrderID()))) continue;
					
					// A new AllDiscounts is filled for each product. Empty new and removed lists
					// mean the rules changed nothing for that product.
					AllDiscounts oAllDiscounts = Factory.<AllDiscounts>CreateAnon(AllDiscounts.class);
					prod.getAllDiscounts(oAllDiscounts);
					if (oAllDiscounts.getNewDiscountList().isEmpty() && oAllDiscounts.getRemovedDiscountList().isEmpty()) {
						it.remove();
					} 
					

				}
			}
		}
				
		return status;
	}
	
	/**
	 * Analysis receives the relevant products, the discounts to add and the required discounts per
	 * group from the rule stage, plus the priority maps. The method always returns success.
	 */
	private ErrorCode analyseRulesResults() {
		analyseDiscountRulesResults = Factory.<AnalyseDiscountRulesResults>CreateAnon(AnalyseDiscountRulesResults.class);
		analyseDiscountRulesResults.setCustomer(customer);
		analyseDiscountRulesResults.setProducts(executeDiscountRules.getRelevantProducts());
		analyseDiscountRulesResults.setItemsToAdd(executeDiscountRules.getDiscountsToAdd());
		analyseDiscountRulesResults.setCurrentOrder(order);
		analyseDiscountRulesResults.setHighestPriorityForGroup(highestPriorityForGroup);
		analyseDiscountRulesResults.setHighestPriorityForAddress(highestPriorityForAddress);
		analyseDiscountRulesResults.setRequiredDiscountsForGroup(executeDiscountRules.getRequiredDiscountsForGroup());
		preAnalyseDiscountRulesResultsHook();
		analyseDiscountRulesResults.execute();
		postAnalyseDiscountRulesResultsHook();
		return ErrorCode.successCN;
	}
	
	/**
	 * Each product with a change is cast to CrossDiscountRulesItemIfc, so it must implement that
	 * type. A new updater is created for each changed product, and the field keeps the latest one
	 * for the hooks.
	 */
	private ErrorCode updateDiscountByRuleResults(List<ProductIfc> products) {

		// For each product loop on its items to add and remove
		for (ProductIfc curMainNode : products) {
			
			// A product missing from either map yields null and counts as nothing to do.
			Map<String, String> itemsToAdd = analyseDiscountRulesResults.getDiscountsToAddForProduct().get(curMainNode);
								
			Set<String> itemsToRemove = analyseDiscountRulesResults.getDiscountsToRemoveForProduct().get(curMainNode);
			
			// If we have at least one item to add or remove for that product, then update it
			if ((itemsToAdd != null && !itemsToAdd.isEmpty()) || (itemsToRemove != null && !itemsToRemove.isEmpty())) {
				updateDiscountByRuleResults = Factory.<UpdateDiscountByRuleResults>CreateAnon(UpdateDiscountByRuleResults.class);
				updateDiscountByRuleResults.setProductToUpdate((CrossDiscountRulesItemIfc) curMainNode);
				updateDiscountByRuleResults.setOrder(order);
				updateDiscountByRuleResults.setItemsToAdd(itemsToAdd);
				updateDiscountByRuleResults.setItemsToRemove(itemsToRemove);
				preUpdateDiscountByRuleResultsHook();
				updateDiscountByRuleResults.execute();
				postUpdateDiscountByRuleResultsHook();
			}
		}
		
		return ErrorCode.successCN;
	}

	/**
	 * Each pre hook runs after its stage object is configured, so an override can adjust that
	 * object before it executes.
	 */
	protected void preExecuteDiscountRulesHook() {
	}

	protected void postExecuteDiscountRulesHook() {
	}

	protected void preUpdateDiscountByRuleResultsHook() {
	}

	protected void postUpdateDiscountByRuleResultsHook() {
	}

	protected void preAnalyseDiscountRulesResultsHook() {
	}

	protected void postAnalyseDiscountRulesResultsHook() {
	}

}
