/*
 * A process with a single Negotiate step is created for a new order action and then started. The
 * test expects the step to be marked handled but to have no task. RecoveryManagerServer must list
 * it once it passes an age threshold of zero minutes, and RecoveryServer.nudgeSteps must then
 * create its task, clear IS_HANDLED and drop it from that list. Setup boots H2 and installs an
 * OmsActivityLayer and a new OmsBusProcManager; teardown deletes the test's rows and puts back the
 * layer and manager captured at construction.
 */
package mellano.oms.bpaproxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;

import mellano.bpm.BusProcManager;
import mellano.bpm.BusProcManagerFactory;
import mellano.bpm.DbUtil;
import mellano.bpm.ProcInstManagerFactory;
import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.util.params.IntegerHolder;
import mellano.ofc.process.ActivityLayer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseProcInst;
import mellano.ofc.process.ProcessCreateInfo;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.alcore.OmsActivityLayer;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.rootset.AlRootSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A step that the engine made available but that no server handled is found and released by the recovery. */
class StuckStepRecoveryTest {

  private static final String SETTINGS = "<server><datastore name='GEN_DS'"
      + " url='jdbc:h2:mem:oms;MODE=Oracle;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1'"
      + " schema='/db/schema.sql'/></server>";

  private final IlSession session = new IlSession("StuckStepRecoveryTest");
  /**
   * Captured when JUnit builds the test object, before start replaces the layer and the manager,
   * so that stop can restore them.
   */
  private final ActivityLayer previousLayer = ActivityManager.getInstance().getActivityLayer();
  private final BusProcManager previousProcesses = BusProcManagerFactory.get();
  private OmOrderAction orderAction;
  private BaseProcInst process;

  @BeforeEach
  void start() throws Exception {
    Bootstrap.start(new ByteArrayInputStream(SETTINGS.getBytes(StandardCharsets.UTF_8)));
    session.setCurrentIlSession();
    ActivityManager.getInstance().init((OmsActivityLayer) Factory.CreateAnon(OmsActivityLayer.class));
    OmsBusProcManager processes = new OmsBusProcManager(new HashMap());
    // The definition is registered under the name that the create info below uses to find it: one
    // step, Negotiate, implemented by NegotiableActivity, with OmsBpaStepInst as its step instance
    // class.
    OmsBpaBusProc bp = new OmsBpaBusProc();
    bp.setName("StuckStepRecoveryTest");
    bp.setRootContextClass(AlRootSet.class);
    bp.getSubclassingPolicy().setStepInstClassIntern(OmsBpaStepInst.class);
    OmsBpaStep step = new OmsBpaStep();
    step.setName("Negotiate");
    step.setImplementationFunction(NegotiableActivity.class.getName());
    bp.addStep(step);
    step.endData();
    processes.addBusProc(bp);
    orderAction = (OmOrderAction) Factory.Create(OmOrderAction.class, "StuckStepRecoveryTest-OA");
    ProcessCreateInfo create = new ProcessCreateInfo();
    create.setBusinessProcessName("StuckStepRecoveryTest");
    create.setProcessObject(orderAction);
    // The process id is used later as the order action row's active case and as the key of every
    // cleanup delete.
    process = ActivityManager.getInstance().createProcessInstance(create);
    // the order action's row, which the recovery joins to the process by its active case
    sql("INSERT INTO TBORDER_ACTION (ACTIVE_CASE_ID, CONFIGURATION) VALUES (?, ?)", process.getId(), Ilconstant.regular.toString());
  }

  @AfterEach
  void stop() throws Exception {
    sql("DELETE FROM TABLE_BPM_STEP_INST WHERE ROOT2PROC_INST = ?", process.getId());
    sql("DELETE FROM TABLE_BPM_PROC_INST WHERE OBJID = ?", process.getId());
    sql("DELETE FROM TBORDER_ACTION WHERE ACTIVE_CASE_ID = ?", process.getId());
    DataManagerFactory.get().deleteObject(orderAction);
    ActivityManager.getInstance().init(previousLayer);
    BusProcManagerFactory.set(previousProcesses);
    session.popCurrentSession();
    session.terminate();
    Bootstrap.shutdown();
  }

  /**
   * Binds each parameter as a string to the placeholder at the same position and runs the
   * statement as an update; here it is used only for INSERT and DELETE, and the try closes both
   * the connection and the statement.
   */
  private static void sql(String statement, String... params) throws Exception {
    try (Connection con = DbUtil.getConnection(); PreparedStatement st = con.prepareStatement(statement)) {
      for (int i = 0; i < params.length; i++)
        st.setString(i + 1, params[i]);
      st.executeUpdate();
    }
  }

  /**
   * Returns the step's IS_HANDLED column, or null when the column is NULL; the assertion fails the
   * test when no row has that id.
   */
  private static String handledBy(String stepId) throws Exception {
    try (Connection con = DbUtil.getConnection();
        PreparedStatement st = con.prepareStatement("SELECT IS_HANDLED FROM TABLE_BPM_STEP_INST WHERE OBJID = ?")) {
      st.setString(1, stepId);
      ResultSet rs = st.executeQuery();
      assertTrue(rs.next());
      return rs.getString(1);
    }
  }

  @Test
  void aStepThatNoServerHandledIsFoundAndReleased() throws Exception {
    // the engine starts the process and makes its step available, but the server never handles it
    ProcInstManagerFactory.get().startProcInst(process);
    String stepId = ((StepInst) process.getStepInsts().get(0)).getId();
    // Handled, yet without a task: the stuck state that the recovery looks for.
    assertNotNull(handledBy(stepId));
    assertNull(ActivityManager.getInstance().getTask(stepId));
    // Waits just over two seconds so that the step's update time is behind the clock when the
    // search runs with an age of zero minutes.
    Thread.sleep(2100);

    HashMap settings = new HashMap();
    settings.put("stuckStepAgeInMinutes", Integer.valueOf(0));
    List steps = new RecoveryManagerServer(settings).findStepsToRecover(new IntegerHolder(0), false);
    assertTrue(steps.contains(stepId), steps.toString());

    // The ids are a comma-separated list, as the second test shows; here the list holds only the
    // stuck step.
    new RecoveryServer(new HashMap()).nudgeSteps(stepId, "", "0");
    assertEquals(stepId, ActivityManager.getInstance().getTask(stepId).getStepInstanceId());
    assertNull(handledBy(stepId));
    assertTrue(!new RecoveryManagerServer(settings).findStepsToRecover(new IntegerHolder(0), false).contains(stepId));
  }

  @Test
  void aStepThatFindsTheBatchFullGoesInTheNextBatch() throws Exception {
    ProcInstManagerFactory.get().startProcInst(process);
    String stepId = ((StepInst) process.getStepInsts().get(0)).getId();
    Thread.sleep(2100);

    // batches of one: the step finds the batch full with the id before it
    HashMap settings = new HashMap();
    settings.put("maxAvailableBeforeSleep", Integer.valueOf(1));
    new RecoveryServer(settings).nudgeSteps("StuckStepRecoveryTest-other," + stepId, "", "0");
    // A task and a cleared flag show that the step was still handled, in the batch after the full
    // one.
    assertNotNull(ActivityManager.getInstance().getTask(stepId));
    assertNull(handledBy(stepId));
  }
}
