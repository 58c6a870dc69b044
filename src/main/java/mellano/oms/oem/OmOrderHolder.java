/*
 * Mutable out-parameter for an OmOrder: addNewGroupToListOfGroups passes one to
 * OmOrder.getOrderByUnitId and reads value afterwards.
 */
package mellano.oms.oem;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class OmOrderHolder implements ParamHolder {

    public OmOrder value = null;

    /**
     * Creates a new instance of OmOrderHolder
     */
    public OmOrderHolder() {
    }

    public OmOrderHolder(OmOrder val) {
        value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Accepts null or an OmOrder; any other type throws EpiIllegalArgumentException and leaves
     * value unchanged.
     */
    public void setValue(Object obj)
            throws EpiIllegalArgumentException {
        if (obj == null) {
            value = null;
        } else if (obj instanceof OmOrder) {
            value = (OmOrder) obj;
        } else {
            throw new EpiIllegalArgumentException(
                    "OmOrderHolder");
        }
    }
}
