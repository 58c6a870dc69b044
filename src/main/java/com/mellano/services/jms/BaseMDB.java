/*
 * Receives the object messages that BaseJmsAdapter sends and dispatches them to subclasses.
 * onMessage reads the operation name from the "OPR" property and the inputs from the message body,
 * then calls invokeService. Any exception goes to handleError with whatever name and inputs were
 * read before the failure. The container hands in its context through setMessageDrivenContext,
 * which is kept for subclasses.
 */
package com.mellano.services.jms;

import com.mellano.aif.consumer.OperationInputs;

import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

public abstract class BaseMDB implements MessageListener, MessageDrivenBean {

    public static final String OPERATION_NAME_PROPERTY = "OPR";
	protected static final String OPERATION_NAME_EMPTY = "Operation name is empty";
    private MessageDrivenContext mdContext = null;

    public void onMessage(Message message) {
		String operationName = null;
		OperationInputs inputs = null;
        try {
			// A message that is not an ObjectMessage fails this cast, so handleError receives a
			// null name and null inputs.
			operationName = getOperationName((ObjectMessage) message);
			inputs = getOperationInputs((ObjectMessage) message);
			invokeService(operationName, inputs);
        } catch (Exception e) {
			// If reading the name failed, both values are null; if reading the inputs failed, only
			// inputs is null.
			handleError(e, operationName, inputs);
        }
    }

    public void ejbRemove() throws EJBException {}
    
    public void ejbCreate() {}

    public void setMessageDrivenContext(MessageDrivenContext context) throws EJBException {
        mdContext = context;
    }

    protected MessageDrivenContext getMessageDrivenContext() {
        return mdContext;
    }
    
    protected String getOperationName(ObjectMessage message) throws JMSException {
    	String res = null;

    	res = message.getStringProperty(OPERATION_NAME_PROPERTY);
		// Only a missing property is rejected; an empty string is returned as is.
		if(res == null) {
			throw new RuntimeException(OPERATION_NAME_EMPTY);
		}

		return res;
    }

    protected OperationInputs getOperationInputs(ObjectMessage message) throws JMSException {
    	OperationInputs res = null;

    	// A body of another type throws ClassCastException, and a null body gives null inputs.
    	res = (OperationInputs)message.getObject();

    	return res;
    }
    protected abstract void invokeService(String operationName, OperationInputs inputs); 

    protected abstract void handleError(Exception e, String operationName, OperationInputs inputs);

}
