/*
 * Runs the work pool operations of the stateless bean on the single step of a freshly started
 * order action process, and reads the resulting assignment back. Before each test, startProcess
 * installs a new activity layer and a process manager that hold two one-step processes: one
 * negotiable, one automatic. It then starts the negotiable one for an order action, keeps its step
 * id in stepId, and creates team WP-TEAM with members wp-ann and wp-bob. Each test signs users in,
 * which collects their tickets. It then builds inputs aimed at stepId and checks the message ids
 * each call answers, together with the assignment's performer. stop closes the tickets, deletes
 * the objects, and puts the saved layer and process manager back.
 */
package mellano.oms.cih.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import mellano.bpm.BusProcManager;
import mellano.bpm.BusProcManagerFactory;
import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.ofc.process.ActivityLayer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseProcInst;
import mellano.ofc.process.ProcessCreateInfo;
import mellano.bpm.StepInstStatus;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.alcore.OmsActivityLayer;
import mellano.oms.api.uamsimpl.UamsImplService;
import mellano.oms.bpaproxy.OmsBpaBusProc;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.bpaproxy.OmsBpaStepInst;
import mellano.oms.bpaproxy.OmsBusProcManager;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Name;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.osmediation.Team;
import mellano.oms.osmediation.UserSessionManager;
import mellano.oms.rootset.AlRootSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.orderpool.lib.AssignmentHeader;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsInput;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsOutput;

/** The work pool's operations on the task of a running order action process, through the bean. */
class WorkPoolProcessTest {

  private final IOmsStatelessServicesBean bean = new IOmsStatelessServicesBean();
  private final IlSession session = new IlSession("WorkPoolProcessTest");
  /**
   * Captured when the test instance is built, before startProcess replaces the layer, so stop can
   * reinstall it afterwards.
   */
  private final ActivityLayer previousLayer = ActivityManager.getInstance().getActivityLayer();
  /**
   * Kept for the same reason as previousLayer: stop hands it back to BusProcManagerFactory.set.
   */
  private final BusProcManager previousProcesses = BusProcManagerFactory.get();
  /**
   * Filled by signIn, one entry per sign-in, and walked by stop to close each user session.
   */
  private final List<String> tickets = new ArrayList<>();
  private OmOrderAction orderAction;
  private Team team;
  /**
   * Set by startProcess to the negotiable step; the automatic test overwrites it so that input()
   * and performer() target its own step instead.
   */
  private String stepId;

  @BeforeEach
  void startProcess() throws Exception {
    // Made current before anything is created; stop makes it current again before popping and
    // terminating it.
    session.setCurrentIlSession();
    // Replaces the layer saved in previousLayer with a new one, so the processes below run in a
    // layer of their own.
    ActivityManager.getInstance().init((OmsActivityLayer) Factory.CreateAnon(OmsActivityLayer.class));
    // Starts with an empty map; the two processes below are the only ones added to it.
    OmsBusProcManager processes = new OmsBusProcManager(new HashMap());
    OmsBpaBusProc process = new OmsBpaBusProc();
    process.setName("WorkPoolProcessTest");
    process.setRootContextClass(AlRootSet.class);
    // Makes step instances of this process OmsBpaStepInst objects.
    process.getSubclassingPolicy().setStepInstClassIntern(OmsBpaStepInst.class);
    OmsBpaStep first = new OmsBpaStep();
    first.setName("First");
    // A negotiable step is the kind a user can check out and in, which the check-out and reassign
    // tests rely on.
    first.setImplementationFunction(NegotiableActivity.class.getName());
    process.addStep(first);
    // Called after addStep, so the step's data is closed once it belongs to the process.
    first.endData();
    processes.addBusProc(process);
    // A second process, started only by the automatic test, whose single step runs an
    // AutomaticActivity.
    OmsBpaBusProc automatic = new OmsBpaBusProc();
    automatic.setName("WorkPoolProcessTest-Automatic");
    automatic.setRootContextClass(AlRootSet.class);
    automatic.getSubclassingPolicy().setStepInstClassIntern(OmsBpaStepInst.class);
    OmsBpaStep run = new OmsBpaStep();
    run.setName("Run");
    run.setImplementationFunction(AutomaticActivity.class.getName());
    automatic.addStep(run);
    run.endData();
    processes.addBusProc(automatic);
    // The process object of every process started here; stop deletes it.
    orderAction = (OmOrderAction) Factory.Create(OmOrderAction.class, "WorkPoolProcessTest-OA");
    ProcessCreateInfo create = new ProcessCreateInfo();
    create.setBusinessProcessName("WorkPoolProcessTest");
    create.setProcessObject(orderAction);
    // With start set, the process is started as it is created, so its step instance exists when
    // the call returns.
    create.setStart(true);
    BaseProcInst pi = ActivityManager.getInstance().createProcessInstance(create);
    // The process has the single step First, so index 0 is that step's instance.
    stepId = ((StepInst) pi.getStepInsts().get(0)).getId();
    team = (Team) Factory.Create(Team.class, "WP-TEAM");
    team.setTeamId("WP-TEAM");
    team.setname(new Name());
    // Both members are the user ids the tests sign in with; a mutable copy of the list is stored.
    team.setmembers(new ArrayList(List.of("wp-ann", "wp-bob")));
  }

  @AfterEach
  void stop() throws Exception {
    // Closes every ticket opened during the test, including those of users the test never used
    // again.
    for (String t : tickets)
      UserSessionManager.getInstance().closeSession(t);
    // The bean calls can leave an EPI session current; it is unset so the next test does not
    // inherit it.
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    DataManagerFactory.get().deleteObject(orderAction);
    DataManagerFactory.get().deleteObject(team);
    ActivityManager.getInstance().init(previousLayer);
    BusProcManagerFactory.set(previousProcesses);
    // The session is made current again so that the pop removes this session before it is
    // terminated.
    session.setCurrentIlSession();
    session.popCurrentSession();
    session.terminate();
  }

