package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.opi.base.OpiBody;

/**
 * Body of the catalog products response, holding one productsDefinitions element.
 */
public class OpiCatalogProductsBody extends OpiBody
{

    /**
    *  Constant holding the XML element tag name for attribute productsDefinitions.
    */
    public static final String atch$productsDefinitions$XMLElementName = "productsDefinitions";

    /**
    *  Constant holding the XML element tag name for class OpiCatalogProductsBody.
    */
    public static final String atch$OpiCatalogProductsBody$XMLElementName = "body";

    /**
    *  Constant holding the process definition used for class OpiCatalogProductsBody.
    */
    public static final String atch$OpiCatalogProductsBody$DOCTYPE = "@@abstract@@" ;

    /**
    * Element for getting data from the catalog 
    */
    public OpiProductsDefinitions productsDefinitions;

    /**
     * Get element for getting data from the catalog 
     */
    public OpiProductsDefinitions getproductsDefinitions()
    {
        return productsDefinitions;
    }

    /**
     * Set element for getting data from the catalog 
     */
    public void setproductsDefinitions(OpiProductsDefinitions val)
    {
        productsDefinitions = val;
    }

    /**
     * Returns the product items of the catalog.
     * On failure message 3009 is pushed to the session and an empty set is returned.
     */
    public ListSet getObjectsForProductsDefinitions(Object obj) {
    	try{
    		// The item type is fixed to CatalogItemTypeTP.PR. Parameters of another type, or null,
    		// throw into the catch below.
    		return ((mellano.oms.opi.pc.OpiGetCatalogProductsParameters)getparameters()).getItems(mellano.oms.infra.domains.CatalogItemTypeTP.PR);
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
