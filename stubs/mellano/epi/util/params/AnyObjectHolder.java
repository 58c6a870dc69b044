// Stand-in for the platform's AnyObjectHolder (outside code, not available): an in/out parameter that
// holds one Object.
package mellano.epi.util.params;

import mellano.epi.error.EpiIllegalArgumentException;

public final class AnyObjectHolder implements ParamHolder {
    public Object value = null;

    public AnyObjectHolder() {
    }

    public AnyObjectHolder(Object val) {
        value = val;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object obj) throws EpiIllegalArgumentException {
        value = obj;
    }
}
