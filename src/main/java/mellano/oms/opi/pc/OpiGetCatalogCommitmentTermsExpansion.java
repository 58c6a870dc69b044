package mellano.oms.opi.pc;

/**
 * Expansion element for getCatalogCommitmentTerms, taking everything from
 * OpiCatalogCommitmentTermsExpansion unchanged.
 */
public class OpiGetCatalogCommitmentTermsExpansion extends OpiCatalogCommitmentTermsExpansion { 

public OpiGetCatalogCommitmentTermsExpansion() {}  
  // the element name of the element in the xml document
  public static final String atch$OpiGetCatalogCommitmentTermsExpansion$XMLElementName = "expansion"; 
  public static final String atch$OpiGetCatalogCommitmentTermsExpansion$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getCatalogCommitmentTerms";
 
}
