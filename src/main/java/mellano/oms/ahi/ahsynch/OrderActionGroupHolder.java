/*
 * Carries one OrderActionGroup reference as an out-parameter, and exposes it as a plain Object
 * through getValue and setValue so generic parameter code can read or fill it.
 */
package mellano.oms.ahi.ahsynch;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Entity Base Holder
 */
public final class OrderActionGroupHolder implements ParamHolder{

    public OrderActionGroup value = null;

    public OrderActionGroupHolder(){}

    public OrderActionGroupHolder(OrderActionGroup val) {
        value = val;
    }

    public Object getValue() {
        return value ;
    }

    /**
     * Null clears the value and any OrderActionGroup, subclasses included, is stored; any other
     * type throws and leaves the current value unchanged.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException{
        if(obj == null)
            value = null;
        else if(obj instanceof OrderActionGroup)
            value = (OrderActionGroup)obj;
        else
            throw new EpiIllegalArgumentException("OrderActionGroupHolder");
    }

}
