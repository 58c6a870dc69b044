package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiExpansion;

/**
 * Expansion counterpart of OpiCatalogSlasBody. It carries SLAsDefinitions under the "expansion"
 * tag.
 */
public class OpiCatalogSlasExpansion extends OpiExpansion
{

    /**
    *  Constant holding the XML element tag name for attribute SLAsDefinitions.
    */
    public static final String atch$SLAsDefinitions$XMLElementName = "SLAsDefinitions";

    /**
    *  Constant holding the XML element tag name for class OpiCatalogSlasExpansion.
    */
    public static final String atch$OpiCatalogSlasExpansion$XMLElementName = "expansion";

    /**
    *  Constant holding the process definition used for class OpiCatalogSlasExpansion.
    */
    public static final String atch$OpiCatalogSlasExpansion$DOCTYPE = "@@abstract@@" ;

    /**
    * Element to expand SLAs definitions 
    */
    public OpiSlasDefinitions SLAsDefinitions;

    /**
     * Get element to expand SLAs definitions 
     */
    public OpiSlasDefinitions getSLAsDefinitions()
    {
        return SLAsDefinitions;
    }

    /**
     * Set element to expand SLAs definitions 
     */
    public void setSLAsDefinitions(OpiSlasDefinitions val)
    {
        // The holder is stored by reference, not copied, and null is accepted.
        SLAsDefinitions = val;
    }

}
