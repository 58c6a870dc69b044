/*
 * Wraps one mutable APStatusTP.APStatus value behind the generic ParamHolder get and set calls.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class APStatusHolder implements ParamHolder {
    public APStatusTP.APStatus value = null;

    public APStatusHolder() { }

    public APStatusHolder(APStatusTP.APStatus val) {
        this.value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Accepts null or an APStatus; any other type throws and leaves the current value unchanged.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null) {
            value = null;
        }
        else if (obj instanceof APStatusTP.APStatus)
            value = (APStatusTP.APStatus)obj;
        else
            throw new EpiIllegalArgumentException(/*NLS*/"APStatusHolder"/*NLS*/);
    }
}
