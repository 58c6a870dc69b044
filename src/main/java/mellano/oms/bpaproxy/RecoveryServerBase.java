package mellano.oms.bpaproxy;

/**
 * Base of the recovery servers: handles the steps that the recovery manager hands it.
 */
public abstract class RecoveryServerBase extends mellano.epi.management.ConfigurableCls implements RecoveryServerBaseMBean {
}
