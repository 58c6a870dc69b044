package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.opi.base.OpiBody;

/**
 * Body of the catalog-items-by-category response, holding one catalogItemsDefinitions element.
 * Unlike the other catalog bodies, the item type is not fixed in code.
 */
public class OpiCatalogItemsByCategoryBody extends OpiBody
{

    /**
    *  Constant holding the XML element tag name for attribute catalogItemsDefinitions.
    */
    public static final String atch$catalogItemsDefinitions$XMLElementName = "catalogItemsDefinitions";

    /**
    *  Constant holding the XML element tag name for class OpiCatalogItemsByCategoryBody.
    */
    public static final String atch$OpiCatalogItemsByCategoryBody$XMLElementName = "body";

    /**
    *  Constant holding the process definition used for class OpiCatalogItemsByCategoryBody.
    */
    public static final String atch$OpiCatalogItemsByCategoryBody$DOCTYPE = "@@abstract@@" ;

    /**
    * Element for getting data from the catalog 
    */
    public OpiCatalogItemsDefinitions catalogItemsDefinitions;

    /**
     * Get element for getting data from the catalog 
     */
    public OpiCatalogItemsDefinitions getcatalogItemsDefinitions()
    {
        return catalogItemsDefinitions;
    }

    /**
     * Set element for getting data from the catalog 
     */
    public void setcatalogItemsDefinitions(OpiCatalogItemsDefinitions val)
    {
        catalogItemsDefinitions = val;
    }

    /**
     * Returns the catalog items of the requested item type.
     * On failure message 3009 is pushed to the session and an empty set is returned.
     */
    public ListSet getObjectsForCatalogItemsDefinitions(Object obj) {
    	try{
    		// The parameters must be OpiGetCatalogItemsByCategoryParameters. Any other type, or
    		// null, throws and ends in the catch below.
    		mellano.oms.opi.pc.OpiGetCatalogItemsByCategoryParameters params = 
    			(mellano.oms.opi.pc.OpiGetCatalogItemsByCategoryParameters)getparameters();
    		// The item type comes from the request parameters, so one body serves every category.
    		return params.getItems(params.getitemType());
    	}
    	catch(Exception e){
    		// Every exception is absorbed here. The caller only sees an empty set, and the cause
    		// is kept on the session message stack as message 3009.
    		mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
    		(mellano.oms.infra.IlSession.getSession()).getMessageStack().push(msg);
    		return EpiCollections.EMPTY_LISTSET;
    	} 
    }
}
