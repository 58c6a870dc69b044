/*
 * Defines the "body" element for the getCompletedOrCancelledOrderActions call, adding only naming
 * constants to OpiUserBody.
 */
package mellano.oms.opi.user;

public class OpiGetCompletedOrCancelledOasBody extends OpiUserBody {

  public static final String atch$OpiGetCompletedOrCancelledOasBody$XMLElementName = "body";
  public static final String atch$OpiGetCompletedOrCancelledOasBody$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getCompletedOrCancelledOrderActions";

}
