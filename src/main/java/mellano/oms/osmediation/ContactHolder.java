/*
 * Holds a single Contact as an in/out parameter through the ParamHolder interface.
 */
package mellano.oms.osmediation;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class ContactHolder implements ParamHolder
{

   /**
    * Value
    */
   public Contact value;

   /**
    * Default constructor
    */
   public ContactHolder()
   {
      value = null;
   }

   /**
    * An initializing constructor
    * @param val Contact
    */
   public ContactHolder(Contact val)
   {
      value = val;
   }

   public Object getValue()
   {
      return value;
   }

   /**
    * Accepts null or a Contact; any other type throws EpiIllegalArgumentException and leaves value
    * unchanged.
    */
   public void setValue(Object obj) throws EpiIllegalArgumentException
   {
      if (obj == null)
      value = null;
      else if (obj instanceof Contact)
      value = (Contact)obj;
      else
      throw new EpiIllegalArgumentException("ContactHolder");
   }

}
