/*
 * Drives ABPServices' create, cease and suspend subscriber calls, and a CMfilters price-plan
 * mapping, with ConnectorSession handlers registered per interface name. The handlers record the
 * function ids called or the inputs passed, then throw or return null. Each test runs with a
 * current IlSession and embedded ordering mode; the previous mode is saved before each test and
 * restored after it. The checks cover the acknowledgment status codes, the recorded calls and the
 * exception raised for each failure. Each test uses its own interface name, so handlers registered
 * by one test are not reached by another.
 */
package mellano.oms.billingconnector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import mellano.crossabp.datatypes.HLFServicesCancelSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesSuspendSubscriberInputInfo;
import mellano.crossabp.datatypes.HLFServicesUpdateSubscriberInputInfo;
import mellano.crossabp.exceptions.CABPException;
import mellano.csm3g.exceptions.EntityKeyNotFoundException;
import mellano.csm3g.exceptions.ErrorMessages;
import mellano.epi.util.TypedList;
import mellano.oms.connector.ConnectorSession;
import mellano.oms.connector.ConnectorSessionException;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.xmldatastore.OmsXmlDataStoreManager;
import mellano.oms.infra.domains.NotificationStatusTP;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.BillingInfo;
import mellano.oms.omsinterface.CeaseSubscriber;
import mellano.oms.omsinterface.CeaseSubscriberRequest;
import mellano.oms.omsinterface.CreateSubscriber;
import mellano.oms.omsinterface.CreateSubscriberRequest;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.Subscriber;
import mellano.oms.omsinterface.SuspendSubscriber;
import mellano.oms.omsinterface.SuspendSubscriberRequest;
import mellano.oms.omsinterface._Interface;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ABPSubscriberRequestsTest {

  private final IlSession session = new IlSession("ABPSubscriberRequestsTest");
  /**
   * Holds the function ids of the handlers reached, in call order.
   */
  private final List<Integer> calls = new ArrayList<>();
  /**
   * Holds the ordering working mode found before each test, so it can be restored.
   */
  private String mode;

  /** The billing connector. */
  static class Billing extends ABPServices {
    /**
     * The connector is used through this subclass, whose constructor calls fillabpErrorMessagesSet
     * before any request is made.
     */
    Billing() {
      fillabpErrorMessagesSet();
    }
  }

  @BeforeEach
  void enter() throws Exception {
    new OmsXmlDataStoreManager();
    session.setCurrentIlSession();
    // The current mode is saved before switching to embedded mode, which the retry test relies on.
    mode = Ilinitializer.getorderingWorkingMode();
    Ilinitializer.setorderingWorkingMode(Ilinitializer.ORDERING_MODE_EMBEDDED);
  }

  @AfterEach
  void leave() throws Exception {
    // The saved mode is restored before the session ends, including after the standalone test
    // changed it.
    Ilinitializer.setorderingWorkingMode(mode);
    session.popCurrentSession();
    session.terminate();
  }

  private static Context context(String interfaceName) {
    Context c = new Context();
    c.setinterfaceName(interfaceName);
    return c;
  }

  /** Registers a cancel function of the customer manager that fails with the failure given. */
  private void cancelFails(String interfaceName, Exception failure) {
    // The cancel handler records its function id and throws the failure given. The order-charge
    // handler records its id and returns null, so the calls list shows whether the charge step was
    // reached.
    ConnectorSession.register(interfaceName, ABPServices.getcancelSubscriber(), (params, option) -> {
      calls.add(ABPServices.getcancelSubscriber());
      throw failure;
    });
    ConnectorSession.register(interfaceName, ABPServices.getorderChargeRequest(), (params, option) -> {
      calls.add(ABPServices.getorderChargeRequest());
      return null;
    });
  }

  /**
   * Builds a cease message for customer C-17. When withPlan is true, it adds one empty PricePlan.
   */
  private static _Interface cease(boolean withPlan) {
    CeaseSubscriberRequest request = new CeaseSubscriberRequest();
    Customer customer = new Customer();
    customer.setID("C-17");
    request.setCustomer(customer);
    if (withPlan)
      request.getPricePlan().add(new PricePlan());
    CeaseSubscriber cease = new CeaseSubscriber();
    cease.setCeaseSubscriberRequest(request);
    _Interface data = new _Interface();
    data.setCeaseSubscriber(cease);
    return data;
  }

  /**
   * Wraps INFRA_CUSTOMER_NOT_FOUND in EntityKeyNotFoundException, then CABPException, then
   * InvocationTargetException; the cancel handler throws this nested failure.
   */
  private static Exception unknownCustomer() {
    return new InvocationTargetException(
        new CABPException(new EntityKeyNotFoundException(ErrorMessages.INFRA_CUSTOMER_NOT_FOUND)));
  }

  @Test
  void aSubscriberWithoutPricePlansIsAcknowledgedWithoutCallingBilling() throws Exception {
    // No create handler is registered, and the cancel and charge handlers both fail the test if
    // reached. A request without price plans must be acknowledged with status UP while calls stays
    // empty.
    cancelFails("ABPTest-create", new IllegalStateException("not to be called"));
    CreateSubscriber create = new CreateSubscriber();
    create.setCreateSubscriberRequest(new CreateSubscriberRequest());
    _Interface data = new _Interface();
    data.setCreateSubscriber(create);
    _Interface answer = new Billing().createSubscriber(data, context("ABPTest-create"));
    assertEquals(NotificationStatusTP.UP.getCode(),
        answer.getCreateSubscriber().getCreateSubscriberResponse().getAcknowledgment().getstatus());
    assertTrue(calls.isEmpty());
  }

  @Test
  void aCancelForACustomerThatBillingDoesNotKnowYetIsAnsweredForRetry() throws Exception {
    cancelFails("ABPTest-retry", unknownCustomer());
    // In embedded mode the unknown-customer failure is answered with status RE. calls shows that
    // only the cancel function was reached, not the order charge.
    _Interface answer = new Billing().CeaseSubscriber(cease(true), context("ABPTest-retry"));
    assertEquals(NotificationStatusTP.RE.getCode(),
        answer.getCeaseSubscriber().getCeaseSubscriberResponse().getAcknowledgment().getstatus());
    assertEquals(List.of(ABPServices.getcancelSubscriber()), calls);
  }

  @Test
  void inStandaloneModeTheSameFailureIsThrownOn() {
    // The same unknown-customer failure in standalone mode comes out of CeaseSubscriber as a
    // ConnectorSessionException.
    Ilinitializer.setorderingWorkingMode(Ilinitializer.ORDERING_MODE_STANDALONE);
    cancelFails("ABPTest-standalone", unknownCustomer());
    assertThrows(ConnectorSessionException.class,
        () -> new Billing().CeaseSubscriber(cease(true), context("ABPTest-standalone")));
  }

  @Test
  void anUnavailableCustomerManagerFailsTheCancel() {
    // A ConnectException from the cancel function fails the cease with a ConnectorSessionException
    // whose cause is that ConnectException.
    cancelFails("ABPTest-down", new java.net.ConnectException("refused"));
    ConnectorSessionException e = assertThrows(ConnectorSessionException.class,
        () -> new Billing().CeaseSubscriber(cease(true), context("ABPTest-down")));
    assertTrue(e.getCause() instanceof java.net.ConnectException);
  }

  @Test
  void theCancelAndSuspendRequestsReachBillingWithTheirInnerRequests() throws Exception {
    List<Object> sent = new ArrayList<>();
    // The same recording handler is registered for both the cancel and the suspend function ids
    // under one interface name. sent therefore gets the cancel input first and the suspend input
    // second.
    for (int function : new int[] {ABPServices.getcancelSubscriber(), ABPServices.getsuspendSubscriber()}) {
      ConnectorSession.register("ABPTest-inner", function, (params, option) -> {
        sent.add(params[0]);
        throw new java.net.ConnectException("billing is a stand-in");
      });
    }
    assertThrows(ConnectorSessionException.class,
        () -> new Billing().CeaseSubscriber(cease(true), context("ABPTest-inner")));
    SuspendSubscriberRequest request = new SuspendSubscriberRequest();
    Customer customer = new Customer();
    customer.setID("18");
    request.setCustomer(customer);
    OrderAction action = new OrderAction();
    action.setorderActionType("SU");
    request.setOrderAction(action);
    request.setBillingInfo(new BillingInfo());
    request.setSubscriber(new Subscriber());
    PricePlan plan = new PricePlan();
    plan.setpricePlanCode("PP-GOLD");
    plan.setpricePlanType("PR");
    plan.setaction("SU");
    plan.setchangeType("SU");
    request.getPricePlan().add(plan);
    SuspendSubscriber suspend = new SuspendSubscriber();
    suspend.setSuspendSubscriberRequest(request);
    _Interface data = new _Interface();
    data.setSuspendSubscriber(suspend);
    assertThrows(ConnectorSessionException.class,
        () -> new Billing().SuspendSubscriber(data, context("ABPTest-inner")));

    // The indexes rely on the cease call running before the suspend call above.
    assertNotNull(((HLFServicesCancelSubscriberInputInfo) sent.get(0)).getSubscriberServicesCancelSubscriberInputInfo());
    assertNotNull(((HLFServicesSuspendSubscriberInputInfo) sent.get(1)).getSubscriberServicesSuspendSubscriberInputInfo());
  }

  @Test
  void theQuantitiesOfAnUpdatedPlanGoOutAsUpdateParameterRequests() throws Exception {
    PricePlan plan = new PricePlan();
    plan.setpricePlanCode("PP-GOLD");
    plan.setpricePlanType("PR");
    plan.setaction("UP");
    plan.setoriginalQuantity("1");
    plan.setnewQuantity("2");
    TypedList plans = new TypedList(PricePlan.class);
    plans.add(plan);
    HLFServicesUpdateSubscriberInputInfo info = new HLFServicesUpdateSubscriberInputInfo();
    // The mapping is called directly. One plan with action UP, originalQuantity 1 and newQuantity
    // 2 must give two update-parameter entries, the first holding parameter info.
    CMfilters.UpdateSubscriberRequest2HLFServicesUpdateSubscriberInputInfo_PricePlan(plans, new BillingInfo(), info);
    assertEquals(2, info.getSubscriberServicesUpdateParameterInSubscriberServicesInputInfo().length);
    assertNotNull(info.getSubscriberServicesUpdateParameterInSubscriberServicesInputInfo()[0].getParameterInfo());
  }
}
