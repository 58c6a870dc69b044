package mellano.oms.jms;

import mellano.epi.jms.JmsManager;
import mellano.epi.jms.JmsManagerFactory;
import mellano.epi.jms.JmsProducer;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import javax.jms.DeliveryMode;
import javax.jms.ObjectMessage;

/**
 * do an outbound synchronous request.
 */
public class OutboundSync {

    private static final Log log = LogManagerFactory.get().find(OutboundSync.class);

    /**
     * do an outbound request to some protocol contract.
     * @param contractName protocol contract name.
     * @param data stringify xml.
     * @param context protocol contract context.
     * @param destination destination queue name.
     * @param waitTime waiting period for the reply.
     * @return the data of the reply message.
     * @throws Throwable  on error or when no reply arrives in time.
     */
    public static String doRequest(final String contractName, final String data, final String context,
            final String destination, final String waitTime)
            throws Throwable {

        if (log.canLogDebug()) {
            log.debug("Sending a connector sync jms contract:" + contractName);
        }
        JmsProducer jp = null;

        try {
            JmsManager jm = JmsManagerFactory.get();
            jp = jm.createProducer(jm.getDestination(destination));
            // Non-persistent, since the caller blocks for the reply and a lost request shows up as
            // a timeout.
            jp.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
            ObjectMessage om = jm.createObjectMessage();
            // waitTime must parse as a decimal int. It is parsed before sending, so a null or
            // non-numeric value throws NumberFormatException and nothing is sent.
            om.setObject(new mellano.oms.connector.ServiceMessage(contractName, data, context));
            ObjectMessage retObject =
                    (ObjectMessage) jp.sendReceive(om, new Integer(waitTime).intValue());
            // A null reply is taken to mean the wait expired.
            if (retObject == null) {
                throw new Throwable(" JMS received message failed. Waittime expired...");
            }
            // The reply must hold a connector ServiceMessage or the cast fails. Only its data
            // field is returned.
            mellano.oms.connector.ServiceMessage serviceMessage =
                    (mellano.oms.connector.ServiceMessage) retObject.getObject();
            return serviceMessage.getData();

        } catch (Exception e) { 	               
            throw e;
        } finally {
            try {
                // Runs on every path. A failure to close goes to the session message stack under
                // code 1000507 instead of being thrown.
                jp.close();
           
            } catch (Exception e) {
                IlMessage msg = new IlMessage(1000507,
                        "JmsProducer", e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
        }

    }
}
