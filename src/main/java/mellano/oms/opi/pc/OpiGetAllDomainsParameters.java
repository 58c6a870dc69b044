package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiParameters;

/**
 * Parameters element for getAllDomains; it adds nothing beyond the inherited OpiParameters.
 */
public class OpiGetAllDomainsParameters extends OpiParameters { 

public OpiGetAllDomainsParameters() {}  
  // the element name of the element in the xml document
  public static final String atch$OpiGetAllDomainsParameters$XMLElementName = "parameters"; 
  public static final String atch$OpiGetAllDomainsParameters$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getAllDomains";
 
}
