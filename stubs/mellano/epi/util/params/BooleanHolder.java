// Stand-in for the platform's BooleanHolder (outside code, not available): an in/out parameter that
// holds one boolean.
package mellano.epi.util.params;

import mellano.epi.error.EpiIllegalArgumentException;

public final class BooleanHolder implements ParamHolder {
    public boolean value;

    public BooleanHolder() {
    }

    public BooleanHolder(boolean val) {
        value = val;
    }

    public Boolean getValue() {
        return value;
    }

    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (!(obj instanceof Boolean)) {
            throw new EpiIllegalArgumentException("BooleanHolder");
        }
        value = ((Boolean) obj).booleanValue();
    }
}
