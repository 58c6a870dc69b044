package mellano.oms.opi.pc;

/**
 * Body element for getCatalogComponents; all its mapping comes from OpiCatalogComponentsBody.
 */
public class OpiGetCatalogComponentsBody extends OpiCatalogComponentsBody { 

public OpiGetCatalogComponentsBody() {}  
  // the element name of the element in the xml document
  public static final String atch$OpiGetCatalogComponentsBody$XMLElementName = "body"; 
  public static final String atch$OpiGetCatalogComponentsBody$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getCatalogComponents";
 
}
