// Stand-in for the platform's StringArrayHolder (outside code, not available): an in/out parameter that
// holds one String[].
package mellano.epi.util.params;

import mellano.epi.error.EpiIllegalArgumentException;

public final class StringArrayHolder implements ParamHolder {
    public String[] value = null;

    public StringArrayHolder() {
    }

    public StringArrayHolder(String[] val) {
        value = val;
    }

    public String[] getValue() {
        return value;
    }

    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj != null && !(obj instanceof String[])) {
            throw new EpiIllegalArgumentException("StringArrayHolder");
        }
        value = (String[]) obj;
    }
}
