/*
 * Defines the element name "expansion" and the getExceptionsByTeam operation string as constants,
 * and otherwise relies entirely on OpiTeamExpansion.
 */
package mellano.oms.opi.user;

public class OpiGetExceptionsByTeamExpansion extends OpiTeamExpansion {


  public final static String atch$OpiGetExceptionsByTeamExpansion$XMLElementName = "expansion";
  public final static String atch$OpiGetExceptionsByTeamExpansion$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getExceptionsByTeam";

  /**
   * OpiGetExceptionsByTeamExpansion.
   * @public
   * @return non
   */
  public OpiGetExceptionsByTeamExpansion() {
  }
}
