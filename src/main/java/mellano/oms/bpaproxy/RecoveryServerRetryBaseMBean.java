package mellano.oms.bpaproxy;

/**
 * Management methods of the retry server.
 */
public interface RecoveryServerRetryBaseMBean extends mellano.epi.management.Schedulable {
}
