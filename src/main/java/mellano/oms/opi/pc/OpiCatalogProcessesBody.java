package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.opi.base.OpiBody;

/**
 * Body of the catalog processes response, holding one processesDefinitions element.
 */
public class OpiCatalogProcessesBody extends OpiBody
{

    /**
    *  Constant holding the XML element tag name for attribute processesDefinitions.
    */
    public static final String atch$processesDefinitions$XMLElementName = "processesDefinitions";

    /**
    *  Constant holding the XML element tag name for class OpiCatalogProcessesBody.
    */
    public static final String atch$OpiCatalogProcessesBody$XMLElementName = "body";

    /**
    *  Constant holding the process definition used for class OpiCatalogProcessesBody.
    */
    public static final String atch$OpiCatalogProcessesBody$DOCTYPE = "@@abstract@@" ;

    /**
    * Element for getting data from the catalog 
    */
    public OpiProcessesDefinitions processesDefinitions;

    /**
     * Get element for getting data from the catalog 
     */
    public OpiProcessesDefinitions getprocessesDefinitions()
    {
        return processesDefinitions;
    }

    /**
     * Set element for getting data from the catalog 
     */
    public void setprocessesDefinitions(OpiProcessesDefinitions val)
    {
        processesDefinitions = val;
    }

    /**
     * Returns the process definition items of the catalog.
     * On failure message 3009 is pushed to the session and an empty set is returned.
     */
    public ListSet getObjectsForProcessDefinitionsInProcessesDefinitions(Object obj) {
    	try{
    		// The item type is fixed to CatalogItemTypeTP.PD. Parameters other than
    		// OpiGetCatalogProcessesParameters, or null, throw into the catch below.
    		return ((mellano.oms.opi.pc.OpiGetCatalogProcessesParameters)getparameters()).getItems(mellano.oms.infra.domains.CatalogItemTypeTP.PD);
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
