/*
 * Sets up an order action whose process begins with a Committed milestone subprocess step and
 * flows on to a Negotiate step. The tests then call the stateless bean to cancel the order action,
 * validate that cancel, acknowledge the Negotiate task's notification, and take over and
 * relinquish the order. startProcess signs in first, then builds the catalog items, assigned items
 * and their association inside its own IlSession, and ends that session's transaction in a finally
 * block before any bean call. Every object made goes into the made list; stop adds the order
 * action and the order to it, deletes everything, and restores the previous activity layer and
 * process manager.
 */
package mellano.oms.cih.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;

import mellano.bpm.BusProcManager;
import mellano.bpm.BusProcManagerFactory;
import mellano.bpm.StepInst;
import mellano.bpm.SubprocessStep;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.epi.util.EpiCollections;
import mellano.ofc.process.ActivityLayer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseProcInst;
import mellano.ofc.process.ProcessCreateInfo;
import mellano.oms.ahi.Assignment;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.alcore.OmsActivityLayer;
import mellano.oms.apcore.ApItem;
import mellano.oms.bpaproxy.OmsBpaBusProc;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.bpaproxy.OmsBpaStepInst;
import mellano.oms.bpaproxy.OmsBusProcManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.VersionManager;
import mellano.oms.rootset.AlRootSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import com.mellano.cih.services.order.lib.CancelOrderInput;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.OrderRef;
import com.mellano.cih.services.order.lib.RelinquishOrderInput;
import com.mellano.cih.services.order.lib.TakeOverOrderInput;
import com.mellano.cih.services.order.lib.ValidateCancelOrderInput;
import com.mellano.cih.services.order.lib.ValidateCancelOrderOutput;
import com.mellano.cih.services.orderpool.lib.AssignmentHeader;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsInput;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsOutput;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionData;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionOutputData;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;

/** The process of an order action, controlled through the stateless bean: cancel, and the work pool's operations. */
class ProcessControlCallsTest {

