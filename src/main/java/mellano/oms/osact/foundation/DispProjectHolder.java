/*
 * Holds one DispProject reference so callers can pass it in and replace it through the generic
 * ParamHolder interface, with the public field and getValue/setValue reading and writing the same
 * slot.
 */
package mellano.oms.osact.foundation;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DispProjectHolder implements ParamHolder {

    public DispProject value = null;

    public DispProjectHolder() {
    }

    public DispProjectHolder(DispProject val) {
        value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Null clears the held value; any object that is not a DispProject throws
     * EpiIllegalArgumentException and leaves the current value unchanged.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null) {
            value = null;
        } else if (obj instanceof DispProject) {
            value = (DispProject) obj;
        } else {
            throw new EpiIllegalArgumentException("DispProjectHolder");
        }
    }
}
