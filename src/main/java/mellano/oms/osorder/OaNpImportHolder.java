/*
 * Mutable out-parameter through which a method such as retrieveRejectedInformation returns an
 * OaNpImport alongside its status code.
 */
package mellano.oms.osorder;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * @see mellano.epi.util.params.ParamHolder
 */
public final class OaNpImportHolder implements ParamHolder {
    public OaNpImport value;

    public OaNpImportHolder() { 
        value = null; 
    }

    public OaNpImportHolder(OaNpImport val) { 
        value = val; 
    }

    public Object getValue() { 
        return value; 
    }

    /**
     * Accepts null or an OaNpImport and throws for anything else; assigning the public field
     * directly bypasses this check.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null) {
            value = null;
        } else if (obj instanceof OaNpImport) {
            value = (OaNpImport)obj;
        } else {
            throw new EpiIllegalArgumentException("OaNpImportHolder");
        }
    }
}
