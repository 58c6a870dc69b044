// Stand-in for the platform's ListHolder (outside code, not available): an in/out parameter that
// holds one List.
package mellano.epi.util.params;

import java.util.List;
import mellano.epi.error.EpiIllegalArgumentException;

public final class ListHolder implements ParamHolder {
    public List value = null;

    public ListHolder() {
    }

    public ListHolder(List val) {
        value = val;
    }

    public List getValue() {
        return value;
    }

    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj != null && !(obj instanceof List)) {
            throw new EpiIllegalArgumentException("ListHolder");
        }
        value = (List) obj;
    }
}
