/*
 * Declares the management operations for the controller settings, where each get reports a current
 * value and each set changes it at run time. Negotiation type, default client number and
 * order-action assignment type have getters only, so they are fixed by the properties supplied at
 * construction. ControllerSrv implements these operations over shared static state.
 */
package mellano.oms.alcore;

import mellano.epi.management.Configurable;

public interface ControllerSrvMBean extends Configurable {


  public String getnegotiationType();
  public int getdefaultClientNumber();
  public int getmaxClientNumber();
  public void setmaxClientNumber(int val);
  public int getorderActionMaxQuantity();
  public void setorderActionMaxQuantity(int val);
  public String getorderActionAssignmentType();
  public int getconsolidatedOrderingWarningAmount();
  public void setconsolidatedOrderingWarningAmount(int val);
  public int getconsolidatedOrderingMaxAmount();
  public void setconsolidatedOrderingMaxAmount(int val);
  public boolean getreassignOrderUnitChildren();
  public void setreassignOrderUnitChildren(boolean val);
  public boolean getreassignOrderActionAssignments();
  public void setreassignOrderActionAssignments(boolean val);
  public boolean getsingleNotificationForQuantity();
  public void setsingleNotificationForQuantity(boolean val);  
  public int getprocessTimeOut();
  public void setprocessTimeOut(int val);   
  public int getiterationSleepTime();
  public void setiterationSleepTime(int val);   
  

}
