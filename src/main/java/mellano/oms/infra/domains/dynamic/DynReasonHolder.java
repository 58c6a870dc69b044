package mellano.oms.infra.domains.dynamic;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * The Class <code>DynReasonHolder</code> defines the Holder class for the
 * TypeDef Domain Object that corresponds to the DynReason domain.
 */
public final class DynReasonHolder implements ParamHolder {

  /**
   * The instance embedded in this holder.
   */
  public DynReasonTP.DynReason value = null;

  /**
   * Default constructor.
   */
  public DynReasonHolder() {
  }

  /**
   * Constructs a holder with the given DynReason instance.
   * 
   * @param val
   *          the value to embed
   */
  public DynReasonHolder(DynReasonTP.DynReason val) {
    // No type check is needed here because the parameter type already restricts val; null is
    // accepted.
    value = val;
  }

  /**
   * The method to implement ParamHolder interface.
   * 
   * @return
   *      the embedded value
   */
  public Object getValue() {
    // Returns null until a value has been set.
    return value;
  }

  /**
   * The method to implement ParamHolder interface.
   * 
   * @param obj
   *          the value to embed
   * @throws EpiIllegalArgumentException
   *           the Exception to be thrown if the embedded value is not assignable to the embedding field 
   */
  public void setValue(Object obj) throws EpiIllegalArgumentException {
    // A null argument clears the holder instead of being rejected.
    if (obj == null) {
      value = null;
    } else if (obj instanceof DynReasonTP.DynReason) {
      // Instances of DynReason subclasses pass this check as well.
      value = (DynReasonTP.DynReason) obj;
    } else {
      // Any other type is refused; the message names only the holder, not the type passed in.
      throw new EpiIllegalArgumentException("DynReasonHolder");
    }
  }
}
