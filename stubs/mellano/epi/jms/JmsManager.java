// Stand-in for the platform's JMS manager (outside code, not available): makes producers and
// messages on the connection factory that was set; destinations are looked up by JNDI name.
package mellano.epi.jms;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class JmsManager {
    private ConnectionFactory factory;
    private Connection connection;
    private Session messageSession;

    JmsManager() {
    }

    public synchronized void setConnectionFactory(ConnectionFactory f) {
        factory = f;
        connection = null;
        messageSession = null;
    }

    synchronized Connection connection() throws JMSException {
        if (factory == null) {
            throw new JMSException("no JMS connection factory is set");
        }
        if (connection == null) {
            connection = factory.createConnection();
            connection.start();
        }
        return connection;
    }

    private synchronized Session messageSession() throws JMSException {
        if (messageSession == null) {
            messageSession = connection().createSession(false, Session.AUTO_ACKNOWLEDGE);
        }
        return messageSession;
    }

    /** Looks the name up with the platform's own class loader, whatever thread calls (a management call's too). */
    public static Object lookup(String jndiName) throws NamingException {
        Thread t = Thread.currentThread();
        ClassLoader caller = t.getContextClassLoader();
        t.setContextClassLoader(JmsManager.class.getClassLoader());
        try {
            return new InitialContext().lookup(jndiName);
        } finally {
            t.setContextClassLoader(caller);
        }
    }

    public Destination getDestination(String jndiName) throws JMSException {
        try {
            return (Destination) lookup(jndiName);
        } catch (NamingException e) {
            JMSException j = new JMSException("destination " + jndiName + " not found: " + e.getMessage());
            j.initCause(e);
            throw j;
        }
    }

    public JmsProducer createProducer(Destination d) throws JMSException {
        Session s = connection().createSession(false, Session.AUTO_ACKNOWLEDGE);
        return new JmsProducer(s, s.createProducer(d));
    }

    public TextMessage createTextMessage() throws JMSException {
        return messageSession().createTextMessage();
    }

    public ObjectMessage createObjectMessage() throws JMSException {
        return messageSession().createObjectMessage();
    }
}
