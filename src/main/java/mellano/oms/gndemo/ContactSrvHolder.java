/*
 * A mutable out-parameter wrapper for a ContactSrv, used by ContactSrv.New to return the created
 * instance alongside an ErrorCode.
 */
package mellano.oms.gndemo;

import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.params.ParamHolder;

public final class ContactSrvHolder implements ParamHolder
{
  public ContactSrv value=null;

  public ContactSrvHolder()
  {

  }

  public ContactSrvHolder(ContactSrv val)
  {
    this.value=val;
  }

  public Object getValue()
  {
    return value; 
  }

  /**
   * Null clears the value, a ContactSrv is stored, and any other type throws
   * EpiIllegalArgumentException.
   */
  public void setValue(Object obj) throws EpiIllegalArgumentException
  {
    if (obj==null)
      value = null;
    else if (!(obj instanceof ContactSrv))
      throw new EpiIllegalArgumentException("ContactSrvHolder");
    else
       value=(ContactSrv)obj;
  }
}
