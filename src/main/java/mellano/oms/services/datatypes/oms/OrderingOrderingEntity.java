package mellano.oms.services.datatypes.oms;

import mellano.oms.infra.domains.ElementTypeTP;

/**
 * Identifies an element by ID and type. Both fields start null, and nothing here checks them, so
 * readers get null until they are set.
 */
public class OrderingOrderingEntity 
{
    private String                     elementID;
    private ElementTypeTP.ElementType  elementType;
    /**
     * @return Returns the elementID.
     */
    public String getElementID()
    {
        return elementID;
    }
    /**
     * @param elementID The elementID to set.
     */
    public void setElementID(String elementID)
    {
        this.elementID = elementID;
    }
    /**
     * @return Returns the elementType.
     */
    public ElementTypeTP.ElementType getElementType()
    {
        return elementType;
    }
    /**
     * @param elementType The elementType to set.
     */
    public void setElementType(ElementTypeTP.ElementType elementType)
    {
        this.elementType = elementType;
    }
}
