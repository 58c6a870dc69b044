package mellano.oms.ics;

import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.infra.ErrorCode;

/**
 * Per request negotiation related calls (<code>XmlMapped</code> level).
 */
public interface NegotiationServices 
{

  /**
   * Maps the given <code>NegotiableActivity</code>.
   * @param activity The <code>NegotiableActivity</code> for verification.
   */
  public ErrorCode map(NegotiableActivity activity);
}
