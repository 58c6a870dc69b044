/*
 * Expansion element type for getCategoryListByChannel. It holds an optional categoryList child
 * element through a public field with a getter and setter, plus its element name and doctype
 * constants.
 */
package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiExpansion;

public class OpiGetCategoryListByChannelExpansion extends OpiExpansion{
/*
 * categoryList
 */
public static final String atch$categoryList$XMLElementName="categoryList";
public OpiCategoryList categoryList = null;
public OpiCategoryList getcategoryList(){
	return categoryList;
}
public void setcategoryList(OpiCategoryList categoryList){
	this.categoryList = categoryList;
}
	public static final String atch$OpiGetCategoryListByChannelExpansion$XMLElementName="expansion";
	public static final String atch$OpiGetCategoryListByChannelExpansion$DOCTYPE="mellano.oms.opi.pc.OpiProductCatalogService::getCategoryListByChannel";
	
	
	
}
