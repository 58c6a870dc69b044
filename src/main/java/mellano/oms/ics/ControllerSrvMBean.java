/*
 * Defines the management attributes and operations that ControllerSrv exposes. Paired get and set
 * methods form read-write attributes. A lone getter such as getdefaultClientNumber forms a
 * read-only attribute. The is-methods that take a channel code test membership and act as
 * operations rather than attributes.
 */
package mellano.oms.ics;

import mellano.epi.management.Configurable;

/**
* MBean interface for the ICS controller service. This interface extends Configurable for 
* utilization of standard MBean configuration mechanism. 
*/
public interface ControllerSrvMBean extends Configurable {
	int getdefaultClientNumber();
	int getmaxClientNumber();
	void setmaxClientNumber(int val);
	String getorganizationOwnerId();
	void setorganizationOwnerId(String val);
	String getserviceRetryPolicyId();
	void setserviceRetryPolicyId(String val);
	String getactivityRetryPolicyId();
	void setactivityRetryPolicyId(String val);
	/**
	 * Channel lists travel as single strings here, and the matching getters return them
	 * comma-joined in set order.
	 */
	void setGeneralNotificationChannels(String channels);
	String getGeneralNotificationChannels();
	boolean isChannelOnGeneralNotification(String channelCode);
	void setGeneralNotificationRecipientRole(String role);
	String getGeneralNotificationRecipientRole();
	void setGeneralNotificationRecipientTeam(String team);
	String getGeneralNotificationRecipientTeam();
	void setIgnoreCatalogDefaultsChannels(String channels);
	String getIgnoreCatalogDefaultsChannels();
	boolean isChannelOnIgnoreCatalogDefaults(String channelCode);
	boolean isICS_InputSecurityTokenRequired();
	void setICS_InputSecurityTokenRequired(boolean isTokenRequired);
} //ControllerSrvMBean
