/*
 * Calls ClusterMonitorAndManageBean with this node's logical server name and checks the effect on
 * the ClusterMonitoring component. That component is started by Bootstrap from an inline settings
 * document before each test. Both static flags of ClusterMonitoring are reset after shutdown, so
 * one test's calls do not show in the next.
 */
package mellano.oms.clustermonitoring.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;

import javax.management.ObjectName;

import mellano.epi.management.Bootstrap;
import mellano.oms.clustermonitoring.ClusterMonitoring;
import mellano.oms.infra.IlSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The cluster's management bean, calling the started cluster monitor of this node by its service name. */
class ClusterMonitorAndManageBeanTest {

  private final ClusterMonitorAndManageBean bean = new ClusterMonitorAndManageBean();
  /**
   * A one-node list holding the logical server name of the running process.
   */
  private final String[] thisNode = {IlSession.getLogicalServerName()};
  private ObjectName monitor;

  @BeforeEach
  void start() throws Exception {
    String cls = ClusterMonitoring.class.getName();
    Bootstrap.start(new ByteArrayInputStream(("<server><component class='" + cls + "'/></server>")
        .getBytes(StandardCharsets.UTF_8)));
    // Used only to read the attribute back without going through the bean.
    monitor = new ObjectName("mellano.oms:type=ClusterMonitoring,class=" + cls);
  }

  @AfterEach
  void stop() {
    Bootstrap.shutdown();
    ClusterMonitoring.isClientRunning = false;
    ClusterMonitoring.isRefreshServerNeeded = false;
  }

  @Test
  void theClientsRunningFlagIsSetOnceAndThenSeen() throws Exception {
    // The first call reports false and sets the flag, so the same call then reports true.
    assertEquals(Boolean.FALSE, bean.isClientRunning(thisNode));
    assertEquals(Boolean.TRUE, bean.isClientRunning(thisNode));
  }

  @Test
  void theClusterIsMarkedForRefresh() throws Exception {
    bean.markClusterToRefresh(thisNode);
    // The flag that markClusterToRefresh set is read as the RefreshServerNeeded attribute through
    // the platform MBean server.
    assertTrue((Boolean) ManagementFactory.getPlatformMBeanServer().getAttribute(monitor, "RefreshServerNeeded"));
  }
}
