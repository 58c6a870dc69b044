package mellano.oms.infra.domains.dynamic;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * The Class <code>DynSelectedOptionHolder</code> defines the Holder class for the
 * TypeDef Domain Object that corresponds to the DynSelectedOption domain.
 */
public final class DynSelectedOptionHolder implements ParamHolder {

  /**
   * The instance embedded in this holder.
   */
  public DynSelectedOptionTP.DynSelectedOption value = null;

  /**
   * Default constructor.
   */
  public DynSelectedOptionHolder() {
  }

  /**
   * Constructs a holder with the given DynSelectedOption instance.
   * 
   * @param val
   *          the value to embed
   */
  public DynSelectedOptionHolder(DynSelectedOptionTP.DynSelectedOption val) {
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
    } else if (obj instanceof DynSelectedOptionTP.DynSelectedOption) {
      // Instances of DynSelectedOption subclasses pass this check as well.
      value = (DynSelectedOptionTP.DynSelectedOption) obj;
    } else {
      // Any other type is refused; the message names only the holder, not the type passed in.
      throw new EpiIllegalArgumentException("DynSelectedOptionHolder");
    }
  }
}
