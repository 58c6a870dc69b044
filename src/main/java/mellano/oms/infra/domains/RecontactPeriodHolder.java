/*
 * Holds one RecontactPeriod for the ParamHolder interface: typed access through the public field,
 * untyped access through getValue and setValue.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class RecontactPeriodHolder implements ParamHolder {
      
      
    public RecontactPeriodTP.RecontactPeriod value = null;
      

    public RecontactPeriodHolder(){
      }

      public RecontactPeriodHolder(RecontactPeriodTP.RecontactPeriod val){
                value = val;
      }

     public Object getValue(){
            return value;
     }

     /**
      * Type-checks untyped input: null resets, a RecontactPeriod is stored, and other objects
      * throw without changing the field.
      */
     public void setValue(Object obj) throws EpiIllegalArgumentException{
        if (obj==null){
            value = null;
        }
        else if (obj instanceof RecontactPeriodTP.RecontactPeriod) {
            value = (RecontactPeriodTP.RecontactPeriod) obj;
        }
        else throw new EpiIllegalArgumentException("RecontactPeriodHolder");
    }
  }
