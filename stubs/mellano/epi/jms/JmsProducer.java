// Stand-in for the platform's JMS producer (outside code, not available): sends messages to one
// destination, and can wait for the reply to a message.
package mellano.epi.jms;

import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.TemporaryQueue;

public class JmsProducer {
    private final Session session;
    private final MessageProducer producer;

    JmsProducer(Session session, MessageProducer producer) {
        this.session = session;
        this.producer = producer;
    }

    public void setDeliveryMode(int mode) throws JMSException {
        producer.setDeliveryMode(mode);
    }

    public void send(Message m) throws JMSException {
        producer.send(m);
    }

    /** Sends m and waits up to timeoutMillis for the reply on a temporary queue; null when none came. */
    public Message sendReceive(Message m, int timeoutMillis) throws JMSException {
        TemporaryQueue replies = session.createTemporaryQueue();
        MessageConsumer c = session.createConsumer(replies);
        try {
            m.setJMSReplyTo(replies);
            producer.send(m);
            return c.receive(timeoutMillis);
        } finally {
            c.close();
            replies.delete();
        }
    }

    public void close() throws JMSException {
        try {
            producer.close();
        } finally {
            session.close();
        }
    }
}
