package mellano.oms.cih.services.caching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static mellano.oms.osmediation.OutsideSystemsCallTest.cancel;
import static mellano.oms.osmediation.OutsideSystemsCallTest.context;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.jms.ObjectMessage;

import mellano.bpm.StepInst;
import mellano.bpm.StepInstStatus;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.ofc.async.AsyncResponseManager;
import mellano.epi.util.TypedList;
import mellano.oms.api.AssignedProductInterfaceBean;
import mellano.oms.api.IcsInterfaceBean;
import mellano.oms.api.TrackingAPIsInterfaceBean;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.simulator.HLFAgreementServicesBean;
import mellano.crossabp.datatypes.CABPAgreementDistributionInfo;
import mellano.crossabp.datatypes.CABPAgreementOnUnitInfo;
import mellano.crossabp.datatypes.CABPChargeDistributionDetailsInfo;
import mellano.crossabp.datatypes.HLFServicesGetDistributionForAgreementOnUnitInputInfo;
import mellano.csm3g.datatypes.CustomerIdInfo;
import mellano.ofc.process.ActivityManager;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.infra.domains.PayingPurposeTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.AmendOrderAction;
import mellano.oms.omsinterface.AmendRequest;
import mellano.oms.omsinterface.CeaseRequest;
import mellano.oms.omsinterface.ChangeRequest;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.OrderActionRequest;
import mellano.oms.omsinterface.Product;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.omsinterface.GetProductByDateRequest;
import mellano.oms.omsinterface.ItemDetails;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.PropertyDefinition;
import mellano.oms.omsinterface.ReestablishRequest;
import mellano.oms.omsinterface.Reject;
import mellano.oms.omsinterface.ResumeRequest;
import mellano.oms.omsinterface.SuspendRequest;
import mellano.oms.omsinterface.UpdateAssignedProductRequest;
import mellano.oms.omsinterface.UpdateAssignedProductResponse;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsServicesBean;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.MilestoneStatusTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.opi.opidriver.OpiExportedServiceBean;
import mellano.oms.oqs.TaskForPlanView;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mellano.cih.common.datatypes.OrderingContext;
import java.sql.Connection;
import java.sql.Statement;
import mellano.bpm.DbUtil;
import mellano.oms.cih.beans.IOmsStatelessServicesBean;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.services.assignedproduct.lib.AssignedAttribute;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductAction;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductHeader;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductRef;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductsForRetrieveAvailableActions;
import com.mellano.cih.services.assignedproduct.lib.RetrieveAssignedProductInput;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductHierarchy;
import com.mellano.cih.services.assignedproduct.lib.SearchAssignedProductVersion;
import com.mellano.cih.services.oms.lib.StartOrderInput;
import com.mellano.cih.services.oms.rvt.domain.ImplementedProductActionRVT;
import com.mellano.cih.services.orderingactivities.lib.ImplementedAttribute;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingactivities.lib.InitialProductConfigurationInput;
import com.mellano.cih.services.order.lib.ValidateCancelOrderInput;
import com.mellano.cih.services.order.lib.ValidateCancelOrderOutput;
import com.mellano.cih.services.order.lib.ValidateOrderData;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;
import com.mellano.cih.services.orderaction.lib.ValidateOrderActionData;
import com.mellano.cih.services.orderpool.lib.AssignmentHeader;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsInput;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import com.mellano.informationmodel.common.AdditionalId;
import com.mellano.services.common.ApplicationContext;
import com.mellano.services.jms.oms.OrderingMDB;
import com.mellano.services.servicedomain.ejb.FulfillmentOrderNotifySvcBean;
import com.mellano.services.servicedomain.FulfillmentOperationResponse;
import com.mellano.services.servicedomain.FulfillmentOrderNotifySvcNotifyFulfillmentOrderItemInputs;
import com.mellano.services.servicedomain.ProductOrderItemResponse;
import com.mellano.services.servicedomain.StatusResponse;

/**
 * A fulfillment notification on the ordering bean moves the order action whose process waits for it: the error
 * handler of the catalog file takes its translated status and its wait completes, the process goes on (and its
 * closing makes the product active, which updateAssignedProduct then changes).
 */
class FulfillmentNotificationCallTest {

  private String ticket;
  private final List<OmOrderAction> actions = new ArrayList<>();
  /** Order actions that a test's ICS request made on the products of those above, with their milestones (and order). */
  private final List<Object> made = new ArrayList<>();

  @AfterEach
  void stop() throws Exception {
    ClientSignIn.signOut(ticket);
    // the subscriptions of the start's reference numbers go, so that no later start meets them
    Field f = AsyncResponseManager.class.getDeclaredField("subscriptions");
    f.setAccessible(true);
    ((Map) f.get(AsyncResponseManager.getInstance())).clear();
    for (OmOrderAction action : actions) {
      // the product that the configuration made, with its offer and its versions (a change makes one more)
      ApItem product = action.getAPITEM_RELVal();
      List gone = new ArrayList(action.getOA_MILESTONEsVal());
      gone.add(product.getOffer());
      gone.add(product.getObjVal());
      gone.addAll(product.getObjVal().getAllVersionsVal());
      gone.addAll(List.of(action, action.getorder()));
      DataManagerFactory.get().deleteObjects(gone);
    }
    DataManagerFactory.get().deleteObjects(made);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    Bootstrap.shutdown();
    ProductCatalogFileTest.removeCatalog();
  }

  /** The start with the example catalog, processes and outside data, and its EJB container, whose queue the fulfillment request takes. */
  private static void start(File dir) throws Exception {
    ProductCatalogFileTest.startWithContainer(dir, "BusinessProcessesFile", "src/test/resources/bpm/Processes.xml",
        "dataFile", "src/test/resources/outside/OutsideData.xml");
  }

  /** Starts an order of OFF1, commits its two tasks in the session and awaits its billing step, which billing's answer completes. */
  private OmOrderAction walkToTheFulfillment(IOmsServicesBean session, OrderingContext ctx) throws Exception {
    return walkOnToTheFulfillment(session, ctx, OmOrderAction.findAnyOrderActionByID(
        session.startOrder(null, ctx, StartOrderCallTest.provideOf("OFF1"), null).getActionProcesses()[0].getProcessID()));
  }

  /** Commits the two tasks of the configured order action in the session and awaits its billing step. */
  private OmOrderAction walkOnToTheFulfillment(IOmsServicesBean session, OrderingContext ctx, OmOrderAction action) throws Exception {
    actions.add(action);
    NavigationResultInfo shown = StartOrderCallTest.nextStep(session, ctx, StartOrderCallTest.currentStep(session, ctx, action.getOrderUnitIdVal()));
    StartOrderCallTest.nextStep(session, ctx, shown);
    // the billing connector answered the step's request (UP for a line without a price plan), and the answer completed
    // it and the fulfillment request in a transaction of its own, once committed
    String requested = StartOrderCallTest.stepNamed(action, "RequestFulfillment").getId();
    for (int i = 0; i < 100 && !"CO".equals(state(requested)); i++)
      Thread.sleep(100);
    assertEquals("CO", state(StartOrderCallTest.stepNamed(action, "Bill").getId()));
    return action;
  }

  /** Walks an order of OFF1 to its fulfillment and sends the completed notification: its product is active. */
  private ApItem active(IOmsServicesBean session, OrderingContext ctx) throws Exception {
    return active(session, ctx, StartOrderCallTest.provideOf("OFF1"));
  }

  private ApItem active(IOmsServicesBean session, OrderingContext ctx, StartOrderInput start) throws Exception {
    OmOrderAction provide = walkOnToTheFulfillment(session, ctx,
        OmOrderAction.findAnyOrderActionByID(session.startOrder(null, ctx, start, null).getActionProcesses()[0].getProcessID()));
    new OrderingMDB().onMessage(notification(item("oss_status_Completed", provide.getReferenceNumberVal())));
    return provide.getAPITEM_RELVal();
  }

