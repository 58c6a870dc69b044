/*
 * Holds the products under rule evaluation and builds ProductsByID views. getProductsByID returns
 * a new instance holding the products whose top-level catalog ID equals the given CID, in list
 * order, possibly none.
 */
package com.mellano.ordering.rules;

import mellano.oms.infra.Factory;
import mellano.oms.npc.ProductIfc;

import java.util.ArrayList;
import java.util.List;

public class DiscountRuleContainer {
	
	private List<ProductIfc> products;
	
	public List<ProductIfc> getProducts() {
		return products;
	}
	public void setProducts(List<ProductIfc> products) {
		this.products = products;
	}
	
	public ProductsByID getProductsByID(String cid){
		ProductsByID productsByID = (ProductsByID) Factory.CreateAnon(ProductsByID.class); 
		List <ProductIfc> prods = new ArrayList<ProductIfc>();
		for (ProductIfc p : products)
		{
			if (cid.equals(p.getTopLevelCatalogID()))
			{
				prods.add(p);
			}
		}
		productsByID.setProducts(prods);
		return productsByID;
	}
}