  /**
   * Static, so the ticket that startProcess obtains is the one stop signs out.
   */
  private static String ticket;
  private final IOmsStatelessServicesBean bean = new IOmsStatelessServicesBean();
  private final IlSession setup = new IlSession("ProcessControlCallsTest");
  /**
   * Captured at construction, before startProcess installs its own layer, and restored by stop;
   * the manager on the next line follows the same rule.
   */
  private final ActivityLayer previousLayer = ActivityManager.getInstance().getActivityLayer();
  private final BusProcManager previousProcesses = BusProcManagerFactory.get();
  /**
   * Built from the ticket without setting a sales channel, and used unchanged by every bean call.
   */
  private OrderingContext ctx;
  private OmOrder order;
  private OmOrderAction action;
  /**
   * Collects every object the set-up creates; under JUnit's default per-method lifecycle each test
   * starts with a new list, and stop deletes the entries in the order they were added.
   */
  private final java.util.List<Object> made = new java.util.ArrayList<>();
  private BaseProcInst process;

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
    // Sign-in and the context come before the set-up session becomes current.
    ticket = ClientSignIn.signIn();
    ctx = ClientSignIn.context(ticket);
    setup.setCurrentIlSession();
    try {
      ActivityManager.getInstance().init((OmsActivityLayer) Factory.CreateAnon(OmsActivityLayer.class));
      OmsBusProcManager processes = new OmsBusProcManager(new HashMap());
      OmsBpaBusProc bp = new OmsBpaBusProc();
      bp.setName("ProcessControlCallsTest");
      bp.setRootContextClass(AlRootSet.class);
      bp.getSubclassingPolicy().setStepInstClassIntern(OmsBpaStepInst.class);
      // the order action's Committed milestone, a subprocess step of the Milestone process named by its type, begins the process
      SubprocessStep committed = new SubprocessStep();
      committed.setName("Committed");
      // The proxied process is looked up by the name Milestone in the test's own manager.
      committed.setProxiedBusProc(processes.getBusProcByName("Milestone"));
      bp.addStep(committed);
      OmsBpaStep step = new OmsBpaStep();
      step.setName("Negotiate");
      step.setImplementationFunction(NegotiableActivity.class.getName());
      bp.addStep(step);
      step.endData();
      // Committed is the first step and Negotiate the second, which is why stepId reads index 1.
      bp.addFlow(committed, step);
      processes.addBusProc(bp);
      // Runs after the test process has been registered and before the process instance is created
      // below.
      OmsBpaBusProc.initMilestoneProcess();
      order = (OmOrder) Factory.Create(OmOrder.class, "PCC-O");
      order.setOrderUnitIdVal("PCC-O");
      order.setOrderStatusVal(OrderStatusTP.IN);
      order.setIsActiveVal(BooleanValTP.TRUE);
      // Reference numbers are set next to the ids, but the cancel and pool calls name the order
      // and order action only by master id.
      order.setReferenceNumberVal("PCC-R");
      order.setCurrentSalesChannelVal("CC");
      action = (OmOrderAction) Factory.Create(OmOrderAction.class, "PCC-OA");
      action.setOrderUnitIdVal("PCC-OA");
      action.setorder(order);
      action.setIsActiveVal(BooleanValTP.TRUE);
      action.setParentOrderUnitIdVal("PCC-O");
      action.setParentRelationVal(OrderActionParentRelationTP.NA);
      action.setorderTypeName(ActionTypeTP.PR);
      action.setReferenceNumberVal("PCC-RA");
      action.setHistoryStatusVal(EpiCollections.EMPTY_LISTSET);
      // The starting status allows a cancel; the validate test later replaces it with DO to get
      // the cancel refused.
      action.setorderActionStatus(OrderActionStatusTP.DE);
      action.setApplicationDateVal(new java.util.Date());
      action.setDueDateVal(new java.util.Date());
      // cancelled at once, as a new order action is made
      action.setCancelAllowedVal(CancelAllowedTP.IM);
      order.addChild(new OmOrderActionHolder(action));
      // the order action's assigned offer and its main product, made for the catalog's items as a new order action's are
      ApItem offer = assign(ProductOfferDefinition.class, CatalogItemTypeTP.OF);
      ApItem main = assign(PcProductDefinition.class, CatalogItemTypeTP.PR);
      // the main item of the order action, as the creation of a new main item marks it
      java.lang.reflect.Method isMain = ApItem.class.getDeclaredMethod("setisMainItem", boolean.class);
      isMain.setAccessible(true);
      isMain.invoke(main, true);
      // the offer belongs to the main item, so its versions are scheduled with the main item's
      java.lang.reflect.Method mainOf = ApItem.class.getDeclaredMethod("setMainItem", mellano.oms.apcore.ApObjItem.class);
      mainOf.setAccessible(true);
      mainOf.invoke(offer, main.getObjVal());
      // The CN relation runs from the offer's catalog item to the main product's, and
      // createNewAssociation builds the assigned association from it; the resulting association is
      // also added to made.
      Relation contains = (Relation) make(Relation.class, "PCC-CN");
      contains.setAssociationTypeVal(AssociationTypeTP.CN);
      contains.setPARENTVal(offer.getCatalogItem());
      contains.setCHILDVal(main.getCatalogItem());
      ErrorCodeHolder status = new ErrorCodeHolder();
      made.add(offer.createNewAssociation(contains, main, status));
      assertSame(ErrorCode.successCN, status.value);
      // The main product, not the offer, is set as the order action's assigned item.
      action.setAPITEM_RELVal(main);
      ProcessCreateInfo create = new ProcessCreateInfo();
      create.setBusinessProcessName("ProcessControlCallsTest");
      create.setProcessObject(action);
      // The milestone test expects the Committed milestone to be achieved and the Negotiate task
      // to exist with no further calls, so both must come about while this started creation runs.
      create.setStart(true);
      process = ActivityManager.getInstance().createProcessInstance(create);
      action.setcaseId(process.getId());
      action.setProcessInstanceId(process.getId());
      action.setIsProcessStarted(true);
    } finally {
      // what the program makes is committed, and its locks are freed
      setup.forceEndSessionTransaction(true);
      setup.popCurrentSession();
    }
  }

  @AfterEach
  void stop() throws Exception {
    ClientSignIn.signOut(ticket);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    // The order action and the order are added last, so they are deleted only after every item
    // that belongs to them.
    made.add(action);
    made.add(order);
    for (Object o : made)
      DataManagerFactory.get().deleteObject(o);
    ActivityManager.getInstance().init(previousLayer);
    BusProcManagerFactory.set(previousProcesses);
    setup.terminate();
  }

  /**
   * Creates the object through Factory and records it for deletion in stop.
   */
  private Object make(Class cls, String key) {
    Object o = Factory.Create(cls, key);
    made.add(o);
    return o;
  }

  /**
   * Makes one catalog item of the given class and type, assigns it to the order action, and fails
   * the set-up unless createItem reports success.
   */
  private ApItem assign(Class<? extends PcCatalogItem> cls, CatalogItemTypeTP.CatalogItemType type) {
    // a catalog item is kept under its id, its version (the first, 0) and the catalog's version
    PcCatalogItem item = (PcCatalogItem) make(cls, "PCC-" + type.getCode() + "__0" + VersionManager.ms_currentVersionIdString);
    item.setitemType(type);
    item.setcId("PCC-" + type.getCode());
    ErrorCodeHolder status = new ErrorCodeHolder();
    ApItem ap = ApItem.createItem(item, action, status);
    assertSame(ErrorCode.successCN, status.value);
    made.add(ap);
    made.add(ap.getObjVal());
    return ap;
  }

  /**
   * Index 1 is the Negotiate step's instance, because the flow runs from Committed to Negotiate.
   */
  private String stepId() {
    return ((StepInst) process.getStepInsts().get(1)).getId();
  }

  @Test
  void theCancelOfAnOrderActionCancelsItsProcess() throws Exception {
    OrderActionID id = new OrderActionID();
    id.setMasterId("PCC-OA");
    OrderActionRef ref = new OrderActionRef();
    ref.setOrderActionID(id);
    CancelOrderActionData named = new CancelOrderActionData();
    named.setOrderActionRef(ref);
    CancelOrderInput input = new CancelOrderInput();
    input.setOrderActionsToCancel(new CancelOrderActionData[] {named});
    // The order action is named only by its master id, and the result is read from the answer's
    // first order and that order's first order action.
    CancelOrderActionOutputData cancelled = bean.cancelOrder(null, ctx, input, null).getOrders()[0].getOrderActions()[0];
    assertEquals("CA", cancelled.getOrderActionStatus().getValueAsString());
    // Cancelling the order action also cancels its process and moves the Negotiate task to CN.
    assertTrue(process.isCancelled());
    assertEquals(AssignmentStateTP.CN, ActivityManager.getInstance().getTask(stepId()).getTaskState());
  }

  @Test
  void theProcessAchievesTheCommittedMilestoneOfItsOrderActionAndGoesOn() throws Exception {
    // The order action's first milestone is the Committed one that the process started with.
    BxMilestoneRs milestone = (BxMilestoneRs) action.getOA_MILESTONEsVal().get(0);
    assertSame(MilestoneTypeTP.Committed, milestone.getMilestoneType());
    assertSame(BxMilestoneRs.achievedStatus, milestone.getMilestoneStatus());
    assertSame(BooleanValTP._1, action.isAchieved(MilestoneTypeTP.Committed));
    // Following the milestone's step instance id back through the activity layer must give the
    // very same milestone object.
    assertSame(milestone, ActivityManager.getInstance().getActivityLayer().getMilestone(
        ActivityManager.getInstance().getStepInstance(milestone.getStepInstanceId(), false)));
    // the step after the milestone has its task
    assertNotNull(ActivityManager.getInstance().getTask(stepId()));
  }

  /**
   * Used twice by the validate test, once before and once after it changes the order action.
   */
  private ValidateCancelOrderOutput validateTheCancelOfTheOrderAction() throws Exception {
    OrderActionID id = new OrderActionID();
    id.setMasterId("PCC-OA");
    OrderActionRef ref = new OrderActionRef();
    ref.setOrderActionID(id);
    ValidateCancelOrderInput input = new ValidateCancelOrderInput();
    input.setOrderActionsRef(new OrderActionRef[] {ref});
    return bean.validateCancelOrder(null, ctx, input, null);
  }

  /** Outside the offer hierarchy mode the order action checks its own cancel: open, it is allowed; done, refused for its status. */
  @Test
  void outsideTheOfferHierarchyModeADoneOrderActionIsNotAllowedToBeCancelled() throws Exception {
    // The mode is a global setting, so it is saved here and restored in finally whatever the
    // assertions do.
    boolean mode = Ilinitializer.isOfferHierarchyMode();
    Ilinitializer.setOfferHierarchyMode(false);
    try {
      assertTrue(validateTheCancelOfTheOrderAction().getAllowedOrders()[0].getOrderActions()[0].isAllowed());
      // These two changes, status DO and inactive, are what turn the next answer from allowed into
      // refused.
      action.setorderActionStatus(OrderActionStatusTP.DO);
      action.setIsActiveVal(BooleanValTP.FALSE);
      ValidateCancelOrderOutput out = validateTheCancelOfTheOrderAction();
      // A refused cancel leaves the allowed orders null rather than empty.
      assertNull(out.getAllowedOrders());
      // The refused list is read from the field notAllowedOrders through reflection.
      java.lang.reflect.Field notAllowed = ValidateCancelOrderOutput.class.getDeclaredField("notAllowedOrders");
      notAllowed.setAccessible(true);
      com.mellano.cih.services.orderaction.lib.ValidateOrderActionData refused =
          ((com.mellano.cih.services.order.lib.ValidateOrderData[]) notAllowed.get(out))[0].getOrderActions()[0];
      assertFalse(refused.isAllowed());
      // The reject reason is compared as a whole string.
      assertEquals("Message 1000077", refused.getRejectReason());
    } finally {
      Ilinitializer.setOfferHierarchyMode(mode);
    }
  }

  /**
   * Wraps one order master id in the single-element array that both take-over and relinquish
   * expect.
   */
  private static OrderRef[] named(String orderId) {
    OrderID id = new OrderID();
    id.setMasterId(orderId);
    OrderRef ref = new OrderRef();
    ref.setOrderID(id);
    return new OrderRef[] {ref};
  }

  @Test
  void theNotificationOfATaskIsAcknowledged() throws Exception {
    AssignmentHeader header = new AssignmentHeader();
    // The header names only the Negotiate step instance.
    header.setStepInstanceID(stepId());
    OrderPoolOperationsInput input = new OrderPoolOperationsInput();
    input.setAssignmentHeaderList(new AssignmentHeader[] {header});
    OrderPoolOperationsOutput out = bean.acknowledgeNotifications(null, ctx, input, null);
    // Success means no information messages at all (null, not empty), and the assignment of that
    // step is then completed.
    assertNull(out.getInformationMessages());
    assertSame(Assignment.completed, ((Assignment) Assignment.find(stepId())).getAssignmentState());
  }

  @Test
  void anOrderOfAnotherSalesChannelIsTakenOverAndRelinquishedAgain() throws Exception {
    // The order is moved to DL, a channel other than the one it was made with.
    order.setCurrentSalesChannelVal("DL");
    TakeOverOrderInput takeOver = new TakeOverOrderInput();
    takeOver.setOrdersRef(named("PCC-O"));
    // After the take-over the order is back in CC.
    assertTrue(bean.takeOverOrder(null, ctx, takeOver, null).getOrderOperationValidation().isAllowedForAll());
    assertEquals("CC", order.getCurrentSalesChannelVal());

    RelinquishOrderInput relinquish = new RelinquishOrderInput();
    relinquish.setOrdersRef(named("PCC-O"));
    // The relinquish call names its target channel explicitly, and afterwards the order is in DL
    // again.
    relinquish.setTargetSalesChannel(new SalesChannelRVT("DL"));
    assertTrue(bean.relinquishOrder(null, ctx, relinquish, null).getOrderOperationValidation().isAllowedForAll());
    assertEquals("DL", order.getCurrentSalesChannelVal());
  }
}
