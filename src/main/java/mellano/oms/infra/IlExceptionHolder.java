/*
 * Carries one IlException through the ParamHolder interface, so generic code can read it with
 * getValue and store one with setValue.
 */
package mellano.oms.infra;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Mutable holder for a single IlException, passed through the ParamHolder interface.
 */
public final class IlExceptionHolder implements ParamHolder {
    public IlException value = null;

    public IlExceptionHolder() { }

    public IlExceptionHolder(IlException val) {
        this.value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Accepts null, which empties the holder, or an IlException; anything else throws
     * EpiIllegalArgumentException and keeps the current value.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null)
            value = null;
        else if (obj instanceof IlException)
            value = (IlException) obj;
        else
            throw new EpiIllegalArgumentException("IlExceptionHolder");
    }
}
