package mellano.oms.osproduct;

/**This holder class serves a holder for class ApTimeMaterial.
 */
 public final class ApTimeMaterialHolder
    implements mellano.epi.util.params.ParamHolder
{
    /** The inner value. */
    public ApTimeMaterial value = null;

    /**
     * Default constructor.
     */
    public ApTimeMaterialHolder()
    {
    }

    /**
     * Constructor with value paramenter.
     * @param val is the inner value.
     */
    public ApTimeMaterialHolder (ApTimeMaterial val)
    {
        value = val;
    }

    /**
     * Get the holder value.
     * @return the inner value.
     */
    public java.lang.Object getValue()
    {
        // Returns the held reference itself, not a copy.
        return value;
    }

    /**
     * Set the holder value.
     * @param obj is the new value.
     * @throws EpiIllegalArgumentException if the type of parameter is not ApTimeMaterial.
     */
    public void setValue (java.lang.Object obj)
        throws mellano.epi.error.EpiIllegalArgumentException
    {
        // Null is accepted and clears the value. Subclasses of ApTimeMaterial pass the instanceof
        // test. Any other type throws and leaves the current value unchanged.
        if (obj == null)
        {
            value = null;
        }

        else if (obj instanceof ApTimeMaterial)
        {
            value = (ApTimeMaterial) obj;
        }

        else
        {
            throw new mellano.epi.error.EpiIllegalArgumentException("ApTimeMaterialHolder");
        }
    }
}
