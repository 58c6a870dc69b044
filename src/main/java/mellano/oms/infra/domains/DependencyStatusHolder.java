package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holds one DependencyStatus for callers using the untyped ParamHolder interface.
 */
public final class DependencyStatusHolder implements ParamHolder {

    /**
     * Null means empty. Direct writes skip setValue but are still type-checked by the compiler.
     */
    public DependencyStatusTP.DependencyStatus value = null;

    /**
     * Creates an empty holder
     */
    public DependencyStatusHolder()
    {
    }

    /**
     * Creates a holder for the given value
     * @param val 
     */
    public DependencyStatusHolder(DependencyStatusTP.DependencyStatus val)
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
        // Null clears the holder. A DependencyStatus is stored. Any other type throws and the old
        // value stays.
        if (obj == null)
            value = null;
        else if (obj instanceof DependencyStatusTP.DependencyStatus)
            value = (DependencyStatusTP.DependencyStatus) obj;
        else
            throw new EpiIllegalArgumentException("DependencyStatusHolder");
    }
}