  private static ProductOrderItemResponse item(String status, String orderActionRef) {
    StatusResponse st = new StatusResponse();
    st.setStatus(status);
    AdditionalId id = new AdditionalId();
    id.setKey(orderActionRef);
    ProductOrderItemResponse item = new ProductOrderItemResponse();
    item.setStatusResponse(st);
    item.setExternalID(id);
    return item;
  }

  private static ObjectMessage notification(ProductOrderItemResponse... items) {
    ApplicationContext ctx = new ApplicationContext();
    ctx.setLocaleString("EN");
    ctx.setSystemId("ASMS");
    FulfillmentOperationResponse response = new FulfillmentOperationResponse();
    response.setProductOrderItemResponse(items);
    FulfillmentOrderNotifySvcNotifyFulfillmentOrderItemInputs inputs = new FulfillmentOrderNotifySvcNotifyFulfillmentOrderItemInputs();
    inputs.setAppCtx(ctx);
    inputs.setNotification(response);
    return (ObjectMessage) Proxy.newProxyInstance(FulfillmentNotificationCallTest.class.getClassLoader(),
        new Class<?>[] {ObjectMessage.class}, (self, m, args) -> {
          if (m.getName().equals("getStringProperty"))
            return "OPR".equals(args[0]) ? "com.mellano.services.servicedomain.FulfillmentOrderNotifySvc.notifyFulfillmentOrderItem" : null;
          if (m.getName().equals("getObject"))
            return inputs;
          throw new UnsupportedOperationException(m.getName());
        });
  }

  @Test
  void aCompletedItemMovesTheOrderActionThatWaitsForIt(@TempDir File dir) throws Exception {
    start(dir);
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    OmOrderAction first = walkToTheFulfillment(session, ctx);
    OmOrderAction second = walkToTheFulfillment(session, ctx);
    assertSame(StepInstStatus.availableCN, StartOrderCallTest.stepNamed(first, "HandleFulfillmentResponse").getStatus());

    new OrderingMDB().onMessage(notification(item("oss_status_Completed", first.getReferenceNumberVal()),
        item("oss_status_Completed", "NO-SUCH-ORDER-ACTION"), item("oss_status_Submitted", second.getReferenceNumberVal())));

    assertSame(StepInstStatus.finishedCN, StartOrderCallTest.stepNamed(first, "HandleFulfillmentResponse").getStatus());
    BxMilestoneRs completed = (BxMilestoneRs) first.getOA_MILESTONEsVal().get(1);
    assertSame(MilestoneStatusTP.AC, completed.getMilestoneStatus());
    // the milestone's row says so too: the message's transaction committed it
    Object row = null;
    for (Object task : TaskForPlanView.getByOrderActionIdFactory(first.getOrderUnitIdVal()))
      if (completed.getId().equals(((TaskForPlanView) task).getTrueEntityIdVal()))
        row = ((TaskForPlanView) task).getMilestoneStatusVal();
    assertSame(MilestoneStatusTP.AC, row);
    // a status that no row translates changes nothing
    assertSame(StepInstStatus.availableCN, StartOrderCallTest.stepNamed(second, "HandleFulfillmentResponse").getStatus());
    // and the completion that comes after it moves its order action
    new OrderingMDB().onMessage(notification(item("oss_status_Completed", second.getReferenceNumberVal())));
    assertSame(StepInstStatus.finishedCN, StartOrderCallTest.stepNamed(second, "HandleFulfillmentResponse").getStatus());
  }

  /**
   * The closing task that the notification on the queue makes (in a session without a user) takes the team of its
   * order action's owner, which AssignOwner made the team of the signed-in user.
   */
  @Test
  void theClosingTaskThatTheQueuedNotificationMakesHasTheOwnerTeamOfItsOrderAction(@TempDir File dir) throws Exception {
    start(dir);
    mellano.oms.osmediation.Team team = (mellano.oms.osmediation.Team) mellano.oms.infra.Factory.Create(mellano.oms.osmediation.Team.class, "FNCT-T");
    team.setTeamId("FNCT-T");
    team.setmembers(new ArrayList(List.of(ClientSignIn.USER)));
    try {
      ticket = ClientSignIn.signIn();
      OmOrderAction action = walkToTheFulfillment(new IOmsServicesBean(), ClientSignIn.context(ticket));
      new OrderingMDB().onMessage(notification(item("oss_status_Completed", action.getReferenceNumberVal())));
      assertEquals("FNCT-T", ((mellano.oms.ahi.Assignment) mellano.oms.ahi.Assignment.find(StartOrderCallTest.stepNamed(action, "Close").getId())).getTeamVal());
    } finally {
      DataManagerFactory.get().deleteObject(team);
      mellano.oms.osmediation.HrmUser.getOrCreateUser(ClientSignIn.USER).setDEFAULT_TEAM(null);
    }
  }

  /**
   * The billing step of a priced line, whose billing simulator fails (throwExceptionFor CreateSubscriber), fails; the
   * stuck-orders tool (as its management operations run it) resends it and then completes it by hand: each run writes
   * what it did at once (the resent task, then the completed one and the fulfillment request's), and the notification
   * then takes the order action to done.
   */
  @Test
  void theStuckOrdersToolsResendAndManualCompletionOfTheFailedBillingStepAreWrittenAtOnce(@TempDir File dir) throws Exception {
    start(dir);
    BillingCallTest.billingFailsFor("CreateSubscriber");
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    OmOrderAction action = OmOrderAction.findAnyOrderActionByID(
        session.startOrder(null, ctx, StartOrderCallTest.provideOf("OFF1"), null).getActionProcesses()[0].getProcessID());
    actions.add(action);
    NavigationResultInfo shown = StartOrderCallTest.nextStep(session, ctx, StartOrderCallTest.currentStep(session, ctx, action.getOrderUnitIdVal()));
    BillingCallTest.priced(action);
    StartOrderCallTest.nextStep(session, ctx, shown);
    String bill = StartOrderCallTest.stepNamed(action, "Bill").getId();
    assertEquals("FL", state(bill));
    mellano.oms.stuckorders.services.StuckOrdersSolutionCls tool = mellano.oms.stuckorders.services.StuckOrdersSolutionCls.getInstance();
    assertEquals("success", tool.massResendStuckOrders(Files.writeString(new File(dir, "rs.csv").toPath(), bill + ",Bill\n").toString()));
    // billing still fails: the resent step fails again
    assertEquals("FL", state(bill));
    assertEquals("success", tool.massManualCompletionStuckOrders(manualCompletion(dir, bill)));
    assertEquals("CO", state(bill));
    assertEquals("CO", state(StartOrderCallTest.stepNamed(action, "RequestFulfillment").getId()));
    new OrderingMDB().onMessage(notification(item("oss_status_Completed", action.getReferenceNumberVal())));
    assertSame(OrderActionStatusTP.DO, action.getOrderActionStatusVal());
  }

  /** The stuck-orders tool's manual completion request of the step instance, as a file. */
  private static String manualCompletion(File dir, String stepInstanceId) throws Exception {
    return Files.writeString(File.createTempFile("manual", ".xml", dir).toPath(), "<ManualCompletionListRequest><TestManualRequest stepInstanceId=\""
        + stepInstanceId + "\"/></ManualCompletionListRequest>").toString();
  }

  /** Cancels the order action in the session (CREQ): the cancelling order action that the cancel makes. */
  private OmOrderAction cancelled(IOmsServicesBean session, OrderingContext ctx, OmOrderAction action) throws Exception {
    StartOrderCallTest.cancel(session, ctx, action, StartOrderCallTest.currentStep(session, ctx, action.getOrderUnitIdVal()));
    OmOrderAction cancelling = OmOrderAction.findAnyOrderActionByID((String) action.getChildrenIdsVal().get(0));
    made.addAll(cancelling.getOA_MILESTONEsVal());
    made.add(cancelling);
    return cancelling;
  }

