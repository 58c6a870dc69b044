/*
 * Expansion element type for getCategoryHierarchyByChannel. It holds an optional
 * categoryHierarchies child element through a public field with a getter and setter. Beyond that
 * it adds only its element name and doctype constants.
 */
package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiExpansion;

public class OpiGetCategoryHierarchyByChannelExpansion extends OpiExpansion{
/*
 * categoryHierarchies
 */
public static final String atch$categoryHierarchies$XMLElementName="categoryHierarchies";
public OpiCategoryHierarchies categoryHierarchies = null;
public OpiCategoryHierarchies getcategoryHierarchies(){
	return categoryHierarchies;
}
public void setcategoryHierarchies(OpiCategoryHierarchies categoryHierarchies){
	this.categoryHierarchies = categoryHierarchies;
}
	public static final String atch$OpiGetCategoryHierarchyByChannelExpansion$XMLElementName="expansion";
	public static final String atch$OpiGetCategoryHierarchyByChannelExpansion$DOCTYPE="mellano.oms.opi.pc.OpiProductCatalogService::getCategoryHierarchyByChannel";
	
	
	
}
