/*
 * Carries a single PcProductDefinition through the generic ParamHolder interface, so code working
 * with untyped holders can get or set it as Object.
 */
package mellano.oms.pc;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class PcProductDefinitionHolder implements ParamHolder
{

    public PcProductDefinition value = null;

	public PcProductDefinitionHolder()
    {

    }

    public PcProductDefinitionHolder(PcProductDefinition val)
    {
    	value = val;
    }

    public Object getValue()
    {
    	return value;
    }

    /**
     * null clears the value; any other object that is not a PcProductDefinition throws
     * EpiIllegalArgumentException and leaves the value unchanged.
     */
    public void setValue(Object obj) throws EpiIllegalArgumentException
    {
    	if (obj == null)
    	{
    		value = null;
    	}
    	else if (obj instanceof PcProductDefinition)
    	{
    		value = (PcProductDefinition)obj;
    	}
    	else
    	{
            throw new EpiIllegalArgumentException("PcProductDefinitionHolder");
    	}
    }
}
