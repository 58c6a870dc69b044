/*
 * Mutable box for one OmOaStatus behind the untyped ParamHolder interface, where getValue returns
 * it as an Object that may be null.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class OmOaStatusHolder implements ParamHolder
{
    public OmOaStatusTP.OmOaStatus value = null;

    public OmOaStatusHolder() { }

    public OmOaStatusHolder(OmOaStatusTP.OmOaStatus val)
    {
        this.value = val;
    }

    public Object getValue()
    {
        return this.value;
    }

    /**
     * Type-checked setter in which null clears the field, an OmOaStatus is stored, and anything
     * else throws without changing the field.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException
    {
        if (obj == null)
        {
            this.value = null;
        }
        else if (obj instanceof OmOaStatusTP.OmOaStatus)
        {
            this.value = (OmOaStatusTP.OmOaStatus) obj;
        }
        else
        {
            throw new EpiIllegalArgumentException ("OmOaStatusHolder");
        }
    }
}
