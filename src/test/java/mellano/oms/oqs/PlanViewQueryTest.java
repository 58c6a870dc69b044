/*
 * Seeds two order actions, three milestones and two assignments in the in-memory database "oms",
 * then reads them back through TaskForPlanView's factories. That database stays alive while the
 * JVM runs, and SearchOrderQueryTest opens it under the same name. So every row here has a PVQ-
 * id, and the rows are deleted by that prefix after each test. Each task is reduced to its entity
 * id and its order action's reference number for comparison.
 */
package mellano.oms.oqs;

import static mellano.oms.infra.TestSql.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mellano.epi.management.Bootstrap;
import mellano.oms.infra.IlSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The plan view of an order action lists its milestones and its assignments from the database. */
class PlanViewQueryTest {

  private static final String SETTINGS = "<server><datastore name='GEN_DS'"
      + " url='jdbc:h2:mem:oms;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1'"
      + " schema='/db/schema.sql'/></server>";

  private final IlSession session = new IlSession("PlanViewQueryTest");

  @BeforeEach
  void start() throws Exception {
    Bootstrap.start(new ByteArrayInputStream(SETTINGS.getBytes(StandardCharsets.UTF_8)));
    session.setCurrentIlSession();
    // M2 is inserted before M1, so the expected order can only come from SEQUENCE_MS_NUM. M3
    // belongs to A2 and must never appear for A1. S2 has state CN and S1 has CO.
    sql("INSERT INTO TBORDER_ACTION (ORDER_UNIT_ID, REFERENCE_NUMBER, ACTION_TYPE) VALUES ('PVQ-A1', 'REF1', 'PR')",
        "INSERT INTO TBORDER_ACTION (ORDER_UNIT_ID, REFERENCE_NUMBER, ACTION_TYPE) VALUES ('PVQ-A2', 'REF2', 'PR')",
        "INSERT INTO TBMILESTONE (MILESTONE_ID, ORDER_ACTION_ID, STATUS, SEQUENCE_MS_NUM) VALUES ('PVQ-M2', 'PVQ-A1', 'IN', 2)",
        "INSERT INTO TBMILESTONE (MILESTONE_ID, ORDER_ACTION_ID, STATUS, SEQUENCE_MS_NUM) VALUES ('PVQ-M1', 'PVQ-A1', 'RE', 1)",
        "INSERT INTO TBMILESTONE (MILESTONE_ID, ORDER_ACTION_ID, STATUS, SEQUENCE_MS_NUM) VALUES ('PVQ-M3', 'PVQ-A2', 'IN', 1)",
        "INSERT INTO TBASSIGNMENT (STEP_INSTANCE_ID, ORDER_ACTION_ID, STATE, ASSIGNMENT_IDX) VALUES ('PVQ-S1', 'PVQ-A1', 'CO', 1)",
        "INSERT INTO TBASSIGNMENT (STEP_INSTANCE_ID, ORDER_ACTION_ID, STATE, ASSIGNMENT_IDX) VALUES ('PVQ-S2', 'PVQ-A1', 'CN', 2)");
  }

  @AfterEach
  void stop() throws Exception {
    // Child rows are deleted before the order actions they point at.
    sql("DELETE FROM TBASSIGNMENT WHERE STEP_INSTANCE_ID LIKE 'PVQ-%'", "DELETE FROM TBMILESTONE WHERE MILESTONE_ID LIKE 'PVQ-%'",
        "DELETE FROM TBORDER_ACTION WHERE ORDER_UNIT_ID LIKE 'PVQ-%'");
    session.popCurrentSession();
    session.terminate();
    Bootstrap.shutdown();
  }

  private static List<String> tasks(Iterable<?> found) {
    List<String> ids = new ArrayList<>();
    for (Object o : found)
      ids.add(((TaskForPlanView) o).getTrueEntityIdVal() + " " + ((TaskForPlanView) o).getorderActionRefNumber());
    return ids;
  }

  @Test
  void theMilestonesOfAnOrderActionComeInTheirSequenceWithItsAssignments() {
    // Assignments come before milestones. M1 (sequence 1) precedes M2 (sequence 2). The CN
    // assignment S2 is left out of this query.
    assertEquals(List.of("PVQ-S1 REF1", "PVQ-M1 REF1", "PVQ-M2 REF1"),
        tasks(TaskForPlanView.getByOrderActionIdFactory("PVQ-A1")));
  }

  @Test
  void allAssignmentsIncludeTheCancelledOnes() {
    // With true, S2 is included as well, after S1 by assignment index, and the milestone part is
    // unchanged.
    assertEquals(List.of("PVQ-S1 REF1", "PVQ-S2 REF1", "PVQ-M1 REF1", "PVQ-M2 REF1"),
        tasks(TaskForPlanView.getAllByOrderActionIdFactory("PVQ-A1", true)));
  }
}
