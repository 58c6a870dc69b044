/*
 * Tests how RecoveryManagerServer selects step instances to recover and how it splits the
 * resulting list among servers, on an in-memory H2 database in Oracle mode built from the schema
 * resource. The result list opens with the marker B and has a B after each group of steps that
 * share a reference text. The IntegerHolder receives the number of groups.
 */
package mellano.oms.bpaproxy;

import static mellano.oms.infra.TestSql.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import mellano.epi.management.Bootstrap;
import mellano.epi.util.params.IntegerHolder;
import mellano.oms.infra.Ilconstant;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RecoveryManagerServerTest {

  private static final String SETTINGS = "<server><datastore name='GEN_DS'"
      + " url='jdbc:h2:mem:oms;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1'"
      + " schema='/db/schema.sql'/></server>";
  /**
   * A far-past update time that makes a step count as long stuck; 97105 uses the current time
   * instead.
   */
  private static final String OLD = "TIMESTAMP '2020-01-01 00:00:00'";
  private static final String B = RecoveryManagerServer.refTextBoundaryCN;

  @BeforeEach
  void start() throws Exception {
    Bootstrap.start(new ByteArrayInputStream(SETTINGS.getBytes(StandardCharsets.UTF_8)));
    // Process 97001 has ROOT_STATUS 0 and 97002 has 1, and each has an order action row whose
    // active case is its id. 97101 is R-A, status 50, handled and old; 97102 is R-B with status 55
    // and an older time. 97103 and 97104 have status 40 and 30, 97105 has a current time, 97106
    // has no handler and 97107 belongs to the other process.
    sql("INSERT INTO TABLE_BPM_PROC_INST (OBJID, ROOT_STATUS) VALUES (97001, 0)",
        "INSERT INTO TABLE_BPM_PROC_INST (OBJID, ROOT_STATUS) VALUES (97002, 1)",
        "INSERT INTO TBORDER_ACTION (ACTIVE_CASE_ID, CONFIGURATION) VALUES ('97001', '" + Ilconstant.regular + "')",
        "INSERT INTO TBORDER_ACTION (ACTIVE_CASE_ID, CONFIGURATION) VALUES ('97002', '" + Ilconstant.regular + "')",
        step(97101, "R-A", 50, 97001, "'node'", OLD),
        step(97102, "R-B", 55, 97001, "'node'", "TIMESTAMP '2019-01-01 00:00:00'"),
        step(97103, "R-A", 40, 97001, "'node'", OLD),
        step(97104, "R-A", 30, 97001, "'node'", OLD),
        step(97105, "R-A", 50, 97001, "'node'", "CURRENT_TIMESTAMP"),
        step(97106, "R-A", 50, 97001, "NULL", OLD),
        step(97107, "R-A", 50, 97002, "'node'", OLD));
  }

  @AfterEach
  void stop() throws Exception {
    sql("DELETE FROM TABLE_BPM_STEP_INST WHERE OBJID BETWEEN 97000 AND 97999",
        "DELETE FROM TABLE_BPM_PROC_INST WHERE OBJID BETWEEN 97000 AND 97999",
        "DELETE FROM TBORDER_ACTION WHERE ACTIVE_CASE_ID IN ('97001', '97002')");
    Bootstrap.shutdown();
  }

  /**
   * The handled and updated arguments are pasted in as SQL fragments, so a text value must come
   * already quoted, while NULL or a timestamp expression goes in unquoted.
   */
  private static String step(int id, String refText, int status, int proc, String handled, String updated) {
    return "INSERT INTO TABLE_BPM_STEP_INST (OBJID, REFERENCE_TEXT, STATUS, ROOT2PROC_INST, IS_HANDLED,"
        + " CTDB_UPD_DATETIME) VALUES (" + id + ", '" + refText + "', " + status + ", " + proc + ", "
        + handled + ", " + updated + ")";
  }

  @Test
  void theStepsToRecoverAreTheHandledStuckStepsOfLiveProcessesGroupedByReferenceText() throws Exception {
    IntegerHolder groups = new IntegerHolder(0);
    List steps = new RecoveryManagerServer(new HashMap()).findStepsToRecover(groups, false);
    assertEquals(2, groups.value);
    assertEquals(6, steps.size());
    assertEquals(List.of(B, B, "97102", B), List.of(steps.get(0), steps.get(3), steps.get(4), steps.get(5)));
    assertEquals(Set.of("97101", "97103"), Set.of(steps.get(1), steps.get(2)));
  }

  @Test
  void anIterationSizeTakesTheStepsThatWaitedLongestFirst() throws Exception {
    HashMap settings = new HashMap();
    // With an iteration size of 1 a single step is kept, and the one kept is 97102, whose update
    // time is the oldest.
    settings.put("MakeAvailIterSize", Integer.valueOf(1));
    IntegerHolder groups = new IntegerHolder(0);
    List steps = new RecoveryManagerServer(settings).findStepsToRecover(groups, false);
    assertEquals(List.of(B, "97102", B), steps);
  }

  @Test
  void aServersShareOfTheStepsEndsWithTheGroupOfItsLastStep() throws Exception {
    RecoveryManagerServer rms = new RecoveryManagerServer(new HashMap());
    List<String> steps = new ArrayList<>(List.of(B, "a1", "a2", "a3", "a4", B, "b1", B));
    IntegerHolder from = new IntegerHolder(0);
    // From index 0 with 2, the share does not stop after two steps but runs on to the B that
    // closes group a. That leaves from at 5, the same B, so the next share begins with it; from 5
    // with 7, the share reaches the end of the list.
    assertEquals(List.of(B, "a1", "a2", "a3", "a4", B), rms.splitStepsListForOneServer(steps, from, 2));
    assertEquals(5, from.value);
    assertEquals(List.of(B, "b1", B), rms.splitStepsListForOneServer(steps, from, 7));
  }
}
