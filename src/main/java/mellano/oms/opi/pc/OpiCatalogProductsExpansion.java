package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiExpansion;

/**
 * Expansion counterpart of OpiCatalogProductsBody. It carries productsDefinitions under the
 * "expansion" tag.
 */
public class OpiCatalogProductsExpansion extends OpiExpansion
{

    /**
    *  Constant holding the XML element tag name for attribute productsDefinitions.
    */
    public static final String atch$productsDefinitions$XMLElementName = "productsDefinitions";

    /**
    *  Constant holding the XML element tag name for class OpiCatalogProductsExpansion.
    */
    public static final String atch$OpiCatalogProductsExpansion$XMLElementName = "expansion";

    /**
    *  Constant holding the process definition used for class OpiCatalogProductsExpansion.
    */
    public static final String atch$OpiCatalogProductsExpansion$DOCTYPE = "@@abstract@@" ;

    /**
    * Element to expand products definitions 
    */
    public OpiProductsDefinitions productsDefinitions;

    /**
     * Get element to expand products definitions 
     */
    public OpiProductsDefinitions getproductsDefinitions()
    {
        return productsDefinitions;
    }

    /**
     * Set element to expand products definitions 
     */
    public void setproductsDefinitions(OpiProductsDefinitions val)
    {
        // The holder is stored by reference, not copied, and null is accepted.
        productsDefinitions = val;
    }

}
