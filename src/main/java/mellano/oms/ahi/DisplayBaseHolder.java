/*
 * A mutable one-slot holder that lets a method hand back a DisplayBase through a parameter, as the
 * String form of New does. setValue accepts null or any DisplayBase.
 */
package mellano.oms.ahi;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Object holder class for use as INOUT and OUT parameters.
 */
public final class DisplayBaseHolder
    implements ParamHolder
{
    public DisplayBase value = null;
    public DisplayBaseHolder(){}
    public DisplayBaseHolder( DisplayBase value ){ this.value = value; }

    public Object getValue()
    {
        return value;
    }

    public void setValue( Object object ) throws EpiIllegalArgumentException
    {
        if ( object == null )
        {
            value = null;
        }
        else if ( object instanceof DisplayBase )
        {
            value = (DisplayBase)object;
        }
        else
        {
            // Wrong types are rejected before assignment, so value keeps its previous content.
            throw new EpiIllegalArgumentException( "DisplayBaseHolder" );
        }
    }

}
