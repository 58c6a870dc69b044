/*
 * Exception type whose constructors forward an IlMessage, and a cause when supplied, to
 * OmsBaseException, adding no fields.
 */
package mellano.oms.ocs.exceptions;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.exceptions.OmsBaseException;

public class OmsOrderIsCancelledException extends OmsBaseException
{

  public OmsOrderIsCancelledException(IlMessage msg)
  {
    super(msg);
  }

  public OmsOrderIsCancelledException(IlMessage msg, Throwable t)
  {
    super(msg, t);
  }
}
