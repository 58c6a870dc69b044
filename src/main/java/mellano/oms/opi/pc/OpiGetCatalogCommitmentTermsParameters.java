/*
 * Carries the request parameters for getCatalogCommitmentTerms and adds commitmentPeriod and
 * commitmentType to those of OpiPcQueryParameters. Its initBrowser only delegates to the
 * superclass and turns any exception into a 3009 message on the session message stack. Neither of
 * this class's own fields is copied into the browser input here.
 */
package mellano.oms.opi.pc;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.CommitmentTypeTP;
import mellano.oms.pc.BrowserInput;

public class OpiGetCatalogCommitmentTermsParameters extends OpiPcQueryParameters { 

public OpiGetCatalogCommitmentTermsParameters() {}  
  // the element name of the element in the xml document
  public static final String atch$OpiGetCatalogCommitmentTermsParameters$XMLElementName = "parameters"; 
  public static final String atch$OpiGetCatalogCommitmentTermsParameters$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getCatalogCommitmentTerms";
  
  // the attributes, if exists
   
    public static final String atch$commitmentPeriod$XMLAttributeName = "commitmentPeriod"; 
    public static final String atch$commitmentPeriod$XMLAttributeType = "CDATA"; 
    /**
     * IMPLIED marks the attribute as optional in the document type; the same holds for
     * commitmentType below.
     */
    public static final String atch$commitmentPeriod$XMLAtrType = "IMPLIED"; 
      
    public static final String atch$commitmentType$XMLAttributeName = "commitmentType"; 
    public static final String atch$commitmentType$XMLAttributeType = "CDATA"; 
    public static final String atch$commitmentType$XMLAtrType = "IMPLIED"; 
      
//getters and setters

// Attribute
// name="commitmentPeriod" type="CDATA"

public int  commitmentPeriod; 
public int getcommitmentPeriod(){ return commitmentPeriod;}
public void setcommitmentPeriod(int val) { commitmentPeriod = val;}

// Attribute
// name="commitmentType" type="CDATA"

public CommitmentTypeTP.CommitmentType  commitmentType; 
public CommitmentTypeTP.CommitmentType getcommitmentType(){ return commitmentType;}
public void setcommitmentType(CommitmentTypeTP.CommitmentType val) { commitmentType = val;}

//User code
 @Override
 protected void initBrowser(BrowserInput pcBrowser,CatalogItemTypeTP.CatalogItemType itemType) {
    try
	{
    // Errors from the superclass are not rethrown; the caller goes on with whatever state
    // pcBrowser reached before the failure.
    super.initBrowser(pcBrowser,itemType); 
	}
	catch(Exception e)
	{
	 IlMessage msg = new IlMessage(3009, e, true);
	 IlSession.getSession().getMessageStack().push( msg );
	}

  }  
}
