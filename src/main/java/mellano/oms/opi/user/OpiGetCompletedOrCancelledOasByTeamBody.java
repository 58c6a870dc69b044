/*
 * Holds, as public constants, the XML element name "body" and the operation string ending in
 * getCompletedOrCancelledOrderActionsByTeam, and adds nothing else to OpiTeamBody.
 */
package mellano.oms.opi.user;

public class OpiGetCompletedOrCancelledOasByTeamBody extends OpiTeamBody {


  public final static String atch$OpiGetCompletedOrCancelledOasByTeamBody$XMLElementName = "body";
  public final static String atch$OpiGetCompletedOrCancelledOasByTeamBody$DOCTYPE = "mellano.oms.opi.user.OpiUserService::getCompletedOrCancelledOrderActionsByTeam";

  /**
   * Constructor.
   * @return non
   */
  public OpiGetCompletedOrCancelledOasByTeamBody(){
  }  
  
}
