/*
 * Carries one IlQuery through the untyped ParamHolder get and set calls, so a caller can read or
 * replace it in place.
 */
package mellano.oms.infra;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Mutable holder for a single IlQuery, passed through the ParamHolder interface.
 */
public final class IlQueryHolder implements ParamHolder {
    public IlQuery value = null;

    public IlQueryHolder() { }

    public IlQueryHolder(IlQuery val) {
        this.value = val;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object obj) throws EpiIllegalArgumentException {
        // Null clears the held query; any object other than an IlQuery throws and leaves the
        // current value unchanged.
        if (obj == null)
            value = null;
        else if (obj instanceof IlQuery)
            value = (IlQuery) obj;
        else
            throw new EpiIllegalArgumentException("IlQueryHolder");
    }
}
