/*
 * Holds one ResolveServiceOs reference behind the generic ParamHolder get and set methods, so the
 * value can be read and replaced through that interface.
 */
package mellano.oms.osproduct;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Parameter holder for a ResolveServiceOs value.
 */
public final class ResolveServiceOsHolder
    implements ParamHolder
{
    /**
     * Public and starts null, so callers may also read or assign it directly, bypassing the type
     * check in setValue.
     */
    public ResolveServiceOs value = null;

    public ResolveServiceOsHolder()
    {
    }

    public ResolveServiceOsHolder(ResolveServiceOs val)
    {
        value = val;
    }

    public Object getValue()
    {
        return value;
    }

    /**
     * A null argument clears the value; any object that is not a ResolveServiceOs throws
     * EpiIllegalArgumentException and leaves the current value unchanged.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException
    {
        if(obj == null)
        {
            value = null;
            return;
        }
        if(!(obj instanceof ResolveServiceOs))
            throw new EpiIllegalArgumentException("ResolveServiceOsHolder");
        else
        {
            value = (ResolveServiceOs)obj;
            return;
        }
    }
}
