/*
 * Carries one IlEntity through the ParamHolder interface: getValue returns the entity held now,
 * and setValue replaces it.
 */
package mellano.oms.infra;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Mutable holder for a single IlEntity, passed through the ParamHolder interface.
 */
public final class IlEntityHolder implements ParamHolder {
    public IlEntity value = null;

    public IlEntityHolder() { }

    public IlEntityHolder(IlEntity val) {
        this.value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Null empties the holder; any object that is not an IlEntity throws
     * EpiIllegalArgumentException and leaves the previous value in place.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null)
            value = null;
        else if (obj instanceof IlEntity)
            value = (IlEntity) obj;
        else
            throw new EpiIllegalArgumentException("IlEntityHolder");
    }
}
