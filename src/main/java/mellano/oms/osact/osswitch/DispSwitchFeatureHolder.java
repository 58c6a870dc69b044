/*
 * Single-slot mutable holder that passes a DispSwitchFeature as an in/out parameter through the
 * generic ParamHolder interface; updateSelectedSubFeaturesList reads the feature from its value.
 */
package mellano.oms.osact.osswitch;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DispSwitchFeatureHolder implements ParamHolder 
{
    public DispSwitchFeature value = null;
    public DispSwitchFeatureHolder()
    {
        value = null;
    }
    public DispSwitchFeatureHolder( final DispSwitchFeature val )
    {
        value = val;
    }
    public Object getValue()
    {
        return value;
    }
    /**
     * Accepts null or any DispSwitchFeature. Any other object throws EpiIllegalArgumentException
     * and leaves value unchanged.
     */
    public void setValue( final Object obj ) throws EpiIllegalArgumentException 
    {
        if( obj == null )
            value = null;
        else
        if( obj instanceof mellano.oms.osact.osswitch.DispSwitchFeature )
            value = (mellano.oms.osact.osswitch.DispSwitchFeature)obj;
        else
            throw new EpiIllegalArgumentException("DispSwitchFeatureHolder");
    }
}
