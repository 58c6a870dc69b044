/*
 * Exposes "parameters" and the getExceptionsByTeam operation string as public static constants;
 * the empty constructor adds no state to OpiTeamParameters.
 */
package mellano.oms.opi.user;

public class OpiGetExceptionsByTeamParameters extends OpiTeamParameters {


  public final static String atch$OpiGetExceptionsByTeamParameters$XMLElementName = "parameters";
  public final static String atch$OpiGetExceptionsByTeamParameters$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getExceptionsByTeam";

  /**
   * OpiGetExceptionsByTeamParameters.
   * @public
   * @return non
   */
  public OpiGetExceptionsByTeamParameters() {
  }
}
