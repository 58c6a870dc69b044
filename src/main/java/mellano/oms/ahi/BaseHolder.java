/*
 * Mutable holder for one Base, letting a method return it through a parameter; the generic
 * setValue checks the type.
 */
package mellano.oms.ahi;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class BaseHolder implements ParamHolder
{
	public Base value= null;

	public BaseHolder() {}

	public BaseHolder( Base val )
        { value= val; }

	public Object getValue() { return value; }

	public void setValue( Object obj ) throws EpiIllegalArgumentException
	{
            if( obj == null ) {
                value = null;
            } else {
                // A non-Base object throws EpiIllegalArgumentException and leaves value unchanged,
                // while null clears it.
                if( ! (obj instanceof Base) )
                    throw new EpiIllegalArgumentException( "BaseHolder" );
                value = ( Base ) obj;
            }
        }
}
