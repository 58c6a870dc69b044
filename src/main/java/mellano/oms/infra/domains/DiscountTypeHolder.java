package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holds one DiscountType for callers using the untyped ParamHolder interface.
 */
public final class DiscountTypeHolder implements ParamHolder {

    /**
     * Null means empty; setValue enforces the type only for writes made through it.
     */
    public DiscountTypeTP.DiscountType value = null;

    /**
     * Creates an empty holder
     */
    public DiscountTypeHolder()
    {
    }

    /**
     * Creates a holder for the given value
     * @param val 
     */
    public DiscountTypeHolder(DiscountTypeTP.DiscountType val)
    {
        value = val;
    }

    /**
     * Returns the held value
     * @return Object 
     */
    public Object getValue()
    {
        return value;
    }

    /**
     * Sets the held value; rejects objects of any other type
     * @param obj 
     */
    public void setValue(Object obj)
            throws EpiIllegalArgumentException
    {
        // Null clears the holder. A DiscountType is stored. Anything else throws and leaves the
        // old value.
        if (obj == null)
            value = null;
        else if (obj instanceof DiscountTypeTP.DiscountType)
            value = (DiscountTypeTP.DiscountType) obj;
        else
            throw new EpiIllegalArgumentException("DiscountTypeHolder");
    }
}
