package mellano.oms.bpaproxy;

import mellano.epi.management.Configurable;

/**
 * Management methods of a recovery server: the recovery manager hands it steps to nudge and asks
 * whether it is free.
 */
public interface RecoveryServerBaseMBean extends Configurable {
    void nudgeSteps(String regularStepIds, String quantityStepIds, String stuckStepAgeInMinutes);

    boolean isFree();

    int getMaxAvailableBeforeSleep();

    void setMaxAvailableBeforeSleep(int val);

    long getThreadSleepTime();

    void setThreadSleepTime(long val);
}
