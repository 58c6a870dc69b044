/*
 * Binds the parameters tag of getTasks to the inherited order action parameters, adding only
 * element name and doctype.
 */
package mellano.oms.opi.order;

public class OpiGetTasksParameters
  extends OpiOrderActionParameters
{
  public static final String atch$OpiGetTasksParameters$XMLElementName = "parameters";
  public static final String atch$OpiGetTasksParameters$DOCTYPE = "mellano.oms.opi.order.OpiOrderService::getTasks";
}
