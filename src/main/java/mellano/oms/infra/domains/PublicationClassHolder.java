/*
 * Wraps one publication class value behind the generic ParamHolder get/set contract, checking the
 * type on every untyped set.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class PublicationClassHolder implements ParamHolder {
      
      
    public PublicationClassTP.PublicationClass value = null;
      

    public PublicationClassHolder(){
      }

      public PublicationClassHolder(PublicationClassTP.PublicationClass val){
                value = val;
      }

     /**
      * Returns the field as Object, so null means unset.
      */
     public Object getValue(){
            return value;
     }

     /**
      * Null clears the value, a PublicationClass is stored, and anything else throws, leaving the
      * previous value untouched.
      */
     public void setValue(Object obj) throws EpiIllegalArgumentException{
        if (obj==null){
            value = null;
        }
        else if (obj instanceof PublicationClassTP.PublicationClass) {
            value = (PublicationClassTP.PublicationClass) obj;
        }
        else throw new EpiIllegalArgumentException("PublicationClassHolder");
    }
  }
