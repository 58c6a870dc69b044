/*
 * Checks Bootstrap.start against the packaged settings and against small inline XML. It covers how
 * each component class is sorted into started, leftOut or failed, and that started components are
 * registered as platform MBeans and removed again at shutdown. It also checks that the data store
 * and the mass scanner folders created at start can be used afterwards. The AfterEach shuts down
 * after every test, so each start begins from a stopped bootstrap.
 */
package mellano.epi.management;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.stream.Stream;

import javax.management.ObjectName;

import mellano.epi.datamanager.DataStore;
import mellano.epi.datamanager.jdbc.JdbcConnector;
import mellano.oms.mass.MassFileScannerCls;
import mellano.oms.stuckorders.services.QueryLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BootstrapTest {

  private static final String EVENT_HANDLERS = "mellano.oms.bpaproxy.EventHandlers";

  /**
   * Runs after every test, including those that already called shutdown themselves.
   */
  @AfterEach
  void stop() {
    Bootstrap.shutdown();
  }

  @Test
  void startCreatesRegistersAndNamesEachComponentOfTheSettings() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    assertTrue(Bootstrap.isStarted(true));
    // Only the sum of the three lists is pinned; which list a component lands in is checked here
    // only for EVENT_HANDLERS.
    assertEquals(40, Bootstrap.started.size() + Bootstrap.leftOut.size() + Bootstrap.failed.size());
    assertTrue(Bootstrap.started.contains(EVENT_HANDLERS));
    // The name is built from the mellano.oms domain, the type as the simple class name and the
    // class as the full name.
    ObjectName name = new ObjectName("mellano.oms:type=EventHandlers,class=" + EVENT_HANDLERS);
    assertTrue(ManagementFactory.getPlatformMBeanServer().isRegistered(name));
    Bootstrap.shutdown();
    // After shutdown, isInShutdown reports true and isStarted(false) reports not started.
    assertTrue(Bootstrap.isInShutdown());
    assertFalse(Bootstrap.isStarted(false));
    assertFalse(ManagementFactory.getPlatformMBeanServer().isRegistered(name));
  }

  @Test
  void aComponentWithABadSettingFailsAndAMissingClassIsLeftOut() throws Exception {
    // The first component names a class that cannot be loaded; the second is a loadable class
    // given a setting x of type Float with value 1, which the test expects to fail.
    String xml = "<server><component class='no.such.Component'/>"
        + "<component class='" + EVENT_HANDLERS + "'><setting name='x' type='Float'>1</setting>"
        + "</component></server>";
    Bootstrap.start(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    assertEquals("[no.such.Component]", Bootstrap.leftOut.toString());
    // Each failed entry begins with the class name followed by a colon and a space.
    assertTrue(Bootstrap.failed.get(0).startsWith(EVENT_HANDLERS + ": "));
    // Nothing starts, since the only loadable component failed.
    assertTrue(Bootstrap.started.isEmpty());
  }

  @Test
  void startCreatesTheDataStoreWhoseTablesAnswerTheProgramsQueries() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    assertTrue(DataStore.find("GEN_DS").getConnector() instanceof JdbcConnector);
    // QueryLoader reads through the started store, so a non-empty entry under E shows the tables
    // were created and filled.
    assertFalse(new QueryLoader().load().get("E").isEmpty());
  }

  @Test
  void startMakesTheMassScannersFoldersSoThatAFileDroppedInTheHotOneIsRead() throws Exception {
    Path mass = Path.of("target", "mass");
    // Reverse order visits children before their parents, so each directory is already empty when
    // it is deleted.
    if (Files.exists(mass)) {
      try (Stream<Path> paths = Files.walk(mass)) {
        paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
      }
    }
    // The test relies on start to create the folders, since the file below is written into hot
    // without creating it.
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    HashMap settings = new HashMap();
    settings.put("ProcessorCallbackClass", "mellano.oms.mass.MassProcessorCallback");
    for (String folder : new String[] {"Hot", "Cold", "Reject", "Accept"}) {
      settings.put(folder + "Directory", mass.resolve(folder.toLowerCase()).toString());
    }
    settings.put("ScanFileExtension", "csv");
    // MaxFileSize is given as a Long and the map is raw, matching the scanner constructor's
    // HashMap argument.
    settings.put("MaxFileSize", 10L);
    MassFileScannerCls scanner = new MassFileScannerCls(settings);
    // The line does not follow the request format, so run is expected to move the file out of hot
    // and into reject.
    Files.writeString(mass.resolve("hot/request.csv"), "not a mass request\n");
    scanner.run();
    assertEquals(0, mass.resolve("hot").toFile().list().length);
    assertEquals(1, mass.resolve("reject").toFile().list().length);
  }
}
