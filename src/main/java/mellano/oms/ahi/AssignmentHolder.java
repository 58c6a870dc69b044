/*
 * Wraps one Assignment as a mutable holder, so a called method can hand back a result through its
 * parameter; setValue accepts only null or an Assignment.
 */
package mellano.oms.ahi;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class AssignmentHolder implements ParamHolder
{
	public Assignment value= null;

	public AssignmentHolder() {}

	public AssignmentHolder( Assignment val )
        { value= val; }

	public Object getValue() { return value; }

	public void setValue( Object obj ) throws EpiIllegalArgumentException
	{
            if( obj == null ) {
                value = null;
            } else {
                // Any other type is rejected, and value keeps its old content.
                if( ! (obj instanceof Assignment) )
                    throw new EpiIllegalArgumentException( "AssignmentHolder" );
                value = ( Assignment ) obj;
            }
        }
}
