package mellano.oms.cih.services.order;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import mellano.epi.mapping.DataMapper;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.xmldatastore.OmsXmlDataStoreManager;
import mellano.oms.oem.OmOrder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.services.order.lib.Order;

/**
 * The mapping of retrieveOrder's output (RetrieveOrderService.outputMapping); the whole service
 * call waits for the input's setter (issue 25.1) and the output's getter.
 */
class RetrieveOrderMappingTest {

  private final IlSession session = new IlSession("RetrieveOrderMappingTest");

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
  void anOrderAnswersItsIdAndDetails() throws Exception {
    Date applied = new Date(1700000000000L);
    OmOrder omOrder = (OmOrder) Factory.Create(OmOrder.class, "RO-1");
    omOrder.setOrderUnitIdVal("RO-1");
    omOrder.setapplicationDate(applied);
    omOrder.setcustOrderReference("CUST-REF-3");
    Order order = new Order();

    DataMapper.map(IlSession.getCurrentSession(), omOrder, order);

    assertEquals("RO-1", order.getOrderID().getOrderID());
    assertEquals(applied, order.getOrderDetails().getApplicationDate());
    assertEquals("CUST-REF-3", order.getOrderDetails().getCustomerOrderID());
  }
}
