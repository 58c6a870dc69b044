/*
 * Carries a ReasonInd through code that passes parameters as ParamHolder objects, with a type
 * check on the untyped setter.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class ReasonIndHolder implements ParamHolder {
      
      
    public ReasonIndTP.ReasonInd value = null;
      

    public ReasonIndHolder(){
      }

      public ReasonIndHolder(ReasonIndTP.ReasonInd val){
                value = val;
      }

     public Object getValue(){
            return value;
     }

     /**
      * Accepts null or a ReasonInd; any other type throws EpiIllegalArgumentException naming this
      * holder.
      */
     public void setValue(Object obj) throws EpiIllegalArgumentException{
        if (obj==null){
            value = null;
        }
        else if (obj instanceof ReasonIndTP.ReasonInd) {
            value = (ReasonIndTP.ReasonInd) obj;
        }
        else throw new EpiIllegalArgumentException("ReasonIndHolder");
    }
  }
