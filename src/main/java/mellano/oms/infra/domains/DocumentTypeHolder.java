package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holds one DocumentType for callers using the untyped ParamHolder interface.
 */
public final class DocumentTypeHolder implements ParamHolder {

    /**
     * Null means empty; direct writes skip setValue's run-time check.
     */
    public DocumentTypeTP.DocumentType value = null;

    /**
     * Creates an empty holder
     */
    public DocumentTypeHolder()
    {
    }

    /**
     * Creates a holder for the given value
     * @param val 
     */
    public DocumentTypeHolder(DocumentTypeTP.DocumentType val)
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
        // Null clears the holder. A DocumentType is stored. Any other object throws and leaves the
        // old value in place.
        if (obj == null)
            value = null;
        else if (obj instanceof DocumentTypeTP.DocumentType)
            value = (DocumentTypeTP.DocumentType) obj;
        else
            throw new EpiIllegalArgumentException("DocumentTypeHolder");
    }
}
