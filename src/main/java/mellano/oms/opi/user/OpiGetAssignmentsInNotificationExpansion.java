/*
 * Names the "expansion" element for getAssignmentsInNotification, adding just its element name and
 * DOCTYPE to OpiUserExpansion.
 */
package mellano.oms.opi.user;

public class OpiGetAssignmentsInNotificationExpansion extends OpiUserExpansion {

  public static final String atch$OpiGetAssignmentsInNotificationExpansion$XMLElementName = "expansion";
  public static final String atch$OpiGetAssignmentsInNotificationExpansion$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getAssignmentsInNotification";

}
