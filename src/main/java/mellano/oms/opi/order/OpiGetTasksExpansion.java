/*
 * Binds the expansion tag of getTasks to the inherited order action expansion, adding only element
 * name and doctype.
 */
package mellano.oms.opi.order;

public class OpiGetTasksExpansion
  extends OpiOrderActionExpansion
{
  public static final String atch$OpiGetTasksExpansion$XMLElementName = "expansion";
  public static final String atch$OpiGetTasksExpansion$DOCTYPE = "mellano.oms.opi.order.OpiOrderService::getTasks";
}
