/*
 * Mutable ParamHolder for one ApResolveService, read and written through the untyped
 * getValue/setValue pair.
 */
package mellano.oms.apcore;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class ApResolveServiceHolder implements ParamHolder {

    /**
     * Public field, so direct assignment skips the type check that setValue applies.
     */
    public ApResolveService value = null;

    public ApResolveServiceHolder() {
    }

    public ApResolveServiceHolder(ApResolveService val) {
        value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Null clears the holder; a non-ApResolveService object throws EpiIllegalArgumentException.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null) {
            value = null;
        } else if (obj instanceof ApResolveService == false) {
            throw new EpiIllegalArgumentException("ApResolveServiceHolder");
        } else {
            value = (ApResolveService) obj;
        }
    }
}
