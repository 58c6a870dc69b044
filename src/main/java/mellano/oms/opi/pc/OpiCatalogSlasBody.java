package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.opi.base.OpiBody;

/**
 * Body of the catalog SLAs response, holding one SLAsDefinitions element.
 */
public class OpiCatalogSlasBody extends OpiBody
{

    /**
    *  Constant holding the XML element tag name for attribute SLAsDefinitions.
    */
    public static final String atch$SLAsDefinitions$XMLElementName = "SLAsDefinitions";

    /**
    *  Constant holding the XML element tag name for class OpiCatalogSlasBody.
    */
    public static final String atch$OpiCatalogSlasBody$XMLElementName = "body";

    /**
    *  Constant holding the process definition used for class OpiCatalogSlasBody.
    */
    public static final String atch$OpiCatalogSlasBody$DOCTYPE = "@@abstract@@" ;

    /**
    * Element for getting data from the catalog 
    */
    public OpiSlasDefinitions SLAsDefinitions;

    /**
     * Get element for getting data from the catalog 
     */
    public OpiSlasDefinitions getSLAsDefinitions()
    {
        return SLAsDefinitions;
    }

    /**
     * Set element for getting data from the catalog 
     */
    public void setSLAsDefinitions(OpiSlasDefinitions val)
    {
        SLAsDefinitions = val;
    }

    /**
     * Returns the SLA items of the catalog.
     * On failure message 3009 is pushed to the session and an empty set is returned.
     */
    public ListSet getObjectsForSLAsDefinitions(Object obj) {
    	try{
    		// The item type is fixed to CatalogItemTypeTP.SA. Parameters of another type, or null,
    		// throw into the catch below.
    		return ((mellano.oms.opi.pc.OpiGetCatalogSlasParameters)getparameters()).getItems(mellano.oms.infra.domains.CatalogItemTypeTP.SA);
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
