/*
 * Holds three lists of price plans, named as new, removed and existing discounts. Each list starts
 * empty. A setter replaces the whole list, and a getter returns the stored list itself, so callers
 * can add to it in place.
 */
package com.mellano.ordering.rules;

import mellano.oms.npc.PricePlanIfc;

import java.util.ArrayList;
import java.util.List;

public class AllDiscounts {
	List<PricePlanIfc> newDiscountList = new ArrayList<PricePlanIfc>();
	List<PricePlanIfc> removedDiscountList = new ArrayList<PricePlanIfc>();
	List<PricePlanIfc> existingDiscountList = new ArrayList<PricePlanIfc>();

	
	public List<PricePlanIfc> getNewDiscountList() {
		return newDiscountList;
	}

	public void setNewDiscountList(List<PricePlanIfc> newDiscountList) {
		this.newDiscountList = newDiscountList;
	}

	public List<PricePlanIfc> getRemovedDiscountList() {
		return removedDiscountList;
	}

	public void setRemovedDiscountList(List<PricePlanIfc> removedDiscountList) {
		this.removedDiscountList = removedDiscountList;
	}

	public List<PricePlanIfc> getExistingDiscountList() {
		return existingDiscountList;
	}

	public void setExistingDiscountList(List<PricePlanIfc> existingDiscountList) {
		this.existingDiscountList = existingDiscountList;
	}

}
