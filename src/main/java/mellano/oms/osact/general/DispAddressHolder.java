package mellano.oms.osact.general;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
  * An attribute holder that holds DispAddress instances.
  */
public final class DispAddressHolder implements ParamHolder {
  /**
   * The value.
   */
  public DispAddress value;
  
  /**
   * Constructs a new instance with null.
   */
  public DispAddressHolder() {
    value = null;
  }

  /**
   * Constructs a new instance with a value.
   * @param val the value to hold.
   */
  public DispAddressHolder(DispAddress val) {
    value = val;
  }

  /**
   * return the holded value.
   * @return the value.
   * @see mellano.epi.util.params.ParamHolder#getValue()
   */
  public Object getValue(){
    // May return null, either from the no-argument constructor or after setValue(null).
    return value;
  }

  /**
   * Attach the given value to the holder.
   * @param obj the given value.
   * @see mellano.epi.util.params.ParamHolder#setValue(Object)
   * @throws EpiIllegalArgumentException if this holder does not
   *         support values of the given object's class.
   */
  public void setValue(Object obj)
    throws EpiIllegalArgumentException {

    // Null clears the value and a DispAddress replaces it. Any other type throws with the holder's
    // name, and the current value stays unchanged.
    if ( obj == null )
      value = null;
    else if ( obj instanceof DispAddress)
      value = (DispAddress)obj;
    else
      throw new EpiIllegalArgumentException("DispAddressHolder");
  }
}
