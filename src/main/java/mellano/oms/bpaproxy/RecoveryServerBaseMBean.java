package mellano.oms.bpaproxy;

/**
 * Management methods of a recovery server.
 */
public interface RecoveryServerBaseMBean extends mellano.epi.management.Configurable {
}
