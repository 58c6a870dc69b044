package mellano.oms.bpaproxy;

import mellano.epi.management.Schedulable;

/**
 * Management methods of the retry server.
 */
public interface RecoveryServerRetryBaseMBean extends Schedulable {
    int getNumberOfDaysToRetry();

    void setNumberOfDaysToRetry(int val);
}
