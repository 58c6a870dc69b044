/*
 * Wraps one MilestoneStatus behind the ParamHolder interface so it can be read and written as a
 * plain Object. setValue checks the type, while getValue returns the field unchanged.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

////////////////////////////////////////////////////////////////////////////
///////////////////// MilestoneStatusHolder Implementation ///////////////////
////////////////////////////////////////////////////////////////////////////
public final class MilestoneStatusHolder implements ParamHolder {

    /**
     * This field is public and mutable, and assigning it directly skips the type check that
     * setValue performs.
     */
    public MilestoneStatusTP.MilestoneStatus value = null;

    public MilestoneStatusHolder() {
    }

    public MilestoneStatusHolder(MilestoneStatusTP.MilestoneStatus val) {
        value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Accepts null to clear the value and otherwise only MilestoneStatus instances. Anything else,
     * such as a plain String code, raises EpiIllegalArgumentException with the holder's name as
     * its message.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null) {
            value = null;
        } else if (obj instanceof MilestoneStatusTP.MilestoneStatus) {
            value = (MilestoneStatusTP.MilestoneStatus) obj;
        } else {
            throw new EpiIllegalArgumentException("MilestoneStatusHolder");
        }
    }
}
