/*
 * Builds a two-step business process, with First flowing to Second, around one order action
 * together with its order and main assigned product, then drives the ordering session bean through
 * that process as a client would. startProcess does all the building inside its own IlSession,
 * pops that session and only then signs in. stop signs out, deletes what was made and puts back
 * the activity layer and process manager that were in place when the test instance was
 * constructed. Each call gets a fresh OrderingContext from the shared ticket, and each answer's
 * step instances, shared data and step context feed the next input, so the calls run as current,
 * save, next, previous.
 */
package mellano.oms.cih.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.HashMap;

import mellano.bpm.BusProcManager;
import mellano.bpm.BusProcManagerFactory;
import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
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
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.VersionManager;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.xmldatastore.OmsXmlDataStoreManager;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.rootset.AlRootSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.oms.lib.CurrentStepInput;
import com.mellano.cih.services.oms.lib.NextStepInput;
import com.mellano.cih.services.oms.lib.PreviousStepInput;
import com.mellano.cih.services.oms.lib.SaveStepDataInput;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;

/** The ordering session moves through the steps of an order action's running process, through the session bean. */
class OrderingSessionBeanTest {

  /**
   * Static because context() is static; every startProcess reassigns it and every stop signs it
   * out.
   */
  private static String ticket;
  private final IOmsServicesBean bean = new IOmsServicesBean();
  private final IlSession session = new IlSession("OrderingSessionBeanTest");
  /**
   * Captured when JUnit constructs the test instance, before startProcess installs its own layer,
   * so that stop can restore it; under JUnit's default per-method lifecycle this capture happens
   * again for each test.
   */
  private final ActivityLayer previousLayer = ActivityManager.getInstance().getActivityLayer();
  /**
   * Likewise for the process manager: stop hands this one back to BusProcManagerFactory once the
   * test's own OmsBusProcManager is no longer needed.
   */
  private final BusProcManager previousProcesses = BusProcManagerFactory.get();
  private OmOrder order;
  private OmOrderAction orderAction;
  private BaseProcInst process;
  private PcProductDefinition product;
  private ApItem assigned;

  /** The start opens the program's database (the ids of the assigned products) and loads the item types' classes. */
  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void shutdown() {
    Bootstrap.shutdown();
  }

  @BeforeEach
  void startProcess() throws Exception {
    new OmsXmlDataStoreManager();
    // Factory.Create and the process creation below run under this session, which stays current
    // until popCurrentSession at the end of the method.
    session.setCurrentIlSession();
    // The test's own OmsActivityLayer replaces the one saved in previousLayer for the length of
    // the test.
    ActivityManager.getInstance().init((OmsActivityLayer) Factory.CreateAnon(OmsActivityLayer.class));
    OmsBusProcManager processes = new OmsBusProcManager(new HashMap());
    OmsBpaBusProc bp = new OmsBpaBusProc();
    bp.setName("OrderingSessionBeanTest");
    bp.setRootContextClass(AlRootSet.class);
    bp.getSubclassingPolicy().setStepInstClassIntern(OmsBpaStepInst.class);
    OmsBpaStep first = step(bp, "First");
    OmsBpaStep second = step(bp, "Second");
    // This flow makes First the step shown at the start and Second the one reached by getNextStep;
    // the tests refer to these two steps as stepInst(0) and stepInst(1).
    bp.addFlow(first, second);
    processes.addBusProc(bp);
    // The Factory key and the order unit id are the same string; the order action below repeats
    // the pattern with OSBT-OA, which is the id the tests send as their process id.
    order = (OmOrder) Factory.Create(OmOrder.class, "OSBT-O");
    order.setOrderUnitIdVal("OSBT-O");
    order.setIsActiveVal(BooleanValTP.TRUE);
    // WEB matches the sales channel that context() puts on every call.
    order.setCurrentSalesChannelVal("WEB");
    orderAction = (OmOrderAction) Factory.Create(OmOrderAction.class, "OSBT-OA");
    orderAction.setOrderUnitIdVal("OSBT-OA");
    orderAction.setorder(order);
    orderAction.setIsActiveVal(BooleanValTP.TRUE);
    orderAction.setParentOrderUnitIdVal("OSBT-O");
    orderAction.setParentRelationVal(OrderActionParentRelationTP.NA);
    orderAction.setHistoryStatusVal(EpiCollections.EMPTY_LISTSET);
    orderAction.setorderActionStatus(OrderActionStatusTP.NE);
    order.addChild(new OmOrderActionHolder(orderAction));
    // the order action's main assigned product, made for a catalog product as a new order action's is
    product = (PcProductDefinition) Factory.Create(PcProductDefinition.class, "OSBT-PR__0" + VersionManager.ms_currentVersionIdString);
    product.setitemType(CatalogItemTypeTP.PR);
    product.setcId("OSBT-PR");
    ErrorCodeHolder status = new ErrorCodeHolder();
    // createItem reports failure through the holder rather than by throwing, so the status is
    // asserted before the item is attached to the order action.
    assigned = ApItem.createItem(product, orderAction, status);
    assertSame(ErrorCode.successCN, status.value);
    orderAction.setAPITEM_RELVal(assigned);
    ProcessCreateInfo create = new ProcessCreateInfo();
    create.setBusinessProcessName("OrderingSessionBeanTest");
    create.setProcessObject(orderAction);
    // With start set, the process begins as it is created, so its first step instance already
    // exists when a test asks for the current step.
    create.setStart(true);
    process = ActivityManager.getInstance().createProcessInstance(create);
    // The tests never send process.getId(), only OSBT-OA, so these fields on the order action are
    // what tie that id to the process, and it is marked as started.
    orderAction.setcaseId(process.getId());
    orderAction.setProcessInstanceId(process.getId());
    orderAction.setIsProcessStarted(true);
    order.setOrderStatusVal(OrderStatusTP.IN);
    // Popped before signing in, so no set-up session is current when the client signs in and calls
    // the bean.
    session.popCurrentSession();
    ticket = ClientSignIn.signIn();
  }

