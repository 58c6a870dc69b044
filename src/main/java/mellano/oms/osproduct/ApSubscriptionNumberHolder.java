/*
 * Mutable out-parameter box for one ApSubscriptionNumber: a callee stores its result in the public
 * value field, or through setValue, and the caller reads it back afterwards.
 */
package mellano.oms.osproduct;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/** Class that implements paramholder interface for ApSubscriptionNumber
*/
public final class ApSubscriptionNumberHolder implements ParamHolder {
    public ApSubscriptionNumber value; 

    public ApSubscriptionNumberHolder(){
        value  = null;
    };

    public ApSubscriptionNumberHolder( ApSubscriptionNumber val){
        value = val;
    }

    public Object getValue(){
        return value;
    }

    /**
     * Null clears the value, and a non-ApSubscriptionNumber object throws
     * EpiIllegalArgumentException, leaving the held value unchanged.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
            if (obj == null){
                value = null;
                return;
            }
            if (obj instanceof ApSubscriptionNumber){
                value = (ApSubscriptionNumber) obj;
            }
            else{                         
                throw new EpiIllegalArgumentException("ApSubscriptionNumberHolder");
            }
    }
}
