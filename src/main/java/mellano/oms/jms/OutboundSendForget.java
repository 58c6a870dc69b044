package mellano.oms.jms;

import mellano.epi.jms.JmsManager;
import mellano.epi.jms.JmsManagerFactory;
import mellano.epi.jms.JmsProducer;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.xml.internal.GrammarType;
import mellano.oms.connector.IlConnector;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import javax.jms.DeliveryMode;
import javax.jms.ObjectMessage;

/**
 * do request in order to implement asynchronous send and forget operation on protocol contract.
 */
public class OutboundSendForget {

    private static final Log log = LogManagerFactory.get().find(OutboundSendForget.class);
    private static final String NL = "\n";

    /**
     * do request in order to implement asynchronous send and forget operation on protocol
     * contract.
     * @param contractName protocol contract name.
     * @param data protocol contract data.
     * @param context protocol contract context.
     * @param destination destination queue name.
     * @return return acknowledge about action.
     * @throws Throwable  on error.
     */
    public static String doRequest(final String contractName, final String data, final String context,
            final String destination)
            throws Throwable {

        if (log.canLogDebug()) {
            log.debug("Sending a connector send and forget jms contract:" + contractName);
        }
        JmsProducer jp = null;

        try {
            JmsManager jm = JmsManagerFactory.get();
            jp = jm.createProducer(jm.getDestination(destination));
            // Persistent delivery, because the sender neither waits nor sets a reply queue. The
            // returned text is the only answer the caller gets.
            jp.setDeliveryMode(DeliveryMode.PERSISTENT);
            ObjectMessage om = jm.createObjectMessage();
            om.setObject(new mellano.oms.connector.ServiceMessage(contractName, data, context));
            jp.send(om);

            // retrun immediate acknowledgment
            return ack(contractName);

        } catch (Exception e) { 	               
            throw e;
        } finally {
            try {
                // Runs on every path. A failure to close is pushed to the session message stack
                // under code 1000507 rather than thrown, so it never replaces the returned value
                // or the exception being thrown.
                jp.close();
           
            } catch (Exception e) {
                IlMessage msg = new IlMessage(1000507,
                        "JmsProducer", e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
        }

    }
    
    /**
     * This method is used when we use send and forget implementation on JMS.
     * We will only receive an acknowledgment and not info about the operation status.
     * @param contractName service name.
     * @return acknowledgment stam.
     */
    private static String ack(final String contractName) {

        // Only NotifyOrderOrProductDetails has a prebuilt reply. Any other name gets the fallback
        // text after its message was already sent.
        if (contractName.trim().compareTo("NotifyOrderOrProductDetails") == 0) {
            // The grammar type is checked on each call. Entry 0 carries the DTD doctype and entry
            // 1 the XSD schema location. Both declare iso-8859-1 whatever the data store encoding
            // is.
            if (IlConnector.getDataGrammarType() != GrammarType.SchemaCN) {
                return ackCn[0];
            }
            return ackCn[1];
        }
        return "Service not define for send and forget operation!!!";
    }
    
    /**
     * init list of immediate acknowledgment for each service.
     */
    private static final String[] ackCn = {
        "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>" +
            NL +
            "<!DOCTYPE Interface SYSTEM \"OmsInterface.dtd\">" +
            NL + 
            "<Interface>" +
            NL +
            "  <NotifyOrderOrProductDetails>" +
            NL +
            "\t <NotifyOrderOrProductDetailsResponse>" +
            NL +
            "\t\t<Acknowledgment status=\"Acknowledged\"/>" +
            NL +
            "\t </NotifyOrderOrProductDetailsResponse>" +
            NL +
            "  </NotifyOrderOrProductDetails>" +
            NL + 
            "</Interface>",

        "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>" +
            NL + 
            "<Interface xmlns:xsi=\"http://www.w3.org/2001/" +
            "XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"OmsInterface.xsd\">" +
            NL +
            "  <NotifyOrderOrProductDetails>" +
            NL + 
            "\t <NotifyOrderOrProductDetailsResponse>" +
            NL +
            "\t\t<Acknowledgment status=\"Acknowledged\"/>" +
            NL + 
            "\t </NotifyOrderOrProductDetailsResponse>" +
            NL +
            "  </NotifyOrderOrProductDetails>" +
            NL + 
            "</Interface>"};
}
