/*
 * Names the "expansion" element for getAssignmentsInDelivery, adding only element name and DOCTYPE
 * constants to OpiUserExpansion.
 */
package mellano.oms.opi.user;

public class OpiGetAssignmentsInDeliveryExpansion extends OpiUserExpansion {

  public static final String atch$OpiGetAssignmentsInDeliveryExpansion$XMLElementName = "expansion";
  public static final String atch$OpiGetAssignmentsInDeliveryExpansion$DOCTYPE =
    "mellano.oms.opi.user.OpiUserService::getAssignmentsInDelivery";

}
