/*
 * Wraps one AdditionalTitleTP.AdditionalTitle in a ParamHolder so generic parameter code can read
 * it through getValue and replace it through setValue.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
* Java holder class for AdditionalTitleTP
*/
public final class AdditionalTitleHolder implements ParamHolder {
    public AdditionalTitleTP.AdditionalTitle value = null;

    public AdditionalTitleHolder() {}

    public AdditionalTitleHolder(AdditionalTitleTP.AdditionalTitle val) {
        this.value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Null clears the value; an object that is not an AdditionalTitle raises
     * EpiIllegalArgumentException and the previous value is kept.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null)
            value = null;
        else
            if(obj instanceof AdditionalTitleTP.AdditionalTitle)
                value = (AdditionalTitleTP.AdditionalTitle) obj;
            else
                throw new EpiIllegalArgumentException("AdditionalTitleHolder");
    }


}
