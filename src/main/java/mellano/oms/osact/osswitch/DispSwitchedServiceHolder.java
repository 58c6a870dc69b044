/*
 * Single-slot mutable holder that passes a DispSwitchedService as an in/out parameter through the
 * generic ParamHolder interface, with a type check when the value is set generically.
 */
package mellano.oms.osact.osswitch;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DispSwitchedServiceHolder implements ParamHolder 
{
    public DispSwitchedService value = null;
    public DispSwitchedServiceHolder()
    {
        value = null;
    }
    public DispSwitchedServiceHolder( final DispSwitchedService val )
    {
        value = val;
    }
    public Object getValue()
    {
        return value;
    }
    /**
     * Accepts null or any DispSwitchedService. Any other object throws EpiIllegalArgumentException
     * and leaves value unchanged.
     */
    public void setValue( final Object obj ) throws EpiIllegalArgumentException 
    {
        if( obj == null )
            value = null;
        else
        if( obj instanceof mellano.oms.osact.osswitch.DispSwitchedService )
            value = (mellano.oms.osact.osswitch.DispSwitchedService)obj;
        else
            throw new EpiIllegalArgumentException("DispSwitchedServiceHolder");
    }
}
