/*
 * Exception carrying an IlMessage and an optional cause, both passed unchanged to
 * OmsBaseException; it adds nothing else.
 */
package mellano.oms.ocs.exceptions;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.exceptions.OmsBaseException;

public class CheckCancelOrderException extends OmsBaseException
{

  public CheckCancelOrderException(IlMessage msg)
  {
    super(msg);
  }

  public CheckCancelOrderException(IlMessage msg, Throwable t)
  {
    super(msg, t);
  }
}
