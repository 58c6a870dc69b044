/*
 * Mutable ParamHolder for one ApProductBldr, read and written through the untyped
 * getValue/setValue pair.
 */
package mellano.oms.apcore;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class ApProductBldrHolder implements ParamHolder {

    public ApProductBldr value = null;

    public ApProductBldrHolder() {
    }

    public ApProductBldrHolder(ApProductBldr val) {
        value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Null clears the holder; any other object that is not an ApProductBldr throws, with the
     * holder's class name as the message.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null) {
            value = null;
        } else if (obj instanceof ApProductBldr == false) {
            throw new EpiIllegalArgumentException("ApProductBldrHolder");
        } else {
            value = (ApProductBldr) obj;
        }
    }
}