  /** Waits until billing's answer to the cancelling order action's Bill step has run the rest of its process. */
  private static void billed(OmOrderAction cancelling) throws Exception {
    for (int i = 0; i < 100 && !"CO".equals(state(StartOrderCallTest.stepNamed(cancelling, "Bill").getId())); i++)
      Thread.sleep(100);
    for (int i = 0; i < 100 && !"DO".equals(cancelling.getOrderActionStatusVal().getCode()); i++)
      Thread.sleep(100);
  }

  /** The state in the task's row. */
  private static String state(String stepInstanceId) throws Exception {
    try (Connection c = DbUtil.getConnection(); java.sql.PreparedStatement st = c.prepareStatement("SELECT STATE FROM TBASSIGNMENT WHERE STEP_INSTANCE_ID = ?")) {
      st.setString(1, stepInstanceId);
      java.sql.ResultSet rs = st.executeQuery();
      return rs.next() ? rs.getString(1) : null;
    }
  }

  /**
   * A completed notification through the notification bean takes the order action to done: each task of its order action
   * keeps its row, completed, under its step instance (moved to history at the Done milestone), and the OPI answers
   * the details of the task that waited for the notification.
   */
  @Test
  void theTasksOfAnOrderActionDoneThroughTheNotificationBeanStayCompletedUnderTheirStepInstances(@TempDir File dir) throws Exception {
    start(dir);
    ticket = ClientSignIn.signIn();
    OmOrderAction done = walkToTheFulfillment(new IOmsServicesBean(), ClientSignIn.context(ticket));
    FulfillmentOrderNotifySvcNotifyFulfillmentOrderItemInputs in = (FulfillmentOrderNotifySvcNotifyFulfillmentOrderItemInputs)
        notification(item("oss_status_Completed", done.getReferenceNumberVal())).getObject();
    new FulfillmentOrderNotifySvcBean().notifyFulfillmentOrderItem(in.getAppCtx(), in.getNotification());
    assertSame(OrderActionStatusTP.DO, done.getOrderActionStatusVal());
    try (Connection c = DbUtil.getConnection(); java.sql.PreparedStatement st = c.prepareStatement("SELECT COUNT(*), COUNT(S.OBJID)"
        + " FROM TBASSIGNMENT A LEFT JOIN TABLE_BPM_STEP_INST S ON CAST(S.OBJID AS VARCHAR) = A.STEP_INSTANCE_ID AND A.STATE = 'CO'"
        + " WHERE A.ORDER_ACTION_ID = ?")) {
      st.setString(1, done.getOrderUnitIdVal());
      java.sql.ResultSet rs = st.executeQuery();
      rs.next();
      assertEquals("10 10", rs.getInt(1) + " " + rs.getInt(2));
    }
    OpiExportedServiceBean opi = new OpiExportedServiceBean();
    String details = opi.invokeService("mellano.oms.opi.order.OpiOrderService::getAssignmentDetails", "<service><header><session ID=\""
        + opi.connect(ClientSignIn.USER, ClientSignIn.USER, "EN", null) + "\"/><request ID=\"r1\" language=\"EN\"/></header><body><parameters orderUnitId=\""
        + done.getOrderUnitIdVal() + "\" assignmentName=\"Wait for the fulfillment\"/><expansion><assignment><assignmentDetails/></assignment></expansion></body></service>", null);
    assertTrue(details.contains("completionStatus=\"FulfillmentComplete\"") && details.contains("state=\"CO\""), details);
  }

  @Test
  void anOrderWhoseOrderActionIsDoneIsDoneAndOnlyTheCustomersCompletedOrdersListIt(@TempDir File dir) throws Exception {
    start(dir);
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    OmOrderAction done = walkToTheFulfillment(session, ctx);
    String open = walkToTheFulfillment(session, ctx).getorder().getOrderUnitIdVal();
    new OrderingMDB().onMessage(notification(item("oss_status_Completed", done.getReferenceNumberVal())));
    // the Done milestone after the Completed one makes the order action done, and so its order
    assertSame(OrderActionStatusTP.DO, done.getOrderActionStatusVal());
    assertSame(OrderStatusTP.DO, done.getorder().getOrderStatusVal());

    OpiExportedServiceBean bean = new OpiExportedServiceBean();
    String head = "<service><header><session ID=\"" + bean.connect(ClientSignIn.USER, ClientSignIn.USER, "EN", null)
        + "\"/><request ID=\"r1\" language=\"EN\"/></header><body><parameters customerId=\"1\" includeCanceledAndCompleted=\"";
    String expansion = "\"/><expansion><orders><order/></orders></expansion></body></service>";
    String doneOrder = "<order orderUnitId=\"" + done.getorder().getOrderUnitIdVal() + "\"";
    String openOnly = bean.invokeService("mellano.oms.opi.order.OpiOrderService::getOrdersByParameters", head + "0" + expansion, null);
    assertTrue(openOnly.contains("<order orderUnitId=\"" + open + "\"") && !openOnly.contains(doneOrder), openOnly);
    String all = bean.invokeService("mellano.oms.opi.order.OpiOrderService::getOrdersByParameters", head + "1" + expansion, null);
    assertTrue(all.contains(doneOrder), all);
  }

  @Test
  void theProductThatACompletedOrderActionMadeActiveIsChangedThroughUpdateAssignedProduct(@TempDir File dir) throws Exception {
    start(dir);
    ticket = ClientSignIn.signIn();
    // the closing of the order action has made its product active
    ApItem product = active(new IOmsServicesBean(), ClientSignIn.context(ticket));
    assertSame(APStatusTP.AC, product.getFinalStatusVal());
    // the OPI answers it, its line's technical details giving each attribute once
    OpiExportedServiceBean opi = new OpiExportedServiceBean();
    String answer = opi.invokeService("mellano.oms.opi.product.OpiProductService::getProductByDate", "<service><header><session ID=\""
        + opi.connect(ClientSignIn.USER, ClientSignIn.USER, "EN", null) + "\"/><request ID=\"r1\" language=\"EN\"/></header><body>"
        + "<parameters apId=\"" + product.getAPIdVal() + "\" date=\"now\"/><expansion><product><component><technicalDetails/>"
        + "</component></product></expansion></body></service>", null);
    assertTrue(answer.contains("<technicalDetails><lineDetails Colour=\"black\" MSISDN=\"\" SIM=\"\"/></technicalDetails>"), answer);

    ItemProperty colour = new ItemProperty();
    colour.setvalue("red");
    PropertyDefinition definition = new PropertyDefinition();
    definition.setpropertyID("COLOUR");
    definition.setpropertyName("Colour");
    colour.setPropertyDefinition(definition);
    DynamicProduct changed = new DynamicProduct();
    changed.setAPID(product.getAPIdVal());
    changed.setassigned("1");
    changed.setrelationID("REL_OFF1_PRD1");
    changed.setItemProperty(new TypedList(ItemProperty.class, List.of(colour)));
    // a change starts after the product's version
    ItemDetails details = new ItemDetails();
    details.setstartDateAsDate(new java.util.Date(System.currentTimeMillis() + 86400000L));
    changed.setItemDetails(details);
    StartOrderCallTest.readTheStateTransitionsOfThisStart();
    UpdateAssignedProductRequest request = new UpdateAssignedProductRequest();
    request.setDynamicProduct(new TypedList(DynamicProduct.class, List.of(changed)));
    Context context = new Context();
    context.setlanguage("EN");
    context.setsalesChannel("CC");
    UpdateAssignedProductResponse response = new AssignedProductInterfaceBean().updateAssignedProduct(request, context);

    List<String> rejects = new ArrayList<>();
    for (Object reject : response.getReject())
      rejects.add(((Reject) reject).getrejectDescription());
    assertEquals(List.of(), rejects);
    assertEquals(product.getAPIdVal(), ((DynamicProduct) response.getDynamicProduct().get(0)).getAPID());
    // the change (its order action of the product's change process definition) made the product a new assigned version
    assertEquals(2, product.getObjVal().getAllVersionsSize());
    // its colour, read back as of then
    GetProductByDateRequest read = new GetProductByDateRequest();
    read.setapId(product.getAPIdVal());
    read.setdateAsDate(new java.util.Date(System.currentTimeMillis() + 2 * 86400000L));
    List<String> values = new ArrayList<>();
    for (Object property : new TrackingAPIsInterfaceBean().getProductByDate(read, context).getDynamicProduct().getItemProperty())
      values.add(((ItemProperty) property).getPropertyDefinition().getpropertyName() + "=" + ((ItemProperty) property).getvalue());
    assertEquals("Colour=red", values.get(0));
  }

