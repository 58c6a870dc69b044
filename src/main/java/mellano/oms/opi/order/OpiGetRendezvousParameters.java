/*
 * Binds the parameters tag of getRendezvous to the inherited milestone parameters, adding only its
 * element name and doctype.
 */
package mellano.oms.opi.order;

public class OpiGetRendezvousParameters
  extends OpiMilestoneParameters
{
  public static final String atch$OpiGetRendezvousParameters$XMLElementName = "parameters";
  public static final String atch$OpiGetRendezvousParameters$DOCTYPE = "mellano.oms.opi.order.OpiOrderService::getRendezvous";
}
