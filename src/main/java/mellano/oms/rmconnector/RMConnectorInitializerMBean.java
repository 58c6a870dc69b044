package mellano.oms.rmconnector;

import mellano.epi.management.Configurable;

import java.util.List;

/**
 * Read-only management view of the settings applied by RMConnectorInitializer. Each getter returns
 * the value currently held by RMServices, and no setters are exposed here.
 */
public interface RMConnectorInitializerMBean extends Configurable {
	/**
	 * @return The handle resources setting
	 * defined in configuration in OMS config file.
	 */
	public int gethandleResources();

	/**
	 * @return The get available resources setting
	 * defined in configuration in OMS config file.
	 */
	public int getgetAvailableResources();
	
	/**
	 * @return The supported resource type codes 
	 * defined in configuration in OMS config file.
	 */
	public List<String> getHandleResourceTypes();
	
	/**
	 * @return The resource number type 
	 * defined in configuration in OMS config file.
	 */
	public String getNumberResourceType();
	
	/**
	 * @return The capture number by anonymous customer
	 * defined in configuration in OMS config file.
	 */
	public boolean isCaptureNumbersByAnonymousCustomer();
	
	/**
	 * @return The get resource hierarchy
	 * defined in configuration in OMS config file.
	 */
	public int getGetResourceHierarchy();

}
