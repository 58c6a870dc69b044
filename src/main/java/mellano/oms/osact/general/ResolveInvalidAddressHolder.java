/*
 * A mutable single-slot holder for a ResolveInvalidAddress, used so that methods such as
 * writeAttrFromObjToActivity can receive the activity by reference through value.
 */
package mellano.oms.osact.general;

import mellano.epi.error.EpiIllegalArgumentException;

public final class ResolveInvalidAddressHolder implements mellano.epi.util.params.ParamHolder
{

    public ResolveInvalidAddress value;


    public ResolveInvalidAddressHolder(ResolveInvalidAddress val)
    {
        this.value = null;

        this.value = val;
    }


    public ResolveInvalidAddressHolder()
    {
        this.value = null;

    }

    public Object getValue()
    {
        return (value);
    }

    /**
     * A null argument clears the holder. Any object that is not a ResolveInvalidAddress throws
     * EpiIllegalArgumentException and leaves value unchanged.
     */
    public void setValue(Object obj)
            throws EpiIllegalArgumentException
    {
        if(obj == null) {
            value = null;
            return;
        }
        if(!(obj instanceof ResolveInvalidAddress))
            throw new EpiIllegalArgumentException("ResolveInvalidAddressHolder");
        value = (ResolveInvalidAddress)obj;
    }
}
