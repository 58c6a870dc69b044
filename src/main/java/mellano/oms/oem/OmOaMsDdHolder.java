package mellano.oms.oem;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 *
 * Box-wrapper of the value<br>
 * Implementation of the parameter holder.<br>
 */
final public class OmOaMsDdHolder implements ParamHolder
{
//---------------------------------------------------------------
// Fields
//---------------------------------------------------------------
	public OmOaMsDd value = null;


//---------------------------------------------------------------
// Creates an empty holder.
//---------------------------------------------------------------
	public OmOaMsDdHolder()
	{
	}   // end of OmOaMsDdHolder

//---------------------------------------------------------------
// Creates a holder for the given value.
//---------------------------------------------------------------
	public OmOaMsDdHolder( OmOaMsDd val)
	{
		// The parameter type already limits val to OmOaMsDd or null, so no check is needed here.
		value = val;
	}   // end of OmOaMsDdHolder



//---------------------------------------------------------------
// Returns the held value as an object.
//---------------------------------------------------------------
	public Object getValue()
	{
		return value;
	}   // end of getValue



//---------------------------------------------------------------
// Sets the held value; only OmOaMsDd objects or null are accepted.
//---------------------------------------------------------------
	public void setValue( Object obj ) throws EpiIllegalArgumentException
	{
		if ( obj == null )
			value = null;
		else
		{
			// Any other type throws EpiIllegalArgumentException naming this holder and leaves
			// value unchanged. Concrete subclasses of OmOaMsDd pass the check.
			if ( !(obj instanceof OmOaMsDd) )
				throw new EpiIllegalArgumentException( "OmOaMsDdHolder" );
			value = (OmOaMsDd) obj;
		}
	}   // end of setValue
}   // end of class OmOaMsDdHolder
