/*
 * Names the "parameters" element for getAssignmentsInNotification; its two-part DOCTYPE literal is
 * joined at compile time into a single constant.
 */
package mellano.oms.opi.user;

public class OpiGetAssignmentsInNotificationParameters extends OpiUserParameters {

  public static final String atch$OpiGetAssignmentsInNotificationParameters$XMLElementName = "parameters";
  public static final String atch$OpiGetAssignmentsInNotificationParameters$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService" + "::getAssignmentsInNotification";

}
