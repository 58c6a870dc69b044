/*
 * Wraps one IlSession in a mutable box, read through getValue and replaced through setValue, so
 * code that sees only ParamHolder can hand a session back.
 */
package mellano.oms.infra;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Mutable holder for a single IlSession, passed through the ParamHolder interface.
 */
public final class IlSessionHolder implements ParamHolder {
    public IlSession value = null;

    public IlSessionHolder() { }

    public IlSessionHolder(IlSession val) {
        this.value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Null clears value; any object that is not an IlSession throws EpiIllegalArgumentException
     * and leaves value unchanged.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null)
            value = null;
        else if (obj instanceof IlSession)
            value = (IlSession) obj;
        else
            throw new EpiIllegalArgumentException("IlSessionHolder");
    }
}
