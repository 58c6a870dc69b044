/*
 * Exception type wrapping an IlMessage and an optional cause, both forwarded to OmsBaseException;
 * it defines no other members.
 */
package mellano.oms.ocs.exceptions;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.exceptions.OmsBaseException;

public class OmsOrderActionIsSubmitedException extends OmsBaseException
{

  public OmsOrderActionIsSubmitedException(IlMessage msg)
  {
    super(msg);
  }

  public OmsOrderActionIsSubmitedException(IlMessage msg, Throwable t)
  {
    super(msg, t);
  }
}
