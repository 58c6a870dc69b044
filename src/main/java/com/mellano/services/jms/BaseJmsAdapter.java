/*
 * Sends an operation's inputs as a JMS object message. execute opens a JmsUtil on the subclass's
 * resource name and builds an ObjectMessage whose body is the inputs and whose "OPR" string
 * property is the subclass's operation name. It then lets subclasses adjust JMS parameters, sends
 * the message and closes the JmsUtil in every case. The result argument is never filled.
 */
package com.mellano.services.jms;

import mellano.core.CoreSession;

import com.mellano.aif.consumer.CustomAdapter;
import com.mellano.aif.consumer.JmsUtil;
import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.consumer.OperationResults;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;

public abstract class BaseJmsAdapter extends CustomAdapter {
	
	
	/**
	 * Must equal BaseMDB.OPERATION_NAME_PROPERTY, because the receiving bean reads the operation
	 * name from this property.
	 */
	private static final String OPERATION_NAME_PROPERTY = "OPR";
	
    public void execute(CoreSession coreSession, OperationInputs input, OperationResults result)
        throws Exception {

        JmsUtil jmsUtil = null;
        String operationName = null;
        ObjectMessage objectMessage = null;
       
        try {
            jmsUtil = new JmsUtil(coreSession, getResourceName());
            operationName = getOperationName();
            objectMessage = composeMessage(jmsUtil, operationName, input);
            // Runs after the message is built and before it is sent, so parameters set here apply
            // to this send.
            setJmsParams(jmsUtil);
            jmsUtil.sendMessage(objectMessage);
        } finally {
            // The null check covers a failing JmsUtil constructor; otherwise close runs even when
            // composing or sending throws.
            if (jmsUtil != null) jmsUtil.close();
        }
    }
    protected abstract String getOperationName();
    
    protected ObjectMessage composeMessage(JmsUtil jmsUtil, String operationName, OperationInputs input) throws JMSException {
        ObjectMessage obj = (ObjectMessage) jmsUtil.createMessage(ObjectMessage.class);
        obj.setStringProperty(OPERATION_NAME_PROPERTY, operationName);
        // Throws ClassCastException if the inputs object is not Serializable; the receiver casts
        // the body back to OperationInputs.
        obj.setObject((Serializable) input);

        return obj;
    }
    
	/**
	 * Can be overriden by subclasses in order to set jms params  
	 */
    protected void setJmsParams(JmsUtil jmsUtil) {
    	
    }
}
