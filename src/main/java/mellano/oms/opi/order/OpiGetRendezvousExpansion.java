/*
 * Binds the expansion tag of getRendezvous to the inherited milestone expansion, adding only its
 * element name and doctype.
 */
package mellano.oms.opi.order;

public class OpiGetRendezvousExpansion
  extends OpiMilestoneExpansion
{
  public static final String atch$OpiGetRendezvousExpansion$XMLElementName = "expansion";
  public static final String atch$OpiGetRendezvousExpansion$DOCTYPE = "mellano.oms.opi.order.OpiOrderService::getRendezvous";
}
