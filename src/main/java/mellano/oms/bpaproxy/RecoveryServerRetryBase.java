package mellano.oms.bpaproxy;

/**
 * Base of the retry server: retries failed tasks and interface messages by their policies.
 */
public abstract class RecoveryServerRetryBase extends mellano.epi.management.SchedulableCls implements RecoveryServerRetryBaseMBean {
}
