package mellano.oms.infra.domains.dynamic;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * The Class <code>DynQualityOfServiceHolder</code> defines the Holder class for the
 * TypeDef Domain Object that corresponds to the DynQualityOfService domain.
 */
public final class DynQualityOfServiceHolder implements ParamHolder {

  /**
   * The instance embedded in this holder.
   */
  public DynQualityOfServiceTP.DynQualityOfService value = null;

  /**
   * Default constructor.
   */
  public DynQualityOfServiceHolder() {
  }

  /**
   * Constructs a holder with the given DynQualityOfService instance.
   * 
   * @param val
   *          the value to embed
   */
  public DynQualityOfServiceHolder(DynQualityOfServiceTP.DynQualityOfService val) {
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
    // Returns null until a value has been set, or after null was set.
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
    } else if (obj instanceof DynQualityOfServiceTP.DynQualityOfService) {
      // Instances of DynQualityOfService subclasses pass this check as well.
      value = (DynQualityOfServiceTP.DynQualityOfService) obj;
    } else {
      // Any other type is refused; the message names only the holder, not the type passed in.
      throw new EpiIllegalArgumentException("DynQualityOfServiceHolder");
    }
  }
}
