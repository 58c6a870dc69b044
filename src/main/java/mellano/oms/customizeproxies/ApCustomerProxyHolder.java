/*
 * A mutable holder that carries an ApCustomerProxy through the generic getValue and setValue calls
 * of ParamHolder.
 */
package mellano.oms.customizeproxies;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

// Holder for an ApCustomerProxy value
public final class ApCustomerProxyHolder
    implements ParamHolder {

    public ApCustomerProxy value = null;
    
    public ApCustomerProxyHolder () {
    }

    public ApCustomerProxyHolder (ApCustomerProxy val) {
        value = val;
    }

    public Object getValue () { return value; }

    /**
     * A null argument clears the value. Any other object that is not an ApCustomerProxy throws
     * EpiIllegalArgumentException and leaves value unchanged.
     */
    public void setValue (Object obj)
        throws EpiIllegalArgumentException {

        if (obj == null)
            value = null;

        else if (obj instanceof ApCustomerProxy)
            value = (ApCustomerProxy) obj;

        else
            throw new EpiIllegalArgumentException ("ApCustomerProxyHolder");

    }

}
