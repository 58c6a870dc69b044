/*
 * Wraps one mutable APTabNameTP.APTabName value behind the generic ParamHolder get and set calls.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class APTabNameHolder implements ParamHolder {
    public APTabNameTP.APTabName value = null;

    public APTabNameHolder() { }

    public APTabNameHolder(APTabNameTP.APTabName val) {
        this.value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Accepts null or an APTabName; any other type throws an EpiIllegalArgumentException and
     * leaves the current value unchanged.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null) {
            value = null;
        }
        else if (obj instanceof APTabNameTP.APTabName)
            value = (APTabNameTP.APTabName)obj;
        else
            throw new EpiIllegalArgumentException(/*NLS*/"APTabNameHolder"/*NLS*/);
    }
}
