/*
 * Exception that passes its IlMessage, and a cause when given, straight to OmsBaseException, with
 * no fields of its own.
 */
package mellano.oms.ocs.exceptions;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.exceptions.OmsBaseException;

public class CreateOrderException extends OmsBaseException
{

  public CreateOrderException(IlMessage msg)
  {
    super(msg);
  }

  public CreateOrderException(IlMessage msg, Throwable t)
  {
    super(msg, t);
  }
}
