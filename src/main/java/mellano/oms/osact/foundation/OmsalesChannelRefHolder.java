package mellano.oms.osact.foundation;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Standard-holder auxiliary-class for class OmsalesChannelRef.
 */
public final class OmsalesChannelRefHolder implements ParamHolder
{
    /**
     * Holds a value.
     */
    public OmsalesChannelRef value = null;

    /**
     * constructor for OmsalesChannelRefHolder
     */
    public OmsalesChannelRefHolder()
    {}

    /**
     * constructor for OmsalesChannelRefHolder
     * 
     * @param val Initial value of the holder.
     */
    public OmsalesChannelRefHolder(OmsalesChannelRef val)
    {
        value = val;
    }

    /**
     * Implements getValue().
     * 
     * @return Returned value.
     */
    public Object getValue()
    {
        return value;
    }

    /**
     * Implements setValue().
     * 
     * @param obj Value to set to the holder.
     */
    public void setValue(Object obj)
        throws EpiIllegalArgumentException
    {
        if (obj == null)
        {
            value = null;

            return;
        }

        if (! (obj instanceof OmsalesChannelRef))
        {
            throw new EpiIllegalArgumentException("OmsalesChannelRefHolder");
        }

        value = (OmsalesChannelRef)obj;
    }
}
