package mellano.oms.osact.osswitch;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * This class is effectively a structure which holds the class Display Single Number Details, 
 * for use as a parameter in the Action Plan.
 */
public final class DispSnDetailsHolder implements ParamHolder
{
   public DispSnDetails value = null;

   public DispSnDetailsHolder()
   {
   }
    
   public DispSnDetailsHolder(DispSnDetails val)
   {
      value = val;
   }

   public Object getValue()
   {
      return value;
   }

   /**
    * Null clears the held value; any non-DispSnDetails object is rejected with
    * EpiIllegalArgumentException and leaves the value unchanged.
    */
   public void setValue(Object obj) throws EpiIllegalArgumentException
   {
      if (obj == null)
         value = null;
      else
         if (obj instanceof DispSnDetails)
         {
            value = (DispSnDetails )obj;
         }
         else
            throw new EpiIllegalArgumentException("DispSnDetailsHolder");
   }


}
