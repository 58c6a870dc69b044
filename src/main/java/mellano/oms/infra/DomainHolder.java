/*
 * Carries one Domain back from a call as an out-parameter: Domain.getDomainByName writes the
 * Domain it builds into value, and the caller reads it only after a true return.
 */
package mellano.oms.infra;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Mutable holder for a single Domain, passed through the ParamHolder interface.
 */
public final class DomainHolder implements ParamHolder {
    public Domain value = null;

    public DomainHolder() { }

    public DomainHolder(Domain val) {
        this.value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Null clears the value; any object that is not a Domain throws and leaves value unchanged.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null)
            value = null;
        else if (obj instanceof Domain)
            value = (Domain) obj;
        else
            throw new EpiIllegalArgumentException("DomainHolder");
    }
}
