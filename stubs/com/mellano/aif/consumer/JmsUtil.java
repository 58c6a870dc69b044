// Stand-in for the maker's adapter integration framework (outside code, not available): the adapter integration framework's JMS sender: it finds the named queue and its connection factory by JNDI.
package com.mellano.aif.consumer;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.NamingException;
import mellano.core.CoreSession;
import mellano.epi.jms.JmsManager;

public class JmsUtil {
    /** JNDI name of the connection factory: the resource name with this suffix. */
    public static final String FACTORY_SUFFIX = "Factory";

    protected final Connection connection;
    protected final Session session;
    protected final MessageProducer producer;

    public JmsUtil(CoreSession coreSession, String resourceName) throws JMSException, NamingException {
        // looked up with the program's own class loader, whatever thread calls (a management call's too)
        Destination destination = (Destination) JmsManager.lookup(resourceName);
        ConnectionFactory factory = (ConnectionFactory) JmsManager.lookup(resourceName + FACTORY_SUFFIX);
        connection = factory.createConnection();
        session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        producer = session.createProducer(destination);
    }

    public Message createMessage(Class<? extends Message> type) throws JMSException {
        if (type == ObjectMessage.class) {
            return session.createObjectMessage();
        }
        if (type == TextMessage.class) {
            return session.createTextMessage();
        }
        return session.createMessage();
    }

    public void sendMessage(Message message) throws JMSException {
        producer.send(message);
    }

    public void close() throws JMSException {
        connection.close();
    }
}
