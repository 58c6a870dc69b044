/*
 * Management interface of CrmServicesInitializer, adding nothing beyond Configurable.
 */
package mellano.oms.crmconnector;

import mellano.epi.management.Configurable;

public interface CrmServicesInitializerMBean extends Configurable{
	
}
