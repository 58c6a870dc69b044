// Stand-in for the platform's ListSetHolder (outside code, not available): an in/out parameter that
// holds one ListSet (an empty one unless given).
package mellano.epi.util.params;

import mellano.epi.util.ListSet;
import mellano.epi.error.EpiIllegalArgumentException;

public final class ListSetHolder implements ParamHolder {
    public ListSet value = new mellano.epi.util.UniqueList();

    public ListSetHolder() {
    }

    public ListSetHolder(ListSet val) {
        value = val;
    }

    public ListSet getValue() {
        return value;
    }

    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj != null && !(obj instanceof ListSet)) {
            throw new EpiIllegalArgumentException("ListSetHolder");
        }
        value = (ListSet) obj;
    }
}
