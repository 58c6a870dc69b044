/*
 * Wraps one AllocTypeTP.AllocType in a ParamHolder so generic parameter code can read it through
 * getValue and replace it through setValue.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
* Java holder class for AllocTypeTP
*/
public final class AllocTypeHolder implements ParamHolder {
    public AllocTypeTP.AllocType value = null;

    public AllocTypeHolder() {}

    public AllocTypeHolder(AllocTypeTP.AllocType val) {
        this.value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Null clears the value; any object that is not an AllocType raises
     * EpiIllegalArgumentException and leaves the value unchanged.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null)
            value = null;
        else
            if(obj instanceof AllocTypeTP.AllocType)
                value = (AllocTypeTP.AllocType) obj;
            else
                throw new EpiIllegalArgumentException("AllocTypeHolder");
    }


}
