package mellano.oms.ics;

import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.infra.ErrorCode;

import java.util.Map;

/**
 * Per request negotiation-related calls (<code>XmlMapped</code> level).
 */
public interface PreNegotiationServices extends NegotiationServices
{

  /**
   * Sets association between OrderActions and the <code>NegotiableActivity</code>.
   * @param  activity
   */
  public ErrorCode bindOrderActions(NegotiableActivity activity);


  /**
   * Getter for bindingDone attribute (see bindOrderActions() for additional explanation).
   * @return  Boolean
   */
  public boolean isBindingDone();


  /**
   * Setter for bindingDone attribute (see bindOrderActions() for additional explanation).
   * @param  bindingDone
   */
  public void setBindingDone(boolean bindingDone);


  /**
   * Getter for entityMap attribute.
   * @return  Map
   */
  public Map getEntityMap();
}
