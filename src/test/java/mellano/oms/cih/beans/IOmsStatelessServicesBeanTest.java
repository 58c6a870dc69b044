/*
 * Tests IOmsStatelessServicesBean with empty or partial inputs and with a missing context. The
 * platform is booted once for the class. Before each test a new ticket is signed in and its
 * context built; after each test the ticket is signed out and any session still current on the
 * thread is unset. Answer fields that have no getters are read by reflection through field.
 */
package mellano.oms.cih.beans;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import mellano.epi.management.Bootstrap;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.cih.services.masking.MaskingServices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.osmediation.HrmUser;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.datatypes.InvalidEntity;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.OrderingContext;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.MaskCriteria;
import com.mellano.cih.services.oms.lib.PredefinedMask;
import com.mellano.cih.services.oms.lib.PredefinedMasksInput;
import com.mellano.cih.services.order.lib.CancelOrderInput;
import com.mellano.cih.services.order.lib.CancelOrderOutput;
import com.mellano.cih.services.order.lib.RetrieveOrderInput;
import com.mellano.cih.services.order.lib.RetrieveOrderOutput;
import com.mellano.cih.services.order.lib.ValidateCancelOrderInput;
import com.mellano.cih.services.order.lib.ValidateCancelOrderOutput;

class IOmsStatelessServicesBeanTest {

  /**
   * The ticket of the running test's sign-in, replaced before each test and signed out after it.
   */
  private static String ticket;
  private final IOmsStatelessServicesBean bean = new IOmsStatelessServicesBean();
  private OrderingContext ctx;

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void shutdown() {
    Bootstrap.shutdown();
  }

  @BeforeEach
  void signIn() throws Exception {
    ticket = ClientSignIn.signIn();
    ctx = ClientSignIn.context(ticket);
  }

  @AfterEach
  void signOut() throws Exception {
    ClientSignIn.signOut(ticket);
    // Unsets any session left current on the thread, so that none carries into the next test.
    if (EpiSessionContext.isSessionSet())
      EpiSessionContext.getCurrentSession().unsetCurrentSession();
  }

  @Test
  void cancelOrderWithNothingToCancelReturnsNoOrders() throws Exception {
    // With empty input, no orders come back and no cancel process is reported.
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
    // With no order references, the answer holds no order and one message, 1000046. Its severity
    // is written as errorCN's number, and it has one invalid entity of type OrderRef[] and one
    // parameter.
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

  /**
   * Reads a field declared by the object's own class, whatever its access; getDeclaredField does
   * not search superclasses, so an inherited field is not found.
   */
  private static Object field(Object obj, String name) throws Exception {
    Field f = obj.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(obj);
  }

  @Test
  void aCallWithoutContextIsRefusedBeforeAnyService() {
    // A null context is refused with the message Context is empty before the input is used.
    InvalidUsageException e = assertThrows(InvalidUsageException.class,
        () -> bean.cancelOrder(null, null, new CancelOrderInput(), null));
    assertEquals("Context is empty", e.getMessage());
  }

  /** A refused update of masks keeps none of them, and the same mask is then taken. */
  @Test
  void aRefusedUpdateOfMasksKeepsNoneOfThem() throws Exception {
    MaskCriteria criteria = new MaskCriteria();
    criteria.setContext("Service");
    criteria.setValue("aRefusedUpdateOfMasks");
    PredefinedMask mask = new PredefinedMask();
    mask.setMaskCriterias(new MaskCriteria[] {criteria});
    mask.setMaskInfo(new MaskInfo(new String[] {"orders"}));
    PredefinedMasksInput in = new PredefinedMasksInput();
    // The second mask is empty, so the update of both is refused with a message naming 1000095.
    // The valid first mask must not be stored for channel CC, the context's sales channel.
    in.setPredefinedMasks(new PredefinedMask[] {mask, new PredefinedMask()});
    InvalidUsageException e = assertThrows(InvalidUsageException.class, () -> bean.setPredefinedMasksService(null, ctx, in));
    assertTrue(e.getMessage().contains("1000095"), e.getMessage());
    assertNull(MaskingServices.getInstance().findPredefinedMask("CC", criteria));

    // Sent alone, the same mask is accepted, and the lookup returns the very MaskInfo object it
    // carries.
    in.setPredefinedMasks(new PredefinedMask[] {mask});
    bean.setPredefinedMasksService(null, ctx, in);
    assertSame(mask.getMaskInfo(), MaskingServices.getInstance().findPredefinedMask("CC", criteria));
  }

  /** The login answers its user, which the client reads back from the answer. */
  @Test
  void theLoginAnswersItsUserReadBack() throws Exception {
    // User and password are both oms. The answer is a string whose ISO-8859-1 bytes, one per
    // character, are a Java-serialized HrmUser.
    String answer = bean.login(null, ctx, ClientSignIn.USER, ClientSignIn.USER);
    Object user = new ObjectInputStream(new ByteArrayInputStream(answer.getBytes(StandardCharsets.ISO_8859_1))).readObject();
    assertEquals(ClientSignIn.USER, ((HrmUser) user).getUserIdVal());
  }
}
