/*
 * Starts the server on an in-memory H2 GEN_DS built from the schema script, adds the request ID
 * sequence, and runs MassFileScannerCls over Hot, Cold, Reject and Accept folders under a
 * temporary root. The tests check that a run moves csv files to Accept or Reject and leaves other
 * extensions, that a zero size limit rejects a valid file, that a missing folder leaves files in
 * place while a missing size fails construction, and that a file handed in from outside Hot is
 * validated and moved to Accept.
 */
package mellano.oms.mass;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;

import mellano.bpm.DbUtil;
import mellano.epi.management.Bootstrap;
import mellano.epi.management.ManagementException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MassFileScannerClsTest {

  private static final String VALID_FILE =
      "Mass Request Type,External Mass Request ID,Number Of Request Lines,Request Execution Date,"
      + "Request Creation Date,Date Format\n"
      + "PrepaidActivation,EXT1,1,01/01/2030,01/01/2026,MM/dd/yyyy\n"
      + "Catalog Offer ID,Sales Channel,SRD\n"
      + "OF1,CC,01/01/2030\n"
      + "MSISDN,SIM Number,PCN ID,Customer ID\n"
      + "0501,SIM1,P1,C1\n";

  /**
   * DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, so its rows
   * last across the tests of the class.
   */
  private static final String DATA_STORE = "<server><datastore name='GEN_DS'"
      + " url='jdbc:h2:mem:oms;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1'"
      + " schema='/db/schema.sql'/></server>";

  @TempDir
  Path root;

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(new ByteArrayInputStream(DATA_STORE.getBytes(StandardCharsets.UTF_8)));
    try (Connection con = DbUtil.getConnection(); Statement st = con.createStatement()) {
      // IF NOT EXISTS keeps this from failing when the sequence is already there.
      st.executeUpdate("CREATE SEQUENCE IF NOT EXISTS MassRequestIDService");
    }
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  /**
   * root is a fresh temporary directory per test, so each test's settings point at empty folders.
   */
  private HashMap settings(long maxFileSizeKb) throws Exception {
    HashMap s = new HashMap();
    s.put(MassFileScannerCls.callbackClassCN, MassProcessorCallback.class.getName());
    for (String d : new String[] {"Hot", "Cold", "Reject", "Accept"}) {
      s.put(d + "Directory", Files.createDirectories(root.resolve(d)).toString());
    }
    s.put(MassFileScannerCls.scanFileExtCN, "csv");
    // The size setting goes in as a Long; a limit of 0 is what makes the valid file fail in the
    // size test.
    s.put(MassFileScannerCls.maxFileSize, Long.valueOf(maxFileSizeKb));
    return s;
  }

  private String[] files(String dir) {
    return root.resolve(dir).toFile().list();
  }

  @Test
  void aScheduledRunMovesEachFileOfTheExtensionToAcceptOrReject() throws Exception {
    MassFileScannerCls scanner = new MassFileScannerCls(settings(10));
    Files.writeString(root.resolve("Hot/good.csv"), VALID_FILE);
    Files.writeString(root.resolve("Hot/bad.csv"), "garbage\n");
    Files.writeString(root.resolve("Hot/other.txt"), "x\n");
    scanner.run();
    assertArrayEquals(new String[] {"other.txt"}, files("Hot"));
    assertEquals(0, files("Cold").length);
    assertEquals(1, files("Accept").length);
    // An accepted file is named with the request ID before its own name, so removing "good.csv"
    // leaves the ID to look up.
    String requestId = files("Accept")[0].replace("good.csv", "");
    MassRequestEntity request = MassRequestEntity.find(requestId);
    assertEquals(MassRequestEntity.Status.ACCEPTED, request.getStatus());
    assertEquals("good.csv", request.getFileName());
    assertEquals(1, files("Reject").length);
    assertTrue(files("Reject")[0].endsWith("bad.csv"));
  }

  @Test
  void aFileOverTheSizeLimitIsRejected() throws Exception {
    MassFileScannerCls scanner = new MassFileScannerCls(settings(0));
    Files.writeString(root.resolve("Hot/good.csv"), VALID_FILE);
    scanner.run();
    assertEquals(0, files("Accept").length);
    assertEquals(1, files("Reject").length);
  }

  @Test
  void aMissingDirectoryDisablesTheScannerAndAMissingSizeFailsTheStart() throws Exception {
    HashMap s = settings(10);
    // Only the accept folder points at a directory that does not exist; the run then leaves
    // good.csv untouched in Hot.
    s.put(MassFileScannerCls.acceptDirectoryNameCN, root.resolve("none").toString());
    MassFileScannerCls scanner = new MassFileScannerCls(s);
    Files.writeString(root.resolve("Hot/good.csv"), VALID_FILE);
    scanner.run();
    assertArrayEquals(new String[] {"good.csv"}, files("Hot"));

    HashMap noSize = settings(10);
    noSize.remove(MassFileScannerCls.maxFileSize);
    assertThrows(ManagementException.class, () -> new MassFileScannerCls(noSize));
  }

  @Test
  void aFileSubmittedByHandIsProcessedAndMovedToAcceptButNotFromTheHotFolder() throws Exception {
    MassFileScannerCls scanner = new MassFileScannerCls(settings(10));
    Path hot = Files.writeString(root.resolve("Hot/good.csv"), VALID_FILE);
    // A path inside the Hot folder is refused with a message rather than an exception.
    assertTrue(scanner.callMassProcessor(hot.toString()).startsWith("The file to submit cannot"));
    Path other = Files.writeString(Files.createDirectories(root.resolve("Other")).resolve("hand.csv"),
        VALID_FILE);
    assertEquals("Validation of [" + other + "] succeeded", scanner.callMassProcessor(other.toString()));
    // Handing in is asynchronous, so this waits up to 100 rounds of 50 ms, five seconds, for the
    // file to reach Accept.
    for (int i = 0; i < 100 && files("Accept").length == 0; i++) {
      Thread.sleep(50);
    }
    assertEquals(1, files("Accept").length);
    assertTrue(files("Accept")[0].endsWith("hand.csv"));
    assertFalse(Files.exists(other));
  }
}
