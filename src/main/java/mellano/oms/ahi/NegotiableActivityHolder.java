/*
 * A mutable one-slot holder for returning a NegotiableActivity through a parameter. getValue hands
 * out the current value, and setValue accepts null or a NegotiableActivity.
 */
package mellano.oms.ahi;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Object holder class for use as INOUT and OUT parameters.
 */
public final class NegotiableActivityHolder
    implements ParamHolder
{
    public NegotiableActivity value = null;
    public NegotiableActivityHolder(){}
    public NegotiableActivityHolder( NegotiableActivity value ){ this.value = value; }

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
        else if ( object instanceof NegotiableActivity )
        {
            value = (NegotiableActivity)object;
        }
        else
        {
            // Other types are refused, and value keeps its previous content.
            throw new EpiIllegalArgumentException( "NegotiableActivityHolder" );
        }
    }

}
