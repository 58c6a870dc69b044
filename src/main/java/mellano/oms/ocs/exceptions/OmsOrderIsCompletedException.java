/*
 * Exception type passing an IlMessage and an optional Throwable cause to OmsBaseException; it has
 * no state of its own.
 */
package mellano.oms.ocs.exceptions;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.exceptions.OmsBaseException;

public class OmsOrderIsCompletedException extends OmsBaseException
{

  public OmsOrderIsCompletedException(IlMessage msg)
  {
    super(msg);
  }

  public OmsOrderIsCompletedException(IlMessage msg, Throwable t)
  {
    super(msg, t);
  }
}
