/*
 * Wraps a ProductsByID and forwards each rule query to it, and adds single-product access through
 * setProduct and getProduct.
 */
package com.mellano.ordering.rules;

import mellano.oms.infra.Factory;
import mellano.oms.npc.ProductIfc;

import java.util.Arrays;

public class ProductsRuleContainer {

	private ProductsByID productsByID;
	
	public ProductsRuleContainer() {		
		productsByID = Factory.<ProductsByID>CreateAnon(ProductsByID.class);
	}

	public ProductsByID getProductsByID() {
		return productsByID;
	}
	
	/**
	 * Returns the first product. It throws if the list is empty, and it also fails if no products
	 * were ever set.
	 */
	public ProductIfc getProduct() {
		return this.productsByID.getProducts().get(0);
	}
	
	/**
	 * Wraps the product in a fixed-size, one-element list that replaces any earlier products.
	 */
	public void setProduct(ProductIfc product) {
		productsByID.setProducts(Arrays.asList(product));
	}
	
	public  int count() {
		return productsByID.count();
	}

	public  boolean isComponentExist(String cid) {
		return productsByID.isComponentExist(cid);
	}

	public  int countComponents(String cid) {
		return productsByID.countComponents(cid);
	}
	
	/**
	 * Boxes the int result, so the not-found value -Integer.MAX_VALUE still arrives as a number
	 * and never as null.
	 */
	public  Integer getAttributeValueAsNumber(String cid, String attrName) {
		return productsByID.getAttributeValueAsNumber(cid, attrName);
	}


	public  String getAttributeValue(String cid, String attrName) {
		return productsByID.getAttributeValue(cid, attrName);
	}

	public  boolean isInOrderAction(String oaType) {
		return productsByID.isInOrderAction(oaType);
	}
	
	public  boolean isAttributeValueMatching(String cid, String attrName, String attrValue) {
		return productsByID.isAttributeValueMatching(cid, attrName, attrValue);
	}
	
	public  int countOfferInstances(String offerId) {
		return productsByID.countOfferInstances(offerId);
	}

}
