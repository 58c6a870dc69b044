/*
 * Mutable holder for one ApParamStruct, so a method such as ApParamStruct.create can hand back the
 * entity through its argument.
 */
package mellano.oms.apcore;

//$$Class: Refined Namespace=mellano.oms.apcore
// $$ParamStub: get_ApParamStruct
public final class ApParamStructHolder implements mellano.epi.util.params.ParamHolder
{
	public ApParamStruct value = null;
	public ApParamStructHolder()
	{
		; // $$UnMovable
	}

	public ApParamStructHolder(final mellano.oms.apcore.ApParamStruct val)
	{
		value = val;
	}

	public java.lang.Object getValue()
	{
		return value;
	}

	/**
	 * Null clears the value; any other object that is not an ApParamStruct throws and leaves the
	 * current value untouched.
	 */
	public void setValue(final java.lang.Object obj) throws mellano.epi.error.EpiIllegalArgumentException
	{
		if (obj == null)
		{
			value = null;
		}
		else if (obj instanceof ApParamStruct)
		{
			value = (ApParamStruct) obj;
		} // $$end_if
		else
		{
			throw new mellano.epi.error.EpiIllegalArgumentException("ApParamStructHolder");
		}
	}
}
