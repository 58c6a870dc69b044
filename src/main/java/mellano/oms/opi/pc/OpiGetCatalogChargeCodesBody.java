package mellano.oms.opi.pc;

/**
 * Body element for getCatalogChargeCodes; all its mapping comes from OpiCatalogChargeCodesBody.
 */
public class OpiGetCatalogChargeCodesBody extends OpiCatalogChargeCodesBody { 

public OpiGetCatalogChargeCodesBody() {}  
  // the element name of the element in the xml document
  public static final String atch$OpiGetCatalogChargeCodesBody$XMLElementName = "body"; 
  public static final String atch$OpiGetCatalogChargeCodesBody$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getCatalogChargeCodes";
 
}
