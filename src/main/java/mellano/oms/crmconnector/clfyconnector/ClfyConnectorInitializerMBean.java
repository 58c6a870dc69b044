/*
 * Management view of the three filter values, on top of Configurable's members.
 */
package mellano.oms.crmconnector.clfyconnector;

import mellano.epi.management.Configurable;

public interface ClfyConnectorInitializerMBean extends Configurable {
	public String getsubscriptionType();
	public String getsubscriptionEntityType();
	public String getorderEntityType();
	
}
