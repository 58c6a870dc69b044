/*
 * Holds one PcProperty reference, possibly null, behind the untyped ParamHolder getValue and
 * setValue pair.
 */
package mellano.oms.pc;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class PcPropertyHolder implements ParamHolder{

    public PcProperty value = null;

    public PcPropertyHolder()
    {
    }


    public PcPropertyHolder(PcProperty val)
    {
        value = val;
    }

    public Object getValue()
    {
        return value;
    }

    /**
     * Null clears the value. A non-PcProperty throws and leaves the current value unchanged.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException
    {
        if (obj == null)
            value = null;
        else if (!(obj instanceof PcProperty))
            throw new EpiIllegalArgumentException("PcPropertyHolder");
        else
            value = (PcProperty)obj;
    }

}
