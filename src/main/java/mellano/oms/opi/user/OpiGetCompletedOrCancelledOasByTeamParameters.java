/*
 * Binds the element name "parameters" to the getCompletedOrCancelledOrderActionsByTeam operation
 * string through two public constants; all fields and methods beyond these come from
 * OpiTeamParameters.
 */
package mellano.oms.opi.user;

public class OpiGetCompletedOrCancelledOasByTeamParameters extends OpiTeamParameters {


  public final static String atch$OpiGetCompletedOrCancelledOasByTeamParameters$XMLElementName = "parameters";
  public final static String atch$OpiGetCompletedOrCancelledOasByTeamParameters$DOCTYPE = "mellano.oms.opi.user.OpiUserService::getCompletedOrCancelledOrderActionsByTeam";

  /**
   * Constructor.
   * @return non
   */
  public OpiGetCompletedOrCancelledOasByTeamParameters(){
  }  
  
}
