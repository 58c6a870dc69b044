package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiExpansion;

/**
 * Expansion counterpart of OpiCatalogItemsByCategoryBody. It carries the same
 * catalogItemsDefinitions element, but under the "expansion" tag instead of "body".
 */
public class OpiCatalogItemsByCategoryExpansion extends OpiExpansion
{

    /**
    *  Constant holding the XML element tag name for attribute catalogItemsDefinitions.
    */
    public static final String atch$catalogItemsDefinitions$XMLElementName = "catalogItemsDefinitions";

    /**
    *  Constant holding the XML element tag name for class OpiCatalogItemsByCategoryExpansion.
    */
    public static final String atch$OpiCatalogItemsByCategoryExpansion$XMLElementName = "expansion";

    /**
    *  Constant holding the process definition used for class OpiCatalogItemsByCategoryExpansion.
    */
    public static final String atch$OpiCatalogItemsByCategoryExpansion$DOCTYPE = "@@abstract@@" ;

    /**
    * Element to expand catalog items definitions 
    */
    public OpiCatalogItemsDefinitions catalogItemsDefinitions;

    /**
     * Get element to expand catalog items definitions 
     */
    public OpiCatalogItemsDefinitions getcatalogItemsDefinitions()
    {
        return catalogItemsDefinitions;
    }

    /**
     * Set element to expand catalog items definitions 
     */
    public void setcatalogItemsDefinitions(OpiCatalogItemsDefinitions val)
    {
        // The holder is stored by reference, not copied, and null is accepted.
        catalogItemsDefinitions = val;
    }

}
