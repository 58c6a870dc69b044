/*
 * Adapts a RendezvousStatus to the ParamHolder contract: the field gives typed access, while
 * getValue and setValue work with plain Object.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class RendezvousStatusHolder implements ParamHolder {
      
      
    public RendezvousStatusTP.RendezvousStatus value = null;
      

    public RendezvousStatusHolder(){
      }

      public RendezvousStatusHolder(RendezvousStatusTP.RendezvousStatus val){
                value = val;
      }

     public Object getValue(){
            return value;
     }

     /**
      * Null clears, a RendezvousStatus is stored, and anything else raises
      * EpiIllegalArgumentException with the holder's name.
      */
     public void setValue(Object obj) throws EpiIllegalArgumentException{
        if (obj==null){
            value = null;
        }
        else if (obj instanceof RendezvousStatusTP.RendezvousStatus) {
            value = (RendezvousStatusTP.RendezvousStatus) obj;
        }
        else throw new EpiIllegalArgumentException("RendezvousStatusHolder");
    }
  }
