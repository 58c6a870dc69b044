/*
 * Wraps one PcCatalogItem so it can be passed as a ParamHolder and read or replaced through the
 * generic Object accessors.
 */
package mellano.oms.pc;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class PcCatalogItemHolder implements ParamHolder
{
    public PcCatalogItem value = null;
    
    public PcCatalogItemHolder()
    {
    }
    
    public PcCatalogItemHolder(PcCatalogItem val)
    {
        value = val;
    }
    
    /**
     *  Returns the underlying value.
     */
    public Object getValue() {
        return value;
    }
    
    /**
     *  Sets the underlying value.
     * @exception mellano.epi.error.EpiIllegalArgumentException
     */
    public void setValue(Object obj)
        throws EpiIllegalArgumentException
    {
        // Null clears the value; any object that is not a PcCatalogItem is rejected with an
        // exception and leaves the current value unchanged.
        if (obj==null) value = null;
        else
        {
            if (obj instanceof PcCatalogItem)
                value = (PcCatalogItem)obj;
            else
                throw new EpiIllegalArgumentException("PcCatalogItemHolder");
        }
    }

}
