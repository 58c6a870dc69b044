/*
 * Management interface for TaskInitializer, adding nothing beyond Configurable.
 */
package mellano.oms.osact.general;

import mellano.epi.management.Configurable;

public interface TaskInitializerMBean extends Configurable
{

}
