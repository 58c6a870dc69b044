package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.opi.base.OpiBody;

/**
 * Body of the catalog price plans response, holding one pricePlansDefinitions element.
 */
public class OpiCatalogPricePlansBody extends OpiBody
{

    /**
    *  Constant holding the XML element tag name for attribute pricePlansDefinitions.
    */
    public static final String atch$pricePlansDefinitions$XMLElementName = "pricePlansDefinitions";

    /**
    *  Constant holding the XML element tag name for class OpiCatalogPricePlansBody.
    */
    public static final String atch$OpiCatalogPricePlansBody$XMLElementName = "body";

    /**
    *  Constant holding the process definition used for class OpiCatalogPricePlansBody.
    */
    public static final String atch$OpiCatalogPricePlansBody$DOCTYPE = "@@abstract@@" ;

    /**
    * Element for getting data from the catalog 
    */
    public OpiPricePlansDefinitions pricePlansDefinitions;

    /**
     * Get element for getting data from the catalog 
     */
    public OpiPricePlansDefinitions getpricePlansDefinitions()
    {
        return pricePlansDefinitions;
    }

    /**
     * Set element for getting data from the catalog 
     */
    public void setpricePlansDefinitions(OpiPricePlansDefinitions val)
    {
        pricePlansDefinitions = val;
    }

    /**
     * Returns the price plan items of the catalog.
     * On failure message 3009 is pushed to the session and an empty set is returned.
     */
    public ListSet getObjectsForPricePlansDefinitions(Object obj) {
    	try{
    		// The item type is fixed to CatalogItemTypeTP.PP. Parameters of another type, or null,
    		// throw into the catch below.
    		return ((mellano.oms.opi.pc.OpiGetCatalogPricePlansParameters)getparameters()).getItems(mellano.oms.infra.domains.CatalogItemTypeTP.PP);
    	}
    	catch(Exception e){
    		// Every exception is absorbed. Message 3009 goes on the session stack and an empty set
    		// is returned, and obj is never read.
    		mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
    		(mellano.oms.infra.IlSession.getSession()).getMessageStack().push(msg);
    		return EpiCollections.EMPTY_LISTSET;
    	} 
    }
}
