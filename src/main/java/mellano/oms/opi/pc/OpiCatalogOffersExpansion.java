package mellano.oms.opi.pc;

import mellano.oms.opi.base.OpiExpansion;

/**
 * Expansion counterpart of OpiCatalogOffersBody. It carries offersDefinitions under the
 * "expansion" tag.
 */
public class OpiCatalogOffersExpansion extends OpiExpansion
{

    /**
    *  Constant holding the XML element tag name for attribute offersDefinitions.
    */
    public static final String atch$offersDefinitions$XMLElementName = "offersDefinitions";

    /**
    *  Constant holding the XML element tag name for class OpiCatalogOffersExpansion.
    */
    public static final String atch$OpiCatalogOffersExpansion$XMLElementName = "expansion";

    /**
    *  Constant holding the process definition used for class OpiCatalogOffersExpansion.
    */
    public static final String atch$OpiCatalogOffersExpansion$DOCTYPE = "@@abstract@@" ;

    /**
    * Element to expand offers definitions 
    */
    public OpiOffersDefinitions offersDefinitions;

    /**
     * Get element to expand offers definitions 
     */
    public OpiOffersDefinitions getoffersDefinitions()
    {
        return offersDefinitions;
    }

    /**
     * Set element to expand offers definitions 
     */
    public void setoffersDefinitions(OpiOffersDefinitions val)
    {
        // The holder is stored by reference, not copied, and null is accepted.
        offersDefinitions = val;
    }

}
