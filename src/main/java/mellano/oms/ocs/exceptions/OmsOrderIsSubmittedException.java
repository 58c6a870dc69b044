/*
 * Exception type that hands its IlMessage and optional cause to OmsBaseException unchanged and
 * declares no other members.
 */
package mellano.oms.ocs.exceptions;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.exceptions.OmsBaseException;

public class OmsOrderIsSubmittedException extends OmsBaseException
{

  public OmsOrderIsSubmittedException(IlMessage msg)
  {
    super(msg);
  }

  public OmsOrderIsSubmittedException(IlMessage msg, Throwable t)
  {
    super(msg, t);
  }
}
