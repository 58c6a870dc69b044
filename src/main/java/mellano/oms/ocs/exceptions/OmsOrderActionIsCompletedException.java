/*
 * Exception type whose two constructors hand an IlMessage and, optionally, a Throwable cause to
 * OmsBaseException with no extra behavior.
 */
package mellano.oms.ocs.exceptions;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.exceptions.OmsBaseException;

public class OmsOrderActionIsCompletedException extends OmsBaseException
{

  public OmsOrderActionIsCompletedException(IlMessage msg)
  {
    super(msg);
  }

  public OmsOrderActionIsCompletedException(
    IlMessage msg, Throwable t)
  {
    super(msg, t);
  }
}
