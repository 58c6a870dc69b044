/*
 * Builds a create-subscriber message with one price plan and a subscriber address and passes it to
 * ABPServices.createSubscriber. The interface name used has the create function registered in
 * ConnectorSession to record the billing input and then throw ConnectException. The test expects
 * ConnectorSessionException and then inspects the recorded HLFServicesCreateSubscriberInputInfo
 * for a price plan and exactly one address entry. The XML data store manager is constructed and an
 * IlSession is made current before each test, then popped and terminated after it.
 */
package mellano.oms.billingconnector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import mellano.crossabp.datatypes.HLFServicesCreateSubscriberInputInfo;
import mellano.crossabp.datatypes.SubscriberServicesCreateNewActivateSubscriberInputInfo;
import mellano.oms.connector.ConnectorSession;
import mellano.oms.connector.ConnectorSessionException;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.xmldatastore.OmsXmlDataStoreManager;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Address;
import mellano.oms.omsinterface.BillingInfo;
import mellano.oms.omsinterface.CreateSubscriber;
import mellano.oms.omsinterface.CreateSubscriberRequest;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.PricePlan;
import mellano.oms.omsinterface.Subscriber;
import mellano.oms.omsinterface._Interface;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ABPCreateSubscriberRequestTest {

  /**
   * JUnit makes a new instance for each test, so each test gets its own session.
   */
  private final IlSession session = new IlSession("ABPCreateSubscriberRequestTest");

  @BeforeEach
  void enter() throws Exception {
    new OmsXmlDataStoreManager();
    session.setCurrentIlSession();
  }

  @AfterEach
  void leave() throws Exception {
    session.popCurrentSession();
    session.terminate();
  }

  @Test
  void theSubscriberRequestIsBuiltFromTheOrderAndReachesBilling() throws Exception {
    List<Object> sent = new ArrayList<>();
    // The handler is registered under the interface name "ABPCreateTest" and the create function
    // id. It keeps params[0] and then throws, so the input built for billing can be checked after
    // the call fails.
    ConnectorSession.register("ABPCreateTest", ABPServices.getcreateSubscriber(), (params, option) -> {
      sent.add(params[0]);
      throw new java.net.ConnectException("billing is a stand-in");
    });
    PricePlan plan = new PricePlan();
    plan.setpricePlanCode("PP-GOLD");
    plan.setpricePlanType("PR");
    plan.setaction("AD");
    Subscriber subscriber = new Subscriber();
    subscriber.setAddress(new Address());
    Customer customer = new Customer();
    customer.setID("C-5");
    CreateSubscriberRequest request = new CreateSubscriberRequest();
    request.setCustomer(customer);
    request.setSubscriber(subscriber);
    request.setBillingInfo(new BillingInfo());
    request.getPricePlan().add(plan);
    CreateSubscriber create = new CreateSubscriber();
    create.setCreateSubscriberRequest(request);
    _Interface data = new _Interface();
    data.setCreateSubscriber(create);
    Context context = new Context();
    // This name matches the registration above, so the call reaches that handler.
    context.setinterfaceName("ABPCreateTest");

    // The ConnectException thrown by the handler comes back from createSubscriber as a
    // ConnectorSessionException.
    assertThrows(ConnectorSessionException.class, () -> ABPServices.getInstance().createSubscriber(data, context));

    SubscriberServicesCreateNewActivateSubscriberInputInfo input =
        ((HLFServicesCreateSubscriberInputInfo) sent.get(0)).getSubscriberServicesCreateNewActivateSubscriberInputInfo();
    assertNotNull(input.getPricePlan());
    // The subscriber holds a single Address, which gives exactly one address entry.
    assertEquals(1, input.getAddressInfo().length);
  }
}
