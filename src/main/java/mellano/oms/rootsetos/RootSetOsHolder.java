package mellano.oms.rootsetos;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * 
 * the class hold OS object as a parameter
 */
public final class RootSetOsHolder implements ParamHolder{

  /**
   * Public field; setValue(null) also clears it.
   */
  public mellano.oms.rootsetos.RootSetOs value = null;
  //**** Constructor of holder class
  public RootSetOsHolder() {}

  public RootSetOsHolder(mellano.oms.rootsetos.RootSetOs p) {
    value = p;
  }
  //**** Interface ParamHolder implementation
  public Object getValue() {
    return value;
  }
  /**
   * Accepts null, which clears the value, or a RootSetOs; any other type throws
   * EpiIllegalArgumentException and leaves value unchanged.
   */
  public void setValue(Object val) throws EpiIllegalArgumentException {
    if (val == null)
        value = null;
        else {
      if (!(val instanceof mellano.oms.rootsetos.RootSetOs))
        throw new EpiIllegalArgumentException("RootSetOsHolder");
      value = (mellano.oms.rootsetos.RootSetOs)val;
    }
  }
  //**** End of parameter holder type
}
