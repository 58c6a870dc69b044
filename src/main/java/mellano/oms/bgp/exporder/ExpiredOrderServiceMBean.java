package mellano.oms.bgp.exporder;

import mellano.epi.management.Schedulable;

/**
 * Follows the JMX standard MBean naming convention: the class name plus the MBean suffix.
 */
public interface ExpiredOrderServiceMBean extends Schedulable
{
  // Because extending from Scedulable, it has all required methods.
}
