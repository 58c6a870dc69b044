/*
 * Wraps a single SupportingInd, or null, as a ParamHolder so generic code can get and set it as
 * Object.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final  class SupportingIndHolder implements ParamHolder
{

    public SupportingIndTP.SupportingInd value;

    public SupportingIndHolder()
    {
        value = null;
    }

    public SupportingIndHolder(SupportingIndTP.SupportingInd val)
    {
        value = val;
    }

    public Object getValue()
    {
        return value;
    }

    /**
     * Null clears the value and a SupportingInd is stored; anything else throws with the text
     * SupportingIndHolder and keeps the old value.
     */
    public void setValue(Object obj)
        throws EpiIllegalArgumentException
    {
        if(obj == null)
        {
            value = null;
        } else
        if(obj instanceof SupportingIndTP.SupportingInd)
        {
            value = (SupportingIndTP.SupportingInd)obj;
        } else
        {
            throw new EpiIllegalArgumentException("SupportingIndHolder");
        }
    }
}
