package mellano.oms.ahi;

import mellano.epi.management.Configurable;

/**
 *  Initializer interface for AHI.
 * */
public interface InitializerMBean extends Configurable
{

    /**
     * Set if order id is used in the criteria (i.e. prevent sync between different orders)
     *
     * <p>Possible values are true|false
     * @param val when true order id is used.
     */
    public void setincludeOrderIdInSyncCriteria(boolean val);

    /**
     * Is order-id uses in criteria to check for sync.
     * @return true |false.
     */
    public boolean getincludeOrderIdInSyncCriteria();

    /**
     * Set the AHI Error Handling mode.
     *
     * @param mode the mode
     */
    public void setActivityErrorHandlingMode(String mode);

    /**
     * Get the AHI Error Handling mode.
     * @return string value representing the mode.
     */
    public String getActivityErrorHandlingMode();
}
