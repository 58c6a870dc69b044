package mellano.oms.opi.pc;

/**
 * Expansion element for getCatalogOffers, taking everything from OpiCatalogOffersExpansion
 * unchanged.
 */
public class OpiGetCatalogOffersExpansion extends OpiCatalogOffersExpansion { 

public OpiGetCatalogOffersExpansion() {}  
  // the element name of the element in the xml document
  public static final String atch$OpiGetCatalogOffersExpansion$XMLElementName = "expansion"; 
  public static final String atch$OpiGetCatalogOffersExpansion$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getCatalogOffers";
 
}
