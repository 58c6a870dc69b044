/*
 * Mutable holder that carries a CreateOrderAction into or out of a call, as createObject does with
 * its result. setValue accepts null or a CreateOrderAction and throws EpiIllegalArgumentException
 * for any other type.
 */
package mellano.oms.ocs;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class CreateOrderActionHolder implements ParamHolder
{

    /**
     * A public field, so direct writes bypass the type check in setValue.
     */
    public CreateOrderAction value = null;

    public CreateOrderActionHolder() {}

    public CreateOrderActionHolder(CreateOrderAction val)
    {
        value = val;
    }

    /* (non-Javadoc)
     * @see mellano.epi.util.params.ParamHolder#getValue()
     */
    public Object getValue()
    {
        return value;
    }

    /* (non-Javadoc)
     * @see mellano.epi.util.params.ParamHolder#setValue(Object)
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException
    {
        if (obj == null)
        {
            value = null;
        }
        else if (obj instanceof CreateOrderAction)
        {
            value = (CreateOrderAction)obj;
        }
        else
        {
            throw new EpiIllegalArgumentException("CreateOrderActionHolder");
        }
    }
}
