package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiExpansion;

/**
 * Expansion counterpart of OpiCatalogProcessesBody. It carries processesDefinitions under the
 * "expansion" tag.
 */
public class OpiCatalogProcessesExpansion extends OpiExpansion
{

    /**
    *  Constant holding the XML element tag name for attribute processesDefinitions.
    */
    public static final String atch$processesDefinitions$XMLElementName = "processesDefinitions";

    /**
    *  Constant holding the XML element tag name for class OpiCatalogProcessesExpansion.
    */
    public static final String atch$OpiCatalogProcessesExpansion$XMLElementName = "expansion";

    /**
    *  Constant holding the process definition used for class OpiCatalogProcessesExpansion.
    */
    public static final String atch$OpiCatalogProcessesExpansion$DOCTYPE = "@@abstract@@" ;

    /**
    * Element to expand processes definitions 
    */
    public OpiProcessesDefinitions processesDefinitions;

    /**
     * Get element to expand processes definitions 
     */
    public OpiProcessesDefinitions getprocessesDefinitions()
    {
        return processesDefinitions;
    }

    /**
     * Set element to expand processes definitions 
     */
    public void setprocessesDefinitions(OpiProcessesDefinitions val)
    {
        // The holder is stored by reference, not copied, and null is accepted.
        processesDefinitions = val;
    }

}
