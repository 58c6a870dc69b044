// Stand-in for the platform's DateHolder (outside code, not available): an in/out parameter that
// holds one Date.
package mellano.epi.util.params;

import java.util.Date;
import mellano.epi.error.EpiIllegalArgumentException;

public final class DateHolder implements ParamHolder {
    public Date value = null;

    public DateHolder() {
    }

    public DateHolder(Date val) {
        value = val;
    }

    public Date getValue() {
        return value;
    }

    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj != null && !(obj instanceof Date)) {
            throw new EpiIllegalArgumentException("DateHolder");
        }
        value = (Date) obj;
    }
}
