/*
 * Checks that constructing APIInitializer with a log file prefix and a log directory creates
 * exactly one file, named API_ and ending in .log, in that directory, and reports that directory
 * back. A directory that does not exist makes the constructor throw ManagementException. After
 * each test closeLog calls APILog.initLog with null, UTF-8 and 0.
 */
package mellano.oms.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.HashMap;

import mellano.epi.management.ManagementException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class APIInitializerTest {

  @TempDir
  Path dir;

  @AfterEach
  void closeLog() {
    APILog.initLog(null, "UTF-8", 0);
  }

  /**
   * Only the two settings the tests depend on: the file prefix API and the directory.
   */
  private HashMap settings(String logDir) {
    HashMap s = new HashMap();
    s.put("logFilePrefix", "API");
    s.put("logDirName", logDir);
    return s;
  }

  @Test
  void theStartCreatesTheApiLogFileInTheDirectoryOfTheSettings() throws Exception {
    new APIInitializer(settings(dir.toString()));
    String[] files = dir.toFile().list();
    assertEquals(1, files.length);
    // The part between the prefix and the suffix is not checked.
    assertTrue(files[0].startsWith("API_") && files[0].endsWith(".log"));
    assertEquals(dir.toString(), APIInitializer.getLogDirName());
  }

  @Test
  void aLogDirectoryThatDoesNotExistFailsTheStart() {
    assertThrows(ManagementException.class,
        () -> new APIInitializer(settings(dir.resolve("none").toString())));
  }
}
