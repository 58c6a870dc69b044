/*
 * Wraps one AmendIndicatorTP.AmendIndicator in a ParamHolder so generic parameter code can read it
 * through getValue and replace it through setValue.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
* Java holder class for AmendIndicatorTP
*/
public final class AmendIndicatorHolder implements ParamHolder {
    public AmendIndicatorTP.AmendIndicator value = null;

    public AmendIndicatorHolder() {}

    public AmendIndicatorHolder(AmendIndicatorTP.AmendIndicator val) {
        this.value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Null clears the value; an object that is not an AmendIndicator raises
     * EpiIllegalArgumentException and the previous value is kept.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null)
            value = null;
        else
            if(obj instanceof AmendIndicatorTP.AmendIndicator)
                value = (AmendIndicatorTP.AmendIndicator) obj;
            else
                throw new EpiIllegalArgumentException("AmendIndicatorHolder");
    }


}
