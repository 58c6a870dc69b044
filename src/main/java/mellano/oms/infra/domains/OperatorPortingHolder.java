/*
 * Mutable box that carries one OperatorPorting value through the untyped ParamHolder interface, so
 * generic parameter code can read or fill it.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class OperatorPortingHolder implements ParamHolder
{
    public OperatorPortingTP.OperatorPorting value = null;

    public OperatorPortingHolder() { }

    public OperatorPortingHolder(OperatorPortingTP.OperatorPorting val)
    {
        this.value = val;
    }

    public Object getValue()
    {
        return this.value;
    }

    /**
     * Null clears the box and an OperatorPorting is stored, while any other type throws
     * EpiIllegalArgumentException with the holder's name and keeps the prior value.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException
    {
        if (obj == null)
        {
            this.value = null;
        }
        else if (obj instanceof OperatorPortingTP.OperatorPorting)
        {
            this.value = (OperatorPortingTP.OperatorPorting) obj;
        }
        else
        {
            throw new EpiIllegalArgumentException ("OperatorPortingHolder");
        }
    }
}
