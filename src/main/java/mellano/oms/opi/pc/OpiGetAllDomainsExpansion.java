package mellano.oms.opi.pc;

/**
 * Expansion element for getAllDomains, taking everything from OpiDomainsExpansion.
 */
public class OpiGetAllDomainsExpansion extends OpiDomainsExpansion { 

public OpiGetAllDomainsExpansion() {}  
  // the element name of the element in the xml document
  public static final String atch$OpiGetAllDomainsExpansion$XMLElementName = "expansion"; 
  public static final String atch$OpiGetAllDomainsExpansion$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getAllDomains";
 
}
