package mellano.oms.apbiz;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Mutable in/out parameter holder. Its value is either null or a DispTotalCharge.
 */
public final class	DispTotalChargeHolder
		implements ParamHolder
{
	public	DispTotalCharge		value = null ;

	public	DispTotalChargeHolder		()
	{
	} // DispTotalChargeHolder 

	public	DispTotalChargeHolder		(DispTotalCharge		val_in)
	{
		value = val_in ;
	} // DispTotalChargeHolder 

	//  getValue
	//  ~~~~~~~~
	/**
	 * An implementation for the abstract method defined in ParamHolder
	 *
	 *@return Object	
	 */
	public Object	getValue		()
	{
		return value ;
	} // getValue 

	//  setValue
	//  ~~~~~~~~
	/**
	 * An implementation for the abstract method defined in ParamHolder
	 *
	 *@param obj_in Object	
	 *@exception EpiIllegalArgumentException
	 */
	public void		setValue		(Object	obj_in)
		throws EpiIllegalArgumentException
	{
		// Null is accepted and clears the held value.
		if (obj_in == null)
		{
			value	= null ;
			return ; 
		} // if

		// Any other type is rejected, so value never holds a foreign object.
		if (!(obj_in instanceof DispTotalCharge))
		{
			throw new EpiIllegalArgumentException
			("DispTotalChargeHolder") ;
		} // if

		value	= (DispTotalCharge) obj_in ;
	} // setValue 
}  // class DispTotalChargeHolder
