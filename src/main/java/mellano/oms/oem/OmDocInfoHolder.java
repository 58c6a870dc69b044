package mellano.oms.oem;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 *
 * Box-wrapper of the value<br>
 * Implementation of the parameter holder.<br>
 */
final public class OmDocInfoHolder implements ParamHolder
{
//---------------------------------------------------------------
// Fields
//---------------------------------------------------------------
	public OmDocInfo value = null;


//---------------------------------------------------------------
// Creates an empty holder.
//---------------------------------------------------------------
	public OmDocInfoHolder()
	{
	}   // end of OmDocInfoHolder

//---------------------------------------------------------------
// Creates a holder for the given value.
//---------------------------------------------------------------
	public OmDocInfoHolder( OmDocInfo val)
	{
		// The parameter type already limits val to OmDocInfo or null, so no check is needed here.
		value = val;
	}   // end of OmDocInfoHolder



//---------------------------------------------------------------
// Returns the held value as an object.
//---------------------------------------------------------------
	public Object getValue()
	{
		return value;
	}   // end of getValue



//---------------------------------------------------------------
// Sets the held value; only OmDocInfo objects or null are accepted.
//---------------------------------------------------------------
	public void setValue( Object obj ) throws EpiIllegalArgumentException
	{
		if ( obj == null )
			value = null;
		else
		{
			// Any other type throws EpiIllegalArgumentException naming this holder and leaves
			// value unchanged. Concrete subclasses of OmDocInfo pass the check.
			if ( !(obj instanceof OmDocInfo) )
				throw new EpiIllegalArgumentException( "OmDocInfoHolder" );
			value = (OmDocInfo) obj;
		}
	}   // end of setValue
}   // end of class OmDocInfoHolder
