/*
 * Drives Inbound.onMessage directly, with no broker: one dynamic proxy scheme serves as connection
 * factory, connection, session, producer and messages, and each send appends the message to the
 * shared replies list. request builds a message with a reply destination and a fixed message id,
 * and reply runs Inbound on it and expects exactly one reply correlated to that id. The tests
 * check the error type and code for a text message, an incomplete ServiceMessage, a body that is
 * no ServiceMessage and an object message without a body.
 */
package mellano.oms.jms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jms.ConnectionFactory;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mellano.epi.jms.JmsManagerFactory;
import mellano.epi.management.Bootstrap;
import mellano.oms.connector.ServiceMessage;

class InboundTest {

  /** The messages sent to the reply queue, as the JMS provider got them. */
  private static final List<Message> replies = new ArrayList<Message>();

  /**
   * With no fields, only identity matters for this destination; its other getters answer null.
   */
  private static final Destination REPLY_QUEUE = (Destination) proxy(Destination.class, null);

  /** A JMS provider in memory: its session makes object messages, its producers keep what they send. */
  private static Object proxy(Class<?> type, Map<String, Object> fields) {
    return Proxy.newProxyInstance(InboundTest.class.getClassLoader(), new Class<?>[] {type},
        (self, m, args) -> {
          // The answer depends on the method name alone, whatever type is proxied, so any object
          // made here can create connections, sessions and producers.
          String name = m.getName();
          if (name.equals("createConnection")) {
            return proxy(javax.jms.Connection.class, null);
          } else if (name.equals("createSession")) {
            return proxy(javax.jms.Session.class, null);
          } else if (name.equals("createProducer")) {
            return proxy(javax.jms.MessageProducer.class, null);
          } else if (name.equals("createObjectMessage")) {
            return proxy(ObjectMessage.class, new HashMap<String, Object>());
          } else if (name.equals("send")) {
            // Every send lands in the one static list, whichever producer made it; reply clears
            // the list before each run.
            replies.add((Message) args[0]);
          } else if (fields != null && name.startsWith("set")) {
            // Setters store under the name without "set", so setJMSCorrelationID meets
            // getJMSCorrelationID under JMSCorrelationID, and setObject feeds getObject.
            fields.put(name.substring(3), args[0]);
          } else if (fields != null && name.startsWith("get")) {
            Object v = fields.get(name.substring(3));
            // An unset int getter, such as getJMSPriority before any setJMSPriority, gives 0,
            // because null cannot be unboxed to int.
            return v == null && m.getReturnType() == int.class ? 0 : v;
          } else if (name.equals("hashCode")) {
            // Without these two branches hashCode and equals would return null, which cannot be
            // unboxed to int or boolean.
            return System.identityHashCode(self);
          } else if (name.equals("equals")) {
            return self == args[0];
          }
          return null;
        });
  }

  private static Message request(Class<? extends Message> type, Serializable body) throws Exception {
    Message m = (Message) proxy(type, new HashMap<String, Object>());
    m.setJMSReplyTo(REPLY_QUEUE);
    m.setJMSMessageID("ID:inbound-1");
    m.setJMSDeliveryMode(DeliveryMode.NON_PERSISTENT);
    if (body != null) {
      ((ObjectMessage) m).setObject(body);
    }
    return m;
  }

  private static ServiceMessage reply(Message request) throws Exception {
    // Cleared first, so the count below sees only what this onMessage call sent.
    replies.clear();
    new Inbound().onMessage(request);
    assertEquals(1, replies.size());
    ObjectMessage r = (ObjectMessage) replies.get(0);
    assertEquals("ID:inbound-1", r.getJMSCorrelationID());
    return (ServiceMessage) r.getObject();
  }

  @BeforeAll
  static void start() throws Exception {
    // Set before the start so the proxy factory is in place when the server starts; stop clears it
    // only after shutdown.
    JmsManagerFactory.get().setConnectionFactory((ConnectionFactory) proxy(ConnectionFactory.class, null));
    Bootstrap.start(Bootstrap.class.getResourceAsStream(Bootstrap.SETTINGS_RESOURCE));
  }

  @AfterAll
  static void stop() {
    Bootstrap.shutdown();
    JmsManagerFactory.get().setConnectionFactory(null);
  }

  @Test
  void aMessageThatIsNoCompleteServiceMessageGetsAnErrorReply() throws Exception {
    ServiceMessage sm = reply(request(TextMessage.class, null));
    assertEquals("message type error|wrong message type", sm.getErrorType() + "|" + sm.getErrorCode());
    sm = reply(request(ObjectMessage.class, new ServiceMessage("c", null, "<context/>")));
    assertEquals("message context error|service message is not complete",
        sm.getErrorType() + "|" + sm.getErrorCode());
    sm = reply(request(ObjectMessage.class, "not a service message"));
    assertEquals("message type error|wrong message object", sm.getErrorType() + "|" + sm.getErrorCode());
  }

  @Test
  void anObjectMessageWithoutABodyGetsAnErrorReply() throws Exception {
    ServiceMessage sm = reply(request(ObjectMessage.class, null));
    assertEquals("message context error|service message is not complete", sm.getErrorType() + "|" + sm.getErrorCode());
  }
}
