/*
 * Builds a small business process in memory, under a fresh OmsActivityLayer and OmsBusProcManager:
 * Automatic flows to Next, and Waiting depends on Automatic. It then starts an instance on an
 * order action and checks that the automatic step runs at start and releases the other two. The
 * fields capture the previous activity layer and process manager when the test object is
 * constructed. enter pushes the session first, so the creation calls run inside it. leave deletes
 * the order action, restores the previous layer and process manager, and pops and terminates the
 * session.
 */
package mellano.oms.ahi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.HashMap;
import java.util.List;

import mellano.bpm.BusProcManager;
import mellano.bpm.BusProcManagerFactory;
import mellano.bpm.StepInst;
import mellano.bpm.StepInstStatus;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.ofc.process.ActivityLayer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseProcInst;
import mellano.ofc.process.ProcessCreateInfo;
import mellano.oms.alcore.OmsActivityLayer;
import mellano.oms.bpaproxy.OmsBpaBusProc;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.bpaproxy.OmsBpaStepInst;
import mellano.oms.bpaproxy.OmsBusProcManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.rootset.AlRootSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AutomaticActivityTest {

  private final IlSession session = new IlSession("AutomaticActivityTest");
  /**
   * Captured when the test object is constructed, before enter installs the test's own layer.
   */
  private final ActivityLayer previousLayer = ActivityManager.getInstance().getActivityLayer();
  private final BusProcManager previousProcesses = BusProcManagerFactory.get();
  private OmOrderAction orderAction;

  @BeforeEach
  void enter() throws Exception {
    session.setCurrentIlSession();
    ActivityManager.getInstance().init((OmsActivityLayer) Factory.CreateAnon(OmsActivityLayer.class));
    OmsBusProcManager processes = new OmsBusProcManager(new HashMap());
    OmsBpaBusProc process = new OmsBpaBusProc();
    process.setName("AutomaticActivityTest");
    process.setRootContextClass(AlRootSet.class);
    // Step instances of this process are created as OmsBpaStepInst.
    process.getSubclassingPolicy().setStepInstClassIntern(OmsBpaStepInst.class);
    OmsBpaStep automatic = step("Automatic", AutomaticActivity.class);
    OmsBpaStep next = step("Next", NegotiableActivity.class);
    OmsBpaStep waiting = step("Waiting", NegotiableActivity.class);
    // Dependent steps are named by the process name, an underscore and the step name.
    automatic.setDependentStepsVal(List.of("AutomaticActivityTest_Waiting"));
    // The steps are added in the order Automatic, Waiting, Next; the test reads the step instances
    // by position in that same order.
    process.addStep(automatic);
    process.addStep(waiting);
    process.addStep(next);
    process.addFlow(automatic, next);
    // endData is called on each step after its flows and dependents are set.
    for (OmsBpaStep s : List.of(automatic, waiting, next))
      s.endData();
    processes.addBusProc(process);
    orderAction = (OmOrderAction) Factory.Create(OmOrderAction.class, "AutomaticActivityTest-OA");
  }

  private static OmsBpaStep step(String name, Class activity) {
    OmsBpaStep s = new OmsBpaStep();
    s.setName(name);
    // The step's implementation function is the activity's full class name, which the task later
    // reports back.
    s.setImplementationFunction(activity.getName());
    return s;
  }

  @AfterEach
  void leave() throws Exception {
    DataManagerFactory.get().deleteObject(orderAction);
    ActivityManager.getInstance().init(previousLayer);
    BusProcManagerFactory.set(previousProcesses);
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void anAutomaticStepCompletesWithSuccessAndReleasesTheNextAndTheDependentSteps() {
    ProcessCreateInfo create = new ProcessCreateInfo();
    create.setBusinessProcessName("AutomaticActivityTest");
    create.setProcessObject(orderAction);
    // With start set, the process starts on creation, so the automatic step has already run when
    // the call returns.
    create.setStart(true);
    BaseProcInst process = ActivityManager.getInstance().createProcessInstance(create);
    assertNotNull(process);
    StepInst automatic = (StepInst) process.getStepInsts().get(0);
    StepInst waiting = (StepInst) process.getStepInsts().get(1);
    StepInst next = (StepInst) process.getStepInsts().get(2);
    // The task of the automatic step is an Assignment whose implementation function names
    // AutomaticActivity.
    Assignment task = (Assignment) ActivityManager.getInstance().getTask(automatic.getId());
    assertEquals(AutomaticActivity.class.getName(), task.getStepImplementationFunction());
    // the automatic step ran when its process started
    assertSame(StepInstStatus.finishedCN, automatic.getStatus());
    assertSame(StepInstStatus.availableCN, next.getStatus());
    assertSame(StepInstStatus.availableCN, waiting.getStatus());
    assertNotNull(ActivityManager.getInstance().getTask(waiting.getId()));
    AlRootSet root = (AlRootSet) process.getRootContext();
    // The root context records Success as the last activity completion and holds the order action
    // the process was created on.
    assertSame(ActivityCompletionStatusTP.Success, root.getLastActivityCompletionStatusVal());
    assertSame(orderAction, root.getOrderActionVal());
    assertEquals(NegotiableActivity.class.getName(),
        ActivityManager.getInstance().getTask(next.getId()).getStepImplementationFunction());
    // The AutomaticActivity stored under the step instance's id holds the very same task object.
    assertSame(task, ((AutomaticActivity) DataManagerFactory.get().findByPrimaryKey(AutomaticActivity.class, automatic.getId())).getTask());
  }

  @Test
  void onlyAKnownStepInstanceCanBeCompletedByHand() {
    // A false result comes with a message pushed on the session's message stack; the test pops it
    // and checks 145 for null and 3226 for an unknown id.
    assertFalse(AutomaticActivity.isValidForManuallyComplition(null));
    assertEquals(145, session.getMessageStack().pop().getMsgId());
    assertFalse(AutomaticActivity.isValidForManuallyComplition("AutomaticActivityTest-none"));
    assertEquals(3226, session.getMessageStack().pop().getMsgId());
  }
}
