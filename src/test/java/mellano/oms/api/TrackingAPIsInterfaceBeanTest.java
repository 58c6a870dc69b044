/*
 * Checks TrackingAPIsInterfaceBean.getOrderList against orders inserted straight into TBORDER over
 * JDBC and against orders created through OmOrder inside EpiSessionContext transactions. start
 * boots the program and inserts one order for TRACK-CUSTOMER, which stop deletes before shutting
 * down. One test expects that order in its customer's list, with its reference, status and
 * channel. Another expects an order created through the program to show only after its commit, to
 * reflect a later status change and to vanish once deleted, while a rolled-back creation never
 * shows. The last expects an unsupported language or a missing customer id to be refused, with a
 * cause naming the problem.
 */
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

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.GetOrderListRequest;
import mellano.oms.omsinterface.Order;

class TrackingAPIsInterfaceBeanTest {

  private static final String CUSTOMER = "TRACK-CUSTOMER";

  /**
   * Runs one statement on a connection from OmsDomain.dataSource, binding the values to the
   * placeholders in order, and returns the changed row count; the connection and statement close
   * even when it fails.
   */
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
    // One timestamp serves as application date, service required date and creation time.
    Timestamp now = new Timestamp(System.currentTimeMillis());
    // The order row goes in only after the start, and stop deletes it by its unit id before the
    // shutdown.
    update("INSERT INTO TBORDER (ORDER_UNIT_ID, CUSTOMER_ID, REFERENCE_NUMBER, STATUS, SALES_CHANNEL,"
        + " APPLICATION_DATE, SERVICE_REQ_DATE, CTDB_CRE_DATETIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
        "TRACK-ORDER", CUSTOMER, "REF-1", "DE", "WEB", now, now, now);
  }

  @AfterAll
  static void stop() throws Exception {
    update("DELETE FROM TBORDER WHERE ORDER_UNIT_ID = ?", "TRACK-ORDER");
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
    assertEquals(List.of("TRACK-ORDER REF-1 DE WEB"), orders);
  }

  /**
   * Like the first test's loop, but each line leaves out the reference number.
   */
  private static List<String> orderList(String customer) throws Exception {
    List<String> orders = new ArrayList<String>();
    for (Object o : new TrackingAPIsInterfaceBean().getOrderList(request(customer), context("EN")).getOrder()) {
      Order order = (Order) o;
      orders.add(order.getorderID() + " " + order.getorderStatus() + " " + order.getsalesChannel());
    }
    return orders;
  }

  @Test
  void anOrderThatTheProgramCreatesIsInItsCustomersOrderListOnceCommittedAndUntilDeletedNotWhenRolledBack() throws Exception {
    // A session context of its own, current for the whole test and unset in finally.
    EpiSessionContext session = EpiSessionContext.create();
    session.setCurrentSession();
    try {
      session.beginTransaction();
      ((OmOrder) OmOrder.create("TRACK-ROLLED-BACK")).setCustomerIdVal("TRACK-NEW");
      session.rollbackTransaction();

      session.beginTransaction();
      OmOrder order = (OmOrder) OmOrder.create("TRACK-CREATED");
      order.setCustomerIdVal("TRACK-NEW");
      order.setOrderStatusVal(OrderStatusTP.IN);
      order.setSalesChannelVal("WEB");
      order.setApplicationDateVal(new java.util.Date());
      order.setServiceRequiredDateVal(new java.util.Date());
      // Before the commit the new order is not in the list, although its fields are set.
      assertEquals(List.of(), orderList("TRACK-NEW"));
      session.commitTransaction();
      assertEquals(List.of("TRACK-CREATED IN WEB"), orderList("TRACK-NEW"));

      // A status change made in a later transaction shows in the list after its commit.
      session.beginTransaction();
      order.setOrderStatusVal(OrderStatusTP.DO);
      session.commitTransaction();
      assertEquals(List.of("TRACK-CREATED DO WEB"), orderList("TRACK-NEW"));

      session.beginTransaction();
      // Deleting through the data manager inside a transaction removes the order from the list
      // once committed.
      DataManagerFactory.get().deleteObject(order);
      session.commitTransaction();
      assertEquals(List.of(), orderList("TRACK-NEW"));
    } finally {
      session.unsetCurrentSession();
    }
  }

  @Test
  void anUnsupportedLanguageOrAMissingCustomerIsRefused() {
    TrackingAPIsInterfaceBean bean = new TrackingAPIsInterfaceBean();
    ProcessingException language = assertThrows(ProcessingException.class,
        () -> bean.getOrderList(request(CUSTOMER), context("XX")));
    // The bean throws a ProcessingException whose cause carries the reason as its message.
    assertEquals("The language XX is not supported by OMS", language.getCause().getMessage());
    ProcessingException customer = assertThrows(ProcessingException.class,
        () -> bean.getOrderList(request(null), context("EN")));
    assertEquals("The customerID parameter is missing", customer.getCause().getMessage());
  }
}
