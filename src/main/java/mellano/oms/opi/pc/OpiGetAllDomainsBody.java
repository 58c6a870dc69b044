package mellano.oms.opi.pc;

/**
 * Body element for getAllDomains; all its mapping comes from OpiDomainsBody.
 */
public class OpiGetAllDomainsBody extends OpiDomainsBody { 

public OpiGetAllDomainsBody() {}  
  // the element name of the element in the xml document
  public static final String atch$OpiGetAllDomainsBody$XMLElementName = "body"; 
  public static final String atch$OpiGetAllDomainsBody$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getAllDomains";
 
}
