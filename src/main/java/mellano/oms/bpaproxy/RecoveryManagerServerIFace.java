/*
 * Exposes three recovery tuning settings as getter/setter pairs on top of Schedulable.
 */
package mellano.oms.bpaproxy;

import mellano.epi.management.Schedulable;

public interface RecoveryManagerServerIFace extends Schedulable
{

    public int getStuckStepAgeInMinutes();

    public void setStuckStepAgeInMinutes(int val);

    public int getNumberOfDaysToRecover();

    public void setNumberOfDaysToRecover(int val);

    public int getMakeAvailIterSize();

    /**
     * RecoveryManagerServer ignores negative values, and zero removes the row limit.
     */
    public void setMakeAvailIterSize(int val);
}