  @Test
  void theOfferCheckOfAnAssignedProductToCreateCountsAProductThatCarriesNoAction(@TempDir File dir) throws Exception {
    start(dir);
    ticket = ClientSignIn.signIn();
    mellano.oms.omsinterface.CatalogItem offer = new mellano.oms.omsinterface.CatalogItem();
    offer.setcatalogID("OFF1");
    mellano.oms.omsinterface.CatalogItem line = new mellano.oms.omsinterface.CatalogItem();
    line.setcatalogID("PRD1");
    mellano.oms.omsinterface.ProductDefinition definition = new mellano.oms.omsinterface.ProductDefinition();
    definition.setCatalogItem(line);
    // the offer's one product, as a client gives it: no action on it
    DynamicProduct product = new DynamicProduct();
    product.setrelationID("REL_OFF1_PRD1");
    product.setProductDefinition(definition);
    mellano.oms.omsinterface.AssignedOfferRequest asked = new mellano.oms.omsinterface.AssignedOfferRequest();
    asked.setCatalogItem(offer);
    asked.addDynamicProduct(product);
    Customer customer = new Customer();
    customer.setID("1");
    mellano.oms.omsinterface.CreateAssignedProductRequest request = new mellano.oms.omsinterface.CreateAssignedProductRequest();
    request.setCustomer(customer);
    request.addAssignedOfferRequest(asked);
    Context context = new Context();
    context.setlanguage("EN");
    context.setsalesChannel("CC");
    mellano.oms.omsinterface.AssignedOfferResponse answer = (mellano.oms.omsinterface.AssignedOfferResponse)
        new AssignedProductInterfaceBean().createAssignedProduct(request, context).getAssignedOfferResponse().get(0);

    List<String> rejects = new ArrayList<>();
    for (Object reject : answer.getReject())
      rejects.add(((Reject) reject).getrejectCode() + " " + ((Reject) reject).getrejectDescription());
    // the offer's mandatory product is counted: its relation is not reported unfilled (3213)
    assertFalse(rejects.stream().anyMatch(reject -> reject.startsWith("3213 ")), rejects.toString());
  }

  @Test
  void theCancelValidationOfTwoOrderActionsAnswersEachOne(@TempDir File dir) throws Exception {
    start(dir);
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    List<String> asked = new ArrayList<>();
    List<OrderActionRef> refs = new ArrayList<>();
    for (int i = 0; i < 2; i++) {
      OrderActionID id = new OrderActionID();
      id.setMasterId(walkToTheFulfillment(session, ctx).getOrderUnitIdVal());
      OrderActionRef ref = new OrderActionRef();
      ref.setOrderActionID(id);
      refs.add(ref);
      asked.add(id.getMasterId());
    }
    ValidateCancelOrderInput input = new ValidateCancelOrderInput();
    input.setOrderActionsRef(refs.toArray(new OrderActionRef[0]));

    ValidateCancelOrderOutput out = new IOmsStatelessServicesBean().validateCancelOrder(null, ctx, input, null);
    // both are allowed, each with a reason to give (submitted order actions)
    List<String> answered = new ArrayList<>();
    for (ValidateOrderData order : out.getAllowedOrders())
      for (ValidateOrderActionData action : order.getOrderActions())
        answered.add(action.getOrderActionHeader().getOrderActionID().getMasterId() + " " + action.isAllowed() + " " + action.isReasonRequired());
    assertEquals(java.util.Set.of(asked.get(0) + " true true", asked.get(1) + " true true"), new java.util.HashSet<>(answered));
  }

  @Test
  void anActiveProductAnswersItsVersionsItsActionsAndItsAttributeValues(@TempDir File dir) throws Exception {
    start(dir);
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    ApItem product = active(new IOmsServicesBean(), ctx);
    IOmsStatelessServicesBean bean = new IOmsStatelessServicesBean();
    PaginationInfo page = new PaginationInfo();
    page.setMaxListSize(20);

    SearchAssignedProductVersion version = bean.searchAssignedProductVersion(null, ctx,
        AssignedProductJobsTest.equal("AssignedProductID", product.getAPIdVal()), null, page, null).getSearchResult()[0];
    assertEquals(product.getAPIdVal() + " AS PR CC", version.getAssignedProductID().getMasterId() + " "
        + version.getAssignedProductDetails().getProductState().getValueAsString() + " "
        + version.getAssignedProductActionType().getValueAsString() + " " + version.getVersionCreationSalesChannel().getValueAsString());

    StartOrderCallTest.readTheStateTransitionsOfThisStart();
    AssignedProductsForRetrieveAvailableActions of = new AssignedProductsForRetrieveAvailableActions();
    of.setAssignedProductRef(new AssignedProductRef[] {AssignedProductJobsTest.ref(product)});
    List<String> allowed = new ArrayList<>();
    for (AssignedProductAction action : bean.retrieveAvailableActionsForAssignedProduct(null, ctx, of).getRetrieveAvailableActionsForAssignedProduct()[0].getActions())
      if (action.isAllowed())
        allowed.add(action.getCode());
    // the change of the example catalog (the menu AP of db/data.sql)
    assertEquals(List.of("CH"), allowed);

    RetrieveAssignedProductInput in = new RetrieveAssignedProductInput();
    in.setAssignedProductRef(new AssignedProductRef[] {AssignedProductJobsTest.ref(product)});
    AssignedAttribute colour = bean.retrieveAssignedProduct(null, ctx, in, null).getAssignedProduct()[0].getAssignedProductDetails().getAssignedAttributes()[0];
    assertEquals("COLOUR=black", colour.getAssignedAttributeDisplayInformation().getCatalogAttributeID() + "=" + colour.getAttributeValue().getValue());
  }

  /**
   * The client gives the line's MSISDN in the configuration step of an order action started with no offer (an update
   * of the configured product): the active product answers it as its attribute's value and as its service id (the
   * example catalog's MSISDN is the service id), by which the search finds it.
   */
  @Test
  void theMsisdnGivenInTheConfigurationIsTheActiveProductsValueAndServiceIdByWhichItIsFound(@TempDir File dir) throws Exception {
    start(dir);
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    List<OmOrderAction> started = new ArrayList<>();
    configured(session, ctx, StartOrderCallTest.provideOf("OFF1"), "MSISDN", "0501000001", started);
    OmOrderAction provide = started.get(0);
    new OrderingMDB().onMessage(notification(item("oss_status_Completed", walkOnToTheFulfillment(session, ctx, provide).getReferenceNumberVal())));
    ApItem product = provide.getAPITEM_RELVal();
    assertSame(APStatusTP.AC, product.getFinalStatusVal());
    IOmsStatelessServicesBean bean = new IOmsStatelessServicesBean();

    RetrieveAssignedProductInput in = new RetrieveAssignedProductInput();
    in.setAssignedProductRef(new AssignedProductRef[] {AssignedProductJobsTest.ref(product)});
    List<String> values = new ArrayList<>();
    for (AssignedAttribute a : bean.retrieveAssignedProduct(null, ctx, in, null).getAssignedProduct()[0].getAssignedProductDetails().getAssignedAttributes())
      values.add(a.getAssignedAttributeDisplayInformation().getCatalogAttributeID() + "=" + a.getAttributeValue().getValue());
    assertEquals(List.of("COLOUR=black", "MSISDN=0501000001", "SIM=null"), values);
    PaginationInfo page = new PaginationInfo();
    page.setMaxListSize(20);
    SearchAssignedProductHierarchy[] found = bean.searchAssignedProductOutput(null, ctx, AssignedProductJobsTest.equal("ServiceID", "0501000001"), null, page, null)
        .getSearchAssignedProductHierarchies();
    assertEquals(1, found.length);
    AssignedProductHeader header = found[0].getParentAssignedProduct().getAssignedProductHeader();
    assertEquals(product.getAPIdVal() + " 0501000001", header.getAssignedProductID().getMasterId() + " " + header.getServiceID());
  }

