/*
 * Tests ClfyServices.getCustomerInfo with CRM handlers that each test registers on
 * ConnectorSession under an interface name of its own. The request handler returns the fixed
 * CustomerForOrdering found, and the response handler returns a fresh _Interface. Both record into
 * calls, so the list shows which handlers ran, in what order, and what the response handler was
 * given. The tests cover a found customer, an anonymous one and an interface with no handlers.
 */
package mellano.oms.crmconnector.clfyconnector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import mellano.oms.connector.AbnormalFlowException;
import mellano.oms.connector.ConnectorSession;
import mellano.oms.connector.ErrorType;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.GetCustomerInfo;
import mellano.oms.omsinterface.GetCustomerInfoRequest;
import mellano.oms.omsinterface._Interface;

import com.mellano.cih.services.customerprofile.lib.CustomerForOrdering;

import org.junit.jupiter.api.Test;

class ClfyServicesTest {

  /**
   * Per test instance, so each test starts with an empty record.
   */
  private final List<Object> calls = new ArrayList<>();
  private final CustomerForOrdering found = new CustomerForOrdering();

  private static Context context(String interfaceName) {
    Context c = new Context();
    c.setinterfaceName(interfaceName);
    return c;
  }

  /**
   * A customer C-5 with the given anonymous indicator, wrapped in the request structure that
   * getCustomerInfo reads.
   */
  private static _Interface customerInfoRequest(String anonymousIndicator) {
    Customer customer = new Customer();
    customer.setID("C-5");
    customer.setanonymousIndicator(anonymousIndicator);
    GetCustomerInfoRequest request = new GetCustomerInfoRequest();
    request.setCustomer(customer);
    GetCustomerInfo info = new GetCustomerInfo();
    info.setGetCustomerInfoRequest(request);
    _Interface data = new _Interface();
    data.setGetCustomerInfo(info);
    return data;
  }

  /** The CRM: the request method finds the customer, the response method builds the answer from it. */
  private _Interface crm(String interfaceName) {
    _Interface answer = new _Interface();
    // The request handler ignores its parameters and returns found.
    ConnectorSession.register(interfaceName, ClfyServices.getCustomerInfoRequestMethodID(), (params, option) -> {
      calls.add("request");
      return found;
    });
    ConnectorSession.register(interfaceName, ClfyServices.getCustomerInfoResponseMethodID(), (params, option) -> {
      // The third parameter is recorded; the tests expect it to be the customer that the request
      // handler found.
      calls.add(params[2]);
      return answer;
    });
    return answer;
  }

  @Test
  void theCustomerThatTheCrmFindsIsHandedToItsAnswer() throws Exception {
    _Interface answer = crm("ClfyServicesTest-crm");
    assertSame(answer, ClfyServices.getInstance().getCustomerInfo(customerInfoRequest("0"), context("ClfyServicesTest-crm")));
    // The request ran first, and the response handler was then given found as its third parameter.
    assertEquals(List.of("request", found), calls);
  }

  @Test
  void anAnonymousCustomerIsAnsweredWithoutTheCrm() throws Exception {
    // Handlers are registered, but indicator 1 is expected to bypass them.
    crm("ClfyServicesTest-anonymous");
    _Interface data = customerInfoRequest("1");
    _Interface answer = ClfyServices.getInstance().getCustomerInfo(data, context("ClfyServicesTest-anonymous"));
    // The answer carries the very same Customer object as the request, not a copy, and neither
    // handler ran.
    assertSame(data.getGetCustomerInfo().getGetCustomerInfoRequest().getCustomer(),
        answer.getGetCustomerInfo().getGetCustomerInfoResponse().getCustomer());
    assertTrue(calls.isEmpty());
  }

  @Test
  void anUnreachableCrmIsATechnicalFailureOfItsInterface() {
    // No handlers exist for this interface name and the indicator is null, so the call fails as a
    // technical failure attributed to the interface name.
    AbnormalFlowException e = assertThrows(AbnormalFlowException.class,
        () -> ClfyServices.getInstance().getCustomerInfo(customerInfoRequest(null), context("ClfyServicesTest-none")));
    assertSame(ErrorType.TECHNICALCN, e.getErrorType());
    assertEquals("ClfyServicesTest-none", e.getSystem());
  }
}
