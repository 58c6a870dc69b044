package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holds one DefinitionState for callers that work through the untyped ParamHolder interface.
 */
public final class DefinitionStateHolder implements ParamHolder {

    /**
     * Null means empty; setValue is the only run-time type check on this field.
     */
    public DefinitionStateTP.DefinitionState value = null;

    /**
     * Creates an empty holder
     */
    public DefinitionStateHolder()
    {
    }

    /**
     * Creates a holder for the given value
     * @param val 
     */
    public DefinitionStateHolder(DefinitionStateTP.DefinitionState val)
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
        // Null clears the holder. A DefinitionState or subclass is stored. Anything else throws
        // and keeps the old value.
        if (obj == null)
            value = null;
        else if (obj instanceof DefinitionStateTP.DefinitionState)
            value = (DefinitionStateTP.DefinitionState) obj;
        else
            throw new EpiIllegalArgumentException("DefinitionStateHolder");
    }
}
