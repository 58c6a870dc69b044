package mellano.oms.ocs;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holder class for param Class 'ScheduleMilestoneDate'
 */
public final class ScheduleMilestoneDateHolder implements ParamHolder {
    /** The actual value. */
    public ScheduleMilestoneDate value = null;

    /** Construct a ScheduleMilestoneDateHolder holding null. */
    public ScheduleMilestoneDateHolder() {}

    /** Construct a ScheduleMilestoneDateHolder holding a given value.
     *  @param val The value.
     */
    public ScheduleMilestoneDateHolder(ScheduleMilestoneDate val) {
        // The public value field is read directly by callers, for example after
        // ScheduleMilestoneDate.createObject fills it.
        this.value = val;
    }

    /** Get the current value.
     *  @return The value.
     */
    public Object getValue() { return value; }

    /** Set a new value, if not null and of the expected type.
     *  @param obj The new value.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        // Null clears the value. Any object that is not a ScheduleMilestoneDate throws
        // EpiIllegalArgumentException naming this holder, and the current value is left unchanged.
        if (obj == null) {
            value = null;
        }
        else {
            if (obj instanceof ScheduleMilestoneDate) {
                value = (ScheduleMilestoneDate)obj;
            }
            else {
            throw new EpiIllegalArgumentException("ScheduleMilestoneDateHolder");
            }
        }
    }
}