  /**
   * The step is added to the process before endData is called on it, and each step built here has
   * NegotiableActivity as its implementation.
   */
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
    ClientSignIn.signOut(ticket);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    DataManagerFactory.get().deleteObject(orderAction);
    DataManagerFactory.get().deleteObject(assigned.getObjVal());
    DataManagerFactory.get().deleteObject(assigned);
    DataManagerFactory.get().deleteObject(product);
    DataManagerFactory.get().deleteObject(order);
    ActivityManager.getInstance().init(previousLayer);
    BusProcManagerFactory.set(previousProcesses);
    session.terminate();
  }

  /**
   * Reads step instance ids straight from the process, so the bean's answers can be compared
   * against them; the tests take index 0 as First and index 1 as Second.
   */
  private String stepInst(int i) {
    return ((StepInst) process.getStepInsts().get(i)).getId();
  }

  /**
   * Builds a new context from the ticket on every call, each one with the WEB channel set.
   */
  private static OrderingContext context() {
    OrderingContext ctx = ClientSignIn.context(ticket);
    ctx.setSalesChannel(new SalesChannelRVT("WEB"));
    return ctx;
  }

  /**
   * Only the first step instance of a result is compared.
   */
  private static String stepOf(NavigationResultInfo result) {
    return result.getStepInstances()[0].getStepInstanceID();
  }

  @Test
  void theSessionMovesToTheNextStepAndBack() throws Exception {
    CurrentStepInput current = new CurrentStepInput();
    // The process is named by the order action's unit id, not by the process instance id.
    current.setProcessIDs(new String[] {"OSBT-OA"});
    NavigationResultInfo shown = bean.getCurrentStep(null, context(), current, null).getNavigationResult();
    assertEquals(stepInst(0), stepOf(shown));

    // the client saves the step that it was shown, and sends it back to move on
    SaveStepDataInput save = new SaveStepDataInput();
    save.setStepInstances(shown.getStepInstances());
    save.setSharedStepInstancesData(shown.getSharedStepInstnacesData());
    save.setStepContext(shown.getStepContext());
    // Saving does not move the session: the answer still shows First, and its instances, shared
    // data and context become the input for the next step.
    shown = bean.saveStepData(null, context(), save, null).getNavigationResult();
    assertEquals(stepInst(0), stepOf(shown));
    NextStepInput next = new NextStepInput();
    next.setStepInstances(shown.getStepInstances());
    next.setSharedStepInstancesData(shown.getSharedStepInstnacesData());
    next.setStepContext(shown.getStepContext());
    shown = bean.getNextStep(null, context(), next, null).getNavigationResult();
    assertEquals(stepInst(1), stepOf(shown));

    PreviousStepInput previous = new PreviousStepInput();
    previous.setStepInstances(shown.getStepInstances());
    previous.setSharedStepInstancesData(shown.getSharedStepInstnacesData());
    previous.setStepContext(shown.getStepContext());
    // getPreviousStep returns from Second to First.
    shown = bean.getPreviousStep(null, context(), previous, null).getNavigationResult();
    assertEquals(stepInst(0), stepOf(shown));
  }

  @Test
  void aFirstProcessIdThatNamesNoOrderActionIsSkippedAndTheNextOneShown() throws Exception {
    CurrentStepInput current = new CurrentStepInput();
    // The first id names no order action, yet the answer is still First of OSBT-OA, so the bean
    // moves on to the next id instead of failing.
    current.setProcessIDs(new String[] {"OSBT-NONE", "OSBT-OA"});
    assertEquals(stepInst(0), stepOf(bean.getCurrentStep(null, context(), current, null).getNavigationResult()));
  }
}
