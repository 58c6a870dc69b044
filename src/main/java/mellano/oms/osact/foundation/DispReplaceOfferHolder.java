package mellano.oms.osact.foundation;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Mutable out parameter for a DispReplaceOffer; callers read and write the public value field
 * directly.
 */
public final class DispReplaceOfferHolder implements ParamHolder
{
	public DispReplaceOffer value;

//Constructors
		public /** 
		 * <b>Constructor</b>. This method creates an instance of the holder.<p>
		 */
		DispReplaceOfferHolder()
		{
			value = null;
		}
		public /** 
		 * <b>Constructor</b>. This method creates an instance of the holder with the value provided.<p>
		 */
		DispReplaceOfferHolder(DispReplaceOffer val)
		{
			value = val;
		}


//Operations

    public /** 
     * <b>Operation</b>. This method returns the value contained by this holder.<p>
     * @return the value held.
     */

		Object getValue()
		{
			return value;
		}
    public /** 
     * <b>Operation</b>. This method sets the contained value to the specified Object.<p>
     * @param obj The new value object.
     * @exception mellano.epi.error.EpiIllegalArgumentException If the argument Object does not match the type of the holder.
     */

		void setValue(Object obj) throws mellano.epi.error.EpiIllegalArgumentException
		{
			// A null argument clears the holder. Any type other than DispReplaceOffer throws,
			// naming this holder class.
			if (obj == null)
				value = null;
			else if (obj instanceof DispReplaceOffer)
				value = (DispReplaceOffer)obj;
			else
				throw new EpiIllegalArgumentException("DispReplaceOfferHolder");
		}



}
