/*
 * Wraps a RemarkType so it can travel as a generic ParamHolder, rejecting other types on set.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class RemarkTypeHolder implements ParamHolder {
      
      
    public RemarkTypeTP.RemarkType value = null;
      

    public RemarkTypeHolder(){
      }

      public RemarkTypeHolder(RemarkTypeTP.RemarkType val){
                value = val;
      }

     public Object getValue(){
            return value;
     }

     /**
      * On a wrong type the exception is thrown before assignment, so the holder keeps its earlier
      * value.
      */
     public void setValue(Object obj) throws EpiIllegalArgumentException{
        if (obj==null){
            value = null;
        }
        else if (obj instanceof RemarkTypeTP.RemarkType) {
            value = (RemarkTypeTP.RemarkType) obj;
        }
        else throw new EpiIllegalArgumentException("RemarkTypeHolder");
    }
  }
