// Stand-in for the platform's parameter holder (outside code, not available): an in/out parameter
// that holds one value.
package mellano.epi.util.params;

import mellano.epi.error.EpiIllegalArgumentException;

public interface ParamHolder {

    Object getValue();

    /** Throws EpiIllegalArgumentException for a value of another type and keeps the old one. */
    void setValue(Object obj) throws EpiIllegalArgumentException;
}
