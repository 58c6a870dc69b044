/*
 * Mutable box for one OrderActionParentRelation, carried through the untyped ParamHolder interface
 * so generic parameter code can read or fill it.
 */
package mellano.oms.infra.domains;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class OrderActionParentRelationHolder implements ParamHolder
{
    /**
     * The field is public and starts as null, and assigning it directly bypasses the type check
     * that setValue applies.
     */
    public OrderActionParentRelationTP.OrderActionParentRelation value = null;

    public OrderActionParentRelationHolder() { }

    public OrderActionParentRelationHolder(OrderActionParentRelationTP.OrderActionParentRelation val)
    {
        this.value = val;
    }

    public Object getValue()
    {
        return this.value;
    }

    /**
     * Null clears the field, an OrderActionParentRelation is stored, and any other object throws
     * without changing it.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException
    {
        if (obj == null)
        {
            this.value = null;
        }
        else if (obj instanceof OrderActionParentRelationTP.OrderActionParentRelation)
        {
            this.value = (OrderActionParentRelationTP.OrderActionParentRelation) obj;
        }
        else
        {
            throw new EpiIllegalArgumentException ("OrderActionParentRelationHolder");
        }
    }
}
