/*
 * Carries one ActivityCompletionStatus, or null, as an in-out parameter. The public field and the
 * untyped getValue and setValue read and write the same slot.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Mutable holder for a single ActivityCompletionStatus, passed through the ParamHolder interface.
 */
public final class ActivityCompletionStatusHolder implements ParamHolder {
    public ActivityCompletionStatusTP.ActivityCompletionStatus value = null;

    public ActivityCompletionStatusHolder() { }

    public ActivityCompletionStatusHolder(ActivityCompletionStatusTP.ActivityCompletionStatus val) {
        this.value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Null clears the value. Any other type throws and leaves the previous value in place.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null)
            value = null;
        else if (obj instanceof ActivityCompletionStatusTP.ActivityCompletionStatus)
            value = (ActivityCompletionStatusTP.ActivityCompletionStatus) obj;
        else
            throw new EpiIllegalArgumentException("ActivityCompletionStatusHolder");
    }
}
