/*
 * Pairs the element name "body" with the getExceptionsByTeam operation string as public constants;
 * the class overrides nothing in OpiTeamBody.
 */
package mellano.oms.opi.user;

public class OpiGetExceptionsByTeamBody extends OpiTeamBody {


  public final static String atch$OpiGetExceptionsByTeamBody$XMLElementName = "body";
  public final static String atch$OpiGetExceptionsByTeamBody$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getExceptionsByTeam";

  /**
   * OpiGetExceptionsByTeamBody.
   * @public
   * @return non
   */
  public OpiGetExceptionsByTeamBody() {
  }
}
