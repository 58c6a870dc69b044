package mellano.oms.pc;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

/**
 * Holder class for <code>ParamHolder</code> objects of the type <code>mellano.oms.pc.PcExpression</code>
 */

public final class PcExpressionHolder implements ParamHolder {
    
    /**
     * Public, so it can be read and assigned directly as well as through getValue and setValue.
     */
    public PcExpression value = null;
    
    public PcExpressionHolder() {
    }
    
    public PcExpressionHolder(PcExpression val) {
        value = val;
    }
    
    public Object getValue() {
        return value;
    }
    
    /**
     * Convenience method to allow invokers to set the Java object
     * @param obj argument object, must be a <code>PcExpression</code> or null
     * @throws EpiIllegalArgumentException if argument is neither of the type <code>mellano.oms.pc.PcExpression</code>
     * nor <code>null</code>
     */
    public void setValue(Object obj)
            throws EpiIllegalArgumentException {
        // Null is accepted and clears the held expression.
        if (obj == null) {
            value = null;
        } else if (!(obj instanceof PcExpression)) {
            // Thrown before any assignment, so value keeps its previous contents.
            throw new EpiIllegalArgumentException("PcExpressionHolder");
        } else {
            value = (PcExpression)obj;
        }
    }
}
