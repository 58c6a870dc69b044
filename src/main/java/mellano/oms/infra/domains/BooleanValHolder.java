/*
 * Holds one BooleanVal, or null, to pass as an in-out parameter through ParamHolder. The public
 * field and getValue and setValue share the same slot.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Mutable holder for a single BooleanVal, passed through the ParamHolder interface.
 */
public final class BooleanValHolder implements ParamHolder {
    public BooleanValTP.BooleanVal value = null;

    public BooleanValHolder() { }

    public BooleanValHolder(BooleanValTP.BooleanVal val) {
        this.value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Only null or a BooleanVal is accepted. Anything else throws EpiIllegalArgumentException and
     * keeps the previous value.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null)
            value = null;
        else if (obj instanceof BooleanValTP.BooleanVal)
            value = (BooleanValTP.BooleanVal) obj;
        else
            throw new EpiIllegalArgumentException("BooleanValHolder");
    }
}
