/*
 * Mutable holder for one ApTechBO, used where a ParamHolder is expected; setValue accepts null or
 * an ApTechBO and rejects anything else with EpiIllegalArgumentException.
 */
package mellano.oms.osproduct;

public final class ApTechHolder implements mellano.epi.util.params.ParamHolder {
  public ApTechBO value = null;

  public ApTechHolder()
  {
  }

  /**
   * ApTech extends ApTechBO, so both constructors fill the same field.
   */
  public ApTechHolder(ApTech val)
  {
        value = val;
  }

  public ApTechHolder(ApTechBO val)
  {
        value = val;
  }

  public ApTechBO getValue()
  {
        return value;
  }

  public void setValue(Object obj) throws mellano.epi.error.EpiIllegalArgumentException
  {
    if (obj == null)
      value = null;
    else
    {
      if (!(obj instanceof ApTechBO))
      	throw new mellano.epi.error.EpiIllegalArgumentException("ApTechHolder");
      value = (ApTechBO)obj;
    }
  }
}
