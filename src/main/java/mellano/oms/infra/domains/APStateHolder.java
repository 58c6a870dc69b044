/*
 * Wraps one mutable APStateTP.APState value behind the generic ParamHolder get and set calls.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class APStateHolder implements ParamHolder {
    public APStateTP.APState value = null;

    public APStateHolder() { }

    public APStateHolder(APStateTP.APState val) {
        this.value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Accepts null or an APState; any other type throws and leaves the current value unchanged.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null) {
            value = null;
        }
        else if (obj instanceof APStateTP.APState)
            value = (APStateTP.APState)obj;
        else
            throw new EpiIllegalArgumentException(/*NLS*/"APStateHolder"/*NLS*/);
    }
}
