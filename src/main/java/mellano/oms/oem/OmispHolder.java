package mellano.oms.oem;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * This class holds an Omisp entity instance and implements the ParamHolder
 * interface.
 *
 * @see IlEntity
 * @see ParamHolder
 */
public final class OmispHolder
   implements ParamHolder
{
   /**
    * The current value held by this ParamHolder.
    */
   public Omisp value = null;

   /**
    * Constructs an OmispHolder object with a null value.
    */
   public OmispHolder()
   {
   }

   /**
    * Constructs a OmispHolder object with the specified value.
    *
    * @param i_val The intial value of this OmispHolder.
    */
   public OmispHolder( Omisp i_val )
   {
      value = i_val;
   }

   /**
    * Returns the value of this ParamHolder.
    *
    * @return the value of this ParamHolder.
    */
   @Override
   public Object getValue()
   {
      // This is null after the no-argument constructor or after setValue(null).
      return value;
   }

   /**
    * Sets the value of this ParamHolder.
    *
    * @param i_val
    *           the value to set.
    * @throws EpiIllegalArgumentException
    *            if the supplied value is not of the expected type.
    */
   @Override
   public void setValue( Object i_val )
      throws EpiIllegalArgumentException
   {
      // Null clears the held entity. Any other value that is not an Omisp throws an exception
      // whose message is only the holder name.
      if (i_val == null)
         value = null;
      else if (i_val instanceof Omisp)
         value = (Omisp) i_val;
      else
         throw new EpiIllegalArgumentException( "OmispHolder" );
   }
}
