package mellano.oms.cih.services.processmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;

import mellano.bpm.BusProcManager;
import mellano.bpm.BusProcManagerFactory;
import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.EpiCollections;
import mellano.ofc.process.ActivityLayer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseProcInst;
import mellano.ofc.process.ProcessCreateInfo;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.alcore.OmsActivityLayer;
import mellano.oms.bpaproxy.OmsBpaBusProc;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.bpaproxy.OmsBpaStepInst;
import mellano.oms.bpaproxy.OmsBusProcManager;
import mellano.oms.cih.services.base.LogonCihCls;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osmediation.HrmManager;
import mellano.oms.rootset.AlRootSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.oms.lib.LoginRequest;

/**
 * The ordering session moves through the steps of an order action's process, through the services that the
 * session bean's step navigation runs (their output mapping aside).
 */
class OrderingSessionStepsTest {

  private static final String TOKEN = "steps-token";
  private final IlSession session = new IlSession("OrderingSessionStepsTest");
  private final ActivityLayer previousLayer = ActivityManager.getInstance().getActivityLayer();
  private final BusProcManager previousProcesses = BusProcManagerFactory.get();
  private OmOrder order;
  private OmOrderAction orderAction;
  private BaseProcInst process;
  private IlSession crmSession;

  @BeforeEach
  void startProcess() throws Exception {
    session.setCurrentIlSession();
    ActivityManager.getInstance().init((OmsActivityLayer) Factory.CreateAnon(OmsActivityLayer.class));
    OmsBusProcManager processes = new OmsBusProcManager(new HashMap());
    OmsBpaBusProc bp = new OmsBpaBusProc();
    bp.setName("OrderingSessionStepsTest");
    bp.setRootContextClass(AlRootSet.class);
    bp.getSubclassingPolicy().setStepInstClassIntern(OmsBpaStepInst.class);
    OmsBpaStep first = step(bp, "First");
    OmsBpaStep second = step(bp, "Second");
    bp.addFlow(first, second);
    processes.addBusProc(bp);
    order = (OmOrder) Factory.Create(OmOrder.class, "OSST-O");
    order.setOrderUnitIdVal("OSST-O");
    order.setIsActiveVal(BooleanValTP.TRUE);
    orderAction = (OmOrderAction) Factory.Create(OmOrderAction.class, "OSST-OA");
    orderAction.setOrderUnitIdVal("OSST-OA");
    orderAction.setorder(order);
    orderAction.setIsActiveVal(BooleanValTP.TRUE);
    orderAction.setParentOrderUnitIdVal("OSST-O");
    orderAction.setParentRelationVal(OrderActionParentRelationTP.NA);
    orderAction.setHistoryStatusVal(EpiCollections.EMPTY_LISTSET);
    orderAction.setorderActionStatus(OrderActionStatusTP.NE);
    order.addChild(new OmOrderActionHolder(orderAction));
    ProcessCreateInfo create = new ProcessCreateInfo();
    create.setBusinessProcessName("OrderingSessionStepsTest");
    create.setProcessObject(orderAction);
    create.setStart(true);
    process = ActivityManager.getInstance().createProcessInstance(create);
    orderAction.setcaseId(process.getId());
    orderAction.setProcessInstanceId(process.getId());
    orderAction.setIsProcessStarted(true);
    order.setOrderStatusVal(OrderStatusTP.IN);
    session.popCurrentSession();
    LoginRequest login = new LoginRequest();
    set(login, "userId", "steps1");
    set(login, "language", "en");
    set(login, "securityToken", TOKEN);
    new LogonCihCls().login(login, null);
    // the sales channel of the user's session, which the order belongs to
    crmSession = (IlSession) HrmManager.getCRMSession(TOKEN);
    crmSession.setsalesChannel("WEB");
    order.setCurrentSalesChannelVal("WEB");
  }

  private static OmsBpaStep step(OmsBpaBusProc bp, String name) {
    OmsBpaStep s = new OmsBpaStep();
    s.setName(name);
    s.setImplementationFunction(NegotiableActivity.class.getName());
    bp.addStep(s);
    s.endData();
    return s;
  }

  @AfterEach
  void stop() throws Exception {
    HrmManager.logoutFromCRM(TOKEN);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    DataManagerFactory.get().deleteObject(orderAction);
    DataManagerFactory.get().deleteObject(order);
    ActivityManager.getInstance().init(previousLayer);
    BusProcManagerFactory.set(previousProcesses);
    session.terminate();
  }

  private static void set(Object obj, String name, Object value) throws Exception {
    Field f = obj.getClass().getDeclaredField(name);
    f.setAccessible(true);
    f.set(obj, value);
  }

  private String stepInst(int i) {
    return ((StepInst) process.getStepInsts().get(i)).getId();
  }

  private OrderingContext context() {
    OrderingContext ctx = new OrderingContext();
    ctx.setSecurityToken(TOKEN);
    ctx.setLocale(Locale.ENGLISH);
    return ctx;
  }

  /** Opens the step instance's activity in the session, as the current, next and previous step services do. */
  private String open(String stepInstanceId) throws Exception {
    InitStepService init = (InitStepService) Factory.CreateAnon(InitStepService.class);
    init.setContext(context());
    init.setStepInstanceId(stepInstanceId);
    init.setMapActivity(false);
    init.execute();
    return IlSession.getSession().getActivityVal().getStepInstanceId();
  }

  @Test
  void theSessionMovesToTheNextStepAndBack() throws Exception {
    crmSession.setCurrentIlSession();
    assertEquals(stepInst(0), open(stepInst(0)));
    assertSame(AssignmentStateTP.AC, ActivityManager.getInstance().getTask(stepInst(0)).getTaskState());

    CommitAndGetNextStepService commit = (CommitAndGetNextStepService) Factory.CreateAnon(CommitAndGetNextStepService.class);
    commit.setContext(context());
    commit.setStayOpen(true);
    commit.execute();
    assertEquals(stepInst(1), commit.getNextAssignment().getStepInstanceId());
    assertEquals(stepInst(1), open(stepInst(1)));

    GetPreviousStepService previous = (GetPreviousStepService) Factory.CreateAnon(GetPreviousStepService.class);
    previous.setContext(context());
    previous.m_nextAssignment = commit.getNextAssignment();
    assertEquals(stepInst(0), previous.getPreviousTask().getStepInstanceId());
    assertEquals(stepInst(0), open(stepInst(0)));
    assertSame(AssignmentStateTP.CN, ActivityManager.getInstance().getTask(stepInst(1)).getTaskState());
  }
}
