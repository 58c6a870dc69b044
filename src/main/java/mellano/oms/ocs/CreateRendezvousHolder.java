/*
 * Carries one CreateRendezvous reference, possibly null, as an out-parameter; createObject returns
 * its new instance to the caller through the public value field.
 */
package mellano.oms.ocs;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class CreateRendezvousHolder implements ParamHolder {
            
   public CreateRendezvous value = null;
   
   public CreateRendezvousHolder () {
   }
   
   public CreateRendezvousHolder (CreateRendezvous val) {
      value = val;   
   }
   
   public Object getValue () {
      return value;
   }
   
   /**
    * Null clears value; any object that is not a CreateRendezvous throws
    * EpiIllegalArgumentException and leaves value unchanged.
    */
   public void setValue (Object obj) throws EpiIllegalArgumentException {
      if (obj == null) {
         value = null;   
      } else if ( ! (obj instanceof CreateRendezvous)) {
         throw new EpiIllegalArgumentException("CreateRendezvousHolder");   
      } else {
         value = (CreateRendezvous)obj;   
      }
   }
}
