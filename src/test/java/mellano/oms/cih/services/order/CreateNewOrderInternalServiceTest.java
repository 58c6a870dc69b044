/*
 * Checks that CreateNewOrderInternalService turns an anonymous Order into a stored OmOrder. Each
 * test starts Bootstrap from its settings resource and then makes the instance's IlSession
 * current. It fills an OrderDetails, wraps it in an Order, adds an English OrderingContext and
 * runs execute. It then checks the returned error code and fields of getCreatedOrder. After each
 * test, stop releases the session before Bootstrap is shut down, so the environment is started and
 * stopped once per test.
 */
package mellano.oms.cih.services.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Date;
import java.util.Locale;

import mellano.epi.management.Bootstrap;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.oms.rvt.domain.OrderModeRVT;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import com.mellano.cih.services.order.lib.Order;
import com.mellano.cih.services.order.lib.OrderDetails;

class CreateNewOrderInternalServiceTest {

  /**
   * JUnit 5 makes a new test instance for each test method by default, so each test gets its own
   * session, which stop terminates.
   */
  private final IlSession session = new IlSession("CreateNewOrderInternalServiceTest");

  @AfterEach
  void stop() {
    // The pop undoes the setCurrentIlSession call made in the test. The session is terminated only
    // after that, and Bootstrap goes down last.
    session.popCurrentSession();
    session.terminate();
    Bootstrap.shutdown();
  }

  @Test
  void theServiceActivityCreatesTheOrderOfAnAnonymousCustomer() throws Exception {
    // Bootstrap is started inside each test, not once per class, so that it pairs with the
    // shutdown in the per-test stop.
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    session.setCurrentIlSession();
    OrderDetails details = new OrderDetails();
    details.setSalesChannel(new SalesChannelRVT("CC", "CC"));
    details.setOrderMode(new OrderModeRVT("DE", "DE"));
    // The application date and the service required date share one instant.
    Date now = new Date();
    details.setApplicationDate(now);
    details.setServiceRequiredDate(now);
    Order order = new Order();
    order.setOrderDetails(details);
    order.setAnonymous(true);
    OrderingContext ctx = new OrderingContext();
    ctx.setLocale(Locale.ENGLISH);
    // The input order and the context must both be set before execute is called.
    CreateNewOrderInternalService service = new CreateNewOrderInternalService();
    service.setInputOrder(order);
    service.setOrderingContext(ctx);
    assertEquals(ErrorCode.successCN, service.execute());
    OmOrder created = service.getCreatedOrder();
    // The unit id is not set on the input, so a non-null value shows that the service assigned
    // one.
    assertNotNull(created.getOrderUnitIdVal());
    // The current sales channel of the created order is taken from the code "CC" given in the
    // details.
    assertEquals("CC", created.getCurrentSalesChannelVal());
  }

  @Test
  void aProposalKeepsTheExpiryDateOfItsDetails() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    session.setCurrentIlSession();
    OrderDetails details = new OrderDetails();
    details.setSalesChannel(new SalesChannelRVT("CC", "CC"));
    // The mode code "PR" and a description make this order the proposal that the test name refers
    // to.
    details.setOrderMode(new OrderModeRVT("PR", "PR"));
    details.setOrderDescription("Proposal");
    Date now = new Date();
    details.setApplicationDate(now);
    details.setServiceRequiredDate(now);
    // 30 days in milliseconds is 30 × 24 × 3600 × 1000 = 2,592,000,000, which is past the int
    // maximum of 2,147,483,647, so the long literal 30L keeps the product from overflowing.
    Date expiry = new Date(now.getTime() + 30L * 24 * 3600 * 1000);
    details.setExpiryDate(expiry);
    Order order = new Order();
    order.setOrderDetails(details);
    order.setAnonymous(true);
    OrderingContext ctx = new OrderingContext();
    ctx.setLocale(Locale.ENGLISH);
    CreateNewOrderInternalService service = new CreateNewOrderInternalService();
    service.setInputOrder(order);
    service.setOrderingContext(ctx);
    // The check that follows divides both times by 86,400,000 ms per day, so it compares whole
    // days counted from the epoch. Two instants hours apart on the same UTC day still match.
    assertEquals(ErrorCode.successCN, service.execute());
    // before, the activity's default of 14 days replaced the date that the details gave
    assertEquals(expiry.getTime() / 86400000L, service.getCreatedOrder().getProposalExpiryDateVal().getTime() / 86400000L);
  }
}
