package mellano.oms.opi.product;

import mellano.oms.opi.base.OpiDetails;

/**
  * the OpiCommitmentTermDetails
  */
public class OpiCommitmentTermDetails extends OpiDetails
{
  /**
   *	the name associated with the Object
   */
public static final	  String atch$OpiCommitmentTermDetails$XMLElementName = "commitmentTermDetails";
  /**
   * holds the doctype meta information required to handle the parsing
   */
public static final	  String atch$OpiCommitmentTermDetails$DOCTYPE = "service";
  
  
  
  
  
  /**
   * Constractor
   */
  public OpiCommitmentTermDetails()
  {
    // Adds only an element name and doctype. All content handling comes from OpiDetails.
    super();
  }
}
