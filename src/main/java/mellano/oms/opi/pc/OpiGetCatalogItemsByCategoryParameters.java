/*
 * Carries the request parameters for getCatalogItemsByCategory and adds categoryName, categoryId
 * and itemType. getItems first checks categoryId and categoryName through
 * OpiError.checkExclusiveParameterInTwo. It asks the superclass for the items only when that check
 * passes. If the check fails, or any exception occurs, it returns the shared empty set.
 * initBrowser copies both category values into the browser input after the superclass has prepared
 * it.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.opi.base.OpiError;
import mellano.oms.pc.BrowserInput;

public class OpiGetCatalogItemsByCategoryParameters extends OpiPcQueryParameters { 

	public OpiGetCatalogItemsByCategoryParameters() { 
	}  
  	// the element name of the element in the xml document
  	public static final String atch$OpiGetCatalogItemsByCategoryParameters$XMLElementName = "parameters"; 
	public static final String atch$OpiGetCatalogItemsByCategoryParameters$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getCatalogItemsByCategory";
  
	// the attributes, if exists
   
	public static final String atch$categoryName$XMLAttributeName = "categoryName";
	public static final String atch$categoryName$XMLAttributeType = "CDATA";
  	public static final String atch$categoryName$XMLAtrType = "IMPLIED"; 
      
    public static final String atch$categoryId$XMLAttributeName = "categoryId"; 
    public static final String atch$categoryId$XMLAttributeType = "CDATA"; 
    public static final String atch$categoryId$XMLAtrType = "IMPLIED"; 
      
    public static final String atch$itemType$XMLAttributeName = "itemType"; 
    public static final String atch$itemType$XMLAttributeType = "CDATA"; 
    public static final String atch$itemType$XMLAtrType = "IMPLIED"; 
      
//getters and setters

// Attribute			
//	name="categoryName" type="CDATA"

	public String	categoryName; 
	public String getcategoryName(){ return categoryName;}
	public void 	setcategoryName(String val) { categoryName = val;}

// Attribute
// name="categoryId" type="CDATA"

public String  categoryId; 
public String getcategoryId(){ return categoryId;}
public void setcategoryId(String val) { categoryId = val;}


// Attribute
// name="itemType" type="CDATA"

public CatalogItemTypeTP.CatalogItemType  itemType; 
public CatalogItemTypeTP.CatalogItemType getitemType(){ return itemType;}
public void setitemType(CatalogItemTypeTP.CatalogItemType val) { itemType = val;}

//User code
 @Override
 protected void initBrowser(BrowserInput pcBrowser,CatalogItemTypeTP.CatalogItemType itemType){
  	try {
	 	super.initBrowser(pcBrowser,itemType);
 		// Both category values are copied as they are, including null, after the superclass call.
 		pcBrowser.setcategoryName(getcategoryName());
 		pcBrowser.setcategoryId(getcategoryId());
 	}
 	catch(Exception e) {	 
	 	IlMessage msg = new IlMessage(3009, e, true);
	 	IlSession.getSession().getMessageStack().push( msg );
 	}
 }
 
 @Override
 public ListSet getItems(CatalogItemTypeTP.CatalogItemType itemType){
 	try{ 
 		//Check that only one of optional parameters categoryId and categoryName is specified
 		if(OpiError.checkExclusiveParameterInTwo(getcategoryId(),"categoryId",getcategoryName(),"categoryName"))
			return super.getItems(itemType);
		else
			return EpiCollections.EMPTY_LISTSET; 
	}
	catch(Exception e)
	{
	 	IlMessage msg = new IlMessage(3009, e, true);
	 	IlSession.getSession().getMessageStack().push( msg );
	 	// The error is reported only through the session message stack, and the caller receives
	 	// the empty set so it can continue.
	 	return EpiCollections.EMPTY_LISTSET;
	}
 }
  
}
