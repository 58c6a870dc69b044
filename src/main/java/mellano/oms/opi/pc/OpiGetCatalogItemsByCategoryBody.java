package mellano.oms.opi.pc;

public class OpiGetCatalogItemsByCategoryBody extends OpiCatalogItemsByCategoryBody { 

public OpiGetCatalogItemsByCategoryBody() {}  
  // the element name of the element in the xml document
  public static final String atch$OpiGetCatalogItemsByCategoryBody$XMLElementName = "body"; 
  public static final String atch$OpiGetCatalogItemsByCategoryBody$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getCatalogItemsByCategory";
 
}
