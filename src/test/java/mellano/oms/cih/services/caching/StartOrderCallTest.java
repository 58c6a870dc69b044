/*
 * End-to-end tests that drive order handling through the session beans IOmsServicesBean and
 * IOmsStatelessServicesBean, after starting the server from ProductCatalogFileTest with the
 * catalog file and, in most tests, a processes file. They start orders, walk steps with
 * getCurrentStep and getNextStep, amend, cancel, withdraw and relinquish, use the work pool,
 * searches, tracking views and discount rules, and read task rows through SQL. Static helpers
 * build inputs (provideOf, named, equal, manually) and wrap navigation (currentStep, nextStep,
 * cancel); each navigation call must carry the step instances, shared data and step context of the
 * step that the previous call showed. The field action and the static list made collect the
 * objects that a test created, and stop deletes them before shutting down, so that a later start
 * meets none of them.
 */
package mellano.oms.cih.services.caching;

import com.mellano.cih.services.oms.lib.CurrentStepInput;
import com.mellano.cih.services.processmanager.lib.ReturnToStageInput;
import com.mellano.cih.services.processmanager.lib.ReturnToStepByLogicalNameInput;
import com.mellano.cih.services.processmanager.lib.ScreenLogicalName;
import com.mellano.cih.services.oms.rvt.domain.StageNameRVT;
import com.mellano.cih.services.orderaction.lib.WithdrawAmendOrderActionFromProcessInput;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import static org.junit.jupiter.api.Assertions.assertFalse;
import com.mellano.cih.services.oms.lib.NextStepInput;
import com.mellano.cih.services.oms.lib.PreviousStepInput;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;
import mellano.epi.management.Bootstrap;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.MilestoneStatusTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mellano.bpm.BusProcManager;
import mellano.bpm.BusProcManagerFactory;
import mellano.bpm.StepInst;
import mellano.bpm.StepInstStatus;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.ManagementException;
import mellano.epi.session.EpiSessionContext;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.BaseProcInst;
import mellano.oms.ahi.Assignment;
import mellano.oms.api.TrackingAPIsInterfaceBean;
import mellano.oms.apcore.ApItem;
import mellano.oms.bpaproxy.OmsBusProcManager;
import mellano.oms.cih.beans.IOmsServicesBean;
import mellano.oms.cih.beans.IOmsStatelessServicesBean;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.CancelAllowedTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oqs.TaskForPlanView;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.common.datatypes.ValidValue;
import com.mellano.cih.services.order.lib.CancelOrderFromProcessInput;
import com.mellano.cih.services.orderaction.lib.CancelOrderActionData;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.services.orderpool.lib.AssignmentHeader;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsInput;
import com.mellano.cih.services.orderpool.lib.OrderPoolOperationsOutput;
import mellano.oms.infra.domains.AssignmentStateTP;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.orderaction.lib.AmendOrderActionFromProcessInput;
import com.mellano.cih.services.processmanager.lib.RelinquishOrderFromProcessInput;
import com.mellano.cih.services.oms.lib.StartOrderInput;
import com.mellano.cih.services.oms.lib.StartOrderOutput;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.order.lib.Order;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.OrderRef;
import com.mellano.cih.services.orderaction.lib.AmendOrderActionInput;
import com.mellano.cih.services.orderaction.lib.AmendOrderActionOutput;
import com.mellano.cih.services.orderaction.lib.OrderAction;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;
import com.mellano.cih.services.orderaction.lib.OrderActionData;
import com.mellano.cih.services.orderaction.lib.OrderActionDetails;
import com.mellano.cih.services.orderaction.lib.OrderActionOperation;
import com.mellano.cih.services.orderaction.lib.UpdateOrderActionInput;
import com.mellano.cih.services.orderingactivities.lib.AvailableOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedOffer;
import com.mellano.cih.services.orderingactivities.lib.ImplementedProduct;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOffer;
import com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogOfferID;

/** A client starts an order of an offer of the catalog file through the session bean; its order action runs the process of the processes file. */
class StartOrderCallTest {

  /**
   * The sign-in ticket of the test's client; stop signs it out.
   */
  private String ticket;
  /**
   * The test's main order action; when set, stop deletes its milestones, item, offer, order action
   * and order, and when null it deletes nothing by this path.
   */
  private OmOrderAction action;
  /** The other objects that a test made: the orders that the configuration made, with their order actions and products. */
  private static final List made = new ArrayList();

  @AfterEach
  void stop() throws Exception {
    // Signing out comes first, before any object that the sign-in may have used is deleted.
    ClientSignIn.signOut(ticket);
    // the objects keyed by the start's ids go, so that no later start meets them
    if (action != null) {
      // its item: the global product, or the product of the offer that the configuration made, with its offer
      ApItem item = action.getAPITEM_RELVal();
      // The milestones list is copied so that adding to it leaves the order action's own list
      // untouched.
      List gone = new ArrayList(action.getOA_MILESTONEsVal());
      // A fictitious item, the global product, has no offer of its own to delete.
      if (!item.isFictitious())
        gone.add(item.getOffer());
      // After the milestones come the item's object, the item, the order action and its order.
      gone.addAll(List.of(item.getObjVal(), item, action, action.getorder()));
      DataManagerFactory.get().deleteObjects(gone);
    }
    // The LinkedHashSet drops duplicates while keeping the order of first addition, so an object
    // that configured added twice, such as a started order action that also appears among the
    // order's children, is deleted once.
    DataManagerFactory.get().deleteObjects(new ArrayList(new java.util.LinkedHashSet(made)));
    // made is static and shared by all tests, so it is cleared here; otherwise the next test's
    // stop would try to delete the same objects again.
    made.clear();
    // A call may leave its session current on this thread; it is unset so that the next test
    // starts with none.
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    // The same ending as ProductCatalogFileTest.stop: shutdown first, then the catalog objects are
    // removed.
    Bootstrap.shutdown();
    ProductCatalogFileTest.removeCatalog();
  }

  /** A provide order action of the offer, for an anonymous customer. */
  static StartOrderInput provideOf(String offer) {
    // Builds the nesting that startOrder reads, from the inside out: the offer's master id goes
    // into a catalog offer, then an available offer, then an implemented offer.
    OrderingCatalogOfferID offerId = new OrderingCatalogOfferID();
    offerId.setMasterId(offer);
    OrderingCatalogOffer catalogOffer = new OrderingCatalogOffer();
    catalogOffer.setCatalogOfferID(offerId);
    AvailableOffer available = new AvailableOffer();
    available.setCatalogOffer(catalogOffer);
    ImplementedOffer implemented = new ImplementedOffer();
    implemented.setAvailableOffer(available);
    OrderActionDetails details = new OrderActionDetails();
    // "PR" is the action type that the order action receives.
    details.setActionType(new OrderActionTypeRVT("PR"));
    OrderAction action = new OrderAction();
    action.setOrderActionDetails(details);
    OrderActionData data = new OrderActionData();
    data.setOrderActionInfo(action);
    data.setImplementedOffers(new ImplementedOffer[] {implemented});
    Order order = new Order();
    // An anonymous order, so no customer has to be named in the input.
    order.setAnonymous(true);
    StartOrderInput input = new StartOrderInput();
    input.setOrder(order);
    // A single order action data entry, so startOrder answers with one action process.
    input.setOrderActionsData(new OrderActionData[] {data});
    return input;
  }

  /**
   * Starts an order action with no offer and gives, in its configuration step, the line of OFF1 the price plan DSC1 (by its
   * catalog id and its relation to the line's component), then commits the step: the order action of the line.
   */
  static OmOrderAction startPriced(IOmsServicesBean session, OrderingContext ctx) throws Exception {
    // The offer is built as usual, then moved into the configuration input and cleared from the
    // start input, so startOrder creates an order action that has no offer.
    StartOrderInput start = provideOf("OFF1");
    com.mellano.cih.services.orderingactivities.lib.InitialProductConfigurationInput initial = new com.mellano.cih.services.orderingactivities.lib.InitialProductConfigurationInput();
    initial.setImplementedOffers(start.getOrderActionsData()[0].getImplementedOffers());
    start.getOrderActionsData()[0].setImplementedOffers(null);
    // The process id of the first action process is the order action's id, which
    // findAnyOrderActionByID resolves.
    OmOrderAction provide = OmOrderAction.findAnyOrderActionByID(session.startOrder(null, ctx, start, null).getActionProcesses()[0].getProcessID());
    // Shows the configuration step of the new order action; its step context ties both
    // configuration calls to that step.
    NavigationResultInfo shown = currentStep(session, ctx, provide.getOrderUnitIdVal());
    initial.setStepContext(shown.getStepContext());
    // The first configuration call answers the offers as the server built them; they replace the
    // input's offers, so the line that is changed next carries the server's identifiers.
    initial.setImplementedOffers(session.getInitialProductConfiguration(null, ctx, initial, null).getImplementedOffers());
    // The line is the first child product of the first offer in the answer.
    ImplementedProduct line = initial.getImplementedOffers()[0].getChildImplementedProducts()[0];
    // "UP" is the action given to the line before it is sent back.
    line.setAction(new com.mellano.cih.services.oms.rvt.domain.ImplementedProductActionRVT("UP"));
    com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricingID id = new com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricingID();
    // The pricing id carries DSC1 and the relation REL_CMP1_DSC1, each with the id "10000", as the
    // catalog file writes them.
    com.mellano.cih.services.orderingproductcatalog.lib.OPCEntityIDBaseAssist.setOPCMasterIDAndRelationMasterID(id, "DSC1", "10000", "REL_CMP1_DSC1", "10000");
    com.mellano.cih.services.orderingactivities.lib.ImplementedPricingReference dsc1 = new com.mellano.cih.services.orderingactivities.lib.ImplementedPricingReference();
    dsc1.setCatalogPricing(new com.mellano.cih.services.orderingproductcatalog.lib.OrderingCatalogPricing());
    dsc1.getCatalogPricing().setCatalogPricingID(id);
    // The line now holds exactly one pricing reference, DSC1.
    line.setImplementedPricings(new com.mellano.cih.services.orderingactivities.lib.ImplementedPricingReference[] {dsc1});
    // The second configuration call sends back the priced line; its answer is not needed.
    session.getInitialProductConfiguration(null, ctx, initial, null);
    // Committing the configuration step moves the order action on; the shown step that follows is
    // not returned.
    nextStep(session, ctx, shown);
    return provide;
  }

  @Test
  void startOrderOfAnOfferCreatesAnOrderActionWhoseProcessWaitsOnItsFirstTask() throws Exception {
    // The processes file supplies the process that the order action runs.
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    // The ordering context is derived from the ticket and is passed to every bean call.
    OrderingContext ctx = ClientSignIn.context(ticket);

    // The first and last arguments of the bean calls are passed as null throughout these tests.
    StartOrderOutput out = new IOmsServicesBean().startOrder(null, ctx, provideOf("OFF1"), null);

    // The process group id is set, and is checked below to be the order's id.
    assertNotNull(out.getProcessGroupID());
    // One action process per order action data entry of the input.
    assertEquals(1, out.getActionProcesses().length);
    action = OmOrderAction.findAnyOrderActionByID(out.getActionProcesses()[0].getProcessID());
    assertEquals(out.getProcessGroupID(), action.getorder().getOrderUnitIdVal());
    // Just after the start the order action has status NE and its process has started.
    assertSame(OrderActionStatusTP.NE, action.getOrderActionStatusVal());
    assertTrue(action.getIsProcessStarted());
    // The first process instance id of the order action names its process; false is passed to
    // getProcessInstance for every lookup in these tests.
    BaseProcInst process = ActivityManager.getInstance().getProcessInstance((String) action.getProcessInstanceIDs().get(0), false);
    // The first step instance is Configure: available, with an Assignment stored under the step
    // instance's id.
    StepInst first = (StepInst) process.getStepInsts().get(0);
    assertEquals("Configure", first.getStep().getName());
    assertSame(StepInstStatus.availableCN, first.getStatus());
    assertNotNull(Assignment.find(first.getId()));

    // the offer leaves no choice: the configuration commits as the session opens it, the order action becomes its
    // product's, and the product's own process runs, waiting on its negotiation
    NavigationResultInfo shown = currentStep(new IOmsServicesBean(), ctx, action.getOrderUnitIdVal());
    // Only getCurrentStep was called, yet the Configure step is now finished: opening the step
    // committed it.
    assertSame(StepInstStatus.finishedCN, first.getStatus());
    // The order action's item now belongs to the product definition PRD1.
    assertEquals("PRD1", action.getAPITEM_RELVal().getProductDefinition().getCIdVal());
    // The order action's case id now names an instance of the ProvideProduct process.
    assertEquals("ProvideProduct", ActivityManager.getInstance().getProcessInstance(action.getcaseId(), false).getBusProc().getName());
    // The step that the session shows is that process's Negotiate step.
    assertEquals(stepNamed(action, "Negotiate").getId(), shown.getStepInstances()[0].getStepInstanceID());
    // the milestone steps of its process give the order action its milestones
    assertSame(MilestoneTypeTP.Committed, ((BxMilestoneRs) action.getOA_MILESTONEsVal().get(0)).getMilestoneType());
    // The milestone list is ordered: Committed at index 0, Completed at index 1.
    assertSame(MilestoneTypeTP.Completed, ((BxMilestoneRs) action.getOA_MILESTONEsVal().get(1)).getMilestoneType());
  }

