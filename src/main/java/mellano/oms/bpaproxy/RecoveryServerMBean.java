/*
 * Management interface of RecoveryServer, adding nothing beyond RecoveryServerBaseMBean.
 */
package mellano.oms.bpaproxy;

public interface RecoveryServerMBean extends RecoveryServerBaseMBean {

}
