package mellano.oms.infra.domains.dynamic;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * The Class <code>DynLevelHolder</code> defines the Holder class for the
 * TypeDef Domain Object that corresponds to the DynLevel domain.
 */
public final class DynLevelHolder implements ParamHolder {

  /**
   * The instance embedded in this holder.
   */
  public DynLevelTP.DynLevel value = null;

  /**
   * Default constructor.
   */
  public DynLevelHolder() {
  }

  /**
   * Constructs a holder with the given DynLevel instance.
   * 
   * @param val
   *          the value to embed
   */
  public DynLevelHolder(DynLevelTP.DynLevel val) {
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
    } else if (obj instanceof DynLevelTP.DynLevel) {
      // Instances of DynLevel subclasses pass this check as well.
      value = (DynLevelTP.DynLevel) obj;
    } else {
      // Any other type is refused; the message names only the holder, not the type passed in.
      throw new EpiIllegalArgumentException("DynLevelHolder");
    }
  }
}
