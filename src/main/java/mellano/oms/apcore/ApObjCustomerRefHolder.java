package mellano.oms.apcore;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * A mutable holder that passes an ApObjCustomerRef into and out of calls through the ParamHolder
 * interface.
 */
public final class ApObjCustomerRefHolder implements ParamHolder
{
   public ApObjCustomerRef value = null;
   /**
   * Default Constructor
   */
   public ApObjCustomerRefHolder() {}
   
   /**
   * Constructor from existing value.
   *
   * @param val the existing value
   */
   public ApObjCustomerRefHolder(ApObjCustomerRef val) 
   {
       super();
       value = val;
   }

   public Object getValue()
   {
       return value;
   }
   
    /**
       * Sets the value in the holder.
       *
       * @param obj the new value of the holder.
       * @exception EpiIllegalArgumentException    if the object CANNOT be stored
       * in the holder as a scalar with the same value type.
       */
    public void setValue(Object obj) throws EpiIllegalArgumentException
    {       
       // Null clears the holder. Any object that is not an ApObjCustomerRef is rejected with an
       // exception and leaves the value unchanged.
       if (obj == null)
           value = null;
       else    
           if (obj instanceof ApObjCustomerRef)
               value = (ApObjCustomerRef)obj;
           else 
               throw new EpiIllegalArgumentException("ApObjCustomerRefHolder");
        
    }   
}
