package mellano.oms.apcore;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * A mutable holder that passes any ApObj into and out of calls through the ParamHolder interface.
 */
public final class ApObjHolder implements ParamHolder
{
   public ApObj value = null;
   /**
   * Default Constructor
   */
   public ApObjHolder() {}
   
   /**
   * Constructor from existing value.
   *
   * @param val the existing value
   */
   public ApObjHolder(ApObj val) 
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
       // Null clears the holder. Any object that is not an ApObj is rejected with an exception and
       // leaves the value unchanged.
       if (obj == null)
           value = null;
       else    
           if (obj instanceof ApObj)
               value = (ApObj)obj;
           else 
               throw new EpiIllegalArgumentException("ApObjHolder");
        
    }   
}
