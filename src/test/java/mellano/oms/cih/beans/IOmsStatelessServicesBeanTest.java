package mellano.oms.cih.beans;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Locale;

import mellano.epi.session.EpiSessionContext;
import mellano.oms.api.uamsimpl.UamsImplService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.osmediation.UserSessionManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.datatypes.InvalidEntity;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.order.lib.CancelOrderInput;
import com.mellano.cih.services.order.lib.CancelOrderOutput;
import com.mellano.cih.services.order.lib.RetrieveOrderInput;
import com.mellano.cih.services.order.lib.RetrieveOrderOutput;
import com.mellano.cih.services.order.lib.ValidateCancelOrderInput;
import com.mellano.cih.services.order.lib.ValidateCancelOrderOutput;

class IOmsStatelessServicesBeanTest {

  private static final String TICKET = "t3-ticket";
  private final IOmsStatelessServicesBean bean = new IOmsStatelessServicesBean();
  private OrderingContext ctx;

  @BeforeEach
  void signIn() {
    Hashtable profile = new Hashtable();
    profile.put(UamsImplService.HRM_USER, HrmUser.getOrCreateUser("t3user"));
    UserSessionManager.getInstance().openSession(TICKET, profile);
    ctx = new OrderingContext();
    ctx.setSecurityToken(TICKET);
    ctx.setLocale(Locale.ENGLISH);
  }

  @AfterEach
  void signOut() {
    UserSessionManager.getInstance().closeSession(TICKET);
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
  }

  @Test
  void cancelOrderWithNothingToCancelReturnsNoOrders() throws Exception {
    CancelOrderOutput out = bean.cancelOrder(null, ctx, new CancelOrderInput(), null);
    assertNull(out.getOrders());
    assertFalse(out.isCancelProcessExists());
  }

  @Test
  void validateCancelOrderWithNothingToValidateAllowsNoOrder() throws Exception {
    ValidateCancelOrderOutput out = bean.validateCancelOrder(null, ctx, new ValidateCancelOrderInput(), null);
    assertNull(out.getAllowedOrders());
  }

  @Test
  void retrieveOrderWithoutReferencesAnswersOneErrorMessageAndNoOrder() throws Exception {
    RetrieveOrderOutput out = bean.retrieveOrder(null, ctx, new RetrieveOrderInput(), null);
    assertEquals(0, ((Object[]) field(out, "order")).length);
    Message[] messages = (Message[]) field(out, "informationMessage");
    assertEquals(1, messages.length);
    assertEquals("1000046", messages[0].getMessageID());
    assertEquals(String.valueOf(ErrorCode.errorCN.getValue()), messages[0].getMessageSeverity().getValueAsString());
    InvalidEntity[] entities = (InvalidEntity[]) field(messages[0], "invalidEntities");
    assertEquals(1, entities.length);
    assertEquals("OrderRef[]", field(entities[0], "invalidEntityType"));
    assertEquals(1, messages[0].getMessageParameters().length);
  }

  private static Object field(Object obj, String name) throws Exception {
    Field f = obj.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(obj);
  }

  @Test
  void aCallWithoutContextIsRefusedBeforeAnyService() {
    InvalidUsageException e = assertThrows(InvalidUsageException.class,
        () -> bean.cancelOrder(null, null, new CancelOrderInput(), null));
    assertEquals("Context is empty", e.getMessage());
  }
}
