// Stand-in for the platform's SetHolder (outside code, not available): an in/out parameter that
// holds one Set.
package mellano.epi.util.params;

import java.util.Set;
import mellano.epi.error.EpiIllegalArgumentException;

public final class SetHolder implements ParamHolder {
    public Set value = null;

    public SetHolder() {
    }

    public SetHolder(Set val) {
        value = val;
    }

    public Set getValue() {
        return value;
    }

    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj != null && !(obj instanceof Set)) {
            throw new EpiIllegalArgumentException("SetHolder");
        }
        value = (Set) obj;
    }
}
