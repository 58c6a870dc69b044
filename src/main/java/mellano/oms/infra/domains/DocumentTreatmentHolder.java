package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holds one DocumentTreatment for callers using the untyped ParamHolder interface.
 */
public final class DocumentTreatmentHolder implements ParamHolder {

    /**
     * Null means empty; only setValue checks the type at run time.
     */
    public DocumentTreatmentTP.DocumentTreatment value = null;

    /**
     * Creates an empty holder
     */
    public DocumentTreatmentHolder()
    {
    }

    /**
     * Creates a holder for the given value
     * @param val 
     */
    public DocumentTreatmentHolder(DocumentTreatmentTP.DocumentTreatment val)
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
        // Null clears the holder. A DocumentTreatment or subclass is stored. Anything else throws
        // and the previous value is kept.
        if (obj == null)
            value = null;
        else if (obj instanceof DocumentTreatmentTP.DocumentTreatment)
            value = (DocumentTreatmentTP.DocumentTreatment) obj;
        else
            throw new EpiIllegalArgumentException("DocumentTreatmentHolder");
    }
}
