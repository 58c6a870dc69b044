// Stand-in for the platform's DoubleHolder (outside code, not available): an in/out parameter that
// holds one double.
package mellano.epi.util.params;

import mellano.epi.error.EpiIllegalArgumentException;

public final class DoubleHolder implements ParamHolder {
    public double value;

    public DoubleHolder() {
    }

    public DoubleHolder(double val) {
        value = val;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (!(obj instanceof Number)) {
            throw new EpiIllegalArgumentException("DoubleHolder");
        }
        value = ((Number) obj).doubleValue();
    }
}
