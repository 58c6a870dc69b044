package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holds one CustomerType for code that passes values through the untyped ParamHolder interface.
 */
public final class CustomerTypeHolder implements ParamHolder {

    /**
     * Null means empty. Direct writes are type-checked by the compiler; setValue checks at run
     * time.
     */
    public CustomerTypeTP.CustomerType value = null;

    /**
     * Creates an empty holder
     */
    public CustomerTypeHolder()
    {
    }

    /**
     * Creates a holder for the given value
     * @param val 
     */
    public CustomerTypeHolder(CustomerTypeTP.CustomerType val)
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
        // Null clears the holder. Any other non-CustomerType object throws and leaves the previous
        // value unchanged.
        if (obj == null)
            value = null;
        else if (obj instanceof CustomerTypeTP.CustomerType)
            value = (CustomerTypeTP.CustomerType) obj;
        else
            throw new EpiIllegalArgumentException("CustomerTypeHolder");
    }
}
