/*
 * Defines the "body" element for getAssignmentsInNotification, adding just its element name and
 * DOCTYPE to OpiUserBody.
 */
package mellano.oms.opi.user;

public class OpiGetAssignmentsInNotificationBody extends OpiUserBody {

  public static final String atch$OpiGetAssignmentsInNotificationBody$XMLElementName = "body";
  public static final String atch$OpiGetAssignmentsInNotificationBody$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getAssignmentsInNotification";

}
