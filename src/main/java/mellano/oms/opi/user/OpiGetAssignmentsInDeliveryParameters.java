/*
 * Names the "parameters" element for getAssignmentsInDelivery; everything else is inherited
 * unchanged from OpiUserParameters.
 */
package mellano.oms.opi.user;

public class OpiGetAssignmentsInDeliveryParameters extends OpiUserParameters {

  public static final String atch$OpiGetAssignmentsInDeliveryParameters$XMLElementName = "parameters";
  public static final String atch$OpiGetAssignmentsInDeliveryParameters$DOCTYPE = "mellano.oms.opi.user.OpiUserService::getAssignmentsInDelivery";

}
