package mellano.oms.ocs;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class CancelOrderActionHolder implements ParamHolder {


	public CancelOrderAction value = null ;

	public CancelOrderActionHolder()
	{
	}
	public CancelOrderActionHolder(CancelOrderAction val)
	{
		value = val;
	}
/**
*Method for returning the ojb value.
*@return The ojb value
*/
	public Object getValue()
	{
		return( (Object) value );
	}
/**
*Method for setting the value.
*@param obj
*/
	public void setValue(Object obj) throws EpiIllegalArgumentException
	{
		// Null clears the value, and any object other than a CancelOrderAction is rejected.
		// Assigning the public field directly skips this check.
		if ( obj == null )
		{
			this.value = null;
			return;
		}
		if ( obj instanceof mellano.oms.ocs.CancelOrderAction )
		{
			value = (mellano.oms.ocs.CancelOrderAction)obj;
		}
		else
		{
			throw new EpiIllegalArgumentException("CancelOrderActionHolder");
		}
	}

}
