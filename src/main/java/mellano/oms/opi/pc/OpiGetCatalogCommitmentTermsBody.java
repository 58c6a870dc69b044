package mellano.oms.opi.pc;

/**
 * Body element for getCatalogCommitmentTerms; all its mapping comes from
 * OpiCatalogCommitmentTermsBody.
 */
public class OpiGetCatalogCommitmentTermsBody extends OpiCatalogCommitmentTermsBody { 

public OpiGetCatalogCommitmentTermsBody() {}  
  // the element name of the element in the xml document
  public static final String atch$OpiGetCatalogCommitmentTermsBody$XMLElementName = "body"; 
  public static final String atch$OpiGetCatalogCommitmentTermsBody$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getCatalogCommitmentTerms";
 
}
