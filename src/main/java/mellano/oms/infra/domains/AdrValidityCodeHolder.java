/*
 * Wraps one AdrValidityCodeTP.AdrValidityCode in a ParamHolder so generic parameter code can read
 * it through getValue and replace it through setValue.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
* Java holder class for AdrValidityCodeTP
*/
public final class AdrValidityCodeHolder implements ParamHolder {
    public AdrValidityCodeTP.AdrValidityCode value = null;

    public AdrValidityCodeHolder() {}

    public AdrValidityCodeHolder(AdrValidityCodeTP.AdrValidityCode val) {
        this.value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Null clears the value; an object that is not an AdrValidityCode raises
     * EpiIllegalArgumentException and the previous value is kept.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null)
            value = null;
        else
            if(obj instanceof AdrValidityCodeTP.AdrValidityCode)
                value = (AdrValidityCodeTP.AdrValidityCode) obj;
            else
                throw new EpiIllegalArgumentException("AdrValidityCodeHolder");
    }


}
