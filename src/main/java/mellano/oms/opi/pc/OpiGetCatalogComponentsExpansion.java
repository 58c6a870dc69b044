package mellano.oms.opi.pc;

/**
 * Expansion element for getCatalogComponents, taking everything from OpiCatalogComponentsExpansion
 * unchanged.
 */
public class OpiGetCatalogComponentsExpansion extends OpiCatalogComponentsExpansion { 

public OpiGetCatalogComponentsExpansion() {}  
  // the element name of the element in the xml document
  public static final String atch$OpiGetCatalogComponentsExpansion$XMLElementName = "expansion"; 
  public static final String atch$OpiGetCatalogComponentsExpansion$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getCatalogComponents";
 
}
