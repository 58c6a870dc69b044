/*
 * Starts a server whose only component is ClusterMonitoring, declared in an inline settings
 * document, and calls its operations through the platform MBean server under the object name built
 * in start. Bootstrap starts before each test and shuts down after it. The static isClientRunning
 * flag is reset afterwards, since a static field keeps its value from one test to the next.
 */
package mellano.oms.clustermonitoring;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import mellano.epi.management.Bootstrap;
import mellano.oms.infra.IlSession;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClusterMonitoringTest {

  private final MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
  private ObjectName name;

  @BeforeEach
  void start() throws Exception {
    String cls = ClusterMonitoring.class.getName();
    Bootstrap.start(new ByteArrayInputStream(("<server><component class='" + cls + "'/></server>")
        .getBytes(StandardCharsets.UTF_8)));
    // The name the test expects the component to be registered under, built from its class name.
    name = new ObjectName("mellano.oms:type=ClusterMonitoring,class=" + cls);
  }

  @AfterEach
  void stop() {
    Bootstrap.shutdown();
    ClusterMonitoring.isClientRunning = false;
  }

  private int count(String operation) throws Exception {
    // Invokes an operation that takes no arguments and unboxes the count it returns.
    return (Integer) mbs.invoke(name, operation, null, null);
  }

  @Test
  void theStartedMonitorCountsTheActiveServerSessionsOfEachKind() throws Exception {
    // The counts are read before the test's sessions exist and compared as differences, so
    // sessions left open elsewhere do not change the outcome.
    int opi = count("countActiveOPISessions");
    int ics = count("countActiveIcsSessions");
    int server = count("countActiveServerSessions");
    IlSession opiSession = new IlSession("opi");
    opiSession.setServerSessionType(IlSession.ServerSessionType.OPI);
    IlSession icsSession = new IlSession("ics");
    icsSession.setServerSessionType(IlSession.ServerSessionType.ICS);
    // This session is typed OPI but terminated before counting, so the OPI count is expected to
    // rise by one, not two.
    IlSession ended = new IlSession("ended");
    ended.setServerSessionType(IlSession.ServerSessionType.OPI);
    ended.terminate();
    try {
      assertEquals(opi + 1, count("countActiveOPISessions"));
      assertEquals(ics + 1, count("countActiveIcsSessions"));
      // The server count covers both kinds: one OPI plus one ICS session makes two.
      assertEquals(server + 2, count("countActiveServerSessions"));
    } finally {
      opiSession.terminate();
      icsSession.terminate();
    }
  }

  @Test
  void onlyTheFirstClientToAskFindsTheClientNotRunning() throws Exception {
    // The first call answers false and leaves the flag set, so the second call answers true.
    assertEquals(Boolean.FALSE, mbs.invoke(name, "isClientRunning", null, null));
    assertEquals(Boolean.TRUE, mbs.invoke(name, "isClientRunning", null, null));
  }
}
