/*
 * Carries a catalog item together with two string identifiers, apId and parentId, through plain
 * getters and setters that store and return values as given.
 */
package mellano.oms.api.services;

import mellano.oms.omsinterface.CatalogItem;

public class SimpleChargeCode {
	
	private String apId;
	private CatalogItem catalogItem;
	private String parentId;
	
	public String getApId() {
		return apId;
	}
	public void setApId(String apId) {
		this.apId = apId;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public CatalogItem getCatalogItem() {
		return catalogItem;
	}
	public void setCatalogItem(CatalogItem catalogItem) {
		this.catalogItem = catalogItem;
	}

}