  /**
   * Gets or creates the HRM user and refreshes its teams so that WP-TEAM membership is seen. It
   * then opens a user session under ticket "ticket-" plus the user id (for example
   * "ticket-wp-ann") and returns a context carrying that ticket and an English locale.
   */
  private OrderingContext signIn(String userId) {
    HrmUser user = HrmUser.getOrCreateUser(userId);
    user.updateTeams();
    Hashtable profile = new Hashtable();
    profile.put(UamsImplService.HRM_USER, user);
    String ticket = "ticket-" + userId;
    tickets.add(ticket);
    UserSessionManager.getInstance().openSession(ticket, profile);
    OrderingContext ctx = new OrderingContext();
    ctx.setSecurityToken(ticket);
    ctx.setLocale(Locale.ENGLISH);
    return ctx;
  }

  /**
   * Builds a request with one assignment header for the current stepId; performer, role and team
   * stay null except for reassignment, which names the new holder.
   */
  private OrderPoolOperationsInput input(String performer, String role, String team) throws Exception {
    AssignmentHeader header = new AssignmentHeader();
    set(header, "stepInstanceID", stepId);
    OrderPoolOperationsInput in = new OrderPoolOperationsInput();
    set(in, "assignmentHeaderList", new AssignmentHeader[] {header});
    set(in, "performerID", performer);
    set(in, "roleID", role);
    set(in, "team", team);
    return in;
  }

  /**
   * Looks only at fields declared by the object's own class, so a field inherited from a
   * superclass makes getDeclaredField throw NoSuchFieldException.
   */
  private static void set(Object obj, String field, Object value) throws Exception {
    Field f = obj.getClass().getDeclaredField(field);
    f.setAccessible(true);
    f.set(obj, value);
  }

  /** The ids of the messages that the operation answered: none when it was carried out. */
  private static List<String> messages(OrderPoolOperationsOutput out) throws Exception {
    Field f = out.getClass().getDeclaredField("informationMessages");
    f.setAccessible(true);
    List<String> ids = new ArrayList<>();
    // A null array is taken as no messages, so a call that was carried out answers an empty list.
    Message[] messages = (Message[]) f.get(out);
    if (messages != null)
      for (Message m : messages)
        ids.add(m.getMessageID());
    return ids;
  }

  @Test
  void anAutomaticTaskRunsWhenItsStepIsReadyAndIsNotResentOnceDone() throws Exception {
    ProcessCreateInfo create = new ProcessCreateInfo();
    create.setBusinessProcessName("WorkPoolProcessTest-Automatic");
    create.setProcessObject(orderAction);
    create.setStart(true);
    StepInst run = (StepInst) ActivityManager.getInstance().createProcessInstance(create).getStepInsts().get(0);
    stepId = run.getId();
    // The automatic step has already finished by the time creation returns, with no work pool call
    // in between.
    assertSame(StepInstStatus.finishedCN, run.getStatus());
    // Resending a step that is already finished answers message 98 instead of being carried out.
    assertEquals(List.of("98"), messages(bean.resendActivity(null, signIn("wp-ann"), input(null, null, null), null)));
  }

  private String performer() {
    // Reads the assignment of the step; its performer is null while nobody holds the task.
    return ((Assignment) Assignment.find(stepId)).getPerformerIdVal();
  }

  @Test
  void aTaskIsCheckedOutToItsUserWhoChecksItInAgain() throws Exception {
    OrderingContext ann = signIn("wp-ann");
    OrderingContext bob = signIn("wp-bob");
    // Trace: Ann checks out (no messages, performer wp-ann). Bob's check-out and check-in both
    // answer 1000047 and leave Ann as performer. Ann checks in (performer null), after which Bob's
    // check-out succeeds.
    assertEquals(List.of(), messages(bean.checkOutAssignments(null, ann, input(null, null, null), null)));
    assertEquals("wp-ann", performer());
    assertEquals(List.of("1000047"), messages(bean.checkOutAssignments(null, bob, input(null, null, null), null)));
    assertEquals(List.of("1000047"), messages(bean.checkInAssignments(null, bob, input(null, null, null), null)));
    assertEquals(List.of(), messages(bean.checkInAssignments(null, ann, input(null, null, null), null)));
    assertNull(performer());
    assertEquals(List.of(), messages(bean.checkOutAssignments(null, bob, input(null, null, null), null)));
    assertEquals("wp-bob", performer());
  }

  @Test
  void aCheckedOutTaskIsReassignedToAnotherUserOfTheTeam() throws Exception {
    OrderingContext ann = signIn("wp-ann");
    OrderingContext bob = signIn("wp-bob");
    bean.checkOutAssignments(null, ann, input(null, null, null), null);
    // Ann, who holds the task, hands it to wp-bob with role csr in team WP-TEAM; all three values
    // land on the assignment.
    assertEquals(List.of(), messages(bean.reassignAssignments(null, ann, input("wp-bob", "csr", "WP-TEAM"), null)));
    Assignment task = (Assignment) Assignment.find(stepId);
    assertEquals("wp-bob", task.getPerformerIdVal());
    assertEquals("WP-TEAM", task.getTeamVal());
    assertEquals("csr", task.getRoleIdVal());
    // Bob, now the performer, can check the task in; the same task object read before then shows
    // no performer.
    assertEquals(List.of(), messages(bean.checkInAssignments(null, bob, input(null, null, null), null)));
    assertNull(task.getPerformerIdVal());
  }
}
