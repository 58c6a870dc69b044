/*
 * Wraps one AddressTypeTP.AddressType in a ParamHolder so generic parameter code can read it
 * through getValue and replace it through setValue.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
* Java holder class for AddressTypeTP
*/
public final class AddressTypeHolder implements ParamHolder {
    public AddressTypeTP.AddressType value = null;

    public AddressTypeHolder() {}

    public AddressTypeHolder(AddressTypeTP.AddressType val) {
        this.value = val;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Null clears the value; any object that is not an AddressType raises
     * EpiIllegalArgumentException and leaves the value unchanged.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException {
        if (obj == null)
            value = null;
        else
            if(obj instanceof AddressTypeTP.AddressType)
                value = (AddressTypeTP.AddressType) obj;
            else
                throw new EpiIllegalArgumentException("AddressTypeHolder");
    }


}
