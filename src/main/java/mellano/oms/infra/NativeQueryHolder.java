/*
 * Boxes one NativeQuery, or null, for code that passes values as ParamHolder; the public value
 * field and getValue/setValue reach the same reference.
 */
package mellano.oms.infra;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Mutable holder for a single NativeQuery, passed through the ParamHolder interface.
 */
public final class NativeQueryHolder implements ParamHolder {
    public NativeQuery value = null;

    public NativeQueryHolder() { }

    public NativeQueryHolder(NativeQuery val) {
        this.value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Null empties the holder and a NativeQuery, NativeQueryByKeysList included, is stored;
     * anything else throws EpiIllegalArgumentException and keeps value.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null)
            value = null;
        else if (obj instanceof NativeQuery)
            value = (NativeQuery) obj;
        else
            throw new EpiIllegalArgumentException("NativeQueryHolder");
    }
}