  /**
   * Starts the order action of start with no offer, gives the attribute of its offer's first product the value in the
   * configuration step and commits it: the messages of the commit; the order action is added to into.
   */
  private static List<String> configured(IOmsServicesBean session, OrderingContext ctx, StartOrderInput start, String attributeId,
      String value, List<OmOrderAction> into) throws Exception {
    InitialProductConfigurationInput initial = new InitialProductConfigurationInput();
    initial.setImplementedOffers(start.getOrderActionsData()[0].getImplementedOffers());
    start.getOrderActionsData()[0].setImplementedOffers(null);
    OmOrderAction action = OmOrderAction.findAnyOrderActionByID(session.startOrder(null, ctx, start, null).getActionProcesses()[0].getProcessID());
    into.add(action);
    NavigationResultInfo shown = StartOrderCallTest.currentStep(session, ctx, action.getOrderUnitIdVal());
    initial.setStepContext(shown.getStepContext());
    initial.setImplementedOffers(session.getInitialProductConfiguration(null, ctx, initial, null).getImplementedOffers());
    ImplementedProduct product = initial.getImplementedOffers()[0].getChildImplementedProducts()[0];
    product.setAction(new ImplementedProductActionRVT("UP"));
    for (ImplementedAttribute attribute : product.getImplementedAttributes())
      if (attributeId.equals(attribute.getCatalogAttribute().getCatalogAttributeID()))
        attribute.setSelectedValue(value);
    session.getInitialProductConfiguration(null, ctx, initial, null);
    List<String> messages = new ArrayList<>();
    com.mellano.cih.common.datatypes.ValidationFeedback answered = StartOrderCallTest.nextStep(session, ctx, shown).getMessages();
    for (int i = 0; answered != null && i < answered.getMessages().length; i++)
      messages.add(answered.getMessages()[i].getMessageID());
    return messages;
  }

  /** Starts an OFF2 line of customer 100 given the number in the configuration: the messages of the configuration's commit. */
  private List<String> numbered(IOmsServicesBean session, OrderingContext ctx, String number) throws Exception {
    return configured(session, ctx, NamedCustomerOrderCallTest.provideFor("OFF2", "100"), "NUMBER", number, actions);
  }

  /** The session's cancel of a numbered OFF2 line: its cancelling order action's process releases the number, which a new line takes, and cancels the line. */
  @Test
  void theCancellingOrderActionOfANumberedLineReleasesItsNumberForANewLine(@TempDir File dir) throws Exception {
    start(dir);
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    assertEquals(List.of(), numbered(session, ctx, "0501000002"));
    OmOrderAction line = actions.get(0);
    OmOrderAction cancelling = cancelled(session, ctx, line);
    // the number stays reserved until the cancelling order action passes its release step
    assertTrue(numbered(session, ctx, "0501000002").contains("1000451"));
    StartOrderCallTest.nextStep(session, ctx, StartOrderCallTest.currentStep(session, ctx, cancelling.getOrderUnitIdVal()));
    // its Bill step hands billing the cancellation notice (NotifyOrderActionCancellation); billing's answer completes
    // the step, and the cancel goes on, in a transaction of its own
    billed(cancelling);
    assertEquals("DO CA", cancelling.getOrderActionStatusVal().getCode() + " " + line.getOrderActionStatusVal().getCode());
    // its Terminate step cancelled the line's open task (held SU while the cancel was pending) and its product
    assertEquals("CN CA", state(StartOrderCallTest.stepNamed(line, "Negotiate").getId()) + " " + line.getAPITEM_RELVal().getVersionStateVal().getCode());
    assertEquals(List.of(), numbered(session, ctx, "0501000002"));
    // one task row for each step instance of the cancelling order action
    try (Connection c = DbUtil.getConnection(); java.sql.PreparedStatement st = c.prepareStatement(
        "SELECT COUNT(*), COUNT(DISTINCT STEP_INSTANCE_ID) FROM TBASSIGNMENT WHERE ORDER_ACTION_ID = ?")) {
      st.setString(1, cancelling.getOrderUnitIdVal());
      java.sql.ResultSet rs = st.executeQuery();
      rs.next();
      assertEquals(rs.getInt(2), rs.getInt(1));
    }
  }

  /** A notification for a wait that a pending cancel holds changes nothing (another in the burst moves on); the cancel then ends. */
  @Test
  void aNotificationForAWaitThatAPendingCancelHoldsChangesNothingAndTheCancelThenEnds(@TempDir File dir) throws Exception {
    start(dir);
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    OmOrderAction held = walkToTheFulfillment(session, ctx), other = walkToTheFulfillment(session, ctx), live = walkToTheFulfillment(session, ctx);
    OmOrderAction cancelling = cancelled(session, ctx, held);
    String wait = StartOrderCallTest.stepNamed(held, "HandleFulfillmentResponse").getId();
    new OrderingMDB().onMessage(notification(item("oss_status_Completed", held.getReferenceNumberVal()),
        item("oss_status_Completed", other.getReferenceNumberVal())));
    assertEquals("SU TC OR DO", state(wait) + " " + held.getOrderActionStatusVal().getCode() + " "
        + held.getAPITEM_RELVal().getVersionStateVal().getCode() + " " + other.getOrderActionStatusVal().getCode());
    // the stuck-orders tool refuses to complete the held wait by hand, and its next completion (of a live wait) is written
    mellano.oms.stuckorders.services.StuckOrdersSolutionCls tool = mellano.oms.stuckorders.services.StuckOrdersSolutionCls.getInstance();
    String liveWait = StartOrderCallTest.stepNamed(live, "HandleFulfillmentResponse").getId();
    tool.massManualCompletionStuckOrders(manualCompletion(dir, wait));
    tool.massManualCompletionStuckOrders(manualCompletion(dir, liveWait));
    assertEquals("SU CO", state(wait) + " " + state(liveWait));
    StartOrderCallTest.nextStep(session, ctx, StartOrderCallTest.currentStep(session, ctx, cancelling.getOrderUnitIdVal()));
    billed(cancelling);
    assertEquals("CO DO CN CA CA", state(StartOrderCallTest.stepNamed(cancelling, "Terminate").getId()) + " "
        + cancelling.getOrderActionStatusVal().getCode() + " " + state(wait) + " "
        + held.getAPITEM_RELVal().getVersionStateVal().getCode() + " " + held.getorder().getOrderStatusVal().getCode());
  }

  @Test
  void theActiveProductsOfACustomerAreFoundByTheCustomer(@TempDir File dir) throws Exception {
    start(dir);
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    // of the named customer 100, whose products are kept in a partition of another number
    ApItem first = active(session, ctx, NamedCustomerOrderCallTest.provideFor("OFF1", "100"));
    ApItem second = active(session, ctx, NamedCustomerOrderCallTest.provideFor("OFF1", "100"));
    // the catalog's names of the product and of its offer, which the search joins, as a user gives them
    try (Connection c = DbUtil.getConnection(); Statement st = c.createStatement()) {
      st.execute("INSERT INTO TBNAME (NAME_ID, CID, LANGUAGE, NAME_TEXT, PCVERSION_ID) VALUES ('FNCT1', 'PRD1', 'EN', 'Phone line', 10000), ('FNCT2', 'OFF1', 'EN', 'Offer one', 10000)");
    }
    try {
      PaginationInfo page = new PaginationInfo();
      page.setMaxListSize(20);
      List<String> found = new ArrayList<>();
      for (SearchAssignedProductHierarchy h : new IOmsStatelessServicesBean().searchAssignedProductOutput(null, ctx,
          AssignedProductJobsTest.equal("SubscriptionGroupID", first.getCustomerIdVal()), null, page, null).getSearchAssignedProductHierarchies()) {
        AssignedProductHeader header = h.getParentAssignedProduct().getAssignedProductHeader();
        found.add(header.getAssignedProductID().getMasterId() + " " + header.getName().getLocalizedValue() + " " + header.getCatalogOfferID().getMasterId());
      }
      assertTrue(found.containsAll(List.of(first.getAPIdVal() + " Phone line OFF1", second.getAPIdVal() + " Phone line OFF1")), found.toString());
    } finally {
      try (Connection c = DbUtil.getConnection(); Statement st = c.createStatement()) {
        st.execute("DELETE FROM TBNAME WHERE NAME_ID IN ('FNCT1', 'FNCT2')");
      }
    }
  }

