/*
 * Exception type whose constructors pass an IlMessage and, optionally, a Throwable cause to
 * OmsBaseException without adding fields.
 */
package mellano.oms.ocs.exceptions;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.exceptions.OmsBaseException;

public class OmsOrderNegotiationCompletedException extends OmsBaseException
{

  public OmsOrderNegotiationCompletedException(IlMessage msg)
  {
    super(msg);
  }

  public OmsOrderNegotiationCompletedException(
    IlMessage msg, Throwable t)
  {
    super(msg, t);
  }
}
