/*
 * Checks that an ICS Cancel sent through AsyncService.doRequest is answered with a CancelResponse
 * object. The test starts the platform itself and stores an order in status IN for customer CUST-9
 * in a committed transaction. Then it builds the Cancel interface data around the same order and
 * customer ids, with a context of request type ICS and language EN. The platform is shut down
 * after each test.
 */
package mellano.oms.ics;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Cancel;
import mellano.oms.omsinterface.CancelResponse;
import mellano.oms.omsinterface.CancelRequest;
import mellano.oms.omsinterface.CancelledOrderUnit;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.Order;
import mellano.oms.omsinterface._Interface;
import mellano.oms.osmediation.AsyncService;
import mellano.oms.hubproxy.ReplyData;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class IcsCancelResponseTest {

  @AfterEach
  void stop() {
    // Runs after each test, including one that fails after Bootstrap.start, so the next start
    // begins from a stopped platform.
    Bootstrap.shutdown();
  }

  @Test
  void aCancelRequestGetsItsResponse() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    EpiSessionContext session = EpiSessionContext.create();
    session.setCurrentSession();
    session.beginTransaction();
    OmOrder order = (OmOrder) OmOrder.create("ICS-CANCEL-1");
    order.setOrderStatusVal(OrderStatusTP.IN);
    order.setCustomerIdVal("CUST-9");
    // Committed before the request is built, so the order is stored when the cancel looks it up by
    // its id.
    session.commitTransaction();
    // The setup session is unset, so doRequest does not run inside it.
    session.unsetCurrentSession();

    Order inOrder = new Order();
    inOrder.setorderID("ICS-CANCEL-1");
    Customer customer = new Customer();
    customer.setID("CUST-9");
    // The cancelled unit and the request share one Order instance carrying id ICS-CANCEL-1.
    CancelledOrderUnit unit = new CancelledOrderUnit();
    unit.setOrder(inOrder);
    CancelRequest request = new CancelRequest();
    request.setOrder(inOrder);
    request.setCustomer(customer);
    request.getCancelledOrderUnit().add(unit);
    Cancel cancel = new Cancel();
    cancel.setCancelRequest(request);
    _Interface data = new _Interface();
    data.setCancel(cancel);
    Context context = new Context();
    context.setinterfaceName("Cancel");
    context.setlanguage("EN");
    context.setrequestType("ICS");

    AsyncService service = (AsyncService) Factory.CreateAnon(AsyncService.class);
    // Only the interface data and the context are given; the first and last arguments are null.
    ReplyData reply = service.doRequest(null, data, context, null);

    // The customer manager is a stand-in that no one answers, so the request is rejected; the
    // reject still comes as the Cancel interface's response element.
    assertInstanceOf(CancelResponse.class, reply.replyDataObject);
  }
}