  @Test
  void theNextStepOfTheSessionAchievesTheCommittedMilestoneOfTheOrderActionAndAgainAfterAStepBack() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    StartOrderOutput out = session.startOrder(null, ctx, provideOf("OFF1"), null);
    action = OmOrderAction.findAnyOrderActionByID(out.getActionProcesses()[0].getProcessID());
    // Before the commit the Committed milestone reads _0.
    assertSame(BooleanValTP._0, action.isAchieved(MilestoneTypeTP.Committed));

    // Opening the order action commits its configuration and shows Negotiate.
    NavigationResultInfo shown = currentStep(session, ctx, action.getOrderUnitIdVal());
    // Committing Negotiate leads to the next shown step.
    shown = nextStep(session, ctx, shown);
    // The commit has turned the milestone to _1.
    assertSame(BooleanValTP._1, action.isAchieved(MilestoneTypeTP.Committed));
    // The Install step's id is kept so that the step shown after going back and forward again can
    // be compared with it.
    String install = stepNamed(action, "Install").getId();
    // The shown step is the Install task.
    assertEquals(install, shown.getStepInstances()[0].getStepInstanceID());
    // past the owner's assignment its process still runs (the recovery finds only the steps of running ones)
    assertFalse(stepNamed(action, "Install").getParentProcInst().isFinished());

