/*
 * Management bean that applies startup settings from a map and exposes two managed attributes. The
 * sync-criteria flag is kept in the static Criteria.includeOrderId, so every user of Criteria in
 * the process shares it. The error-handling mode is forwarded to the ActivityErrorHandlingMode
 * singleton.
 */
package mellano.oms.ahi;

import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.oms.ahi.ahsynch.Criteria;

import java.util.HashMap;

/**
 *  Implementation for AHI initializer.
 */
public class Initializer extends ConfigurableCls
    implements InitializerMBean
{

  /**
   * Applies the initial settings.
   * @param initialSettings the settings
   * @throws ManagementException for unknown failiure.
   */
  public Initializer(HashMap initialSettings)
    throws ManagementException
  {
    super(initialSettings);
    
    try {
      // A missing key leaves the current static value in place. A non-Boolean value throws
      // ClassCastException, which becomes a ManagementException.
      Boolean val = (Boolean)initialSettings.get("includeOrderIdInSyncCriteria");
      if (val != null) {
        Criteria.includeOrderId = val.booleanValue();
      }
      // An absent key gives null, which is passed to setMode as is.
      String activityErrHand = (String)initialSettings.get("activityErrorHandlingMode");
      setActivityErrorHandlingMode(activityErrHand);
    } catch(Exception e) {
      throw(new ManagementException(
          "Failed to initialize AHI.", e));
    }
  }
  
  public boolean getincludeOrderIdInSyncCriteria() {
    return(Criteria.includeOrderId);
  }
  
  public void setincludeOrderIdInSyncCriteria(boolean val) {
    // Changes the static flag at once for all later uses of Criteria.
    Criteria.includeOrderId = val;
  }
    /**
   * Getter for the managed attribute activityErrorHandlingMode
   */
  public String getActivityErrorHandlingMode()
  {
    return(ActivityErrorHandlingMode.getInstance().getMode());
  }

 /**
   * Setter for the managed attribute activityErrorHandlingMode
   */
  public void setActivityErrorHandlingMode(String mode)
  {
    ActivityErrorHandlingMode.getInstance().setMode(mode);
  }

}
