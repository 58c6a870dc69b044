/*
 * Wraps one mutable AHModeTP.AHMode value behind the generic ParamHolder get and set calls.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class AHModeHolder implements ParamHolder {
    public AHModeTP.AHMode value = null;

    public AHModeHolder() { }

    public AHModeHolder(AHModeTP.AHMode val) {
        this.value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Accepts null or an AHMode; any other type throws and leaves the current value unchanged.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null) {
            value = null;
        }
        else if (obj instanceof AHModeTP.AHMode)
            value = (AHModeTP.AHMode)obj;
        else
            throw new EpiIllegalArgumentException(/*NLS*/"AHModeHolder"/*NLS*/);
    }
}
