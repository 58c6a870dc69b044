/*
 * Declares the element name "expansion" and the getCompletedOrCancelledOrderActionsByTeam
 * operation string as static constants; the no-argument constructor leaves every OpiTeamExpansion
 * behaviour as inherited.
 */
package mellano.oms.opi.user;

public class OpiGetCompletedOrCancelledOasByTeamExpansion extends OpiTeamExpansion {


  public final static String atch$OpiGetCompletedOrCancelledOasByTeamExpansion$XMLElementName = "expansion";
  public final static String atch$OpiGetCompletedOrCancelledOasByTeamExpansion$DOCTYPE = "mellano.oms.opi.user.OpiUserService::getCompletedOrCancelledOrderActionsByTeam";

  /**
   * Constructor.
   * @return non
   */
  public OpiGetCompletedOrCancelledOasByTeamExpansion(){
  }  
  
}
