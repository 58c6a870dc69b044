package mellano.oms.ocs;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * A Holder for the type AmendOrderAction.
 * The holder has a single attribute for getting and setting values.
 */
public final class AmendOrderActionHolder implements mellano.epi.util.params.ParamHolder
{
  /**
   * The value held by this holder instance.
   */
  public AmendOrderAction value = null;

  /**
   * Constructs an empty AmendOrderActionHolder object.
   */
  public AmendOrderActionHolder()
  {
  }

  /**
   * Constructs an AmendOrderActionHolder object for the specified object.
   * <p>
   * @param val   the AmendOrderAction to wrap.
   * @see         mellano.oms.ocs.AmendOrderAction
   */  
  public AmendOrderActionHolder(AmendOrderAction val) 
  {    
    value = val;
  }

  /**
   * Return the value as an Object.
   * <p>
   * @see mellano.oms.ocs.AmendOrderAction
   */
  public Object getValue()
  {
    // Returns the held AmendOrderAction, or null when the holder is empty.
    return value;
  }

  /**
   * Set the value of this holder instance using a passed in Object.
   * <p>
   * @see mellano.oms.ocs.AmendOrderAction
   */
  public void setValue(Object obj) throws mellano.epi.error.EpiIllegalArgumentException
  {
    // Null clears the value. Any object that is not an AmendOrderAction throws
    // EpiIllegalArgumentException, and the held value is left unchanged.
    if (obj == null)
    {
      value = null;
    }
    else if (!(obj instanceof AmendOrderAction))
    {
       throw new mellano.epi.error.EpiIllegalArgumentException("AmendOrderActionHolder");
    }
    else
    {
      value = (AmendOrderAction)obj;
    }
  }

} // AmendOrderActionHolder class
