package mellano.oms.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mellano.epi.management.Bootstrap;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.GetOrderListRequest;
import mellano.oms.omsinterface.Order;

class TrackingAPIsInterfaceBeanTest {

  private static final String CUSTOMER = "T2-CUSTOMER";

  private static int update(String sql, Object... values) throws Exception {
    try (Connection con = OmsDomain.dataSource.getConnection();
        PreparedStatement st = con.prepareStatement(sql)) {
      for (int i = 0; i < values.length; i++) {
        st.setObject(i + 1, values[i]);
      }
      return st.executeUpdate();
    }
  }

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    Timestamp now = new Timestamp(System.currentTimeMillis());
    update("INSERT INTO TBORDER (ORDER_UNIT_ID, CUSTOMER_ID, REFERENCE_NUMBER, STATUS, SALES_CHANNEL,"
        + " APPLICATION_DATE, SERVICE_REQ_DATE, CTDB_CRE_DATETIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
        "T2-ORDER", CUSTOMER, "REF-1", "DE", "WEB", now, now, now);
  }

  @AfterAll
  static void stop() throws Exception {
    update("DELETE FROM TBORDER WHERE ORDER_UNIT_ID = ?", "T2-ORDER");
    Bootstrap.shutdown();
  }

  private static GetOrderListRequest request(String customer) {
    GetOrderListRequest request = new GetOrderListRequest();
    request.setcustomerID(customer);
    return request;
  }

  private static Context context(String language) {
    Context context = new Context();
    context.setlanguage(language);
    return context;
  }

  @Test
  void theOrderListOfACustomerHoldsItsStoredOrders() throws Exception {
    List<String> orders = new ArrayList<String>();
    TrackingAPIsInterfaceBean bean = new TrackingAPIsInterfaceBean();
    for (Object o : bean.getOrderList(request(CUSTOMER), context("EN")).getOrder()) {
      Order order = (Order) o;
      orders.add(order.getorderID() + " " + order.getreferenceNumber() + " " + order.getorderStatus()
          + " " + order.getsalesChannel());
    }
    assertEquals(List.of("T2-ORDER REF-1 DE WEB"), orders);
  }

  @Test
  void anUnsupportedLanguageOrAMissingCustomerIsRefused() {
    TrackingAPIsInterfaceBean bean = new TrackingAPIsInterfaceBean();
    ProcessingException language = assertThrows(ProcessingException.class,
        () -> bean.getOrderList(request(CUSTOMER), context("XX")));
    assertEquals("The language XX is not supported by OMS", language.getCause().getMessage());
    ProcessingException customer = assertThrows(ProcessingException.class,
        () -> bean.getOrderList(request(null), context("EN")));
    assertEquals("The customerID parameter is missing", customer.getCause().getMessage());
  }
}
