package mellano.oms.opi.pc;

/**
 * Parameters for getCatalogChargeCodes; the catalog query options all come from
 * OpiPcQueryParameters.
 */
public class OpiGetCatalogChargeCodesParameters extends OpiPcQueryParameters { 

public OpiGetCatalogChargeCodesParameters() {}  
  // the element name of the element in the xml document
  public static final String atch$OpiGetCatalogChargeCodesParameters$XMLElementName = "parameters"; 
  public static final String atch$OpiGetCatalogChargeCodesParameters$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getCatalogChargeCodes";

}
