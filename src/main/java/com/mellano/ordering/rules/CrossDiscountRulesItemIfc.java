package com.mellano.ordering.rules;

import mellano.epi.util.ListSet;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;

import java.util.List;

/**
 * A discount item handled by the cross-product discount rules.<br>
 */
public interface CrossDiscountRulesItemIfc {
	
	/**
	 * Returns the apId of the discount.<br>
	 */
	String getAPId();
	
	/**
	 * Returns the root relation of the discount.<br>
	 */
	Relation getRootRelationVal();
	
	/**
	 * Returns the previous relation of the discount.<br>
	 */
	Relation getPreviousRelationVal();
	
	/**
	 * Create and return a new discount for the given relation.<br>
	 */
	CrossDiscountRulesItemIfc createNewDiscount(Relation newDiscountRelation);
	
	/**
	 * Return the subordinates of the discount.<br> 
	 */
	ListSet getSubordinates(List relationsList, List itemsList, List relationTypes, Boolean remove, APStatusTP.APStatus version);
	
	/** 
	 * Return all price-plans that exist for the discount.<br>
	 */
	List getAllPricePlans(APStatusTP.APStatus status);
	
	/**
	 * Return the catalog item of the discount.<br>
	 */
	PcCatalogItem getCatalogItem();
	
	/**
	 * Remove the item currently in context from the discount.<br>
	 */
	void removeItemInContext();
	
	/**
	 * Change the status of the discount to be Active.<br>
	 */
	void changeItemStatusToBeActive();
	
	/**
	 * return wether the discount relevant for the current order action.<br>
	 */
	boolean isRelevantForCurrentOA();
	
	/**
	 * Return wether or not the discount can be changed.<br>
	 */
	boolean isWritable();
	
	/**
	 * Return wether is the discount was created anonymous or not 
	 */
	boolean isCreatedAnonymous();
}
