/*
 * Carries one ErrorCode back from a call: ErrorHandler.handleStartTransaction writes the code of
 * IlSession.startTransaction into value, and runInTransaction stops unless that code is successCN,
 * compared with ==.
 */
package mellano.oms.infra;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Mutable holder for a single ErrorCode, passed through the ParamHolder interface.
 */
public final class ErrorCodeHolder implements ParamHolder {
    public ErrorCode value = null;

    public ErrorCodeHolder() { }

    public ErrorCodeHolder(ErrorCode val) {
        this.value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Null clears the value; any object that is not an ErrorCode throws and leaves value
     * unchanged.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null)
            value = null;
        else if (obj instanceof ErrorCode)
            value = (ErrorCode) obj;
        else
            throw new EpiIllegalArgumentException("ErrorCodeHolder");
    }
}
