/*
 * Answers counts and attribute lookups by catalog ID over a list of products. setProducts must be
 * called first, because every method iterates that list.
 */
package com.mellano.ordering.rules;

import mellano.oms.npc.ComponentIfc;
import mellano.oms.npc.ItemIfc;
import mellano.oms.npc.ProductIfc;

import java.util.List;

public class ProductsByID {
	private List<ProductIfc> products;

	public List<ProductIfc> getProducts() {
		return this.products;
	}

	public void setProducts(List<ProductIfc> products) {
		this.products = products;
	}

	public int count() {
		return products.size();
	}

	public boolean isComponentExist(String cid) {
		ItemIfc cmp = getItemByCID(cid);
		return (cmp != null);
	}

	/**
	 * Counts matches among each product's getAllChildren, whereas the lookups below search
	 * getAllProductItems.
	 */
	public int countComponents(String cid) {
		int size = 0;
		for (ProductIfc p : products) {
			for (ItemIfc item : p.getAllChildren()) {
				if (item.getCatalogID().equals(cid)) {
					size++;
				}
			}
		}
		return size;
	}

	/**
	 * Products with no order action ID are skipped before their action type code is compared.
	 */
	public boolean isInOrderAction(String oaType) {
		for (ProductIfc p : products) {
			if (p.getOrderActionID() != null && p.getOaType().getCode().equals(oaType)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns -Integer.MAX_VALUE (-2147483647) when no value is found. A non-numeric value makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	public int getAttributeValueAsNumber(String cid, String attrName) {
		int attrVal = -Integer.MAX_VALUE;
		String attr = getAttrVal(cid, attrName);
		if (attr != null) {
			attrVal = Integer.valueOf(attr);
		}
		return attrVal;
	}

	public String getAttributeValue(String cid, String attrName) {
		String val = getAttrVal(cid, attrName);
		if (val == null) {
			val = "unknown";
		}
		return val;
	}

	/**
	 * Unlike getAttrVal, this checks every matching component in every product and returns true if
	 * any one of them holds the value.
	 */
	public boolean isAttributeValueMatching(String cid, String attrName, String attrValue) {
		for (ProductIfc p : products) {
			for (ItemIfc item : p.getAllProductItems()) {
				if (item.getCatalogID().equals(cid) && item.isComponent()) {
					ComponentIfc cmp = (ComponentIfc) item;
					String val = cmp.getAttribute(attrName);
					if (attrValue.equals(val)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Only the first item with the catalog ID is considered. If that item is not a component, the
	 * result is null even when a later matching item is one.
	 */
	private String getAttrVal(String cid, String attrName) {
		String val = null;
		ItemIfc item = getItemByCID(cid);
		if (item != null && item.isComponent()) {
			ComponentIfc cmp = (ComponentIfc) item;
			val = cmp.getAttribute(attrName);
		}
		return val;
	}

	private ItemIfc getItemByCID(String cid) {
		for (ProductIfc p : products) {
			for (ItemIfc item : p.getAllProductItems()) {
				if (item.getCatalogID().equals(cid)) {
					return item;
				}
			}
		}
		return null;
	}

	public int countOfferInstances(String offerId) {
		int size = 0;
		for (ProductIfc p : products) {
			if (p.getOfferCatalogID() != null && p.getOfferCatalogID().equals(offerId)) {
				size++;
			}
		}
		return size;
	}
}
