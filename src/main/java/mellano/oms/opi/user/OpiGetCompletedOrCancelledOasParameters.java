/*
 * Two constants pair the element name "parameters" with the getCompletedOrCancelledOrderActions
 * operation string; everything else is inherited unchanged from OpiUserParameters.
 */
package mellano.oms.opi.user;

public class OpiGetCompletedOrCancelledOasParameters extends OpiUserParameters {


  public final static String atch$OpiGetCompletedOrCancelledOasParameters$XMLElementName = "parameters";
  public final static String atch$OpiGetCompletedOrCancelledOasParameters$DOCTYPE = "mellano.oms.opi.user.OpiUserService::getCompletedOrCancelledOrderActions";

  /**
   * Constructor.
   * @return non
   */
  public OpiGetCompletedOrCancelledOasParameters(){
  }  
  
}
