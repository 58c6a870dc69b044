/*
 * Holds one CancelMode, or null, as an in-out parameter. The field, getValue and setValue share
 * one slot, and setValue checks the type of what it is given.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Mutable holder for a single CancelMode, passed through the ParamHolder interface.
 */
public final class CancelModeHolder implements ParamHolder {
    public CancelModeTP.CancelMode value = null;

    public CancelModeHolder() { }

    public CancelModeHolder(CancelModeTP.CancelMode val) {
        this.value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Null clears the value. A value that is not a CancelMode throws EpiIllegalArgumentException
     * without changing the field.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null)
            value = null;
        else if (obj instanceof CancelModeTP.CancelMode)
            value = (CancelModeTP.CancelMode) obj;
        else
            throw new EpiIllegalArgumentException("CancelModeHolder");
    }
}
