// Stand-in for the platform's IntegerHolder (outside code, not available): an in/out parameter that
// holds one int.
package mellano.epi.util.params;

import mellano.epi.error.EpiIllegalArgumentException;

public final class IntegerHolder implements ParamHolder {
    public int value;

    public IntegerHolder() {
    }

    public IntegerHolder(int val) {
        value = val;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (!(obj instanceof Integer)) {
            throw new EpiIllegalArgumentException("IntegerHolder");
        }
        value = ((Integer) obj).intValue();
    }
}
