/*
 * Wraps one OrderActionBldr so it can be passed as a ParamHolder in/out parameter, reached either
 * through the public field or through getValue and setValue.
 */
package mellano.oms.ocs;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

final public class OrderActionBldrHolder implements ParamHolder {

    public OrderActionBldrHolder(OrderActionBldr val) {
        value = val;
    }

    public OrderActionBldrHolder() {
    }

    public OrderActionBldr value;

    public Object getValue()  {
        return this.value;
    }

    /**
     * Null clears the value, while a non-builder object throws and leaves the value unchanged.
     */
    public void setValue(Object obj)throws EpiIllegalArgumentException {
        if (obj == null) {
            value = null;
        } else if (!(obj instanceof OrderActionBldr)) {
            throw new EpiIllegalArgumentException("OrderActionBldrHolder");
        } else {
            value = (OrderActionBldr)obj;
        }
    }
}
