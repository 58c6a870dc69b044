/*
 * Mutable box for one OaGroupStatus value behind the untyped ParamHolder interface, so generic
 * parameter code can read it with getValue or fill it with setValue.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class OaGroupStatusHolder implements ParamHolder
{
    public OaGroupStatusTP.OaGroupStatus value = null;

    public OaGroupStatusHolder() { }

    public OaGroupStatusHolder(OaGroupStatusTP.OaGroupStatus val)
    {
        this.value = val;
    }

    public Object getValue()
    {
        return this.value;
    }

    /**
     * Null clears the box, and any object that is not an OaGroupStatus throws while leaving the
     * current value untouched.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException
    {
        if (obj == null)
        {
            this.value = null;
        }
        else if (obj instanceof OaGroupStatusTP.OaGroupStatus)
        {
            this.value = (OaGroupStatusTP.OaGroupStatus) obj;
        }
        else
        {
            throw new EpiIllegalArgumentException ("OaGroupStatusHolder");
        }
    }
}