    // back to the negotiation, whose commit passes the milestone again to the same step
    PreviousStepInput previous = new PreviousStepInput();
    // The previous-step input carries the shown step's instances, shared data and context, like
    // every navigation input.
    previous.setStepInstances(shown.getStepInstances());
    previous.setSharedStepInstancesData(shown.getSharedStepInstnacesData());
    previous.setStepContext(shown.getStepContext());
    // Going back from Install returns to Negotiate.
    shown = session.getPreviousStep(null, ctx, previous, null).getNavigationResult();
    // The step shown after going back is the same Negotiate step instance as before.
    assertEquals(stepNamed(action, "Negotiate").getId(), shown.getStepInstances()[0].getStepInstanceID());
    // Committing Negotiate a second time passes the milestone again.
    shown = nextStep(session, ctx, shown);
    // The step shown is the same Install instance, not a new one.
    assertEquals(install, shown.getStepInstances()[0].getStepInstanceID());
  }

  @Test
  void aStepContextThatNamesNoActivityCommitsTheShownStepAsOneThatIsUpToDate() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    StartOrderOutput out = session.startOrder(null, ctx, provideOf("OFF1"), null);
    // As in the tests above, the order action is started and its configuration is committed by
    // opening it, which shows Negotiate.
    action = OmOrderAction.findAnyOrderActionByID(out.getActionProcesses()[0].getProcessID());
    NavigationResultInfo shown = currentStep(session, ctx, action.getOrderUnitIdVal());
    // the steps, an empty activity id and the navigation mode, as a context without an activity is written
    String id = shown.getStepContext().getStepContextID();
    // The position of the first '#' in the step context id.
    int activity = id.indexOf('#');
    // The text between the first and second '#' is cut out, keeping both separators: "S#A#M"
    // becomes "S##M". The id must hold at least two '#'; without a second one indexOf returns -1
    // and substring throws.
    shown.getStepContext().setStepContextID(id.substring(0, activity + 1) + id.substring(id.indexOf('#', activity + 1)));

    // The commit succeeds with the edited context.
    shown = nextStep(session, ctx, shown);
    // The milestone turns to _1, just as with an unedited context.
    assertSame(BooleanValTP._1, action.isAchieved(MilestoneTypeTP.Committed));
    // The next shown step is Install, as in the unedited walk.
    assertEquals(stepNamed(action, "Install").getId(), shown.getStepInstances()[0].getStepInstanceID());
  }

  @Test
  void theWorkPoolAmendsACommittedOrderActionWithAnAmendingOrderAction() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    // Sets action and leaves it committed, showing Install.
    committedOrderAction(session, ctx);
    // the process's commit step has made the order action no longer cancelled at once
    assertSame(CancelAllowedTP.LI, action.getCancelAllowedVal());

    // The amended order action is named by its id inside a reference.
    OrderActionID id = new OrderActionID();
    id.setMasterId(action.getOrderUnitIdVal());
    OrderActionRef ref = new OrderActionRef();
    ref.setOrderActionID(id);
    AmendOrderActionInput amend = new AmendOrderActionInput();
    amend.setOrderActionRef(new OrderActionRef[] {ref});
    // The amend is made through the stateless bean, with no step data.
    AmendOrderActionOutput amended = new IOmsStatelessServicesBean().amendOrderAction(null, ctx, amend, null);

    // One amending order action per reference.
    assertEquals(1, amended.getProcessID().length);
    // The returned process id is the amending order action's id.
    OmOrderAction amending = OmOrderAction.findAnyOrderActionByID(amended.getProcessID()[0]);
    // The amending order action has parent relation AM, belongs to the same order and points at
    // the amended one as its parent.
    assertSame(OrderActionParentRelationTP.AM, amending.getParentRelationVal());
    assertSame(action.getorder(), amending.getorder());
    assertSame(action, amending.getParent());

    // its reason, which its order action attributes step asks for, is given with updateOrderAction; it then runs on
    OrderActionOperation reason = new OrderActionOperation();
    // The reason object wraps the reason code "30".
    reason.setReason(new com.mellano.cih.common.datatypes.OrderActionReason());
    reason.getReason().setReason(new com.mellano.cih.services.oms.rvt.referencetable.OrderActionReasonRVT("30"));
    OrderActionDetails details = new OrderActionDetails();
    details.setOrderActionReasonList(new OrderActionOperation[] {reason});
    OrderAction update = new OrderAction();
    // The order action to update is named only by its master id.
    update.setOrderActionID(new OrderActionID());
    update.getOrderActionID().setMasterId(amending.getOrderUnitIdVal());
    update.setOrderActionDetails(details);
    UpdateOrderActionInput in = new UpdateOrderActionInput();
    in.setOrderAction(update);
    // The update call passes the reason to the amending order action.
    new IOmsStatelessServicesBean().updateOrderAction(null, ctx, in, null);
    // The reason id is now "30".
    assertEquals("30", amending.getReasonIdVal());
    // walked with getNextStep: its configuration, then Negotiate (found in the order, under the amended order action)
    NavigationResultInfo negotiate = nextStep(session, ctx, currentStep(session, ctx, amending.getOrderUnitIdVal()));
    // The first commit, of the configuration, shows Negotiate, found through stepNamed in the
    // amending order action's own process.
    assertEquals(stepNamed(amending, "Negotiate").getId(), negotiate.getStepInstances()[0].getStepInstanceID());
    // Committing Negotiate moves the amending order action on.
    nextStep(session, ctx, negotiate);
    // The Attributes step, which waited for the reason, has finished.
    assertSame(StepInstStatus.finishedCN, stepNamed(amending, "Attributes").getStatus());
    // The amending order action has status DE.
    assertSame(OrderActionStatusTP.DE, amending.getOrderActionStatusVal());
  }

  private static RelinquishOrderFromProcessInput relinquish(NavigationResultInfo shown, String channel) {
    // Builds a relinquish input from the shown step, with the target sales channel given by the
    // caller.
    RelinquishOrderFromProcessInput in = new RelinquishOrderFromProcessInput();
    in.setStepInstances(shown.getStepInstances());
    in.setSharedStepInstancesData(shown.getSharedStepInstnacesData());
    in.setStepContext(shown.getStepContext());
    ValidValue saveOnClose = new ValidValue();
    // The close option is given as the string "SOV".
    saveOnClose.setValueAsString("SOV");
    in.setCloseOptions(saveOnClose);
    // The channel code is the order's new current sales channel once the call succeeds.
    in.setTargetSalesChannel(new SalesChannelRVT(channel));
    return in;
  }

  @Test
  void theSessionRelinquishesAnOrderInNegotiationToAnotherChannel() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    // The order action is started and its configuration is then committed by opening it, so it
    // waits in Negotiate.
    action = OmOrderAction.findAnyOrderActionByID(session.startOrder(null, ctx, provideOf("OFF1"), null).getActionProcesses()[0].getProcessID());
    // The configuration is committed and Negotiate is shown, before any commit of the order
    // action.
    NavigationResultInfo shown = currentStep(session, ctx, action.getOrderUnitIdVal());

    // The relinquish call answers a result.
    assertNotNull(session.relinquishOrderFromProcess(null, ctx, relinquish(shown, "DL"), null));
    // The order's current sales channel is now "DL".
    assertEquals("DL", action.getorder().getCurrentSalesChannelVal());
  }

  @Test
  void theCommitStepOfTheProcessLetsTheSessionAmendTheOrderActionAndCancelItWithAReasonButNoLongerRelinquishIt() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    action = OmOrderAction.findAnyOrderActionByID(session.startOrder(null, ctx, provideOf("OFF1"), null).getActionProcesses()[0].getProcessID());
    NavigationResultInfo shown = currentStep(session, ctx, action.getOrderUnitIdVal());
    // Committing Negotiate commits the order action; committed holds the step shown after it.
    NavigationResultInfo committed = nextStep(session, ctx, shown);
    // The committed order action has status DE.
    assertSame(OrderActionStatusTP.DE, action.getOrderActionStatusVal());

    OrderActionID id = new OrderActionID();
    id.setMasterId(action.getOrderUnitIdVal());
    OrderActionRef ref = new OrderActionRef();
    ref.setOrderActionID(id);
    // a cancel of the committed order action waits for its cancel process, and needs a reason
    CancelOrderActionData cancelled = new CancelOrderActionData();
    // This cancel names the order action but gives no cancel reason, unlike forCustomerRequest.
    cancelled.setOrderActionRef(ref);
    CancelOrderFromProcessInput cancel = new CancelOrderFromProcessInput();
    cancel.setOrderActionsToCancel(new CancelOrderActionData[] {cancelled});
    cancel.setStepInstances(committed.getStepInstances());
    cancel.setSharedStepInstancesData(committed.getSharedStepInstnacesData());
    // The cancel carries the committed step's data.
    cancel.setStepContext(committed.getStepContext());
    // The cancel answers a navigation result whose first message has the id "1000064", and it
    // throws nothing.
    assertEquals("1000064", session.cancelOrderFromProcess(null, ctx, cancel, null).getNavigationResult()
        .getMessages().getMessages()[0].getMessageID());
    // Relinquishing after the commit throws a CihBaseException whose message contains "1000385".
    CihBaseException submitted = assertThrows(CihBaseException.class,
        () -> session.relinquishOrderFromProcess(null, ctx, relinquish(committed, "DL"), null));
    assertTrue(submitted.getMessage().contains("1000385"), submitted.getMessage());

    AmendOrderActionFromProcessInput amend = new AmendOrderActionFromProcessInput();
    amend.setOrderActionRef(new OrderActionRef[] {ref});
    // The amend from the process carries the current step's instances and shared data under its
    // own setter names.
    amend.setCurrentStepInstances(committed.getStepInstances());
    amend.setCurrentSharedStepInstancesData(committed.getSharedStepInstnacesData());
    amend.setStepContext(committed.getStepContext());
    // The first step instance of the answer belongs to the amending order action.
    String step = session.amendOrderActionFromProcess(null, ctx, amend, null).getNavigationResult().getStepInstances()[0].getStepInstanceID();

    // The amended order action has status BA once the amend is made.
    assertSame(OrderActionStatusTP.BA, action.getOrderActionStatusVal());
    // The Assignment stored under that step's id names the amending order action.
    OmOrderAction amending = OmOrderAction.findAnyOrderActionByID(((Assignment) Assignment.find(step)).getOrderActionIdVal());
    assertSame(OrderActionParentRelationTP.AM, amending.getParentRelationVal());
    // The amending order action's parent is the committed one.
    assertSame(action, amending.getParent());
  }

  private static OrderPoolOperationsInput manually(String stepInstanceId) {
    // A work pool input naming one step instance, with manual completion requested.
    AssignmentHeader header = new AssignmentHeader();
    header.setStepInstanceID(stepInstanceId);
    OrderPoolOperationsInput in = new OrderPoolOperationsInput();
    in.setAssignmentHeaderList(new AssignmentHeader[] {header});
    // Manual completion is set on the input itself.
    in.setManualCompletion(true);
    return in;
  }

  private static List<String> messageIds(OrderPoolOperationsOutput out) {
    // An absent message array gives an empty list, so assertEquals(List.of(), ...) means that the
    // call raised no information message.
    List<String> ids = new ArrayList<>();
    if (out.getInformationMessages() != null)
      for (Message m : out.getInformationMessages())
        ids.add(m.getMessageID());
    return ids;
  }

  @Test
  void theBillingStepThatFailedForWantOfTheBillingSystemIsCompletedByHand() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    action = OmOrderAction.findAnyOrderActionByID(session.startOrder(null, ctx, provideOf("OFF1"), null).getActionProcesses()[0].getProcessID());
    NavigationResultInfo shown = currentStep(session, ctx, action.getOrderUnitIdVal());
    // Opening the order action shows Negotiate; the first commit then shows Install, and the
    // second commits Install.
    for (int i = 0; i < 2; i++) {
      shown = nextStep(session, ctx, shown);
    }
    // Install is the step that was last committed.
    StepInst install = stepNamed(action, "Install");
    StepInst bill = stepNamed(action, "Bill");
    // The Bill step's task has state FL while the step instance itself stays available.
    assertSame(AssignmentStateTP.FL, ActivityManager.getInstance().getTask(bill.getId()).getTaskState());
    assertSame(StepInstStatus.availableCN, bill.getStatus());
    // a task step is not completed by hand
    assertEquals(List.of("1000048"), messageIds(session.activateAssignments(null, ctx, manually(install.getId()), null)));

    // Activating the failed Bill step raises no message.
    assertEquals(List.of(), messageIds(session.activateAssignments(null, ctx, manually(bill.getId()), null)));
    // Completing it by hand raises no message either.
    assertEquals(List.of(), messageIds(session.completeManually(null, ctx, manually(bill.getId()), null)));
    // The Bill step instance has finished.
    assertSame(StepInstStatus.finishedCN, bill.getStatus());
    // what the completion did is written: the task's row is completed
    assertTrue(retryRow(bill.getId(), false).endsWith(" CO"), retryRow(bill.getId(), false));
    // the process has gone on to the fulfillment request
    assertSame(StepInstStatus.availableCN, stepNamed(action, "RequestFulfillment").getStatus());
  }

  /** The retry columns and state of the task's row, which RecoveryServerRetry reads; made due now when asked. */
  private static String retryRow(String stepInstanceId, boolean makeDue) throws Exception {
    // The connection comes from the server's data source and is closed when the try block ends.
    try (java.sql.Connection con = mellano.oms.infra.domains.OmsDomain.dataSource.getConnection()) {
      // With makeDue set, the next retry date is first moved 60000 ms, one minute, into the past.
      if (makeDue)
        try (java.sql.PreparedStatement st = con.prepareStatement("UPDATE TBASSIGNMENT SET RETRY_NEXT_DATE = ? WHERE STEP_INSTANCE_ID = ?")) {
          // The timestamp is computed on the test's own clock.
          st.setTimestamp(1, new java.sql.Timestamp(System.currentTimeMillis() - 60000));
          st.setString(2, stepInstanceId);
          st.executeUpdate();
        }
      // The third column compares the next retry date with the database's current time, so it
      // reads true while the retry still lies ahead.
      try (java.sql.PreparedStatement st = con.prepareStatement(
          "SELECT RETRY_POLICY_ID, RETRY_ATTEMPTS_LEFT, RETRY_NEXT_DATE > CURRENT_TIMESTAMP, STATE FROM TBASSIGNMENT WHERE STEP_INSTANCE_ID = ?")) {
        // The row is selected by the step instance id, which keys the task's row.
        st.setString(1, stepInstanceId);
        java.sql.ResultSet rs = st.executeQuery();
        // For example "NotifyBilling 3 true FL": policy NotifyBilling, 3 attempts left, next retry
        // still ahead, state FL. SQL NULLs show as "null", 0 and false, the standard JDBC answers
        // of getString, getInt and getBoolean, as in "null 0 false FL". No row gives "none".
        return rs.next() ? rs.getString(1) + " " + rs.getInt(2) + " " + rs.getBoolean(3) + " " + rs.getString(4) : "none";
      }
    }
  }

  @Test
  void theBillingStepWhoseCustomerIsNotReadIsRunAgainByTheRetrySweepUntilItsPolicyHasNoAttemptLeft() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    action = OmOrderAction.findAnyOrderActionByID(session.startOrder(null, ctx, provideOf("OFF1"), null).getActionProcesses()[0].getProcessID());
    // Opening and one commit leave the order action committed, showing Install.
    NavigationResultInfo shown = nextStep(session, ctx, currentStep(session, ctx, action.getOrderUnitIdVal()));
    // the product's owner is a customer that the customer system (none in this start) does not give
    action.getAPITEM_RELVal().getOwner().setCustomerIdVal("999");
    // Committing Install leads to the Bill step, which fails because the owner's customer cannot
    // be read.
    nextStep(session, ctx, shown);
    // The Bill step instance's id keys its task row.
    String bill = stepNamed(action, "Bill").getId();
    // Right after the failure the policy NotifyBilling has 3 attempts left and its next retry lies
    // ahead.
    assertEquals("NotifyBilling 3 true FL", retryRow(bill, false));
    // Each pass makes the row due, runs one sweep and reads the row again: the attempts go 3, 2,
    // 1, and after the last one the policy and date are cleared while the state stays FL.
    for (String left : List.of("NotifyBilling 2 true FL", "NotifyBilling 1 true FL", "null 0 false FL")) {
      // The date is moved back so that the row counts as due.
      retryRow(bill, true);
      // The retry sweep is built with an empty settings map and run synchronously on this thread.
      new mellano.oms.bpaproxy.RecoveryServerRetry(new HashMap()).run();
      // The read-back row must match the expected row for this pass.
      assertEquals(left, retryRow(bill, false));
    }
    // the last attempt ended the retry, and the step stays failed
    assertSame(StepInstStatus.availableCN, stepNamed(action, "Bill").getStatus());
  }

  @Test
  void thePlanViewOfTheStartedOrderActionReadsItsMilestonesFromTheirTable() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    // A single order action is started, as in the first test.
    StartOrderOutput out = session.startOrder(null, ctx, provideOf("OFF1"), null);
    action = OmOrderAction.findAnyOrderActionByID(out.getActionProcesses()[0].getProcessID());
    // the session opens the configuration, which commits at once: the product's process gives the milestones
    currentStep(session, ctx, action.getOrderUnitIdVal());

    // Each plan view row of the order action whose true entity type is "Milestone" gives its
    // entity id, milestone type and status.
    List<List<Object>> read = new ArrayList<>();
    // The view rows are found by the order action's id.
    for (Object task : TaskForPlanView.getByOrderActionIdFactory(action.getOrderUnitIdVal())) {
      TaskForPlanView t = (TaskForPlanView) task;
      // Rows for other entity types are skipped.
      if ("Milestone".equals(t.getTrueEntityTypeVal()))
        read.add(List.of(t.getTrueEntityIdVal(), t.getMilestoneTypeVal(), t.getMilestoneStatusVal()));
    }
    // The order action's milestones in list order: Committed, Completed, Done.
    BxMilestoneRs committed = (BxMilestoneRs) action.getOA_MILESTONEsVal().get(0);
    BxMilestoneRs completed = (BxMilestoneRs) action.getOA_MILESTONEsVal().get(1);
    BxMilestoneRs done = (BxMilestoneRs) action.getOA_MILESTONEsVal().get(2);
    // The view must answer the three milestones in that same order, each with status IN, so a
    // change in the row order of the view fails this test.
    assertEquals(List.of(List.of(committed.getId(), MilestoneTypeTP.Committed, MilestoneStatusTP.IN),
        List.of(completed.getId(), MilestoneTypeTP.Completed, MilestoneStatusTP.IN),
        List.of(done.getId(), MilestoneTypeTP.Done, MilestoneStatusTP.IN)), read);
  }

  @Test
  void theTrackingDetailsOfTheStartedOrderNameItsOrderActionWithItsProduct() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    // A single order action is started; its order id is the process group id.
    StartOrderOutput out = new IOmsServicesBean().startOrder(null, ctx, provideOf("OFF1"), null);
    action = OmOrderAction.findAnyOrderActionByID(out.getActionProcesses()[0].getProcessID());

    mellano.oms.omsinterface.GetOrderDetailsRequest request = new mellano.oms.omsinterface.GetOrderDetailsRequest();
    // The tracking request names the order by the process group id.
    request.setorderID(out.getProcessGroupID());
    mellano.oms.omscontext.Context context = new mellano.oms.omscontext.Context();
    // The tracking context gives only the language "EN".
    context.setlanguage("EN");
    List<String> actions = new ArrayList<>();
    // Each tracking order action contributes "id apID".
    for (Object o : new TrackingAPIsInterfaceBean().getOrderDetails(request, context).getOrderAction())
      actions.add(((mellano.oms.omsinterface.OrderAction) o).getID() + " " + ((mellano.oms.omsinterface.OrderAction) o).getapID());
    // The order holds exactly one order action, named with its item's AP id.
    assertEquals(List.of(action.getOrderUnitIdVal() + " " + action.getAPITEM_RELVal().getAPIdVal()), actions);
  }

  /** The session's order action of OFF1, committed: its process waits on the Install task. */
  private NavigationResultInfo committedOrderAction(IOmsServicesBean session, OrderingContext ctx) throws Exception {
    // Sets action as a side effect, so stop deletes its objects.
    action = OmOrderAction.findAnyOrderActionByID(session.startOrder(null, ctx, provideOf("OFF1"), null).getActionProcesses()[0].getProcessID());
    // Opening commits the configuration and one commit passes Negotiate; the returned step is the
    // Install step.
    return nextStep(session, ctx, currentStep(session, ctx, action.getOrderUnitIdVal()));
  }

  /**
   * The product statuses' transitions of this start's catalog (AC__CH): the state machine is read once in a JVM,
   * and the one that an earlier start read stays in the store.
   */
  static void readTheStateTransitionsOfThisStart() throws Exception {
    // The stored transition object is deleted first so that Initialize builds it again from this
    // start's catalog; initializing without the delete would keep the machine that an earlier
    // start read.
    DataManagerFactory.get().deleteObject(mellano.oms.apcore.OaStateTransition.getOaStateTransition());
    // The state machine is read again from the catalog of the current start.
    mellano.oms.apcore.OaStateTransition.Initialize();
  }

  /** The step that the session shows of the order action (getCurrentStep). */
  static NavigationResultInfo currentStep(IOmsServicesBean session, OrderingContext ctx, String orderActionId) throws Exception {
    // The current-step input names the order action by its id among the process ids.
    CurrentStepInput current = new CurrentStepInput();
    current.setProcessIDs(new String[] {orderActionId});
    // Only the navigation result of the answer is returned.
    return session.getCurrentStep(null, ctx, current, null).getNavigationResult();
  }

  /** The session cancels the order action, for the customer's request (CREQ), from the shown step. */
  static NavigationResultInfo cancel(IOmsServicesBean session, OrderingContext ctx, OmOrderAction line, NavigationResultInfo shown) throws Exception {
    // Builds a cancel from the shown step with one order action to cancel, given the reason CREQ.
    CancelOrderFromProcessInput cancel = new CancelOrderFromProcessInput();
    cancel.setOrderActionsToCancel(new CancelOrderActionData[] {forCustomerRequest(line)});
    cancel.setStepInstances(shown.getStepInstances());
    cancel.setSharedStepInstancesData(shown.getSharedStepInstnacesData());
    cancel.setStepContext(shown.getStepContext());
    // The answer's navigation result is the step shown after the cancel.
    return session.cancelOrderFromProcess(null, ctx, cancel, null).getNavigationResult();
  }

  /** The cancel of the order action for the customer's request (CREQ). */
  static CancelOrderActionData forCustomerRequest(OmOrderAction line) {
    // named answers a one-element array; its single reference is taken.
    CancelOrderActionData cancelled = new CancelOrderActionData();
    cancelled.setOrderActionRef(named(line.getOrderUnitIdVal())[0]);
    // "CREQ" is the cancel reason code.
    cancelled.setCancelReason("CREQ");
    return cancelled;
  }

  /** The session commits the shown step (getNextStep) and shows the next one. */
  static NavigationResultInfo nextStep(IOmsServicesBean session, OrderingContext ctx, NavigationResultInfo shown) throws Exception {
    // The next-step input carries the shown step's instances, shared data and context, as every
    // navigation call in this class does.
    NextStepInput next = new NextStepInput();
    next.setStepInstances(shown.getStepInstances());
    next.setSharedStepInstancesData(shown.getSharedStepInstnacesData());
    next.setStepContext(shown.getStepContext());
    // The answer's navigation result is the step shown after the commit.
    return session.getNextStep(null, ctx, next, null).getNavigationResult();
  }

  /** The step instance of the named step of the order action's own process or of a subprocess of it. */
  static StepInst stepNamed(OmOrderAction action, String name) throws Exception {
    // The order action's case id names its process instance.
    BaseProcInst process = ActivityManager.getInstance().getProcessInstance(action.getcaseId(), false);
    // The traversal walks the process and its subprocesses; the first step instance with the name,
    // in traversal order, is returned.
    for (Object o : mellano.bpm.ProcInstManagerFactory.get().createProcInstTraversal(process).getAllStepInsts())
      if (name.equals(((StepInst) o).getStep().getName()))
        return (StepInst) o;
    // No step with the name gives null, so a caller that reads its status then fails.
    return null;
  }

  @Test
  void theSessionReturnsToAPassedStepByItsLogicalNameAndGoesOnFromThereButNotPastTheCommittedMilestone() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    // committedOrderAction shows Install; committing it shows the step after it.
    NavigationResultInfo shown = nextStep(session, ctx, committedOrderAction(session, ctx));
    // the installation is completed (the billing step after it failed for want of the billing system)
    StepInst install = stepNamed(action, "Install");
    // The Install task has state CO.
    assertSame(AssignmentStateTP.CO, ActivityManager.getInstance().getTask(install.getId()).getTaskState());

    ReturnToStepByLogicalNameInput back = new ReturnToStepByLogicalNameInput();
    // The return input carries the step shown after Install.
    back.setStepInstances(shown.getStepInstances());
    back.setSharedStepInstancesData(shown.getSharedStepInstnacesData());
    back.setStepContext(shown.getStepContext());
    ScreenLogicalName name = new ScreenLogicalName();
    // Steps are named here by their screen logical name.
    name.setScreenLogicalName("Install");
    back.setScreenLogicalName(name);
    // Returning by the name Install shows the Install step again.
    shown = session.returnToStepByLogicalName(null, ctx, back, null).getNavigationResult();
    // The step shown is the same Install instance.
    assertEquals(install.getId(), shown.getStepInstances()[0].getStepInstanceID());
    // Its task is back to AC with no completion date, and the step instance is available again.
    assertSame(AssignmentStateTP.AC, ActivityManager.getInstance().getTask(install.getId()).getTaskState());
    assertNull(ActivityManager.getInstance().getTask(install.getId()).getCompletionDate());
    assertSame(StepInstStatus.availableCN, install.getStatus());

    // the negotiation lies before the commit, whose completed step the Committed milestone made final
    back.setStepInstances(shown.getStepInstances());
    // The same input object is reused, now carrying the reopened Install step.
    back.setSharedStepInstancesData(shown.getSharedStepInstnacesData());
    back.setStepContext(shown.getStepContext());
    // Negotiate lies before the Committed milestone.
    name.setScreenLogicalName("Negotiate");
    // Returning to Negotiate throws a CihBaseException whose message contains "1000052".
    CihBaseException passed = assertThrows(CihBaseException.class, () -> session.returnToStepByLogicalName(null, ctx, back, null));
    assertTrue(passed.getMessage().contains("1000052"), passed.getMessage());

    // a name that no step of the process has
    name.setScreenLogicalName("Nowhere");
    // A name that no step has throws a CihBaseException whose message contains "1000054".
    CihBaseException unknown = assertThrows(CihBaseException.class, () -> session.returnToStepByLogicalName(null, ctx, back, null));
    assertTrue(unknown.getMessage().contains("1000054"), unknown.getMessage());
  }

  @Test
  void theSessionReturnsToNeitherTheCurrentStageNorOnePastTheCommittedMilestone() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    // The order action is committed and Install is shown.
    NavigationResultInfo shown = committedOrderAction(session, ctx);
    // The shown step's process instance has two stages.
    assertEquals(2, shown.getStepInstances()[0].getProcessInstance().getStages().length);

    // One input object is used for all three refused returns; only the stage name changes.
    ReturnToStageInput back = new ReturnToStageInput();
    back.setStepInstances(shown.getStepInstances());
    back.setSharedStepInstancesData(shown.getSharedStepInstnacesData());
    back.setStepContext(shown.getStepContext());
    // Installation is the stage of the shown step.
    back.setStageName(new StageNameRVT("Installation"));
    // Returning to the current stage is refused with "1000130".
    CihBaseException current = assertThrows(CihBaseException.class, () -> session.returnToStage(null, ctx, back, null));
    assertTrue(current.getMessage().contains("1000130"), current.getMessage());
    // Negotiation lies before the Committed milestone.
    back.setStageName(new StageNameRVT("Negotiation"));
    CihBaseException passed = assertThrows(CihBaseException.class, () -> session.returnToStage(null, ctx, back, null));
    // Returning to it is refused with "1000055".
    assertTrue(passed.getMessage().contains("1000055"), passed.getMessage());
    back.setStageName(new StageNameRVT("Nowhere"));
    CihBaseException unknown = assertThrows(CihBaseException.class, () -> session.returnToStage(null, ctx, back, null));
    // An unknown stage name is refused with "1000127".
    assertTrue(unknown.getMessage().contains("1000127"), unknown.getMessage());
  }

  @Test
  void theAmendingOrderActionIsWithdrawnAndTheAmendedOneGoesOnButNotTheOtherWayRound() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    // The order action is committed and Install is shown.
    NavigationResultInfo committed = committedOrderAction(session, ctx);
    AmendOrderActionFromProcessInput amend = new AmendOrderActionFromProcessInput();
    amend.setOrderActionRef(named(action.getOrderUnitIdVal()));
    amend.setCurrentStepInstances(committed.getStepInstances());
    amend.setCurrentSharedStepInstancesData(committed.getSharedStepInstnacesData());
    amend.setStepContext(committed.getStepContext());
    // The amend from the process shows a step of the amending order action.
    NavigationResultInfo amended = session.amendOrderActionFromProcess(null, ctx, amend, null).getNavigationResult();
    // The process instance id of the step shown after the amend is the amending order action's id.
    OmOrderAction amending = OmOrderAction.findAnyOrderActionByID(amended.getStepInstances()[0].getProcessInstance().getProcessInstanceID());
    // the amending order action's product version is its own
    assertSame(amending, amending.getAPITEM_RELVal().getOrderAction());

    // The withdraw input carries the step shown after the amend.
    WithdrawAmendOrderActionFromProcessInput withdraw = new WithdrawAmendOrderActionFromProcessInput();
    withdraw.setCurrentStepInstances(amended.getStepInstances());
    withdraw.setCurrentSharedStepInstancesData(amended.getSharedStepInstnacesData());
    withdraw.setStepContext(amended.getStepContext());
    // the amended order action is not an amending one
    withdraw.setWithdrawAmendOrderActionsRef(named(action.getOrderUnitIdVal()));
    // Naming the amended order action is refused: isAllowedForAll answers false.
    assertFalse(session.withdrawAmendOrderActionFromProcess(null, ctx, withdraw, null).getOrderOperationValidation().isAllowedForAll());
    // The amended order action stays BA.
    assertSame(OrderActionStatusTP.BA, action.getOrderActionStatusVal());

    // The same input, now naming the amending order action.
    withdraw.setWithdrawAmendOrderActionsRef(named(amending.getOrderUnitIdVal()));
    // This time the withdraw is allowed for all the named order actions.
    assertTrue(session.withdrawAmendOrderActionFromProcess(null, ctx, withdraw, null).getOrderOperationValidation().isAllowedForAll());
    // The amending order action has status CA, and the amended one is back to DE.
    assertSame(OrderActionStatusTP.CA, amending.getOrderActionStatusVal());
    assertSame(OrderActionStatusTP.DE, action.getOrderActionStatusVal());
  }

  private static OrderActionRef[] named(String orderActionId) {
    // One reference naming the order action by its master id, as the array parameters of the bean
    // inputs expect.
    OrderActionID id = new OrderActionID();
    id.setMasterId(orderActionId);
    OrderActionRef ref = new OrderActionRef();
    ref.setOrderActionID(id);
    return new OrderActionRef[] {ref};
  }

  private static Object get(Object o, String field) throws Exception {
    // getDeclaredField searches only the object's own runtime class, not its superclasses, and
    // throws NoSuchFieldException when the field is not declared there.
    Field f = o.getClass().getDeclaredField(field);
    // setAccessible lets the test read a private field.
    f.setAccessible(true);
    return f.get(o);
  }

  /** Conditions "field = value" of a search, given as field, value, field, value ... */
  private static com.mellano.cih.services.oms.lib.SelectionCriteria equal(String... fieldsAndValues) {
    // One filter per pair, so the count is half the argument count: a trailing name without a
    // value is dropped, and equal() with no arguments gives an empty filter array.
    com.mellano.cih.common.core.CihFilterInfo[] filters = new com.mellano.cih.common.core.CihFilterInfo[fieldsAndValues.length / 2];
    for (int i = 0; i < filters.length; i++) {
      filters[i] = new com.mellano.cih.common.core.CihFilterInfo();
      // Even positions are field names, odd positions their values: equal("customerId", "1") gives
      // one filter customerId = "1".
      filters[i].setFilterField(fieldsAndValues[2 * i]);
      // Every filter uses the EQUAL operator's code.
      filters[i].setFilterOpCode(com.mellano.cih.common.core.CihStringOperator.EQUAL.getOpCode());
      // Each filter holds a single value.
      filters[i].setFilterValueList(new String[] {fieldsAndValues[2 * i + 1]});
    }
    com.mellano.cih.services.oms.lib.SelectionCriteria c = new com.mellano.cih.services.oms.lib.SelectionCriteria();
    c.setFilterCriteria(filters);
    return c;
  }

  /** The product order search of the business services answers the committed order action by its id and reference number, with its order. */
  @Test
  void theCommittedOrderActionIsAnItemOfItsCustomersProductOrderSearch() throws Exception {
    // The order used by the search is committed by committedOrderAction, which sets action.
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    // The committed order action is the item that the search must answer.
    committedOrderAction(new IOmsServicesBean(), ClientSignIn.context(ticket));
    com.mellano.services.customerdomain.customerorder.ProductOrderSvcSearchProductOrderItemInputs search = new com.mellano.services.customerdomain.customerorder.ProductOrderSvcSearchProductOrderItemInputs();
    search.setOrderingContext(new com.mellano.services.customerdomain.customerorder.OrderingContext());
    // The search runs with the locale "en".
    search.getOrderingContext().setLocaleString("en");
    search.setProductOrderItemFilter(new com.mellano.services.customerdomain.customerorder.ProductOrderItemFilterInfo());
    // The search asks for the items of customer 1, with the COMPLETE return mask.
    search.getProductOrderItemFilter().setCustomerID("1");
    search.setReturnMasks(new com.mellano.services.customerdomain.customerorder.SearchProductOrderItemMask[] {com.mellano.services.customerdomain.customerorder.SearchProductOrderItemMask.COMPLETE});
    // the rows of order actions that earlier tests of this JVM left when they removed their orders
    try (java.sql.Connection c = mellano.oms.infra.domains.OmsDomain.dataSource.getConnection(); java.sql.Statement st = c.createStatement()) {
      // Order action rows whose order row no longer exists are deleted before the search runs.
      st.executeUpdate("delete from TBORDER_ACTION where ORDER_ID not in (select ORDER_UNIT_ID from TBORDER)");
    }
    // The service runs in a session of its own, which is terminated once the search has answered.
    IlSession session = new IlSession("ProductOrderSearch");
    // The service and its result type are named by class name; the executor runs the service with
    // the test's ticket and that session.
    com.mellano.services.customerdomain.customerorder.ProductOrderSvcSearchProductOrderItemResults results = (com.mellano.services.customerdomain.customerorder.ProductOrderSvcSearchProductOrderItemResults)
        new com.mellano.ordering.services.base.OmsServiceExecutor().executeService(com.mellano.ordering.services.customerdomain.customerorder.SearchProductOrderItemService.class.getName(),
            com.mellano.services.customerdomain.customerorder.ProductOrderSvcSearchProductOrderItemResults.class.getName(), search, ticket, session).getResults();
    session.terminate();
    List<String> found = new ArrayList<>();
    for (com.mellano.informationmodel.customerdomain.customerorder.ProductOrderItem item : results.getProductOrderItems())
      found.add(item.getID() + " " + item.getOrderItemReferenceNumber() + " " + item.getOrder().getID());
    // contains rather than equals, since other orders of customer 1 may remain from earlier tests.
    assertTrue(found.contains(action.getOrderUnitIdVal() + " " + action.getReferenceNumberVal() + " " + action.getorder().getOrderUnitIdVal()), found.toString());
  }

  @Test
  void theCommittedOrderIsFoundAndItsTasksAreInTheGridOfTheTeamOfItsUser() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    // A team SOC-T whose only member is the signed-in user; the finally block deletes it even when
    // an assertion fails.
    mellano.oms.osmediation.Team team = (mellano.oms.osmediation.Team) mellano.oms.infra.Factory.Create(mellano.oms.osmediation.Team.class, "SOC-T");
    team.setTeamId("SOC-T");
    // The members list is a mutable copy of the one-element list.
    team.setmembers(new ArrayList(List.of(ClientSignIn.USER)));
    try {
      ticket = ClientSignIn.signIn();
      OrderingContext ctx = ClientSignIn.context(ticket);
      IOmsServicesBean session = new IOmsServicesBean();
      // Sets action and leaves it committed, with the Install task open.
      committedOrderAction(session, ctx);
      String orderId = action.getorder().getOrderUnitIdVal();
      IOmsStatelessServicesBean stateless = new IOmsStatelessServicesBean();
      com.mellano.cih.common.core.PaginationInfo page = new com.mellano.cih.common.core.PaginationInfo();
      // Pages hold at most 100 rows.
      page.setMaxListSize(100);

      // by its reference number, and by its customer
      List<String> found = new ArrayList<>();
      // A search by the order's reference number answers exactly this order.
      for (com.mellano.cih.services.order.lib.SearchOrder o : stateless.searchOrder(null, ctx,
          equal("OrderID", action.getorder().getReferenceNumberVal()), null, page, null).getSearchResults())
        found.add(o.getOrderHeader().getOrderID().getMasterId());
      assertEquals(List.of(orderId), found);
      found.clear();
      // A search by customer profile 1 answers this order among possibly others, hence contains.
      for (com.mellano.cih.services.order.lib.SearchOrder o : stateless.searchOrder(null, ctx,
          equal("CustomerProfileID", "1"), null, page, null).getSearchResults())
        found.add(o.getOrderHeader().getOrderID().getMasterId());
      assertTrue(found.contains(orderId), found.toString());

      com.mellano.cih.services.orderaction.lib.RetrieveOrderActionInput retrieve = new com.mellano.cih.services.orderaction.lib.RetrieveOrderActionInput();
      OrderActionID id = new OrderActionID();
      id.setMasterId(action.getOrderUnitIdVal());
      OrderActionRef ref = new OrderActionRef();
      ref.setOrderActionID(id);
      retrieve.setOrderActionRef(new OrderActionRef[] {ref});
      // The retrieved order action is read from the output's private field orderAction by
      // reflection; the first element is taken.
      OrderAction retrieved = ((OrderAction[]) get(stateless.retrieveOrderAction(null, ctx, retrieve, null), "orderAction"))[0];
      // Its action type reads "PR".
      assertEquals("PR", retrieved.getOrderActionDetails().getActionType().getValueAsString());

      // its tasks: those of its order action; those of the steps passed are completed, the open one is in the grids
      // of the user's team, with its caption
      com.mellano.cih.services.oms.lib.SearchInfo ofAction = new com.mellano.cih.services.oms.lib.SearchInfo();
      // The order action's id is passed in userData1.
      ofAction.setUserData1(action.getOrderUnitIdVal());
      List<String> tasks = new ArrayList<>();
      // The empty criteria of equal() apply no filter; each activity contributes "activity
      // status", read by reflection.
      for (Object o : (Object[]) get(stateless.retrieveOrderActionActivitiesInfo(null, ctx, equal(), ofAction, page, null), "activityInformationList"))
        tasks.add(get(o, "activity") + " " + get(o, "status"));
      // Six tasks are expected in this order: five completed with CO, and Install still open with
      // AC.
      assertEquals(List.of("Configure the offers CO", "Negotiate CO", "Order action attributes CO", "Commit CO", "Assign the owner CO", "Install AC"), tasks);
      com.mellano.cih.services.oms.lib.SearchInfo ofTeam = new com.mellano.cih.services.oms.lib.SearchInfo();
      // The team's id is passed in userData1.
      ofTeam.setUserData1("SOC-T");
      com.mellano.cih.services.orderpool.lib.TeamAssignment[] toDo = stateless.getToDoByTeamAssignments(null, ctx, equal(), ofTeam, page, null).getTeamAssignments();
      // The team's to-do grid lists only the Install task, by its description.
      assertEquals(List.of("Install"), List.of(toDo[0].getDescription()));
      // the grid's task names its order action and step instance, which the work pool's operations take
      assertEquals(action.getOrderUnitIdVal() + " " + stepNamed(action, "Install").getId(),
          toDo[0].getAssignmentHeader().getOrderActionID() + " " + toDo[0].getAssignmentHeader().getStepInstanceID());
      // and its order action's customer, whose name the grid reads from the CRM
      assertEquals("1", toDo[0].getCustomerID());
      // the example's AssignOwner step made the team the order action's owner
      assertEquals(1, stateless.getOwnerAssignments(null, ctx, equal(), ofTeam, page, null).getTeamAssignments().length);
      // also of its customer, whose partition the grid's filter adds on the product (alias AI)
      assertEquals(1, stateless.getOwnerAssignments(null, ctx, equal("customerId", "1"), ofTeam, page, null).getTeamAssignments().length);
      // a grid without pagination answers all its rows
      assertEquals(1, stateless.getToDoByTeamAssignments(null, ctx, equal(), ofTeam, null, null).getTeamAssignments().length);
    } finally {
      // The team is deleted whether or not the assertions passed.
      DataManagerFactory.get().deleteObject(team);
    }
  }

  /** The start with the example files, the configuration step of the example process shown (displayProvideOffersDialog). */
  static void startWithConfigurationStep() throws Exception {
    // The extra setting makes the configuration step wait to be shown rather than commit on
    // opening.
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml", "displayProvideOffersDialog", "true");
  }

  /** Starts an order of the offer, configures it in the configuration step and commits the step: the id of the product's main item. */
  static String configured(IOmsServicesBean session, OrderingContext ctx, String offer) throws Exception {
    // Here the offer stays in the start input, unlike in startPriced.
    StartOrderInput start = provideOf(offer);
    StartOrderOutput out = session.startOrder(null, ctx, start, null);
    // The process id of the first action process doubles as the order action id for currentStep.
    NavigationResultInfo shown = currentStep(session, ctx, out.getActionProcesses()[0].getProcessID());
    com.mellano.cih.services.orderingactivities.lib.InitialProductConfigurationInput initial = new com.mellano.cih.services.orderingactivities.lib.InitialProductConfigurationInput();
    // The start input's offers are passed again to the configuration call.
    initial.setImplementedOffers(start.getOrderActionsData()[0].getImplementedOffers());
    initial.setStepContext(shown.getStepContext());
    // The configuration's answer is not needed.
    session.getInitialProductConfiguration(null, ctx, initial, null);
    // Committing the configuration step creates the product's order actions.
    nextStep(session, ctx, shown);
    // getAllChildren fills this holder with the order's order actions.
    mellano.epi.util.params.ListSetHolder actions = new mellano.epi.util.params.ListSetHolder();
    // all of them: an order whose order actions are all done has none active
    OmOrderAction.findAnyOrderActionByID(out.getActionProcesses()[0].getProcessID()).getorder().getAllChildren(actions, false);
    // Stays null when every item is fictitious; otherwise the AP id of the last non-fictitious
    // item read wins.
    String product = null;
    for (Object o : (java.util.Collection) actions.value) {
      OmOrderAction action = (OmOrderAction) o;
      ApItem item = action.getAPITEM_RELVal();
      if (!item.isFictitious()) {
        product = item.getAPIdVal();
        // A product's offer is recorded once per order action that has a real product.
        made.add(item.getOffer());
      }
      // Each order action's milestones, item object, item and the order action itself go into made
      // for stop to delete.
      made.addAll(action.getOA_MILESTONEsVal());
      made.addAll(List.of(item.getObjVal(), item, action));
    }
    // the order action that startOrder made, with its item (the product of the offer that it keeps, or the global one)
    OmOrderAction started = OmOrderAction.findAnyOrderActionByID(out.getActionProcesses()[0].getProcessID());
    // The started order action may also appear among the children; stop's de-duplication removes
    // the repeat.
    made.addAll(started.getOA_MILESTONEsVal());
    // Its order is recorded here as well.
    made.addAll(List.of(started.getAPITEM_RELVal().getObjVal(), started.getAPITEM_RELVal(), started, started.getorder()));
    return product;
  }

  /** Starts an order of OFF1 and shows its configuration step: the step; its order action and order are kept in made. */
  private static NavigationResultInfo startedAndShown(IOmsServicesBean session, OrderingContext ctx) throws Exception {
    // Starts an order of OFF1 with its offer kept in the input.
    StartOrderOutput out = session.startOrder(null, ctx, provideOf("OFF1"), null);
    OmOrderAction started = OmOrderAction.findAnyOrderActionByID(out.getActionProcesses()[0].getProcessID());
    // Both objects are recorded at once, so made's positions alternate order action, order.
    made.addAll(List.of(started, started.getorder()));
    // Opening the order action shows its configuration step, which with displayProvideOffersDialog
    // waits to be committed.
    return currentStep(session, ctx, out.getActionProcesses()[0].getProcessID());
  }

  /** Configures OFF1 in the shown step and asks for a quote across the products, which the step refuses: the configuration. */
  private static com.mellano.cih.services.orderingactivities.lib.InitialProductConfigurationOutput refusedQuote(IOmsServicesBean session, OrderingContext ctx, NavigationResultInfo shown) throws Exception {
    com.mellano.cih.services.orderingactivities.lib.InitialProductConfigurationInput initial = new com.mellano.cih.services.orderingactivities.lib.InitialProductConfigurationInput();
    // A fresh OFF1 offer is built from provideOf each time, so no earlier answer is reused.
    initial.setImplementedOffers(provideOf("OFF1").getOrderActionsData()[0].getImplementedOffers());
    initial.setStepContext(shown.getStepContext());
    // The configuration's answer supplies the products that the quote is asked for.
    com.mellano.cih.services.orderingactivities.lib.InitialProductConfigurationOutput out = session.getInitialProductConfiguration(null, ctx, initial, null);
    com.mellano.cih.services.orderingactivities.lib.QuoteInput quote = new com.mellano.cih.services.orderingactivities.lib.QuoteInput();
    // The quote covers the child products of the first offer of the answer.
    quote.setImplementedProducts(out.getImplementedOffers()[0].getChildImplementedProducts());
    // The cross-product discount view is what this step refuses.
    quote.setCrossProductDiscountView(true);
    quote.setStepContext(shown.getStepContext());
    // The quote call must throw InvalidUsageException.
    assertThrows(com.mellano.cih.exception.InvalidUsageException.class, () -> session.getQuote(null, ctx, quote, null));
    return out;
  }

  @Test
  void aRefusedCallInTheFirstConfigurationTakesBackTheOrdersWorkButNotWhatTheCatalogFilledOnFirstUse() throws Exception {
    startWithConfigurationStep();
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    // The first configuration of the run is refused.
    refusedQuote(session, ctx, startedAndShown(session, ctx));

    // A second order, started and configured after that refusal, still answers one offer.
    assertEquals(1, refusedQuote(session, ctx, startedAndShown(session, ctx)).getImplementedOffers().length);
  }

  @Test
  void anOrderStartedWhileTheStepOfAnotherIsShownSurvivesARefusedCallInItsConfiguration() throws Exception {
    startWithConfigurationStep();
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    // The first order's configuration step is shown and left open.
    startedAndShown(session, ctx);
    // A second order is started and its configuration call is refused.
    refusedQuote(session, ctx, startedAndShown(session, ctx));

    // startedAndShown records order action then order, so index 2 is the second order's action,
    // the one whose configuration was refused: made holds [first action, first order, second
    // action, second order].
    String line = ((OmOrderAction) made.get(2)).getOrderUnitIdVal();
    // It is still found after the refusal.
    assertNotNull(OmOrderAction.findAnyOrderActionByID(line));
    // Its step can still be shown.
    assertNotNull(currentStep(session, ctx, line).getStepContext());
  }

  @Test
  void theTrackingViewsReadTheProductsThatTheConfigurationOfTwoOrdersMade() throws Exception {
    startWithConfigurationStep();
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    mellano.oms.omscontext.Context context = new mellano.oms.omscontext.Context();
    context.setlanguage("EN");
    // This local list shadows the static made; configured still records its objects in the static
    // one.
    List<String> made = new ArrayList<>();
    for (String offer : new String[] {"OFF1", "OFF2"}) {
      mellano.oms.omsinterface.GetProductByDateRequest request = new mellano.oms.omsinterface.GetProductByDateRequest();
      // configured answers the AP id of the product that the order created.
      request.setapId(configured(session, ctx, offer));
      // The date lies 2 × 86400000 = 172800000 ms, two days, after now.
      request.setdateAsDate(new java.util.Date(System.currentTimeMillis() + 2L * 86400000));
      mellano.oms.omsinterface.CatalogItem item = new TrackingAPIsInterfaceBean().getProductByDate(request, context).getDynamicProduct().getCatalogItem();
      // Each entry is "catalogID serviceType" of the product's catalog item.
      made.add(item.getcatalogID() + " " + item.getserviceType());
    }
    // The two products, in the order in which they were configured.
    assertEquals(List.of("CMP1 ILNE", "CMP2 WLES"), made);
    // the products are ordered, not yet assigned: the list of the customer's assigned products reads none
    mellano.oms.omsinterface.GetAssignedProductListRequest list = new mellano.oms.omsinterface.GetAssignedProductListRequest();
    list.setcustomerID("1");
    // The customer's assigned product list is empty.
    assertEquals(0, new TrackingAPIsInterfaceBean().getAssignedProductList(list, context).getAssignedProductHeader().size());
  }

  @Test
  void theAvailableActionsOfAProductThatItsOrderActionMadeActiveAreTheChangeOfItsProcessDefinition() throws Exception {
    // processes of provide (the catalog's, and the products' own) whose configuration, where a process has it, is followed
    // by the commit and the closing of the order action, which makes its product active
    java.nio.file.Path file = java.nio.file.Files.createTempFile("close", ".xml");
    // The prefix of each step element; each use appends the name and the rest of the element.
    String step = "<step class=\"mellano.oms.bpaproxy.OmsBpaStep\" name=";
    // The closing part shared by both processes: Commit flows to the Committed milestone
    // subprocess, then Close, then the Completed milestone; it ends the process element.
    String close = step + "\"Commit\" implementation=\"mellano.oms.osact.foundation.CommitOrderAction\"/><step name=\"Committed\" class=\"mellano.bpm.SubprocessStep\" process=\"Milestone\"/>"
        + step + "\"Close\" implementation=\"mellano.oms.osact.foundation.CloseOrderAction\"/><step name=\"Completed\" class=\"mellano.bpm.SubprocessStep\" process=\"Milestone\"/>"
        + "<flow from=\"Commit\" to=\"Committed\"/><flow from=\"Committed\" to=\"Close\"/><flow from=\"Close\" to=\"Completed\"/></process>";
    // The prefix of each process element; each use appends the name.
    String process = "<process class=\"mellano.oms.bpaproxy.OmsBpaBusProc\" rootContext=\"mellano.oms.rootsetos.RootSetOs\" stepInst=\"mellano.oms.bpaproxy.OmsBpaStepInst\" name=";
    // Provide runs Configure and then flows into the shared Commit; ProvideProduct consists only
    // of the shared part.
    java.nio.file.Files.writeString(file, "<processes>" + process + "\"Provide\">" + step + "\"Configure\" implementation=\"mellano.oms.osact.foundation.SelectOffersAndProducts\" activityMode=\"FUL\"/>"
        + "<flow from=\"Configure\" to=\"Commit\"/>" + close + process + "\"ProvideProduct\">" + close + "</processes>");
    // This start uses the temporary processes file and waits on the configuration step.
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", file.toString(), "displayProvideOffersDialog", "true");
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    // The order is configured and committed through the temporary processes.
    String product = configured(session, ctx, "OFF1");
    // Must come after the start, so that the transitions are read from this start's catalog.
    readTheStateTransitionsOfThisStart();
    mellano.oms.omscontext.Context context = new mellano.oms.omscontext.Context();
    context.setlanguage("EN");
    // The tracking context gives the language and the sales channel "CC".
    context.setsalesChannel("CC");
    Map<String, List<String>> actions = new HashMap<>();
    // The configured product, and "999", which no product has.
    for (String id : new String[] {product, "999"}) {
      mellano.oms.omsinterface.GetAvailableActionsRequest request = new mellano.oms.omsinterface.GetAvailableActionsRequest();
      request.setapId(id);
      List<String> codes = new ArrayList<>();
      // Action type codes are gathered across every dynamic product and each of its valid actions.
      for (Object p : new TrackingAPIsInterfaceBean().getAvailableActions(request, context).getDynamicProduct())
        for (Object a : ((mellano.oms.omsinterface.DynamicProduct) p).getValidActionsForStatus())
          codes.add(((mellano.oms.omsinterface.ValidActionsForStatus) a).getactionTypeCode());
      // Each id maps to its own list of codes.
      actions.put(id, codes);
    }
    // the active phone line may change, be suspended or ceased (AC__CH, AC__SU, AC__CE and their process definitions, for the
    // channel of the request's language); no product, no action
    assertEquals(Map.of(product, List.of("CH", "SU", "CE"), "999", List.of()), actions);
  }

  @Test
  void theConfigurationStepOfTheProcessConfiguresTheOfferOfTheOrderAndFindsTheOffersOfTheCatalog() throws Exception {
    startWithConfigurationStep();
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    // The offer stays in the start input and is passed again to the configuration call.
    StartOrderInput start = provideOf("OFF1");
    StartOrderOutput out = session.startOrder(null, ctx, start, null);
    action = OmOrderAction.findAnyOrderActionByID(out.getActionProcesses()[0].getProcessID());
    NavigationResultInfo shown = currentStep(session, ctx, action.getOrderUnitIdVal());

    com.mellano.cih.services.orderingactivities.lib.InitialProductConfigurationInput initial = new com.mellano.cih.services.orderingactivities.lib.InitialProductConfigurationInput();
    initial.setImplementedOffers(start.getOrderActionsData()[0].getImplementedOffers());
    initial.setStepContext(shown.getStepContext());
    // The configuration answers one offer with one product.
    com.mellano.cih.services.orderingactivities.lib.ImplementedOffer[] offers = session.getInitialProductConfiguration(null, ctx, initial, null).getImplementedOffers();
    assertEquals(1, offers.length);
    assertEquals(1, offers[0].getChildImplementedProducts().length);

    com.mellano.cih.common.core.CihFilterInfo customer = new com.mellano.cih.common.core.CihFilterInfo();
    // The search filters on customerID = "1".
    customer.setFilterField("customerID");
    customer.setFilterOpCode(com.mellano.cih.common.core.CihStringOperator.EQUAL.getOpCode());
    customer.setFilterValueList(new String[] {"1"});
    com.mellano.cih.services.oms.lib.SelectionCriteria criteria = new com.mellano.cih.services.oms.lib.SelectionCriteria();
    criteria.setFilterCriteria(new com.mellano.cih.common.core.CihFilterInfo[] {customer});
    com.mellano.cih.common.core.PaginationInfo page = new com.mellano.cih.common.core.PaginationInfo();
    // At most ten offers per page.
    page.setMaxListSize(10);
    List<String> found = new ArrayList<>();
    // The search runs with an empty SearchInfo.
    for (com.mellano.cih.services.orderingactivities.lib.AvailableOffer o : session.searchNegotiatedOffersAndProducts(null, ctx, criteria, new com.mellano.cih.services.oms.lib.SearchInfo(), page, null).getSearchResults())
      found.add(o.getCatalogOffer().getCatalogOfferID().getMasterId());
    // Both offers of the catalog, in the order OFF1, OFF2.
    assertEquals(List.of("OFF1", "OFF2"), found);

    // the shown configuration step is no automatic step: it is not completed by hand
    String configure = currentStep(session, ctx, action.getOrderUnitIdVal()).getStepInstances()[0].getStepInstanceID();
    // Activating the configuration step raises the message "1000048", as for the task step above.
    assertEquals(List.of("1000048"), messageIds(session.activateAssignments(null, ctx, manually(configure), null)));
    // Completing it by hand raises a message list that contains "32".
    assertTrue(messageIds(session.completeManually(null, ctx, manually(configure), null)).contains("32"));

    // Clearing the offers of the same input makes the configuration call throw
    // InvalidUsageException.
    initial.setImplementedOffers(null);
    assertThrows(com.mellano.cih.exception.InvalidUsageException.class, () -> session.getInitialProductConfiguration(null, ctx, initial, null));
  }

  /**
   * Starts a provide order action with no offer and configures in its configuration step an offer of OFF2 with two
   * lines, as a client names them (no temporary ids): the configuration's answer, the order action in action.
   */
  private com.mellano.cih.services.orderingactivities.lib.InitialProductConfigurationOutput twoLines(IOmsServicesBean session, OrderingContext ctx, NavigationResultInfo[] shown) throws Exception {
    StartOrderInput start = provideOf("OFF2");
    // The offer is kept for the configuration call and then cleared from the start input, so the
    // order action starts with no offer.
    com.mellano.cih.services.orderingactivities.lib.ImplementedOffer offer = start.getOrderActionsData()[0].getImplementedOffers()[0];
    start.getOrderActionsData()[0].setImplementedOffers(null);
    // action is set here, so stop deletes this order action's objects.
    action = OmOrderAction.findAnyOrderActionByID(session.startOrder(null, ctx, start, null).getActionProcesses()[0].getProcessID());
    // The one-element array carries the shown step back to the caller.
    shown[0] = currentStep(session, ctx, action.getOrderUnitIdVal());
    // Two products, each naming only the available product id REL_OFF2_PRD2 and no temporary id.
    com.mellano.cih.services.orderingactivities.lib.ImplementedProduct[] lines = new com.mellano.cih.services.orderingactivities.lib.ImplementedProduct[2];
    for (int i = 0; i < lines.length; i++) {
      com.mellano.cih.services.orderingactivities.lib.AvailableProduct line = new com.mellano.cih.services.orderingactivities.lib.AvailableProduct();
      line.setAvailableProductID("REL_OFF2_PRD2");
      lines[i] = new com.mellano.cih.services.orderingactivities.lib.ImplementedProduct();
      lines[i].setAvailableProduct(line);
    }
    // The lines are attached to the kept offer.
    offer.setChildImplementedProducts(lines);
    com.mellano.cih.services.orderingactivities.lib.InitialProductConfigurationInput initial = new com.mellano.cih.services.orderingactivities.lib.InitialProductConfigurationInput();
    initial.setImplementedOffers(new com.mellano.cih.services.orderingactivities.lib.ImplementedOffer[] {offer});
    // The configuration call is tied to the shown step by its context.
    initial.setStepContext(shown[0].getStepContext());
    // The caller receives the configuration's answer, with the lines as the server built them.
    return session.getInitialProductConfiguration(null, ctx, initial, null);
  }

  @Test
  void theProductsOfAnInitialConfigurationHandedBackAsTheyCameGetTheirCompatibilityFeedbackAndQuote() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    // Filled by twoLines with the shown step.
    NavigationResultInfo[] shown = new NavigationResultInfo[1];
    // The lines as the configuration answered them, passed on unchanged to both calls.
    com.mellano.cih.services.orderingactivities.lib.ImplementedProduct[] lines = twoLines(session, ctx, shown).getImplementedOffers()[0].getChildImplementedProducts();

    com.mellano.cih.services.orderingactivities.lib.CompatibilityRulesInput rules = new com.mellano.cih.services.orderingactivities.lib.CompatibilityRulesInput();
    rules.setImplementedProducts(lines);
    rules.setStepContext(shown[0].getStepContext());
    // One compatibility feedback entry per line.
    assertEquals(2, session.checkCompatibilityRules(null, ctx, rules, null).getImplementedProductFeedback().length);
    com.mellano.cih.services.orderingactivities.lib.QuoteInput quote = new com.mellano.cih.services.orderingactivities.lib.QuoteInput();
    quote.setImplementedProducts(lines);
    quote.setStepContext(shown[0].getStepContext());
    // The quote's second feedback entry carries the temporary id that the configuration's answer
    // gave the second line.
    assertEquals(lines[1].getTemporaryID(), session.getQuote(null, ctx, quote, null).getImplementedProductFeedback()[1].getImplementedProduct().getTemporaryID());
  }

  @Test
  void anOfferOfTwoLinesMakesTwoProductOrderActionsThatBothGoOnToTheirNegotiationAndLeavesOneLineOfThree() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    NavigationResultInfo[] shown = new NavigationResultInfo[1];
    twoLines(session, ctx, shown);
    // The started order action is kept locally and action is cleared, so stop deletes this test's
    // objects only through made.
    OmOrderAction started = action;
    action = null;
    // The order is recorded first, before its order actions.
    made.add(started.getorder());
    // Committing the configuration step creates the order actions of the two lines.
    nextStep(session, ctx, shown[0]);

    // the order action that startOrder made takes the first line; the second one's copy of the configuration follows it
    mellano.epi.util.params.ListSetHolder actions = new mellano.epi.util.params.ListSetHolder();
    // Unlike in configured, true is passed to getAllChildren.
    started.getorder().getAllChildren(actions, true);
    List<StepInstStatus> negotiations = new ArrayList<>();
    ApItem offer = null;
    for (Object o : (java.util.Collection) actions.value) {
      OmOrderAction line = (OmOrderAction) o;
      // Each order action's Negotiate status, in the order in which the children are listed.
      negotiations.add(stepNamed(line, "Negotiate").getStatus());
      // The offer of the last order action read.
      offer = line.getAPITEM_RELVal().getOffer();
      made.addAll(line.getOA_MILESTONEsVal());
      made.addAll(List.of(line.getAPITEM_RELVal().getObjVal(), line.getAPITEM_RELVal(), line));
    }
    made.add(offer);
    // Both order actions wait in Negotiate.
    assertEquals(List.of(StepInstStatus.availableCN, StepInstStatus.availableCN), negotiations);

    com.mellano.cih.services.assignedproduct.lib.AssignedOfferID id = new com.mellano.cih.services.assignedproduct.lib.AssignedOfferID();
    // The assigned offer is named by the item's AP id.
    id.setMasterId(offer.getAPIdVal());
    com.mellano.cih.services.assignedproduct.lib.AssignedOfferRef ref = new com.mellano.cih.services.assignedproduct.lib.AssignedOfferRef();
    ref.setAssignedOfferID(id);
    com.mellano.cih.services.assignedproduct.lib.AvailableProductsForAssignedOfferInput available = new com.mellano.cih.services.assignedproduct.lib.AvailableProductsForAssignedOfferInput();
    available.setAssignedOfferRefs(new com.mellano.cih.services.assignedproduct.lib.AssignedOfferRef[] {ref});
    // The first quantity of the answer for that offer is 1.
    assertEquals(1, session.getAvailableProductsForAssignedOffer(null, ctx, available, null).getAvailableProductsForAssignedOffer()[0].getQuantity()[0].getQuantity());
  }

  @Test
  void theCancelOfAProductPastItsCommittedMilestoneWaitsOnItsCancellingOrderActionUntilItIsWithdrawn() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    NavigationResultInfo committed = committedOrderAction(session, ctx);
    // line is the committed order action.
    OmOrderAction line = action;

    // The cancel from the committed step shows the step that the pending cancel leaves.
    NavigationResultInfo pending = cancel(session, ctx, line, committed);
    // The committed order action waits with status TC.
    assertSame(OrderActionStatusTP.TC, line.getOrderActionStatusVal());
    // Its first child is the cancelling order action, with parent relation CA.
    OmOrderAction cancelling = cancellingOf(line);
    assertSame(OrderActionParentRelationTP.CA, cancelling.getParentRelationVal());

    // The withdraw names the cancelled line and carries the step shown after the cancel.
    com.mellano.cih.services.processmanager.lib.WithdrawCancelOrderFromProcessInput withdraw = new com.mellano.cih.services.processmanager.lib.WithdrawCancelOrderFromProcessInput();
    withdraw.setWithdrawCancelOrderActions(named(line.getOrderUnitIdVal()));
    withdraw.setCurrentStepInstances(pending.getStepInstances());
    withdraw.setCurrentSharedStepInstancesData(pending.getSharedStepInstnacesData());
    withdraw.setStepContext(pending.getStepContext());
    // An accepted withdraw answers no validation.
    assertEquals(null, session.withdrawCancelOrderFromProcess(null, ctx, withdraw, null).getOrderOperationValidation());
    // The cancelling order action is CA and the line is back to DE.
    assertSame(OrderActionStatusTP.CA, cancelling.getOrderActionStatusVal());
    assertSame(OrderActionStatusTP.DE, line.getOrderActionStatusVal());
    // the withdrawn cancelling order action is read with its cancel details, and is not withdrawn again
    com.mellano.cih.services.orderaction.lib.RetrieveOrderActionInput retrieve = new com.mellano.cih.services.orderaction.lib.RetrieveOrderActionInput();
    retrieve.setOrderActionRef(named(cancelling.getOrderUnitIdVal()));
    // Retrieving the withdrawn cancelling order action must not throw; its answer is not checked.
    new IOmsStatelessServicesBean().retrieveOrderAction(null, ctx, retrieve, null);
    withdraw.setWithdrawCancelOrderActions(named(cancelling.getOrderUnitIdVal()));
    // The line's step is shown again.
    NavigationResultInfo shown = currentStep(session, ctx, line.getOrderUnitIdVal());
    withdraw.setCurrentStepInstances(shown.getStepInstances());
    withdraw.setCurrentSharedStepInstancesData(shown.getSharedStepInstnacesData());
    withdraw.setStepContext(shown.getStepContext());
    // The second withdraw names the cancelling order action itself.
    com.mellano.cih.services.processmanager.lib.WithdrawCancelOrderFromProcessOutput again = session.withdrawCancelOrderFromProcess(null, ctx, withdraw, null);
    com.mellano.cih.services.order.lib.OrderOperationValidation refused = again.getOrderOperationValidation();
    // When the validation is missing, the assertion's message lists the navigation messages.
    assertNotNull(refused, () -> java.util.Arrays.toString(again.getNavigationResult().getMessages().getMessages()));
    // The first not-allowed order's first order action carries the message "1000107", both read by
    // reflection.
    assertEquals("1000107", ((Message) get(((Object[]) get(refused.getNotAllowedOrders()[0], "orderActions"))[0], "message")).getMessageID());
  }

  @Test
  void aPendingCancelIsWithdrawnWithTheStepDataOfTheCancelledOrderActionWhichShowsItsStepAgain() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    NavigationResultInfo committed = committedOrderAction(session, ctx);
    // The cancel's own navigation result is discarded.
    cancel(session, ctx, action, committed);
    OmOrderAction cancelling = cancellingOf(action);

    // the client still holds the step that it showed before the cancel
    com.mellano.cih.services.processmanager.lib.WithdrawCancelOrderFromProcessInput withdraw = new com.mellano.cih.services.processmanager.lib.WithdrawCancelOrderFromProcessInput();
    withdraw.setWithdrawCancelOrderActions(named(action.getOrderUnitIdVal()));
    // The withdraw carries the step data that was shown before the cancel.
    withdraw.setCurrentStepInstances(committed.getStepInstances());
    withdraw.setCurrentSharedStepInstancesData(committed.getSharedStepInstnacesData());
    withdraw.setStepContext(committed.getStepContext());
    NavigationResultInfo shown = session.withdrawCancelOrderFromProcess(null, ctx, withdraw, null).getNavigationResult();
    // The cancelling order action is CA and the line is back to DE.
    assertSame(OrderActionStatusTP.CA, cancelling.getOrderActionStatusVal());
    assertSame(OrderActionStatusTP.DE, action.getOrderActionStatusVal());
    // The step shown again is the line's Install step.
    assertEquals(stepNamed(action, "Install").getId(), shown.getStepInstances()[0].getStepInstanceID());
  }

  /** The cancelling order action that the cancel of the line made, removed after the test. */
  private OmOrderAction cancellingOf(OmOrderAction line) {
    // The first child id of the line names the cancelling order action.
    OmOrderAction cancelling = OmOrderAction.findAnyOrderActionByID((String) line.getChildrenIdsVal().get(0));
    // Its milestones and the order action itself go into made for stop to delete.
    made.addAll(cancelling.getOA_MILESTONEsVal());
    made.add(cancelling);
    return cancelling;
  }

  /** The stateless cancel of the pending cancel's cancelling order action lets the line go on, as a withdrawal does. */
  @Test
  void theStatelessCancelOfACancellingOrderActionLetsTheLineGoOnFromItsStep() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    ticket = ClientSignIn.signIn();
    OrderingContext ctx = ClientSignIn.context(ticket);
    IOmsServicesBean session = new IOmsServicesBean();
    NavigationResultInfo committed = committedOrderAction(session, ctx);
    // A pending cancel with a cancelling order action.
    cancel(session, ctx, action, committed);
    OmOrderAction cancelling = cancellingOf(action);
    com.mellano.cih.services.order.lib.CancelOrderInput input = new com.mellano.cih.services.order.lib.CancelOrderInput();
    // The cancelling order action is itself cancelled with the reason CREQ, through the stateless
    // bean and with no step data.
    input.setOrderActionsToCancel(new CancelOrderActionData[] {forCustomerRequest(cancelling)});
    new IOmsStatelessServicesBean().cancelOrder(null, ctx, input, null);
    // Status codes "CA DE": the cancelling one is cancelled and the line is back to DE.
    assertEquals("CA DE", cancelling.getOrderActionStatusVal().getCode() + " " + action.getOrderActionStatusVal().getCode());
    NavigationResultInfo shown = currentStep(session, ctx, action.getOrderUnitIdVal());
    // The line shows its Install step again.
    assertEquals(stepNamed(action, "Install").getId(), shown.getStepInstances()[0].getStepInstanceID());
    // Committing it finishes Install, so the line goes on from there.
    nextStep(session, ctx, shown);
    assertSame(StepInstStatus.finishedCN, stepNamed(action, "Install").getStatus());
  }

  /** The grids filtered by customerId take the customer's partition on the product of the order action (alias AI), which a cancelling one shares with the cancelled one. */
  @Test
  void theCancellingOrderActionIsInTheTeamsGridsFilteredByItsCustomer() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    // A team SOC-C with the signed-in user; the finally block deletes it and resets the user's
    // default team.
    mellano.oms.osmediation.Team team = (mellano.oms.osmediation.Team) mellano.oms.infra.Factory.Create(mellano.oms.osmediation.Team.class, "SOC-C");
    team.setTeamId("SOC-C");
    team.setmembers(new ArrayList(List.of(ClientSignIn.USER)));
    try {
      ticket = ClientSignIn.signIn();
      OrderingContext ctx = ClientSignIn.context(ticket);
      IOmsServicesBean session = new IOmsServicesBean();
      NavigationResultInfo committed = committedOrderAction(session, ctx);
      cancel(session, ctx, action, committed);
      OmOrderAction cancelling = cancellingOf(action);
      IOmsStatelessServicesBean stateless = new IOmsStatelessServicesBean();
      com.mellano.cih.services.oms.lib.SearchInfo ofTeam = new com.mellano.cih.services.oms.lib.SearchInfo();
      // The team's id is passed in userData1.
      ofTeam.setUserData1("SOC-C");
      // Both the to-do grid and the supervised grid are filtered by customer 1, with no
      // pagination.
      for (com.mellano.cih.services.orderpool.lib.OrderPoolSearchOutput grid : List.of(
          stateless.getToDoByTeamAssignments(null, ctx, equal("customerId", "1"), ofTeam, null, null),
          stateless.getSupervisedAssignments(null, ctx, equal("customerId", "1"), ofTeam, null, null))) {
        List<String> actions = new ArrayList<>();
        for (com.mellano.cih.services.orderpool.lib.TeamAssignment row : grid.getTeamAssignments())
          actions.add(row.getAssignmentHeader().getOrderActionID());
        // Each grid lists the cancelling order action among its rows.
        assertTrue(actions.contains(cancelling.getOrderUnitIdVal()), actions.toString());
      }
      // the order search's light answer by the cancelling order action's reference number: its order, listing the
      // order action that it cancels (which stands for it, as in the full answer)
      com.mellano.cih.common.core.PaginationInfo page = new com.mellano.cih.common.core.PaginationInfo();
      // At most twenty orders per page.
      page.setMaxListSize(20);
      // Two filters: the cancelling order action's reference number and DoNotReturnUserActions set
      // to "true".
      com.mellano.cih.services.order.lib.SearchOrder[] found = stateless.searchOrder(null, ctx,
          equal("OrderActionID", cancelling.getReferenceNumberVal(), "DoNotReturnUserActions", "true"), null, page, null).getSearchResults();
      // One order is found, the line's order, and it lists one order action.
      assertEquals("1 " + action.getorder().getOrderUnitIdVal() + " 1", found.length + " " + found[0].getOrderHeader().getOrderID().getMasterId() + " " + found[0].getSearchOrderAction().length);
    } finally {
      DataManagerFactory.get().deleteObject(team);
      // The user's default team is reset to null.
      mellano.oms.osmediation.HrmUser.getOrCreateUser(ClientSignIn.USER).setDEFAULT_TEAM(null);
    }
  }

  @Test
  void aDiscountRuleGivenAsRowsGivesTheLineItsDiscountInTheOrderSummary() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    // the README's rule: the offer OFF1's phone line gets the discount DSC1 (rules are read once, here again)
    String[] rule = {"INSERT INTO DISCOUNT_RULE (RULE_ID, FROM_DATE, PRODUCT_OFFERING_ID, IS_DELETED) VALUES ('LOYAL', DATE '2020-01-01', 'OFF1', 0)",
        "INSERT INTO DISCOUNT_RULE_SOLUTION (RULE_ID, DISCOUNT_SEQ, PRODUCT_CID, DISCOUNT_CIDS, OFFERING_CID) VALUES ('LOYAL', 1, 'PRD1', 'DSC1', 'OFF1')"};
    // The rule's two rows are inserted directly into the tables.
    try (java.sql.Connection con = mellano.oms.infra.domains.OmsDomain.dataSource.getConnection(); java.sql.Statement st = con.createStatement()) {
      for (String row : rule)
        st.executeUpdate(row);
    }
    // The finally block deletes both rows and reloads the rules, so that later tests do not see
    // the rule LOYAL.
    try {
      // The rules are read once, so they are reloaded after the insert.
      com.mellano.ordering.rules.DiscountRulesRepository.getInstance().loadDiscountRules();
      ticket = ClientSignIn.signIn();
      OrderingContext ctx = ClientSignIn.context(ticket);
      StartOrderOutput out = new IOmsServicesBean().startOrder(null, ctx, provideOf("OFF1"), null);
      action = OmOrderAction.findAnyOrderActionByID(out.getActionProcesses()[0].getProcessID());
      // Opening the order action commits its configuration.
      currentStep(new IOmsServicesBean(), ctx, action.getOrderUnitIdVal());

      OrderID order = new OrderID();
      // The order is named by the process group id.
      order.setMasterId(out.getProcessGroupID());
      OrderRef ref = new OrderRef();
      ref.setOrderID(order);
      com.mellano.cih.services.order.lib.RetrieveOrderSummaryInput summary = new com.mellano.cih.services.order.lib.RetrieveOrderSummaryInput();
      summary.setOrderRef(new OrderRef[] {ref});
      // The product of the first order action summary of the first provide summary of the first
      // order.
      ImplementedProduct line = new IOmsStatelessServicesBean().retrieveOrderSummary(null, ctx, summary, null).getOrderSummary()[0]
          .getProvideOrderActionsSummary()[0].getOrderActionSummary()[0].getProduct();
      List<String> discounts = new ArrayList<>();
      // the line's main component (the product's main node) holds the discount that the rule gave it
      for (com.mellano.cih.services.orderingactivities.lib.ImplementedPricingReference pricing : line.getImplementedPricings())
        discounts.add(pricing.getCatalogPricing().getCatalogPricingID().getMasterId() + " " + pricing.getCrossProductRuleID());
      // One pricing, DSC1, given by the rule LOYAL.
      assertEquals(List.of("DSC1 LOYAL"), discounts);
    } finally {
      try (java.sql.Connection con = mellano.oms.infra.domains.OmsDomain.dataSource.getConnection(); java.sql.Statement st = con.createStatement()) {
        st.executeUpdate("DELETE FROM DISCOUNT_RULE WHERE RULE_ID = 'LOYAL'");
        st.executeUpdate("DELETE FROM DISCOUNT_RULE_SOLUTION WHERE RULE_ID = 'LOYAL'");
      }
      com.mellano.ordering.rules.DiscountRulesRepository.getInstance().loadDiscountRules();
    }
  }

  /**
   * With the rule LOYAL loaded, the order summary of an order whose line the user gave DSC1 answers that price plan: the
   * rule asks for the DSC1 that the line already has, from no rule (its rule id is null).
   */
  @Test
  void theOrderSummaryOfALineGivenItsPricePlanByTheUserAnswersItWithTheRuleLoaded() throws Exception {
    ProductCatalogFileTest.startWithCatalog("BusinessProcessesFile", "src/test/resources/bpm/Processes.xml");
    try (java.sql.Connection con = mellano.oms.infra.domains.OmsDomain.dataSource.getConnection(); java.sql.Statement st = con.createStatement()) {
      // The same rule rows as in the previous test.
      st.executeUpdate("INSERT INTO DISCOUNT_RULE (RULE_ID, FROM_DATE, PRODUCT_OFFERING_ID, IS_DELETED) VALUES ('LOYAL', DATE '2020-01-01', 'OFF1', 0)");
      st.executeUpdate("INSERT INTO DISCOUNT_RULE_SOLUTION (RULE_ID, DISCOUNT_SEQ, PRODUCT_CID, DISCOUNT_CIDS, OFFERING_CID) VALUES ('LOYAL', 1, 'PRD1', 'DSC1', 'OFF1')");
    }
    // The finally block deletes the rows and reloads, as in the previous test.
    try {
      com.mellano.ordering.rules.DiscountRulesRepository.getInstance().loadDiscountRules();
      ticket = ClientSignIn.signIn();
      OrderingContext ctx = ClientSignIn.context(ticket);
      // The line is given DSC1 by the user before the summary is read.
      action = startPriced(new IOmsServicesBean(), ctx);
      // The line's price plans are recorded in made for stop to delete.
      made.addAll(action.getAPITEM_RELVal().getPricePlans());
      OrderID order = new OrderID();
      order.setMasterId(action.getorder().getOrderUnitIdVal());
      OrderRef ref = new OrderRef();
      ref.setOrderID(order);
      com.mellano.cih.services.order.lib.RetrieveOrderSummaryInput summary = new com.mellano.cih.services.order.lib.RetrieveOrderSummaryInput();
      summary.setOrderRef(new OrderRef[] {ref});
      // The summary's product for the line, read along the same path as in the previous test.
      ImplementedProduct line = new IOmsStatelessServicesBean().retrieveOrderSummary(null, ctx, summary, null).getOrderSummary()[0]
          .getProvideOrderActionsSummary()[0].getOrderActionSummary()[0].getProduct();
      List<String> pricings = new ArrayList<>();
      for (com.mellano.cih.services.orderingactivities.lib.ImplementedPricingReference pricing : line.getImplementedPricings())
        pricings.add(pricing.getCatalogPricing().getCatalogPricingID().getMasterId() + " " + pricing.getCrossProductRuleID());
      // One pricing, DSC1, with a null rule id.
      assertEquals(List.of("DSC1 null"), pricings);
    } finally {
      try (java.sql.Connection con = mellano.oms.infra.domains.OmsDomain.dataSource.getConnection(); java.sql.Statement st = con.createStatement()) {
        st.executeUpdate("DELETE FROM DISCOUNT_RULE WHERE RULE_ID = 'LOYAL'");
        st.executeUpdate("DELETE FROM DISCOUNT_RULE_SOLUTION WHERE RULE_ID = 'LOYAL'");
      }
      com.mellano.ordering.rules.DiscountRulesRepository.getInstance().loadDiscountRules();
    }
  }

  @Test
  void aProcessesFileThatIsMissingFailsTheProcessManagerNamingIt() {
    // The process manager that the factory holds now is kept, so that it can be restored.
    BusProcManager shipped = BusProcManagerFactory.get();
    // The setting names a file that does not exist under target.
    HashMap settings = new HashMap(Map.of("BusinessProcessesFile", "target/no-such-processes.xml"));
    try {
      // Constructing the manager throws a ManagementException whose message names the path.
      ManagementException e = assertThrows(ManagementException.class, () -> new OmsBusProcManager(settings));
      assertTrue(e.getMessage().contains("target/no-such-processes.xml"), e.getMessage());
    } finally {
      // The kept manager is set again, whether or not the assertions passed.
      BusProcManagerFactory.set(shipped);
    }
  }
}
