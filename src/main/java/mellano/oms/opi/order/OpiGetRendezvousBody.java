/*
 * Binds the body tag of getRendezvous to the inherited milestone body, adding only its element
 * name and doctype.
 */
package mellano.oms.opi.order;

public class OpiGetRendezvousBody
  extends OpiMilestoneBody
{
  public static final String atch$OpiGetRendezvousBody$XMLElementName = "body";
  public static final String atch$OpiGetRendezvousBody$DOCTYPE = "mellano.oms.opi.order.OpiOrderService::getRendezvous";
}
