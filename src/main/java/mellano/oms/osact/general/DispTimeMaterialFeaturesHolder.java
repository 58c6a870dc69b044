/*
 * Wraps one DispTimeMaterialFeatures reference in a mutable ParamHolder, so a method can hand a
 * value back through a parameter. getValue and setValue read and replace the public field.
 */
package mellano.oms.osact.general;

public final class DispTimeMaterialFeaturesHolder implements mellano.epi.util.params.ParamHolder
{
	public DispTimeMaterialFeatures value = null;

	public DispTimeMaterialFeaturesHolder()
       	{		}

	public DispTimeMaterialFeaturesHolder(DispTimeMaterialFeatures val)
	{
		value = val;
	}

	public Object getValue()
	{	
		return value;
	}

	public void setValue(Object obj) throws mellano.epi.error.EpiIllegalArgumentException 
	{
		// Null clears the holder. Any object that is not a DispTimeMaterialFeatures throws
		// EpiIllegalArgumentException and leaves value unchanged.
		if (obj == null)	
             value = null;
		else if (obj instanceof DispTimeMaterialFeatures) {
			value = (DispTimeMaterialFeatures)obj;
		}
		else {
			throw new mellano.epi.error.EpiIllegalArgumentException("DispTimeMaterialFeaturesHolder");
		}
	}
}
