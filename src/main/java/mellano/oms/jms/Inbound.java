/*
 * Answers ObjectMessage service requests over JMS. The data and context of each message's
 * ServiceMessage are passed to AsyncService.doRequest, and the outcome is sent to the message's
 * reply-to destination. Every rejected or failed case ends in sendErrorReplay with a type, code
 * and text, while a SUCCESS reply carries the reply data; both go through send. A session context
 * is created and made current for each message and unset in finally.
 */
package mellano.oms.jms;

import mellano.epi.jms.JmsManager;
import mellano.epi.jms.JmsManagerFactory;
import mellano.epi.jms.JmsProducer;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.osmediation.AsyncService;
import mellano.oms.osmediation.ServiceReply;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

/**
 * Asynchronous inbound communication, JMS listener
 *
 */
public class Inbound implements MessageListener
{
    /**
     * Looked up again at the start of each onMessage; the reply helpers log through it, so they
     * rely on onMessage having set it.
     */
    Log log = null;

    public void onMessage(Message message)
    {
        log = LogManagerFactory.get().find(Inbound.class);
    	EpiSessionContext sessionCon = null;
        try {
            sessionCon = EpiSessionContext.create();
            sessionCon.setCurrentSession();
            if (log.canLogDebug())
                log.debug("JMS message received: MessageObject-" + message.getClass().getName() + " Replay queue-" + message.getJMSReplyTo());
            // Any message type other than ObjectMessage gets an error reply instead of an
            // exception.
            if (message instanceof ObjectMessage)
            {
                ObjectMessage om = (ObjectMessage)message;
                mellano.oms.connector.ServiceMessage sm = null;
                try {
                    sm = (mellano.oms.connector.ServiceMessage)om.getObject();
                }
                catch(Exception e1) {
                    sendErrorReplay(message, "message type error", "wrong message object", e1.getMessage());
                    return;
                }
                // A missing message, data or context is rejected before doRequest is called.
                if ((sm == null) || (sm.getData() == null) || (sm.getContext()== null)) {
                    sendErrorReplay(message, "message context error", "service message is not complete", "the message context or data are null");
                    return;
                }
                ServiceReply sr = null;
                try {
                    sr = AsyncService.doRequest(sm.getData(), sm.getContext());
        		}
        		catch(Exception e){
                    sendErrorReplay(message, "Request execution error", "request execution failed", e.getMessage());
                    return;
        		}
                // Only an error type equal to SUCCESS sends the reply data; any other value
                // forwards the reply's own type, code and message.
                if(sr.m_errorType.equals("SUCCESS") == true)
                    sendReplay(message, sr);
                else
                    sendErrorReplay(message, sr.m_errorType, sr.m_errorCode, sr.m_errorMessage); 
            }
            else
                sendErrorReplay(message, "message type error", "wrong message type", "The only supported message type is ObjectMessage");
        }
        catch (Exception e) {
            log.error(" On message failed:" + e.getMessage());
        }
        finally
        {
        	if (sessionCon != null)
        		sessionCon.unsetCurrentSession();
        }
    }
    
    private void sendErrorReplay(Message message, String errorType, String errorCode, String errorMessage)
    {
        if (log.canLogDebug())
        	log.debug("Sending error response:" + errorType + " " + errorCode + " " + errorMessage);

    	send(message, new mellano.oms.connector.ServiceMessage( null, null, null, errorType, errorCode, errorMessage));
    }

    private void sendReplay(Message message, ServiceReply sr)
    {
        if (log.canLogDebug())
        	log.debug("Sending data response:" + sr.m_replyData);

    	mellano.oms.connector.ServiceMessage sm = new mellano.oms.connector.ServiceMessage( null, sr.m_replyData, null);
    	send(message, sm);
    }
    
    private void send(Message message, mellano.oms.connector.ServiceMessage sm)
    {
    	JmsManager jm = JmsManagerFactory.get();
    	JmsProducer jp = null;
        try {
    		// Without a reply-to destination, no producer is created and nothing is sent.
    		if (message.getJMSReplyTo() != null) {
                jp = jm.createProducer(message.getJMSReplyTo());
    		    ObjectMessage om = jm.createObjectMessage();
    		    om.setObject(sm);
    		    // The reply's correlation ID is the request's message ID and its delivery mode is
    		    // copied from the request, so the caller can match the reply to its request.
    		    om.setJMSCorrelationID(message.getJMSMessageID());
    		    jp.setDeliveryMode(message.getJMSDeliveryMode());
    		    jp.send(om);
    		}
    	}
        catch (Exception e)
        {
            log.error("Send JMS message failed...", e);
        }
    	finally {
            // A close failure is not logged; it is pushed as an IlMessage onto the current
            // IlSession's message stack.
            try {
                if (jp != null)
                    jp.close();
            }
            catch (Exception e)
            {
                IlMessage msg = new IlMessage(1000507, "JmsProducer", e, true);
                IlSession.getSession().getMessageStack().push(msg);
            }
    	}
    }

}
