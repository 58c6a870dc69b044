package mellano.oms.gndemo;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Mutable holder used as an in/out parameter. Callers pass an item in and read value back after
 * the call, since the callee may replace it.
 */
public final class DispBillingItemHolder implements ParamHolder {
    public DispBillingItem value = null;

    /**
     * The parameterless constructor.
     */
    public DispBillingItemHolder() {
    }

    /**
     * Construct an instance of <code>DispBillingItemHolder</code> which holds the provided value.
     * @param val The initial value to assign to the <code>DispBillingItemHolder</code>
     */
    public DispBillingItemHolder(DispBillingItem val) {
        this.value = val;
    }


    /**
     * Sets the value that is contained in this <code>DispBillingItemHolder</code> to be the parameter passed into the method.
     * @param obj The value to set the holder's value to
     * @exception EpiIllegalArgumentException if the passed object is not valid and cannot be converted to the internal value type used by the holder
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        // Null clears the held value instead of being rejected.
        if (obj == null) {
            value = null;
            return;
        }
        // A value of any other type is rejected and the current value stays unchanged.
        if (!(obj instanceof DispBillingItem))
            throw new EpiIllegalArgumentException("DispBillingItemHolder");
        value = (DispBillingItem) obj;
    }

    /**
     * Gets the value that is contained in this <code>DispBillingItemHolder</code>.
     * @return the value that is contained in this DispBillingItemHolder.
     */
    public Object getValue() {
        return value;
    }
}
