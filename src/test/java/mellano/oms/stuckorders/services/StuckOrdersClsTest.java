/*
 * Runs the stuck order tools against the program's database, which Bootstrap starts once for all
 * tests. Two tests put an assignment in exception into TBASSIGNMENT and a diagnostic query into
 * TBBO_QUERY, reload the queries, then run the diagnostic. One of them reads the report file named
 * in the answer. The other runs twice and checks that the row from the first run is marked
 * resolved. The last two tests call the verificator and the mass manual completion directly. The
 * first two share the database, so each uses its own query id and its own order action and step
 * ids.
 */
package mellano.oms.stuckorders.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import mellano.bpm.DbUtil;
import mellano.epi.management.Bootstrap;
import mellano.epi.util.params.StringHolder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

class StuckOrdersClsTest {

  /** A diagnostic as an administrator adds it: the assignments in exception. */
  private static final String DIAGNOSTIC = "insert into TBBO_BLOCKED_OA (REQUEST_ID, CATEGORY_ID, OA_ID, "
      + "STEP_INSTANCE_ID, ORDER_ID, ACTIVITY_NAME, STATE, IS_EXCEPTION) select %s1, 901, ORDER_ACTION_ID, "
      + "STEP_INSTANCE_ID, ORDER_ID, ACTIVITY_ID, STATE, IS_EXCEPTION from TBASSIGNMENT where IS_EXCEPTION = 'Y' "
      + "and ('%s2' = '*' or ORDER_ACTION_ID in (%s3))";

  /**
   * Loads the settings resource that Bootstrap names; stop shuts it down after the last test.
   */
  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  @Test
  void aRunFindsTheStuckOrderActionThatADiagnosticSelectsAndReportsIt() throws Exception {
    try (Connection con = DbUtil.getConnection(); Statement st = con.createStatement();
        PreparedStatement diagnostic = con.prepareStatement("insert into TBBO_QUERY (QUERY_ID, QUERY_TYPE, "
            + "QUERY_NAME, SQL_QUERY) values (901, 'C', 'Assignments in exception', ?)")) {
      st.executeUpdate("insert into TBASSIGNMENT (ORDER_ACTION_ID, ORDER_ID, STEP_INSTANCE_ID, ACTIVITY_ID, "
          + "STATE, IS_EXCEPTION) values ('OA-STUCK-1', 'O-1', 'SI-STUCK-1', 'NotifyBilling', 'AC', 'Y')");
      // The SQL is stored as text with its %s placeholders still in it.
      diagnostic.setString(1, DIAGNOSTIC);
      diagnostic.executeUpdate();
    }
    StuckOrdersCls tool = StuckOrdersCls.getInstance();
    // The query must be inserted before this refresh, or the run that follows would not have it.
    assertEquals(StuckOrdersCls.REFRESH_QUERY, tool.refreshQueries());
    String answer = tool.generateIncompleteFlowDiagnosticRequest("0", "*", "*", "*");
    assertTrue(answer.startsWith("Reports were successfully generated"), answer);
    // The report path lies between the first " : " and the next ", ". For an answer that ends in
    // ": /tmp/r.txt, ...", the path is /tmp/r.txt.
    int files = answer.indexOf(" : ") + 3;
    String report = answer.substring(files, answer.indexOf(", ", files));
    String content = Files.readString(Path.of(report));
    assertTrue(content.contains("OA-STUCK-1") && content.contains("Assignments in exception"), content);
  }

  /** A case that the next scheduled full run no longer finds is marked resolved in the earlier run. */
  @Test
  void aScheduledRunMarksTheCasesOfThePreviousScheduledRunThatItNoLongerFinds() throws Exception {
    try (Connection con = DbUtil.getConnection(); Statement st = con.createStatement();
        PreparedStatement diagnostic = con.prepareStatement("insert into TBBO_QUERY (QUERY_ID, QUERY_TYPE, "
            + "QUERY_NAME, SQL_QUERY) values (902, 'C', 'Assignments in exception', ?)")) {
      st.executeUpdate("insert into TBASSIGNMENT (ORDER_ACTION_ID, ORDER_ID, STEP_INSTANCE_ID, ACTIVITY_ID, "
          + "STATE, IS_EXCEPTION) values ('OA-FIXED-1', 'O-2', 'SI-FIXED-1', 'NotifyBilling', 'AC', 'Y')");
      // Replacing 901 changes both the query row's id and the category id that the diagnostic
      // writes, so this test's rows stay apart from the first test's.
      diagnostic.setString(1, DIAGNOSTIC.replace("901", "902"));
      diagnostic.executeUpdate();
      StuckOrdersCls tool = StuckOrdersCls.getInstance();
      assertEquals(StuckOrdersCls.REFRESH_QUERY, tool.refreshQueries());
      // The first run, with the flag set to true, records the assignment in exception in
      // TBBO_BLOCKED_OA.
      tool.generateIncompleteFlowDiagnosticRequest("0", "*", "*", "*", true, new StringHolder());
      // Clearing the exception flag makes the assignment one that the second run no longer finds.
      st.executeUpdate("update TBASSIGNMENT set IS_EXCEPTION = 'N' where STEP_INSTANCE_ID = 'SI-FIXED-1'");
      tool.generateIncompleteFlowDiagnosticRequest("0", "*", "*", "*", true, new StringHolder());
      try (ResultSet rs = st.executeQuery("select IS_CASE_RESOLVED from TBBO_BLOCKED_OA where STEP_INSTANCE_ID = 'SI-FIXED-1'")) {
        // The row from the first run must still be there, now with IS_CASE_RESOLVED set to Y.
        assertTrue(rs.next());
        assertEquals("Y", rs.getString(1));
      }
    }
  }

  /** Verifying a request that is not there tells so in the message instead of throwing. */
  @Test
  void verifyingAMissingRequestReportsTheInterruptionInTheMessage() {
    StringHolder message = new StringHolder();
    // Starts empty, so the check sees only the text that verify writes.
    message.value = "";
    new AlreadyResolvedOAsVerificator().verify("999999", message);
    assertTrue(message.value.contains("verification interrupted during retrieving request"), message.value);
  }

  /** A manual completion file's failed request is written back whole to its result XML file. */
  @Test
  void manualCompletionWritesTheFailedRequestToItsResultFile(@TempDir Path dir) throws Exception {
    // The input file is placed in a temporary folder and holds one request, for a step instance
    // that nothing else in the test creates.
    Path input = Files.writeString(dir.resolve("mc.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
        + "<ManualCompletionListRequest><TestManualRequest stepInstanceId=\"SI-NONE\"/></ManualCompletionListRequest>");
    assertEquals("success", StuckOrdersSolutionCls.getInstance().massManualCompletionStuckOrders(input.toString()));
    try (Stream<Path> files = Files.list(dir)) {
      // The result file is looked for next to the input, by the name pattern result_*.xml;
      // orElseThrow fails the test when none is written.
      Path result = files.filter(f -> f.getFileName().toString().matches("result_.*\\.xml")).findFirst().orElseThrow();
      Element request = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(result.toFile())
          .getElementsByTagName("TestManualRequest").item(0);
      // The request's attribute must come back unchanged.
      assertEquals("SI-NONE", request.getAttribute("stepInstanceId"));
    }
  }
}
