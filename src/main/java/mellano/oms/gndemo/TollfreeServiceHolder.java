/*
 * Wraps one TollfreeService reference in a mutable holder, so it can be passed as an in/out
 * parameter through the generic ParamHolder getValue/setValue interface.
 */
package mellano.oms.gndemo;

//-----------------------------------------------------------------------------
// Entity Holders.
//-----------------------------------------------------------------------------
/**
 * Holder for: TollfreeService
 */
public final class TollfreeServiceHolder
    implements mellano.epi.util.params.ParamHolder 
{

  public TollfreeService value = null;


  public TollfreeServiceHolder()
    {
    // Default constructor
    }

  public TollfreeServiceHolder(TollfreeService val)
    {
    this.value = val;
    }

  public Object getValue() 
    { 
    return this.value;
    }

  /**
   * Accepts null or a TollfreeService; any other type throws and leaves the held value unchanged.
   */
  public void setValue(Object obj) throws mellano.epi.error.EpiIllegalArgumentException 
    {
    if (obj == null)
      {
      this.value = null;
      }
    else if (obj instanceof TollfreeService)
      {
      this.value = (TollfreeService)obj;
      }
    else {
      throw new mellano.epi.error.EpiIllegalArgumentException("TollfreeServiceHolder");
      } 

    }


}