  /**
   * After the fulfillment request an ICS Cancel asks the fulfillment system (the outside systems' replacement) whether
   * the order action has passed its point of no return: refused while the replacement's data says so, done once it
   * no longer does.
   */
  @Test
  void anIcsCancelAfterTheFulfillmentRequestIsDecidedByThePointOfNoReturnInTheOutsideData(@TempDir File dir) throws Exception {
    File data = new File(dir, "OutsideData.xml");
    String held = Files.readString(new File("src/test/resources/outside/OutsideData.xml").toPath());
    Files.writeString(data.toPath(), held);
    ProductCatalogFileTest.startWithContainer(dir, "BusinessProcessesFile", "src/test/resources/bpm/Processes.xml",
        "dataFile", data.getPath());
    ticket = ClientSignIn.signIn();
    OmOrderAction requested = walkToTheFulfillment(new IOmsServicesBean(), ClientSignIn.context(ticket));
    assertSame(CancelAllowedTP.CH, requested.getCancelAllowedVal());
    String order = requested.getorder().getOrderUnitIdVal();

    Files.writeString(data.toPath(), held.replace("</outside>", "<PONRStatus ID=\"" + requested.getOrderUnitIdVal() + "\" status=\"AP\"/></outside>"));
    data.setLastModified(System.currentTimeMillis() + 2000);
    new IcsInterfaceBean().cancel(cancel("1", order), context("Cancel"));
    assertTrue(requested.isPassedPONR());
    assertNotSame(OrderActionStatusTP.CA, requested.getOrderActionStatusVal());

    Files.writeString(data.toPath(), held);
    data.setLastModified(System.currentTimeMillis() + 4000);
    new IcsInterfaceBean().cancel(cancel("1", order), context("Cancel"));
    assertFalse(requested.isPassedPONR());
    assertSame(OrderActionStatusTP.CA, requested.getOrderActionStatusVal());
  }

  /**
   * The agreement distribution simulator answers the price plans of the anonymous customer's active group-level
   * product: it reads the partition that the program keeps the customer's products in and the product's level.
   */
  @Test
  void theAgreementDistributionOfTheAnonymousCustomersActiveGroupLevelProductAnswersItsPricePlan(@TempDir File dir) throws Exception {
    File catalog = new File(dir, "ProductCatalog.xml");
    Files.writeString(catalog.toPath(), Files.readString(new File(ProductCatalogFileTest.CATALOG).toPath())
        .replace("cId=\"PRD1\" itemType=\"PR\" caption=\"Phone line\" productLevel=\"S\"", "cId=\"PRD1\" itemType=\"PR\" caption=\"Phone line\" productLevel=\"G\""));
    ProductCatalogFileTest.startWithContainer(dir, "BusinessProcessesFile", "src/test/resources/bpm/Processes.xml",
        "dataFile", "src/test/resources/outside/OutsideData.xml", "ProductCatalogFile", catalog.getPath());
    ticket = ClientSignIn.signIn();
    OmOrderAction provide = walkToTheFulfillment(new IOmsServicesBean(), ClientSignIn.context(ticket));
    new OrderingMDB().onMessage(notification(item("oss_status_Completed", provide.getReferenceNumberVal())));
    // the user's row: a price plan of the product, with its billing id
    try (java.sql.Connection con = OmsDomain.dataSource.getConnection();
        java.sql.PreparedStatement st = con.prepareStatement("INSERT INTO TBAP_PRICE_PLAN (AP_ID, BILLING_ID, STATE) VALUES (?, ?, ?)")) {
      st.setString(1, provide.getAPITEM_RELVal().getAPIdVal());
      st.setString(2, "5001");
      st.setString(3, "AS");
      st.executeUpdate();
      con.createStatement().executeUpdate("INSERT INTO PAYER_IDS_SIMULATOR (CUSTOMER_ID, POSTPAID_ID, PREPAID_ID, POSTPAID_NAME) VALUES ('1', 7001, 7002, 'Anon')");
    }
    CustomerIdInfo anonymous = new CustomerIdInfo();
    anonymous.setCustomerNo(1);
    CABPAgreementOnUnitInfo unit = new CABPAgreementOnUnitInfo();
    unit.setCustomerIdInfo(anonymous);
    HLFServicesGetDistributionForAgreementOnUnitInputInfo input = new HLFServicesGetDistributionForAgreementOnUnitInputInfo();
    input.setCabpAgreementOnUnitInfoArray(new CABPAgreementOnUnitInfo[] {unit});

    CABPAgreementDistributionInfo answer = new HLFAgreementServicesBean().getDistributionForAgreementOnUnit(input)
        .getCabpAgreementDistributionInfoArray()[0];
    CABPChargeDistributionDetailsInfo[] charges = answer.getCabpAgreementDistributionInfo().getCabpChargeDistributionDetailsInfoArray();
    assertEquals(1, charges.length);
    assertEquals(5001, charges[0].getOfferInstanceId());
    assertEquals(7001, charges[0].getTargetPayChannelDetailsInfo().getPayChannelIdInfo().getPayChannelId());
  }

  /**
   * An ICS change names the active product by its Product's element (its APID) with the attribute's new value: its order
   * action of change configures the product (the product configuration step takes the request's Product), and its closing
   * makes that the active version; its Done milestone makes the order action done.
   */
  @Test
  void anIcsChangeOfAnAttributeOfAnActiveProductMakesItsNewValueActive(@TempDir File dir) throws Exception {
    start(dir);
    ticket = ClientSignIn.signIn();
    ApItem product = active(new IOmsServicesBean(), ClientSignIn.context(ticket));
    ItemProperty colour = new ItemProperty();
    colour.setpropertyID("COLOUR");
    colour.setvalue("red");
    DynamicProduct named = new DynamicProduct();
    named.setAPID(product.getAPIdVal());
    named.addItemProperty(colour);
    OrderActionRequest action = new OrderActionRequest();
    action.setProduct(new Product());
    action.getProduct().setDynamicProduct(named);
    ChangeRequest change = new ChangeRequest();
    change.setCustomer(new Customer());
    change.getCustomer().setID("1");
    change.addOrderActionRequest(action);
    // done once billing answered the notice of its Bill step (UpdateSubscriber)
    statusMadeBy(product, new IcsInterfaceBean().change(change, context("Change")));

    ApItem changed = (ApItem) product.getObjVal().getLastVersion();
    assertSame(ActionTypeTP.CH, changed.getOrderAction().getOrderTypeNameVal());
    assertSame(APStateTP.AS, changed.getVersionStateVal());
    GetProductByDateRequest read = new GetProductByDateRequest();
    read.setapId(product.getAPIdVal());
    read.setdateAsDate(new java.util.Date(System.currentTimeMillis() + 60000L));
    ItemProperty value = (ItemProperty) new TrackingAPIsInterfaceBean().getProductByDate(read, context("Change")).getDynamicProduct().getItemProperty().get(0);
    assertEquals("Colour=red", value.getPropertyDefinition().getpropertyName() + "=" + value.getvalue());
  }

