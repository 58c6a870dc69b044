/*
 * Wraps one XmlDtdType value so it can be passed through the ParamHolder interface as an untyped
 * Object.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class XmlDtdTypeHolder implements ParamHolder {
    public XmlDtdTypeHolder() {}

    public XmlDtdTypeHolder(XmlDtdTypeTP.XmlDtdType val) { this.value = val; }

    public XmlDtdTypeTP.XmlDtdType value = null;

    public Object getValue() { return value; }

    /**
     * Accepts null, which clears the value, or an XmlDtdType. Any other type throws with the
     * holder's name as the message and leaves the stored value unchanged.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException 
       {
       if(obj == null)
       {
       value = null;
       }
       else if(obj instanceof XmlDtdTypeTP.XmlDtdType)
       {
       value = (XmlDtdTypeTP.XmlDtdType) obj;
       }
       else throw new EpiIllegalArgumentException("XmlDtdTypeHolder");
       }
}
