/*
 * Adds nothing to RecoveryManagerServerIFace; RecoveryManagerServer implements it directly.
 */
package mellano.oms.bpaproxy;

public interface RecoveryManagerServerMBean extends RecoveryManagerServerIFace
{
}
