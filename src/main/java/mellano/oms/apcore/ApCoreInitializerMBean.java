/*
 * Management interface exposing the tree view display mode, salability-check settings and start AP
 * id as string, boolean and int attributes, implemented by ApCoreInitializer.
 */
package mellano.oms.apcore;

import mellano.epi.management.Configurable;

public interface ApCoreInitializerMBean extends Configurable
{
  String getAPTreeViewDisplayMode();

  void setAPTreeViewDisplayMode(String val);

  boolean getperformSalabilityChecks();

  void setperformSalabilityChecks(boolean val);

  String getcheckSalabilityOption();

  void setcheckSalabilityOption(String val);

  String getdateForSalabilityOnAmendOA();

  void setdateForSalabilityOnAmendOA(String val);

  int getstartAPID();

  void setstartAPID(int val);
}
