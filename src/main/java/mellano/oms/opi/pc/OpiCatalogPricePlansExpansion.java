package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiExpansion;

/**
 * Expansion counterpart of OpiCatalogPricePlansBody. It carries pricePlansDefinitions under the
 * "expansion" tag.
 */
public class OpiCatalogPricePlansExpansion extends OpiExpansion
{

    /**
    *  Constant holding the XML element tag name for attribute pricePlansDefinitions.
    */
    public static final String atch$pricePlansDefinitions$XMLElementName = "pricePlansDefinitions";

    /**
    *  Constant holding the XML element tag name for class OpiCatalogPricePlansExpansion.
    */
    public static final String atch$OpiCatalogPricePlansExpansion$XMLElementName = "expansion";

    /**
    *  Constant holding the process definition used for class OpiCatalogPricePlansExpansion.
    */
    public static final String atch$OpiCatalogPricePlansExpansion$DOCTYPE = "@@abstract@@" ;

    /**
    * Element to expand priceplans definitions 
    */
    public OpiPricePlansDefinitions pricePlansDefinitions;

    /**
     * Get element to expand priceplans definitions 
     */
    public OpiPricePlansDefinitions getpricePlansDefinitions()
    {
        return pricePlansDefinitions;
    }

    /**
     * Set element to expand priceplans definitions 
     */
    public void setpricePlansDefinitions(OpiPricePlansDefinitions val)
    {
        // The holder is stored by reference, not copied, and null is accepted.
        pricePlansDefinitions = val;
    }

}
