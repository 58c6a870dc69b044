package mellano.oms.opi.pc;

/**
 * Expansion element for getCatalogChargeCodes, taking everything from
 * OpiCatalogChargeCodesExpansion unchanged.
 */
public class OpiGetCatalogChargeCodesExpansion extends OpiCatalogChargeCodesExpansion { 

public OpiGetCatalogChargeCodesExpansion() {}  
  // the element name of the element in the xml document
  public static final String atch$OpiGetCatalogChargeCodesExpansion$XMLElementName = "expansion"; 
  public static final String atch$OpiGetCatalogChargeCodesExpansion$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getCatalogChargeCodes";
 
}
