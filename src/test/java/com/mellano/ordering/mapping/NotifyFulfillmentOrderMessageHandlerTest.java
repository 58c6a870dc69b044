/*
 * Checks how the notify-fulfillment message handler splits a FulfillmentOperationResponse into
 * ExternalMessage objects. The two helpers build a response whose items carry only an external ID
 * key. With two items the handler gives two messages in item order. Each message takes its
 * correlation ID from the item's key, holds the item itself as data and has a fixed message type
 * and initiator system. A response with no items gives null.
 */
package com.mellano.ordering.mapping;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import mellano.ofc.async.ExternalMessage;
import mellano.oms.infra.Factory;

import org.junit.jupiter.api.Test;

import com.mellano.informationmodel.common.AdditionalId;
import com.mellano.services.servicedomain.FulfillmentOperationResponse;
import com.mellano.services.servicedomain.ProductOrderItemResponse;

class NotifyFulfillmentOrderMessageHandlerTest {

  /**
   * The key set here is what the handler returns as the message's correlation ID, for example
   * "OA-1".
   */
  private static ProductOrderItemResponse item(String orderActionRef) {
    AdditionalId id = new AdditionalId();
    id.setKey(orderActionRef);
    ProductOrderItemResponse item = new ProductOrderItemResponse();
    item.setExternalID(id);
    return item;
  }

  /**
   * Because of the varargs, response() with no arguments sets an empty item array, not null.
   */
  private static FulfillmentOperationResponse response(ProductOrderItemResponse... items) {
    FulfillmentOperationResponse response = new FulfillmentOperationResponse();
    response.setProductOrderItemResponse(items);
    return response;
  }

  @Test
  void aResponseBecomesOneMessagePerOrderItem() throws Exception {
    NotifyFulfillmentOrderMessageHandler handler = Factory.CreateAnon(NotifyFulfillmentOrderMessageHandler.class);
    ProductOrderItemResponse first = item("OA-1");
    ProductOrderItemResponse second = item("OA-2");
    List<ExternalMessage> messages = handler.resolveSpecificMessages(response(first, second));
    assertEquals(2, messages.size());
    assertEquals("OA-1", messages.get(0).getCorrelationId());
    assertEquals("OA-2", messages.get(1).getCorrelationId());
    // assertSame checks that the message holds the very item object given in the response.
    assertSame(second, messages.get(1).getData());
    for (ExternalMessage m : messages) {
      assertEquals("NotifyFulfillmentOrderMessage", m.getMessageType());
      assertEquals("ASMS", m.getInitiatorSystem());
      assertNotNull(m.getMessageReceivedTime());
    }
  }

  @Test
  void aResponseWithoutItemsGivesNoMessages() throws Exception {
    NotifyFulfillmentOrderMessageHandler handler = Factory.CreateAnon(NotifyFulfillmentOrderMessageHandler.class);
    // An empty item array yields null rather than an empty list, so code that uses this result has
    // to check for null.
    assertNull(handler.resolveSpecificMessages(response()));
  }
}
