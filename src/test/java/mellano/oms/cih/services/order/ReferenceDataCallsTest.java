/*
 * Calls IOmsStatelessServicesBean with a context from one sign-in that is shared by the whole
 * class. start boots the environment and signs in once, and stop signs out, unsets any current epi
 * session and shuts down. The request and answer objects are filled and read through the
 * reflective helpers set and get, which work by field name. One test reads the values of a domain
 * with their captions. The other creates an order in a setup IlSession, calls relinquishOrder with
 * no target channel and then with an unknown one, and finally deletes the order.
 */
package mellano.oms.cih.services.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.cih.beans.ClientSignIn;
import mellano.oms.cih.beans.IOmsStatelessServicesBean;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.oem.OmOrder;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.DomainValidValuesInput;
import com.mellano.cih.services.oms.lib.DomainValidValuesOutput;
import com.mellano.cih.services.oms.rvt.domain.OrderingDomainBasicRVT;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;
import com.mellano.cih.services.order.lib.OrderID;
import com.mellano.cih.services.order.lib.OrderRef;
import com.mellano.cih.services.order.lib.RelinquishOrderInput;

/** Calls of the stateless bean that rest on the shipped reference data: domain values and sales channels. */
class ReferenceDataCallsTest {

  private static String ticket;
  private static final IOmsStatelessServicesBean bean = new IOmsStatelessServicesBean();
  private static OrderingContext ctx;

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
    ticket = ClientSignIn.signIn();
    ctx = ClientSignIn.context(ticket);
  }

  @AfterAll
  static void stop() throws Exception {
    ClientSignIn.signOut(ticket);
    // The session is unset only when one is current, so teardown does not reach for a session that
    // is absent.
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    Bootstrap.shutdown();
  }

  /**
   * getDeclaredField looks only at the runtime class itself, so an inherited field is not found
   * and NoSuchFieldException is thrown.
   */
  private static void set(Object obj, String name, Object value) throws Exception {
    Field f = obj.getClass().getDeclaredField(name);
    f.setAccessible(true);
    f.set(obj, value);
  }

  /**
   * Like set, this finds only fields declared on the object's own class.
   */
  private static Object get(Object obj, String name) throws Exception {
    Field f = obj.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(obj);
  }

  @Test
  void theValuesOfADomainAnswerWithTheirCaptions() throws Exception {
    DomainValidValuesInput in = new DomainValidValuesInput();
    set(in, "domainName", "APStatus");
    StringBuilder values = new StringBuilder();
    // The first argument is passed as null; only the signed-in context and the input are given.
    DomainValidValuesOutput out = bean.getValidValuesForDomain(null, ctx, in);
    for (OrderingDomainBasicRVT v : (OrderingDomainBasicRVT[]) get(out, "validValue"))
      values.append(v.getValueAsString()).append('=').append(v.getLocalizedValue()).append(' ');
    assertTrue(values.toString().contains("AC=Active "), values.toString());
  }

  /**
   * The helper builds an input with one OrderRef that names the order by its master id. A null
   * channel leaves targetSalesChannel null; any other code is wrapped in a SalesChannelRVT.
   */
  private RelinquishOrderInput relinquishInput(String orderId, String channel) throws Exception {
    OrderID id = new OrderID();
    id.setMasterId(orderId);
    OrderRef ref = new OrderRef();
    ref.setOrderID(id);
    RelinquishOrderInput in = new RelinquishOrderInput();
    set(in, "ordersRef", new OrderRef[] {ref});
    set(in, "targetSalesChannel", channel == null ? null : new SalesChannelRVT(channel));
    return in;
  }

  @Test
  void relinquishTakesTheOrdersOwnChannelAndRefusesAnUnknownOne() throws Exception {
    // The setup session is current only while the order is created, and the finally block pops it,
    // so the bean calls run outside it.
    IlSession setup = new IlSession("ReferenceDataCallsTest");
    setup.setCurrentIlSession();
    OmOrder order;
    try {
      order = (OmOrder) Factory.Create(OmOrder.class, "REL-O");
      order.setOrderUnitIdVal("REL-O");
      order.setIsActiveVal(BooleanValTP.TRUE);
      order.setReferenceNumberVal("R-REL");
      // The original channel "DL" differs from the current channel "CC".
      order.setSalesChannelVal("DL");
      order.setCurrentSalesChannelVal("CC");
    } finally {
      setup.popCurrentSession();
    }
    // The unknown channel "web" must fail with an InvalidUsageException whose message is exactly
    // the text asserted below.
    try {
      // the order's own channel is a sales channel: the order's hand-over rules decide
      assertNotNull(get(bean.relinquishOrder(null, ctx, relinquishInput("REL-O", null), null),
          "orderOperationValidation"));
      InvalidUsageException e = assertThrows(InvalidUsageException.class,
          () -> bean.relinquishOrder(null, ctx, relinquishInput("REL-O", "web"), null));
      assertEquals("web is not a valid Sales Channel code", e.getMessage());
    } finally {
      // Both are in finally, so the order is deleted and the setup session is ended even when an
      // assertion fails.
      DataManagerFactory.get().deleteObject(order);
      setup.terminate();
    }
  }
}
