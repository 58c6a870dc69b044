/*
 * Wraps one ActivityNameForConstraintsTP.ActivityNameForConstraints in a ParamHolder so generic
 * parameter code can read it through getValue and replace it through setValue, which checks the
 * type.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
* Java holder class for ActivityNameForConstraintsTP
*/
public final class ActivityNameForConstraintsHolder implements ParamHolder {
    /**
     * Public, so code that assigns it directly bypasses the type check that setValue performs.
     */
    public ActivityNameForConstraintsTP.ActivityNameForConstraints value = null;

    public ActivityNameForConstraintsHolder() {}

    public ActivityNameForConstraintsHolder(ActivityNameForConstraintsTP.ActivityNameForConstraints val) {
        this.value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Null clears the value; any other object must be an ActivityNameForConstraints, otherwise
     * EpiIllegalArgumentException is thrown and the value stays as it was.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null)
            value = null;
        else
            if(obj instanceof ActivityNameForConstraintsTP.ActivityNameForConstraints)
                value = (ActivityNameForConstraintsTP.ActivityNameForConstraints) obj;
            else
                throw new EpiIllegalArgumentException("ActivityNameForConstraintsHolder");
    }


}
