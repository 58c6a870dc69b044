package mellano.oms.cih.services.caching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.GetProductByDateRequest;
import mellano.oms.omsinterface.ItemDetails;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.PropertyDefinition;
import mellano.oms.omsinterface.Reject;
import mellano.oms.omsinterface.UpdateAssignedProductRequest;
import mellano.oms.omsinterface.UpdateAssignedProductResponse;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsServicesBean;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.MilestoneStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oqs.TaskForPlanView;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.orderpool.lib.AssignmentHeader;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsInput;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import com.mellano.informationmodel.common.AdditionalId;
import com.mellano.services.common.ApplicationContext;
import com.mellano.services.jms.oms.OrderingMDB;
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

  /** Starts an order of OFF1, commits its two tasks in the session and completes by hand its billing step, which waits for billing's answer. */
  private OmOrderAction walkToTheFulfillment(IOmsServicesBean session, OrderingContext ctx) throws Exception {
    OmOrderAction action = OmOrderAction.findAnyOrderActionByID(
        session.startOrder(null, ctx, StartOrderCallTest.provideOf("OFF1"), null).getActionProcesses()[0].getProcessID());
    actions.add(action);
    NavigationResultInfo shown = StartOrderCallTest.currentStep(session, ctx, action.getOrderUnitIdVal());
    for (int i = 0; i < 2; i++) {
      shown = StartOrderCallTest.nextStep(session, ctx, shown);
    }
    // the billing system (the outside systems' stand-in) got the step's request and acknowledged it: the step has not
    // failed, it waits for billing's answer
    assertNotSame(AssignmentStateTP.FL, ActivityManager.getInstance().getTask(StartOrderCallTest.stepNamed(action, "Bill").getId()).getTaskState());
    assertSame(StepInstStatus.availableCN, StartOrderCallTest.stepNamed(action, "Bill").getStatus());
    AssignmentHeader header = new AssignmentHeader();
    header.setStepInstanceID(StartOrderCallTest.stepNamed(action, "Bill").getId());
    OrderPoolOperationsInput bill = new OrderPoolOperationsInput();
    bill.setAssignmentHeaderList(new AssignmentHeader[] {header});
    bill.setManualCompletion(true);
    session.activateAssignments(null, ctx, bill, null);
    session.completeManually(null, ctx, bill, null);
    return action;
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

  @Test
  void theProductThatACompletedOrderActionMadeActiveIsChangedThroughUpdateAssignedProduct(@TempDir File dir) throws Exception {
    start(dir);
    ticket = ClientSignIn.signIn();
    OmOrderAction provide = walkToTheFulfillment(new IOmsServicesBean(), ClientSignIn.context(ticket));
    new OrderingMDB().onMessage(notification(item("oss_status_Completed", provide.getReferenceNumberVal())));
    // the closing of the order action has made its product active
    ApItem product = provide.getAPITEM_RELVal();
    assertSame(APStatusTP.AC, product.getFinalStatusVal());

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
  }
}
