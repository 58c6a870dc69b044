package mellano.oms.ocs;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holder class for param Class 'ReassignOrderAction'
 */
public final class ReassignOrderActionHolder implements ParamHolder {
    /** The actual value. */
    public ReassignOrderAction  value = null;

    /** Construct a ReassignOrderActionHolder holding null. */
    public ReassignOrderActionHolder() {}

    /** Construct a ReassignOrderActionHolder holding a given value.
     *  @param val The value.
     */
    public ReassignOrderActionHolder(ReassignOrderAction val) {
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
        // Null clears the value. Any other non-ReassignOrderAction object throws
        // EpiIllegalArgumentException naming this holder and leaves the current value unchanged;
        // subclasses are accepted.
        if (obj == null) {
            value = null;
        }
        else {
            if (obj instanceof ReassignOrderAction) {
                value = (ReassignOrderAction)obj;
            }
            else {
            throw new EpiIllegalArgumentException("ReassignOrderActionHolder");
            }
        }
    }
}
