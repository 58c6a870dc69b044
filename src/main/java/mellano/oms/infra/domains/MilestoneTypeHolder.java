package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Mutable holder for a single MilestoneType, passed through the ParamHolder interface.
 */
public final class MilestoneTypeHolder implements ParamHolder {
    public MilestoneTypeTP.MilestoneType value = null;

    public MilestoneTypeHolder() { }

    public MilestoneTypeHolder(MilestoneTypeTP.MilestoneType val) {
        this.value = val;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null)
            value = null;
        else if (obj instanceof MilestoneTypeTP.MilestoneType)
            value = (MilestoneTypeTP.MilestoneType) obj;
        else
            throw new EpiIllegalArgumentException("MilestoneTypeHolder");
    }
}
