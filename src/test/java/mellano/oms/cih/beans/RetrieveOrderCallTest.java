package mellano.oms.cih.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import com.mellano.cih.services.order.lib.Order;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.OrderRef;
import com.mellano.cih.services.order.lib.RetrieveOrderInput;
import com.mellano.cih.services.order.lib.RetrieveOrderOutput;

/** retrieveOrder through the stateless bean, as a client calls it, on an order that the program holds. */
class RetrieveOrderCallTest {

  private static String ticket;
  private static final Date APPLIED = new Date(1700000000000L);
  private static OmOrder order;

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    ticket = ClientSignIn.signIn();
    IlSession setup = new IlSession("RetrieveOrderCallTest");
    setup.setCurrentIlSession();
    order = (OmOrder) Factory.Create(OmOrder.class, "OPIMAP-RO");
    order.setOrderUnitIdVal("OPIMAP-RO");
    order.setReferenceNumberVal("OPIMAP-RO-REF");
    order.setapplicationDate(APPLIED);
    order.setcustOrderReference("CUST-7");
    order.setrootCustomerId("ROOT-7");
    order.setCurrentSalesChannelVal("shop");
    setup.forceEndSessionTransaction(true);
    setup.popCurrentSession();
    setup.terminate();
  }

  @AfterAll
  static void stop() throws Exception {
    ClientSignIn.signOut(ticket);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    DataManagerFactory.get().deleteObject(order);
    Bootstrap.shutdown();
  }

  @Test
  void anOrderAnswersItsIdDetailsAndHeader() throws Exception {
    OrderingContext ctx = ClientSignIn.context(ticket);
    ctx.setSalesChannel(new SalesChannelRVT("shop"));
    OrderID id = new OrderID();
    id.setMasterId("OPIMAP-RO");
    OrderRef ref = new OrderRef();
    ref.setOrderID(id);
    RetrieveOrderInput input = new RetrieveOrderInput();
    input.setOrderRef(new OrderRef[] {ref});

    RetrieveOrderOutput out = new IOmsStatelessServicesBean().retrieveOrder(null, ctx, input, null);

    assertEquals(0, out.getInformationMessage().length);
    Order answered = out.getOrder()[0];
    assertEquals("OPIMAP-RO", answered.getOrderID().getOrderID());
    assertEquals(APPLIED, answered.getOrderDetails().getApplicationDate());
    assertEquals("CUST-7", answered.getOrderDetails().getCustomerOrderID());
    // the order's header names its root customer
    assertEquals("ROOT-7", answered.getCustomerProfileHeader().getCustomerProfileID().getCustomerId());
  }
}
