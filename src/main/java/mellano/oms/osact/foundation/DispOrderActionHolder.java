package mellano.oms.osact.foundation;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * A parameter Holder for DispOrderAction
 *
 * @see mellano.epi.util.params.ParamHolder
 */
public final class DispOrderActionHolder implements ParamHolder {
  // Public ------------------------------------------------------------------

  /**
   * Constructs a new, empty instance.
   */
  public DispOrderActionHolder() {
  } // end DispOrderActionHolder

  /**
   * Constructs a new instance containing the given value.
   * @param val the DispOrderAction to hold
   */
  public DispOrderActionHolder(DispOrderAction val) {
    value = val;
  } // end DispOrderActionHolder

  /**
   * Returns the held DispOrderAction
   * @return the DispOrderAction
   */
  public Object getValue() {
    // Returns the held value typed as Object as the ParamHolder interface requires, so callers
    // cast it back or read the public value field.
    return value;
  } // end getValue

  /**
   * Sets the held DispOrderAction
   * @param obj the DispOrderAction
   * @exception EpiIllegalArgumentException thrown if the given object is not a DispOrderAction
   */
  public void setValue(Object obj) throws EpiIllegalArgumentException {
    // Null is accepted and clears the holder instead of being rejected.
    if (obj == null) {
      value = null;
    } else if (obj instanceof DispOrderAction) {
      value = (DispOrderAction)obj;
    } else {
      // Any non-null object that is not a DispOrderAction is refused, and the held value stays
      // unchanged.
      throw new EpiIllegalArgumentException("DispOrderActionHolder");
    } // end if
  } // end setValue

  // Public Attributes -------------------------------------------------------

  /**
   * The held DispOrderAction. Set to null if no object is held.
   */
  public DispOrderAction value = null;

} // end DispOrderActionHolder
