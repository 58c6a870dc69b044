/*
 * Mutable holder for a HandleQuantityGroup parameter. setValue accepts null or a
 * HandleQuantityGroup and throws EpiIllegalArgumentException for any other object.
 */
package mellano.oms.osact.foundation;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class HandleQuantityGroupHolder implements ParamHolder
{

	public HandleQuantityGroup value = null;

	public HandleQuantityGroupHolder()
	{
	}

	public HandleQuantityGroupHolder(HandleQuantityGroup val)
	{
		this.value = val;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object obj) throws EpiIllegalArgumentException
	{
		if (obj == null)
		{
			value = null;
		}
		else if (obj instanceof HandleQuantityGroup)
		{
			value = (HandleQuantityGroup)obj;
		}
		else
		{
			throw new EpiIllegalArgumentException("HandleQuantityGroupHolder");
		}
	}
}
