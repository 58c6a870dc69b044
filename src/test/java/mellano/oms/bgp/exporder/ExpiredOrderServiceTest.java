/*
 * Runs ExpiredOrderService once on three orders in status EX, created in one committed
 * transaction. One has an expiry date a day in the past, one a day ahead, and one none. Only the
 * past one is expected to enter the expiry process. The XML store entry at the key after the one
 * read before the run must hold a cancel request for that order, which the service loader maps to
 * CancelServiceCls. The server is shut down after the test.
 */
package mellano.oms.bgp.exporder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.ics.CancelServiceCls;
import mellano.oms.ics.ServiceLoader;
import mellano.oms.ics.XmlStore;
import mellano.oms.ics.XmlStoreHolder;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.omsinterface.CancelRequest;
import mellano.oms.omsinterface._Interface;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ExpiredOrderServiceTest {

  @AfterEach
  void stop() {
    Bootstrap.shutdown();
  }

  /**
   * Creates an order in status EX for customer CUST-1, with its proposal expiry date offset from
   * now. A negative offset puts the date in the past.
   */
  private static OmOrder order(String id, long expiryOffsetMillis) throws Exception {
    OmOrder order = (OmOrder) OmOrder.create(id);
    order.setOrderStatusVal(OrderStatusTP.EX);
    order.setCustomerIdVal("CUST-1");
    order.setproposalExpiryDate(new Date(System.currentTimeMillis() + expiryOffsetMillis));
    return order;
  }

  @Test
  void aScheduledRunSendsACancelRequestForEachExpiredOrder() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    assertTrue(Bootstrap.started.contains(ExpiredOrderService.class.getName()));
    EpiSessionContext session = EpiSessionContext.create();
    session.setCurrentSession();
    session.beginTransaction();
    // an order updated without an expiry date is not expired and does not stop the scan
    OmOrder undated = order("EXPIRED-0", 0);
    undated.setproposalExpiryDate(null);
    OmOrder expired = order("EXPIRED-1", -86400000L);
    OmOrder open = order("EXPIRED-2", 86400000L);
    // The key is read inside the transaction, before the run. The cancel request is then looked up
    // at before + 1.
    long before = XmlStore.getNewPKforTB_XML();
    session.commitTransaction();
    // The session is unset before run(), so the service runs without the test's session current.
    session.unsetCurrentSession();

    new ExpiredOrderService().run();

    assertTrue(ExpiredOrderService.isInExpiryProcess(expired));
    assertFalse(ExpiredOrderService.isInExpiryProcess(open));
    assertFalse(ExpiredOrderService.isInExpiryProcess(undated));
    session.setCurrentSession();
    try {
      _Interface sent = (_Interface) XmlStore.getXMLContentObjById(before + 1);
      CancelRequest request = sent.getCancel().getCancelRequest();
      assertEquals("CUST-1", request.getCustomer().getID());
      assertEquals(OrderStatusTP.EX.toString(), request.getOrder().getorderStatus());
      // The cancelled order unit must point to the same Order object that the request itself
      // holds.
      assertSame(request.getOrder(), request.getCancelledOrderUnit().iterator().next().getOrder());
      // The stored Cancel request finds its service through the data maps of /db/ics-services.xml.
      XmlStoreHolder h = new XmlStoreHolder();
      XmlStore.load(before + 1, h);
      assertInstanceOf(CancelServiceCls.class, ServiceLoader.getInstance().loadService(h.value));
    } finally {
      // The session is unset in finally, so it does not stay current after a failed assertion.
      session.unsetCurrentSession();
    }
  }
}
