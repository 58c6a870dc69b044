package mellano.oms.opi.pc;

public class OpiGetCatalogItemsByCategoryExpansion extends OpiCatalogItemsByCategoryExpansion { 

public OpiGetCatalogItemsByCategoryExpansion() {}  
  // the element name of the element in the xml document
  public static final String atch$OpiGetCatalogItemsByCategoryExpansion$XMLElementName = "expansion"; 
  public static final String atch$OpiGetCatalogItemsByCategoryExpansion$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getCatalogItemsByCategory";
 
}
