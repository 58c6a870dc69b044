/*
 * Mutable out-parameter box for an ApItem that implements ParamHolder. It lets callees hand back
 * an item through the public value field or through the type-checked setValue.
 */
package mellano.oms.apcore;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class ApItemHolder
    implements ParamHolder
{

    public ApItemHolder()
    {
        value = null;
    }

    public ApItemHolder(ApItem val)
    {
        value = null;
        value = val;
    }

    public Object getValue()
    {
        return value;
    }

    public void setValue(Object obj)
        throws EpiIllegalArgumentException
    {
        // Null clears the holder. Any non-null object that is not an ApItem is rejected with an
        // exception, and the current value is kept.
        if(obj == null)
        {
            value = null;
        } else
        {
            if(!(obj instanceof ApItem))
                throw new EpiIllegalArgumentException("ApItemHolder");
            value = (ApItem)obj;
        }
    }

    public ApItem value;
}