  /**
   * A change of a named customer's product in a process whose negotiation has the program's distribution step
   * (DistributePayments, as the README writes it): the step asks billing for the product's distribution and gives the
   * product the default payer that the customer system holds for the customer (100's Payer in the outside data),
   * which is written to TBAP_CUSTOMER_REF whole.
   */
  @Test
  void theDistributionStepOfAChangeGivesTheProductItsCustomersDefaultPayer(@TempDir File dir) throws Exception {
    File processes = new File(dir, "Processes.xml");
    Files.writeString(processes.toPath(), Files.readString(new File("src/test/resources/bpm/Processes.xml").toPath()).replace(
        "<flow from=\"Configure\" to=\"Commit\"/>", "<step name=\"Distribute\" class=\"mellano.oms.bpaproxy.OmsBpaStep\""
            + " implementation=\"mellano.oms.osact.foundation.DistributePayments\"/><flow from=\"Configure\" to=\"Distribute\"/>"
            + "<flow from=\"Distribute\" to=\"Commit\"/>"));
    ProductCatalogFileTest.startWithContainer(dir, "BusinessProcessesFile", processes.getPath(),
        "dataFile", "src/test/resources/outside/OutsideData.xml");
    ticket = ClientSignIn.signIn();
    ApItem product = active(new IOmsServicesBean(), ClientSignIn.context(ticket), NamedCustomerOrderCallTest.provideFor("OFF1", "100"));
    ChangeRequest change = new ChangeRequest();
    change.setCustomer(new Customer());
    change.getCustomer().setID("100");
    change.addOrderActionRequest(naming(product));
    mellano.oms.omsinterface.IcsBaseResponse changed = new IcsInterfaceBean().change(change, context("Change"));
    assertEquals("AC", statusMadeBy(product, changed));
    ApPayerReference payer = OmOrderAction.findAnyOrderActionByID(((mellano.oms.omsinterface.OrderAction) changed.getOrderAction().iterator().next())
        .getID()).getAPITEM_RELVal().getAssignedPayer(PayingPurposeTP.MN);
    assertEquals("700 Ada Lovelace POST", payer.getBanVal() + " " + payer.getNameVal() + " " + payer.getpaymentCategory().getCode());
    // its row holds the payer's own attributes too, not only those of the mapped class ApCustomerReference
    try (Connection c = DbUtil.getConnection(); java.sql.PreparedStatement st = c.prepareStatement(
        "SELECT BAN || ' ' || PAYING_PURPOSE || ' ' || PAYMENT_CATEGORY FROM TBAP_CUSTOMER_REF WHERE ENTITY_TYPE = ?")) {
      st.setString(1, ApPayerReference.class.getName());
      java.sql.ResultSet rs = st.executeQuery();
      assertEquals("700 MN POST", rs.next() ? rs.getString(1) : null);
    }
    // the OPI answers the product's owner and its payer
    OpiExportedServiceBean opi = new OpiExportedServiceBean();
    String refs = opi.invokeService("mellano.oms.opi.product.OpiProductService::getProductCustomerRefs", "<service><header><session ID=\""
        + opi.connect(ClientSignIn.USER, ClientSignIn.USER, "EN", null) + "\"/><request ID=\"r1\" language=\"EN\"/></header><body>"
        + "<parameters apId=\"" + product.getAPIdVal() + "\" date=\"now\"/><expansion><product><ownerRef/><payersRefs><payerRef/></payersRefs>"
        + "</product></expansion></body></service>", null);
    assertTrue(refs.contains("<ownerRef ownerId=\"100\"/><payersRefs><payerRef payerId=\"100\" ban=\"700\" payingPurpose=\"MN\"/></payersRefs>"), refs);
  }

  /**
   * An ICS suspend and then resume of an active product: each order action's SetProductStatus step (the example's
   * change process) gives the product the status of its order action, which getProductByDate answers.
   */
  @Test
  void anIcsSuspendResumeAndCeaseOfAnActiveProductMoveItsStatusOnceBillingAnsweredTheirNotice(@TempDir File dir) throws Exception {
    start(dir);
    ticket = ClientSignIn.signIn();
    ApItem product = active(new IOmsServicesBean(), ClientSignIn.context(ticket));
    SuspendRequest suspend = new SuspendRequest();
    suspend.addOrderActionRequest(naming(product));
    suspend.setCustomer(new Customer());
    suspend.getCustomer().setID("1");
    assertEquals("SU", statusMadeBy(product, new IcsInterfaceBean().suspend(suspend, context("Suspend"))));
    ResumeRequest resume = new ResumeRequest();
    resume.addOrderActionRequest(naming(product));
    resume.setCustomer(suspend.getCustomer());
    assertEquals("AC", statusMadeBy(product, new IcsInterfaceBean().resume(resume, context("Resume"))));
    CeaseRequest cease = new CeaseRequest();
    cease.addOrderActionRequest(naming(product));
    cease.setCustomer(suspend.getCustomer());
    assertEquals("CE", statusMadeBy(product, new IcsInterfaceBean().cease(cease, context("Cease"))));
  }

  /**
   * The client gives the line the catalog's price plan DSC1 in the configuration step of an order action started with no
   * offer: its Bill passes by itself with the billing simulator's subscriber, the order goes on to the fulfillment
   * request and after the notification the order action is done; a suspend and a resume of the priced product are done
   * once billing answered their notice.
   */
  @Test
  void aLineGivenAPricePlanInTheConfigurationPassesBillWithTheSimulatorsSubscriber(@TempDir File dir) throws Exception {
    start(dir);
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    OmOrderAction provide = walkOnToTheFulfillment(session, ctx, StartOrderCallTest.startPriced(session, ctx));
    ApItem product = provide.getAPITEM_RELVal();
    made.addAll(product.getPricePlans());
    String subscriber = product.getsubscriberIDVal();
    assertNotNull(subscriber);
    assertEquals(subscriber, BillingCallTest.subscriberRow(product.getAPIdVal(), subscriber));
    new OrderingMDB().onMessage(notification(item("oss_status_Completed", provide.getReferenceNumberVal())));
    assertSame(OrderActionStatusTP.DO, provide.getOrderActionStatusVal());
    SuspendRequest suspend = new SuspendRequest();
    suspend.addOrderActionRequest(naming(product));
    suspend.setCustomer(new Customer());
    suspend.getCustomer().setID("1");
    assertEquals("SU", statusMadeBy(product, new IcsInterfaceBean().suspend(suspend, context("Suspend"))));
    ResumeRequest resume = new ResumeRequest();
    resume.addOrderActionRequest(naming(product));
    resume.setCustomer(suspend.getCustomer());
    assertEquals("AC", statusMadeBy(product, new IcsInterfaceBean().resume(resume, context("Resume"))));
  }

