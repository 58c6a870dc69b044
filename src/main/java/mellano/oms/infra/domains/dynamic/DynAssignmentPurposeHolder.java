/*
 * Carries one DynAssignmentPurpose value through the ParamHolder interface, where it is read and
 * written as a plain Object.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class DynAssignmentPurposeHolder implements ParamHolder {
    public DynAssignmentPurposeHolder() {}

    public DynAssignmentPurposeHolder(DynAssignmentPurposeTP.DynAssignmentPurpose val) { this.value = val; }

    /**
     * Public, so callers may also assign it directly; it starts null when the no-argument
     * constructor is used.
     */
    public DynAssignmentPurposeTP.DynAssignmentPurpose value = null;

    public Object getValue() { return value; }

    /**
     * Null clears the value; a value of any other class throws without changing the held value.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException 
       {
       if(obj == null)
       {
       value = null;
       }
       else if(obj instanceof DynAssignmentPurposeTP.DynAssignmentPurpose)
       {
       value = (DynAssignmentPurposeTP.DynAssignmentPurpose) obj;
       }
       else throw new EpiIllegalArgumentException("DynAssignmentPurposeHolder");
       }
}
