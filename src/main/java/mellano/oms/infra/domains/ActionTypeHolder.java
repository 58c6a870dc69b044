/*
 * Wraps one ActionTypeTP.ActionType in a ParamHolder so generic parameter code can read it through
 * getValue and replace it through setValue.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
* Java holder class for ActionTypeTP
*/
public final class ActionTypeHolder implements ParamHolder {
    public ActionTypeTP.ActionType value = null;

    public ActionTypeHolder() {}

    public ActionTypeHolder(ActionTypeTP.ActionType val) {
        this.value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Null clears the value; any object that is not an ActionType raises
     * EpiIllegalArgumentException and leaves the current value unchanged.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null)
            value = null;
        else
            if(obj instanceof ActionTypeTP.ActionType)
                value = (ActionTypeTP.ActionType) obj;
            else
                throw new EpiIllegalArgumentException("ActionTypeHolder");
    }


}
