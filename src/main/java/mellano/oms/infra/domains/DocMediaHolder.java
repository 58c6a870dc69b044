package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holds one DocMedia for code that uses the untyped ParamHolder interface.
 */
public final class DocMediaHolder implements ParamHolder {

    /**
     * Null means empty. Direct writes bypass setValue's run-time check.
     */
    public DocMediaTP.DocMedia value = null;

    /**
     * Creates an empty holder
     */
    public DocMediaHolder()
    {
    }

    /**
     * Creates a holder for the given value
     * @param val 
     */
    public DocMediaHolder(DocMediaTP.DocMedia val)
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
        // Null clears the holder. A DocMedia is stored. Any other type throws and the old value
        // stays.
        if (obj == null)
            value = null;
        else if (obj instanceof DocMediaTP.DocMedia)
            value = (DocMediaTP.DocMedia) obj;
        else
            throw new EpiIllegalArgumentException("DocMediaHolder");
    }
}
