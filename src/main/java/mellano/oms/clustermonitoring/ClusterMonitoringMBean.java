package mellano.oms.clustermonitoring;

import mellano.epi.management.Configurable;

/**
 * Cluster Node Monitoring MBean.
 */
public interface ClusterMonitoringMBean extends Configurable {

    /**
     * Indicates if the node is configured to be refresh its server
     * 
     * @return - "true" to refresh the server; "false" - otherwise
     */
    boolean getRefreshServerNeeded();

    /**
     * Set if node should refresh the server
     * 
     * @param isRefreshServerNeeded -
     *            "true" to refresh the server; "false" - otherwise
     */
    void setRefreshServerNeeded(boolean isRefreshServerNeeded);

    /**
     * Indicates if the node should refresh the server
     * 
     * @param isRefreshServerNeeded -
     *            "true" to refresh the server; "false" - otherwise
     * @return "true" once the setting is applied
     */
    Boolean setRefreshServer(boolean isRefreshServerNeeded);

    /**
     * Getting the caller node's running status to prevent other caller nodes to
     * enter ClusterMonitor code section.
     * 
     * @return true - if the client is running, false - otherwise.
     */
    boolean getClientRunning();

    /**
     * Setting the osx client running status
     * 
     * @param isClientRunning -
     *            the running status to set.
     */

    void setClientRunning(boolean isClientRunning);

    /**
     * Checking the osx client running status and marking it as running
     * 
     * @return true - if the client was already running, false - otherwise.
     */

    Boolean isClientRunning();

    /**
     * Count number of open HRM(Server engine) sessions
     * 
     * @return number of open HRM sessions
     */
    int countOpenHRMSessions();

    /**
     * Count number of open client user sessions
     * 
     * @return number of open sessions
     */
    int countOpenClientSessions();

    /**
     * Count number of active server and client sessions
     * 
     * @return number of sessions
     */
    int countActiveSessions();

    /**
     * Count number of active server sessions (OPI, ICS, automatic and
     * interface-service)
     * 
     * @return number of active server sessions
     */
    int countActiveServerSessions();

    /**
     * Count number of open OPI server user sessions
     * 
     * @return number of open sessions
     */
    int countActiveOPISessions();

    /**
     * Count number of open ICS server user sessions
     * 
     * @return number of open sessions
     */
    int countActiveIcsSessions();

    /**
     * Count number of open automatic (or - client SE) server user sessions
     * 
     * @return number of open sessions
     */
    int countActiveAutomaticServerSessions();

    /**
     * Count number of open interface-service server user sessions
     * 
     * @return number of open sessions
     */
    int countActiveInterfaceServiceServerSessions();

    /**
     * Count number of open default server user sessions
     * 
     * @return number of open sessions
     */
    int countActiveDefaultServerSessions();

}
