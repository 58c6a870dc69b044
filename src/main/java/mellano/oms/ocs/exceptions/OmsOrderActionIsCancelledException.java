/*
 * Exception type whose constructors forward an IlMessage and an optional Throwable cause to
 * OmsBaseException without adding any state.
 */
package mellano.oms.ocs.exceptions;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.exceptions.OmsBaseException;

public class OmsOrderActionIsCancelledException extends OmsBaseException
{

  public OmsOrderActionIsCancelledException(IlMessage msg)
  {
    super(msg);
  }

  public OmsOrderActionIsCancelledException(IlMessage msg, Throwable t)
  {
    super(msg, t);
  }
}
