package mellano.oms.opi.pc;

/**
 * Body element for getCatalogOffers; all its mapping comes from OpiCatalogOffersBody.
 */
public class OpiGetCatalogOffersBody extends OpiCatalogOffersBody { 

public OpiGetCatalogOffersBody() {}  
  // the element name of the element in the xml document
  public static final String atch$OpiGetCatalogOffersBody$XMLElementName = "body"; 
  public static final String atch$OpiGetCatalogOffersBody$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getCatalogOffers";
 
}
