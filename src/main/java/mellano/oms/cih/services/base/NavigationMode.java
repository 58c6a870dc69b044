/*
 * Holds two navigation-mode string constants: process-group level and process level.
 */
package mellano.oms.cih.services.base;

public class NavigationMode{

  public final static String ProcessGroupLevelCN = "ProcessGroupLevel";
  public final static String ProcessLevelCN = "ProcessLevel";
}
