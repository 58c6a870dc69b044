/*
 * Binds the body tag of getTasks to the inherited order action body, adding only its element name
 * and doctype.
 */
package mellano.oms.opi.order;

public class OpiGetTasksBody
  extends OpiOrderActionBody
{
  public static final String atch$OpiGetTasksBody$XMLElementName = "body";
  public static final String atch$OpiGetTasksBody$DOCTYPE = "mellano.oms.opi.order.OpiOrderService::getTasks";
}
