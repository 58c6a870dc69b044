package mellano.oms.ics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static mellano.oms.osmediation.OutsideSystemsCallTest.cancel;
import static mellano.oms.osmediation.OutsideSystemsCallTest.context;
import static mellano.oms.osmediation.OutsideSystemsCallTest.provideOffer;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.api.IcsInterfaceBean;
import mellano.oms.bgp.exporder.ExpiredOrderService;
import mellano.oms.bpaproxy.RecoveryServerRetry;
import mellano.oms.cih.services.caching.ProductCatalogFileTest;
import mellano.oms.connector.ExternalSystemUnAvailableException;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OmsDomain;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.omsinterface._Interface;
import mellano.oms.osmediation.Interface;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The retry of a request that the program stored: a failure of a recoverable class (the settings' recoverableExceptions)
 * puts it under the service retry policy, and RecoveryServerRetry finds it in TB_XML and runs it again.
 */
class RecoveryServerRetryTest {

  @AfterEach
  void stop() {
    Bootstrap.shutdown();
  }

  /** The attempts left of the stored request as TB_XML holds them, and whether its next retry is to come. */
  private static String row(long xmlId) throws Exception {
    try (Connection con = OmsDomain.dataSource.getConnection();
        PreparedStatement st = con.prepareStatement(
            "SELECT RETRY_POLICY_ID, RETRY_ATTEMPTS_LEFT, RETRY_NEXT_DATE > CURRENT_TIMESTAMP FROM TB_XML WHERE XML_ID = ?")) {
      st.setLong(1, xmlId);
      try (ResultSet rs = st.executeQuery()) {
        return rs.next() ? rs.getString(1) + " " + rs.getInt(2) + " " + rs.getBoolean(3) : "none";
      }
    }
  }

  @Test
  void aStoredRequestThatFailedRecoverablyIsRunAgainByTheNextRun() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    EpiSessionContext session = EpiSessionContext.create();
    session.setCurrentSession();
    session.beginTransaction();
    OmOrder order = (OmOrder) OmOrder.create("RETRY-EXPIRED");
    order.setOrderStatusVal(OrderStatusTP.EX);
    order.setCustomerIdVal("RETRY-CUST");
    order.setproposalExpiryDate(new Date(System.currentTimeMillis() - 86400000L));
    long before = XmlStore.getNewPKforTB_XML();
    session.commitTransaction();
    session.unsetCurrentSession();

    new ExpiredOrderService().run();
    long xmlId = cancelRequestOf("RETRY-CUST", before, session);
    assertEquals("null -2147483647 false", row(xmlId));

    // the request failed as when an outside system does not answer
    session.setCurrentSession();
    XmlStoreHolder h = new XmlStoreHolder();
    XmlStore.load(xmlId, h);
    Service service = ServiceLoader.getInstance().loadService(h.value);
    IlSession.getSession().getMessageStack().push(new IlMessage(3009, new ExternalSystemUnAvailableException("no reply"), true));
    assertTrue(ErrorHandler.getInstance().handleErrors(service, ErrorCode.errorCN));
    IlSession.getSession().getMessageStack().clear();
    session.unsetCurrentSession();
    assertEquals("TECERR 3 false", row(xmlId));

    // the recovery compares the retry date with the time in whole seconds
    Thread.sleep(1100);
    new RecoveryServerRetry(new HashMap()).run();
    assertEquals("TECERR 2 true", row(xmlId));
    // not due again before the policy's interval
    new RecoveryServerRetry(new HashMap()).run();
    assertTrue(row(xmlId).startsWith("TECERR 2 "));

    session.setCurrentSession();
    session.beginTransaction();
    DataManagerFactory.get().deleteObject(order);
    session.commitTransaction();
    session.unsetCurrentSession();
  }

  @Test
  void aDueRequestThatCannotBeLoadedLeavesNoTransactionOpen() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    EpiSessionContext session = EpiSessionContext.create();
    session.setCurrentSession();
    long xmlId = XmlStore.getNewPKforTB_XML();
    session.unsetCurrentSession();
    // a due request under retry whose stored content is no object
    try (Connection con = OmsDomain.dataSource.getConnection();
        PreparedStatement st = con.prepareStatement("INSERT INTO TB_XML (XML_ID, RETRY_POLICY_ID, RETRY_ATTEMPTS_LEFT,"
            + " RETRY_NEXT_DATE, XML_CONTENT) VALUES (?, 'TECERR', 3, CURRENT_TIMESTAMP - 1, X'00')")) {
      st.setLong(1, xmlId);
      st.executeUpdate();
    }

    new RecoveryServerRetry(new HashMap()).run();
    IlSession.getSession().getMessageStack().clear();
    assertTrue(!IlSession.getSession().getTransaction().isActive());
    try (Connection con = OmsDomain.dataSource.getConnection();
        PreparedStatement st = con.prepareStatement("DELETE FROM TB_XML WHERE XML_ID = ?")) {
      st.setLong(1, xmlId);
      st.executeUpdate();
    }
  }

  /**
   * An ICS Cancel whose order's notification the CRM does not answer in time (orderingWorkingMode Embedded) is
   * rolled back and put under retry; once the CRM answers, the retry cancels the order.
   */
  @Test
  void aCancelThatTheCrmDidNotAnswerIsRunAgainAndGoesThroughOnceItAnswers(@TempDir Path dir) throws Exception {
    ProductCatalogFileTest.startWithContainer(dir.toFile(), "BusinessProcessesFile", "src/test/resources/bpm/Processes.xml",
        "dataFile", "src/test/resources/outside/OutsideData.xml", "orderingWorkingMode", "Embedded");
    new IcsInterfaceBean().provideOffer(provideOffer("1"), context("ProvideOffer"));
    String orderId = statusOf(null);
    // the IC server may go on with the order on its own thread (it submits it where the offer hierarchy lets it): the
    // cancel comes once it is done, and leaves the order as it was then
    for (int i = 0; i < 50 && !"SB".equals(statusOf(orderId)); i++)
      Thread.sleep(100);
    String was = statusOf(orderId);

    EpiSessionContext session = EpiSessionContext.create();
    session.setCurrentSession();
    long before = XmlStore.getNewPKforTB_XML();
    session.unsetCurrentSession();
    String wait = Interface.replyWaitTime;
    Interface.replyWaitTime = "1";
    try {
      new IcsInterfaceBean().cancel(cancel("1", orderId), context("Cancel"));
    } finally {
      Interface.replyWaitTime = wait;
    }
    long xmlId = cancelRequestOf("1", before, session);
    assertEquals("TECERR 3 false", row(xmlId));
    assertEquals(was, statusOf(orderId));

    Thread.sleep(1100);
    new RecoveryServerRetry(new HashMap()).run();
    assertEquals("null -2147483647 true", row(xmlId));
    assertEquals("CA", statusOf(orderId));
  }

  /** The status of the order, or (null) the id of the anonymous customer's last order. */
  private static String statusOf(String orderId) throws Exception {
    try (Connection con = OmsDomain.dataSource.getConnection();
        PreparedStatement st = con.prepareStatement(orderId == null
            ? "SELECT ORDER_UNIT_ID FROM TBORDER WHERE CUSTOMER_ID = '1' ORDER BY ORDER_UNIT_ID DESC"
            : "SELECT STATUS FROM TBORDER WHERE ORDER_UNIT_ID = ?")) {
      if (orderId != null)
        st.setString(1, orderId);
      try (ResultSet rs = st.executeQuery()) {
        return rs.next() ? rs.getString(1) : "none";
      }
    }
  }

  /** The id of the Cancel request for the customer that was stored after the id before. */
  private static long cancelRequestOf(String customer, long before, EpiSessionContext session) {
    session.setCurrentSession();
    try {
      for (long id = before + 1, last = XmlStore.getNewPKforTB_XML(); id < last; id++) {
        Object sent = XmlStore.getXMLContentObjById(id);
        if (sent instanceof _Interface && ((_Interface) sent).getCancel() != null
            && customer.equals(((_Interface) sent).getCancel().getCancelRequest().getCustomer().getID())) {
          return id;
        }
      }
      return -1;
    } finally {
      session.unsetCurrentSession();
    }
  }
}
