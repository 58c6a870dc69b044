package mellano.oms.ocs;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holder class for param Class 'SplitQuantityOrderAction'
 */
public final class SplitQuantityOrderActionHolder implements ParamHolder {
    /** The actual value. */
    public SplitQuantityOrderAction value = null;

    /** Construct a SplitQuantityOrderActionHolder holding null. */
    public SplitQuantityOrderActionHolder() {}

    /** Construct a SplitQuantityOrderActionHolder holding a given value.
     *  @param val The value.
     */
    public SplitQuantityOrderActionHolder(SplitQuantityOrderAction val) {
        // The public value field is what callers read back after createObject fills the holder.
        this.value = val;
    }

    /** Get the current value.
     *  @return The value.
     */
    public Object getValue() {
        return value;
    }

    /** Set a new value, if not null and of the expected type.
     *  @param obj The new value.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        // Null clears the value. Any object that is not a SplitQuantityOrderAction throws
        // EpiIllegalArgumentException naming this holder and leaves the current value unchanged.
        if (obj == null) {
            value = null;
        } else {
            if (obj instanceof SplitQuantityOrderAction) {
                value = (SplitQuantityOrderAction)obj;
            } else {
                throw new
                        EpiIllegalArgumentException("SplitQuantityOrderActionHolder");
            }
        }
    }
}
