package mellano.oms.infra;

/**
 * Used to hold constants used in message argument names
 */
public class IlMessageOmsConstants extends IlMessage.IlMessageConstants
{
  // Domain\PC names
  
  public static final String CATALOG_ITEM_REF     = "catalogItem";
  /**
   * These values are the argument names used in messages. Changing one changes the name under
   * which the argument is passed.
   */
  public static final String PC_CATALOG_ITEM_REF  = "pcCatalogItem";
  public static final String MAIN_ITEM_TMP_ID     = "mainItemTempID";
  public static final String COMPONENT_TMP_ID     = "componentTempID";
  public static final String ORDER_ACTION_TYPE    = "oaType";
  public static final String SERVICE_ID           = "serviceID";
}
