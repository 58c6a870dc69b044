package mellano.oms.cih.services.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Locale;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.api.uamsimpl.UamsImplService;
import mellano.oms.cih.beans.IOmsStatelessServicesBean;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.osmediation.UserSessionManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.services.order.lib.ValidateBaseOrderInput;
import com.mellano.cih.services.order.lib.ValidateCancelOrderInput;
import com.mellano.cih.services.order.lib.ValidateCancelOrderOutput;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;
import com.mellano.cih.services.oms.rvt.referencetable.SalesChannelRVT;

/** The validate-cancel service of the stateless bean, on an order action that the program holds. */
class ValidateCancelOrderServiceCallTest {

  private static final String TICKET = "t5-validate-cancel";
  private final IOmsStatelessServicesBean bean = new IOmsStatelessServicesBean();
  private final IlSession setup = new IlSession("ValidateCancelOrderServiceCallTest");
  private OrderingContext ctx;
  private OmOrder order;
  private OmOrderAction oa;

  @BeforeEach
  void signInWithAnOrderOfTheWebChannel() {
    Hashtable profile = new Hashtable();
    profile.put(UamsImplService.HRM_USER, HrmUser.getOrCreateUser("t5user"));
    UserSessionManager.getInstance().openSession(TICKET, profile);
    ctx = new OrderingContext();
    ctx.setSecurityToken(TICKET);
    ctx.setLocale(Locale.ENGLISH);
    ctx.setSalesChannel(new SalesChannelRVT("shop"));
    setup.setCurrentIlSession();
    try {
      order = (OmOrder) Factory.Create(OmOrder.class, "VCOST-O");
      order.setOrderUnitIdVal("VCOST-O");
      order.setIsActiveVal(BooleanValTP.TRUE);
      order.setCurrentSalesChannelVal("web");
      order.setReferenceNumberVal("R-5");
      oa = (OmOrderAction) Factory.Create(OmOrderAction.class, "VCOST-OA");
      oa.setOrderUnitIdVal("VCOST-OA");
      oa.setorder(order);
      oa.setIsActiveVal(BooleanValTP.TRUE);
    } finally {
      setup.popCurrentSession();
    }
  }

  @AfterEach
  void signOut() throws Exception {
    UserSessionManager.getInstance().closeSession(TICKET);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
    DataManagerFactory.get().deleteObject(oa);
    DataManagerFactory.get().deleteObject(order);
    setup.terminate();
  }

  private static Object field(Object obj, String name) throws Exception {
    for (Class<?> c = obj.getClass(); ; c = c.getSuperclass()) {
      try {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(obj);
      } catch (NoSuchFieldException e) {
        if (c.getSuperclass() == null)
          throw e;
      }
    }
  }

  @Test
  void anOrderActionOfAnOrderOfAnotherSalesChannelIsAnsweredNotAllowedWithItsReason() throws Exception {
    OrderActionID id = new OrderActionID();
    id.setOrderActionID("VCOST-OA");
    OrderActionRef ref = new OrderActionRef();
    ref.setOrderActionID(id);
    ValidateCancelOrderInput in = new ValidateCancelOrderInput();
    Field refs = ValidateBaseOrderInput.class.getDeclaredField("orderActionsRef");
    refs.setAccessible(true);
    refs.set(in, new OrderActionRef[] {ref});

    ValidateCancelOrderOutput out = bean.validateCancelOrder(null, ctx, in, null);
    assertFalse((Boolean) field(out, "allowedForAll"));
    assertNull(out.getAllowedOrders());
    Object[] orders = (Object[]) field(out, "notAllowedOrders");
    assertEquals(1, orders.length);
    assertFalse((Boolean) field(orders[0], "allowed"));
    Object[] actions = (Object[]) field(orders[0], "orderActions");
    assertEquals(1, actions.length);
    assertEquals("Message 3066: R-5", field(actions[0], "rejectReason"));
    assertTrue((Boolean) field(actions[0], "userSelection"));
  }
}
