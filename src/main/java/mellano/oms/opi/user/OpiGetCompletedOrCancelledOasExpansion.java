/*
 * Names the "expansion" element and the OpiUserService getCompletedOrCancelledOrderActions
 * operation in two constants, with an empty constructor and no overrides of OpiUserExpansion.
 */
package mellano.oms.opi.user;

public class OpiGetCompletedOrCancelledOasExpansion extends OpiUserExpansion {


  public final static String atch$OpiGetCompletedOrCancelledOasExpansion$XMLElementName = "expansion";
  public final static String atch$OpiGetCompletedOrCancelledOasExpansion$DOCTYPE = "mellano.oms.opi.user.OpiUserService::getCompletedOrCancelledOrderActions";

  /**
   * Constructor.
   * @return non
   */
  public OpiGetCompletedOrCancelledOasExpansion(){
  }  
  
}
