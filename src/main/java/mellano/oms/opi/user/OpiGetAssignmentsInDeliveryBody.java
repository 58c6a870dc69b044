/*
 * Defines the "body" element of the getAssignmentsInDelivery user-service call, adding only its
 * name and DOCTYPE to OpiUserBody.
 */
package mellano.oms.opi.user;

public class OpiGetAssignmentsInDeliveryBody extends OpiUserBody {

  public static final String atch$OpiGetAssignmentsInDeliveryBody$XMLElementName = "body";
  public static final String atch$OpiGetAssignmentsInDeliveryBody$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getAssignmentsInDelivery";

}
