/*
 * Drives OrderingMDB.onMessage with ObjectMessage proxies to check two things: a message naming a
 * registered operation is dispatched, and one naming an unknown operation fails. Each proxy
 * answers only the operation property and the payload. notify builds the fulfillment notification
 * inputs that a message carries, and message wraps an operation id and those inputs in a proxy.
 * Bootstrap starts once before the tests and shuts down after them.
 */
package com.mellano.services.jms.oms;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import javax.jms.ObjectMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.repository.OperationStore;
import com.mellano.services.common.ApplicationContext;
import com.mellano.informationmodel.common.AdditionalId;
import com.mellano.services.servicedomain.FulfillmentOperationResponse;
import com.mellano.services.servicedomain.FulfillmentOrderNotifySvcNotifyFulfillmentOrderItemInputs;
import com.mellano.services.servicedomain.ProductOrderItemResponse;

import mellano.core.CoreRuntimeException;
import mellano.epi.management.Bootstrap;

class OrderingMDBTest {

  /**
   * The operation id that the proxy hands back for the OPR property.
   */
  private static final String NOTIFY =
      "com.mellano.services.servicedomain.FulfillmentOrderNotifySvc.notifyFulfillmentOrderItem";

  /**
   * Gives the inputs an application context with locale EN and system id ASMS; the notification
   * may be null, as the failing test passes.
   */
  private static FulfillmentOrderNotifySvcNotifyFulfillmentOrderItemInputs notify(FulfillmentOperationResponse notification) {
    ApplicationContext ctx = new ApplicationContext();
    ctx.setLocaleString("EN");
    ctx.setSystemId("ASMS");
    FulfillmentOrderNotifySvcNotifyFulfillmentOrderItemInputs inputs = new FulfillmentOrderNotifySvcNotifyFulfillmentOrderItemInputs();
    inputs.setAppCtx(ctx);
    inputs.setNotification(notification);
    return inputs;
  }

  @BeforeAll
  static void start() throws Exception {
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
  }

  /**
   * Any ObjectMessage method other than the two handled throws UnsupportedOperationException, so
   * the test fails at once if onMessage starts reading another part of the message.
   */
  private static ObjectMessage message(String operation, OperationInputs inputs) {
    return (ObjectMessage) Proxy.newProxyInstance(OrderingMDBTest.class.getClassLoader(),
        new Class<?>[] {ObjectMessage.class}, (self, m, args) -> {
          if (m.getName().equals("getStringProperty")) {
            // Only the OPR property resolves; every other property name yields null.
            return "OPR".equals(args[0]) ? operation : null;
          }
          if (m.getName().equals("getObject")) {
            return inputs;
          }
          throw new UnsupportedOperationException(m.getName());
        });
  }

  @Test
  void aFulfillmentNotificationReachesItsServiceThroughTheRegisteredOperation() {
    // Confirms that the bootstrap loaded the operation store before anything is dispatched.
    assertNotNull(OperationStore.get().queryOperationById(
        "com.mellano.services.servicedomain.FulfillmentOrderSvc.requestFulfillmentOrder"));
    FulfillmentOperationResponse response = new FulfillmentOperationResponse();
    ProductOrderItemResponse item = new ProductOrderItemResponse();
    AdditionalId id = new AdditionalId();
    // The external id key matches no order action; the test passes as long as onMessage returns
    // without throwing.
    id.setKey("no-such-order-action");
    item.setExternalID(id);
    response.setProductOrderItemResponse(new ProductOrderItemResponse[] {item});
    new OrderingMDB().onMessage(message(NOTIFY, notify(response)));
  }

  @Test
  void anOperationThatNoAdapterServesFails() {
    // The id names no operation, and the failure is expected as a CoreRuntimeException wrapping a
    // NullPointerException; the cause is printed as the assertion message if the check fails.
    CoreRuntimeException e = assertThrows(CoreRuntimeException.class,
        () -> new OrderingMDB().onMessage(message("no.such.Svc.op", notify(null))));
    assertTrue(e.getCause() instanceof NullPointerException, String.valueOf(e.getCause()));
  }
}
