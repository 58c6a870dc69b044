package mellano.oms.ocs;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * A Holder for the type AmendDueDate.
 * The holder has a single attribute for getting and setting values.
 */
public final class AmendDueDateHolder implements mellano.epi.util.params.ParamHolder
{
  /**
   * The value held by this holder instance.
   */
  public AmendDueDate value = null;

  /**
   * Constructs an empty AmendDueDateHolder object.
   */
  public AmendDueDateHolder()
  {
  }

  /**
   * Constructs an AmendDueDateHolder object for the specified object.
   * <p>
   * @param val   the AmendDueDate to wrap.
   * @see         mellano.oms.ocs.AmendDueDate
   */  
  public AmendDueDateHolder(AmendDueDate val) 
  {    
    value = val;
  }

  /**
   * Return the value as an Object.
   * <p>
   * @see mellano.oms.ocs.AmendDueDate
   */
  public Object getValue()
  {
    // Returns the held AmendDueDate, or null when the holder is empty.
    return value;
  }

  /**
   * Set the value of this holder instance using a passed in Object.
   * <p>
   * @see mellano.oms.ocs.AmendDueDate
   */
  public void setValue(Object obj) throws mellano.epi.error.EpiIllegalArgumentException
  {
    // Null clears the value. Any object that is not an AmendDueDate throws
    // EpiIllegalArgumentException, and the held value is left unchanged.
    if (obj == null)
    {
      value = null;
    }
    else if (!(obj instanceof AmendDueDate))
    {
       throw new mellano.epi.error.EpiIllegalArgumentException("AmendDueDateHolder");
    }
    else
    {
      value = (AmendDueDate)obj;
    }
  }

} // AmendDueDateHolder class
