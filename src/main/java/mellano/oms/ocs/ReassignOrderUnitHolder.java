package mellano.oms.ocs;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holder class for param Class 'ReassignOrderUnit'
 */
public final class ReassignOrderUnitHolder implements ParamHolder {
    /** The actual value. */
    public ReassignOrderUnit value = null;

    /** Construct a ReassignOrderUnitHolder holding null. */
    public ReassignOrderUnitHolder() {}

    /** Construct a ReassignOrderUnitHolder holding a given value.
     *  @param val The value.
     */
    public ReassignOrderUnitHolder(ReassignOrderUnit val) {
        // The public value field is what callers read back after a call fills the holder.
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
        // Null clears the value. Any object that is not a ReassignOrderUnit throws
        // EpiIllegalArgumentException naming this holder and leaves the current value unchanged;
        // subclasses are accepted.
        if (obj == null) {
            value = null;
        }
        else {
            if (obj instanceof ReassignOrderUnit) {
                value = (ReassignOrderUnit)obj;
            }
            else {
            throw new EpiIllegalArgumentException("ReassignOrderUnitHolder");
            }
        }
    }
}