  /**
   * With the README's rule LOYAL loaded, the resume of a suspended product given DSC1: the rule asks for the DSC1 that
   * the product holds suspended, which is made active again and not counted twice, so the resume commits with its one
   * DSC1 (the product's node had it twice among its children: 1000673, and a second DSC1 item).
   */
  @Test
  void theResumeOfAPricedProductWithTheRuleLoadedKeepsItsOnePricePlan(@TempDir File dir) throws Exception {
    start(dir);
    String[] rule = {"INSERT INTO DISCOUNT_RULE (RULE_ID, FROM_DATE, PRODUCT_OFFERING_ID, IS_DELETED) VALUES ('LOYAL', DATE '2020-01-01', 'OFF1', 0)",
        "INSERT INTO DISCOUNT_RULE_SOLUTION (RULE_ID, DISCOUNT_SEQ, PRODUCT_CID, DISCOUNT_CIDS, OFFERING_CID) VALUES ('LOYAL', 1, 'PRD1', 'DSC1', 'OFF1')"};
    try (Connection c = DbUtil.getConnection(); java.sql.Statement st = c.createStatement()) {
      for (String row : rule)
        st.executeUpdate(row);
    }
    try {
      com.mellano.ordering.rules.DiscountRulesRepository.getInstance().loadDiscountRules();
      ticket = ClientSignIn.signIn();
      OrderingContext ctx = ClientSignIn.context(ticket);
      OmOrderAction provide = walkOnToTheFulfillment(new IOmsServicesBean(), ctx, StartOrderCallTest.startPriced(new IOmsServicesBean(), ctx));
      ApItem product = provide.getAPITEM_RELVal();
      made.addAll(product.getPricePlans());
      new OrderingMDB().onMessage(notification(item("oss_status_Completed", provide.getReferenceNumberVal())));
      SuspendRequest suspend = new SuspendRequest();
      suspend.addOrderActionRequest(naming(product));
      suspend.setCustomer(new Customer());
      suspend.getCustomer().setID("1");
      assertEquals("SU", statusMadeBy(product, new IcsInterfaceBean().suspend(suspend, context("Suspend"))));
      ResumeRequest resume = new ResumeRequest();
      resume.addOrderActionRequest(naming(product));
      resume.setCustomer(suspend.getCustomer());
      assertEquals("AC", statusMadeBy(product, new IcsInterfaceBean().resume(resume, context("Resume"))));
      try (Connection c = DbUtil.getConnection(); java.sql.PreparedStatement st = c.prepareStatement(
          "SELECT COUNT(DISTINCT AP_ID), MIN(COMMITTED_IND) FROM TBAP_ITEM WHERE MAIN_ITEM_ID = ? AND ITEM_DEF_ID IN ('DSC1', 'CMP1') GROUP BY ITEM_DEF_ID ORDER BY ITEM_DEF_ID")) {
        st.setString(1, product.getAPIdVal());
        java.sql.ResultSet rs = st.executeQuery();
        rs.next();
        assertEquals("1 1", rs.getInt(1) + " " + rs.getString(2));   // CMP1: every version committed, the resume's too
        rs.next();
        assertEquals(1, rs.getInt(1));   // DSC1: one item
      }
    } finally {
      try (Connection c = DbUtil.getConnection(); java.sql.Statement st = c.createStatement()) {
        st.executeUpdate("DELETE FROM DISCOUNT_RULE WHERE RULE_ID = 'LOYAL'");
        st.executeUpdate("DELETE FROM DISCOUNT_RULE_SOLUTION WHERE RULE_ID = 'LOYAL'");
      }
      com.mellano.ordering.rules.DiscountRulesRepository.getInstance().loadDiscountRules();
    }
  }

  /**
   * An ICS change of the colour of a product given DSC1: its Bill sends UpdateSubscriber (its price plan with the catalog's
   * charge-for-suspend and whether its status changed) through the billing connector and the order action is done.
   */
  @Test
  void anIcsChangeOfAPricedProductIsDoneOnceBillingAnsweredItsUpdateSubscriber(@TempDir File dir) throws Exception {
    start(dir);
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    OmOrderAction provide = walkOnToTheFulfillment(session, ctx, StartOrderCallTest.startPriced(session, ctx));
    ApItem product = provide.getAPITEM_RELVal();
    made.addAll(product.getPricePlans());
    new OrderingMDB().onMessage(notification(item("oss_status_Completed", provide.getReferenceNumberVal())));
    OrderActionRequest action = naming(product);
    ItemProperty colour = new ItemProperty();
    colour.setpropertyID("COLOUR");
    colour.setvalue("red");
    action.getProduct().getDynamicProduct().addItemProperty(colour);
    ChangeRequest change = new ChangeRequest();
    change.setCustomer(new Customer());
    change.getCustomer().setID("1");
    change.addOrderActionRequest(action);
    assertEquals("AC", statusMadeBy(product, new IcsInterfaceBean().change(change, context("Change"))));
  }

  /** An ICS reestablish of a ceased product: its Bill sends ReestablishSubscriber, and the product is active again. */
  @Test
  void anIcsReestablishOfACeasedProductMakesItActiveOnceBillingAnsweredItsNotice(@TempDir File dir) throws Exception {
    start(dir);
    ticket = ClientSignIn.signIn();
    ApItem product = active(new IOmsServicesBean(), ClientSignIn.context(ticket));
    CeaseRequest cease = new CeaseRequest();
    cease.addOrderActionRequest(naming(product));
    cease.setCustomer(new Customer());
    cease.getCustomer().setID("1");
    assertEquals("CE", statusMadeBy(product, new IcsInterfaceBean().cease(cease, context("Cease"))));
    ReestablishRequest reestablish = new ReestablishRequest();
    reestablish.addOrderActionRequest(naming(product));
    reestablish.setCustomer(cease.getCustomer());
    assertEquals("AC", statusMadeBy(product, new IcsInterfaceBean().reestablish(reestablish, context("Reestablish"))));
  }

  private static OrderActionRequest naming(ApItem product) {
    OrderActionRequest action = new OrderActionRequest();
    action.setProduct(new Product());
    action.getProduct().setDynamicProduct(new DynamicProduct());
    action.getProduct().getDynamicProduct().setAPID(product.getAPIdVal());
    return action;
  }

  /**
   * The product's status that getProductByDate answers, after the order action that the ICS response names (kept to be
   * removed), which is done once billing has answered the notice of its Bill step.
   */
  private String statusMadeBy(ApItem product, mellano.oms.omsinterface.IcsBaseResponse response) throws Exception {
    OmOrderAction last = OmOrderAction.findAnyOrderActionByID(((mellano.oms.omsinterface.OrderAction) response.getOrderAction().iterator().next()).getID());
    // done once the transaction of billing's answer has committed it
    String done = null;
    for (int i = 0; i < 100 && !"DO".equals(done); i++, Thread.sleep(100))
      try (Connection c = DbUtil.getConnection(); java.sql.PreparedStatement st = c.prepareStatement("SELECT STATUS FROM TBORDER_ACTION WHERE ORDER_UNIT_ID = ?")) {
        st.setString(1, last.getOrderUnitIdVal());
        java.sql.ResultSet rs = st.executeQuery();
        done = rs.next() ? rs.getString(1) : null;
      }
    assertEquals("DO", done);
    made.addAll(List.of(last, last.getorder()));
    made.addAll(last.getOA_MILESTONEsVal());
    GetProductByDateRequest read = new GetProductByDateRequest();
    read.setapId(product.getAPIdVal());
    read.setdateAsDate(new java.util.Date(System.currentTimeMillis() + 60000L));
    return new TrackingAPIsInterfaceBean().getProductByDate(read, context("Suspend")).getDynamicProduct().getItemDetails().getItemStatusCode();
  }

  /**
   * An ICS amend (RA, its OrderActionRequest giving the reason that an amending order action needs) of an order action
   * that waits for its fulfillment, named by the OrderAction's ID, makes its amending order action.
   */
  @Test
  void anIcsAmendOfAnOrderActionThatWaitsForItsFulfillmentMakesItsAmendingOrderAction(@TempDir File dir) throws Exception {
    start(dir);
    ticket = ClientSignIn.signIn();
    OmOrderAction requested = walkToTheFulfillment(new IOmsServicesBean(), ClientSignIn.context(ticket));
    AmendOrderAction amend = new AmendOrderAction();
    amend.setOrderAction(new mellano.oms.omsinterface.OrderAction());
    amend.getOrderAction().setID(requested.getOrderUnitIdVal());
    amend.getOrderAction().setamendIndicator("RA");
    amend.setOrderActionRequest(new mellano.oms.omsinterface.OrderActionRequest());
    amend.getOrderActionRequest().setOrderAction(new mellano.oms.omsinterface.OrderAction());
    amend.getOrderActionRequest().getOrderAction().setreason("30");
    AmendRequest request = new AmendRequest();
    request.setCustomer(new Customer());
    request.getCustomer().setID("1");
    request.addAmendOrderAction(amend);
    new IcsInterfaceBean().amend(request, context("Amend"));

    ListSetHolder amending = new ListSetHolder();
    requested.getAmendingOA(amending);
    for (Object o : amending.value) {
      made.add(o);
      made.addAll(((OmOrderAction) o).getOA_MILESTONEsVal());
    }
    assertSame(OrderActionStatusTP.AM, requested.getOrderActionStatusVal());
    assertEquals(1, amending.value.size());
  }
}
