package mellano.oms.opi.base;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * This class is a Holder class for OpiStatus objects The main purpose of this
 * class is to wrap an object to be used either on output parameters or
 * returning values of any method We call this class by this name because it is
 * used to Hold a method's parameter
 */

public final class OpiStatusHolder
  implements ParamHolder
{
  /**
   * The object we are going to hold
   */
  public OpiStatus value = null;

  /**
   * The default constructor
   */
  public OpiStatusHolder()
  {
    // Starts empty; value stays null until it is set.
    ;
  }

  /**
   * A more initialized constructor than the default one, initializes the value
   * held.
   * 
   * @parameter OpiStatus val The value we would like to be held
   */
  public OpiStatusHolder(OpiStatus val)
  {
    this.value = val;
  }

  /**
   * This method returns the object we hold. This method implements the
   * ParamHolder interface
   * 
   * @return the object held by an OpiStatusHolder
   */
  public Object getValue()
  {
    return value;
  }

  /**
   * This method sets the value into the object held by us. This method
   * implements the ParamHolder interface
   * 
   * @parameter obj Object to be held by this OpiStatusHolder
   * @exception throws an exception if a non OpiStatus object is to be
   * held by the holder.
   */
  public void setValue(Object obj)
    throws EpiIllegalArgumentException
  {
    // null is accepted and clears the held value. Any object that is not an OpiStatus throws
    // EpiIllegalArgumentException and leaves the held value unchanged.
    if (obj == null)
    {
      this.value = null;
    }
    else if (obj instanceof OpiStatus )
    {
      this.value = (OpiStatus) obj;
    }
    else
      throw new EpiIllegalArgumentException( "OpiStatusHolder" );
  }

}
