package mellano.oms.connector;

import mellano.epi.jms.JmsManager;
import mellano.epi.jms.JmsManagerFactory;
import mellano.epi.jms.JmsProducer;

import javax.jms.ObjectMessage;

/**
 * Sends text messages of a contract on a JMS queue, keeping its producer open until close.
 */
public class JmsSender {

    private String managerId;
    private String queueName;
    private String contract;
    private JmsProducer producer;

    /** Creates a sender of the named class (JmsSender or a subclass) for the queue and contract. */
    public static Object createInstance(String className, String managerId, String queueName, String contract)
            throws Exception {
        JmsSender sender = (JmsSender) Class.forName(className).getDeclaredConstructor().newInstance();
        sender.managerId = managerId;
        sender.queueName = queueName;
        sender.contract = contract;
        return sender;
    }

    /** Sends the text as a service message of the contract; the producer stays open. */
    public void sendAsyncNoClose(String text, String context) throws Exception {
        JmsManager jm = JmsManagerFactory.get();
        if (producer == null)
            producer = jm.createProducer(jm.getDestination(queueName));
        ObjectMessage om = jm.createObjectMessage();
        om.setObject(new ServiceMessage(contract, text, context));
        producer.send(om);
    }

    public void close() throws Exception {
        if (producer != null) {
            producer.close();
            producer = null;
        }
    }
}
