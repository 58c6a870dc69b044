package mellano.oms.alcore;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * This class is a Holder for the NegotiationStatus class
 */
public final class NegotiationStatusHolder 
  implements ParamHolder {

/**
 * Data member of the wrapped object
 */
   public NegotiationStatus value ;

/**
 * Class constructor
 */
   public NegotiationStatusHolder () {
      value = null;
   }

/**
 * Class constructor with an object passed
 */
   public NegotiationStatusHolder (NegotiationStatus val) {
      value = val;
   }

/**
 * Returns the wrapped object.
 */
   public Object getValue () {
      return value;
   }

/**
 * Wraps the passed object.
 */
   public void setValue (Object obj)
      throws EpiIllegalArgumentException  {
      // Null is accepted and clears the holder. Any other type is rejected with
      // EpiIllegalArgumentException instead of being ignored.
      if (obj == null) {
         value = null;
      } else if (obj instanceof NegotiationStatus) {
         value = (NegotiationStatus)obj;
      } else {
         throw new EpiIllegalArgumentException ("NegotiationStatusHolder");
      }
   }
}
