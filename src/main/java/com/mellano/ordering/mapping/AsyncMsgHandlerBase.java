package com.mellano.ordering.mapping;

import mellano.ofc.async.AsyncMessageSubscription;
import mellano.ofc.async.ExternalMessage;
import mellano.ofc.async.IAsyncMsgHandler;
import mellano.ofc.async.exceptions.AsyncMessageHandlingException;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ActivityLayer;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessObject;
import mellano.ofc.process.ProcessTask;
import mellano.oms.infra.ErrorInfo;
import mellano.oms.infra.Factory;
import mellano.oms.infra.MessageContextObj;
import mellano.oms.oem.OmOrderAction;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Base class for general asynchronous message handlers.
 * 
 */
public abstract class AsyncMsgHandlerBase implements IAsyncMsgHandler
{
	private Date		msgDateTime;
	private String		msgInitiator;

	/**
	 * sub classes should override this method to provide the specific solicited
	 * code.
	 * 
	 */
	public List<ExternalMessage> resolveSpecificMessages( Serializable i_message )
		throws AsyncMessageHandlingException
	{
		ExternalMessage msg = createExternalMessage( i_message );
			
		return Collections.singletonList( msg );
		
	}

	/**
	 * A message is regarded as unsolicited if its receiver activity is not
	 * in waiting state (it is already completed...)
	 * 
	 * Sub classes can apply there own logic and return true if need to treat
	 * the message as unsolicited.
	 */
	public boolean isUnsolicitedDueToReceiverStatus( 
		ExternalMessage i_message, 
		AsyncMessageSubscription i_subscription )
	{
		ProcessTask			task = null;
		String				receiverStepInstID = i_subscription.getReceiverId();
		
		// without a receiver step instance there is no task to look up
		if( receiverStepInstID != null )
		{
			ActivityLayer	activityLayer = 
				ActivityManager.getInstance().getActivityLayer();
			
			task = activityLayer.getTask( receiverStepInstID );
		}
		
		// regard as unsolicited if no task was found for the receiver
		return task == null;
	}

	public void handleGeneralUnsolicitedMessage( ExternalMessage i_message )
	{
		// do nothing. implement if you want, for example, to release resources.
	}

	/**
	 * Sub classes can Apply there own logic. (For example, find the receiving
	 * activity and register to it using the method
	 * ActivityManager.addExternalMessage() )
	 */
	public void handleSpecificUnsolicitedMessage( ExternalMessage i_message )
	{
		// do nothing. implement if you want, for example, to release resources.
	}

	// /////////////////////////////////////////////////////////////////////////
	// / helper methods
	// /////////////////////////////////////////////////////////////////////////

	public void setMessageDateTime( Date i_msgDateTime )
	{
		msgDateTime = i_msgDateTime;
	}

	/**
	 * This method will return the date set using
	 * {@link AsyncMsgHandlerBase#setMessageDateTime(Date)}, Or if no date was
	 * set it will return the current date.
	 * 
	 */
	public Date getMessageDateTime()
	{
		if( msgDateTime == null )
		{
			msgDateTime = new Date();
		}

		return msgDateTime;
	}

	public void setMessageInitiator( String i_system )
	{
		msgInitiator = i_system;
	}

	/**
	 * Return the system name of the message initiator. if no initiator was set,
	 * will return the initiator value of the getDefaultInitiator method, defined
	 * by sub classes.
	 * 
	 */
	public String getMessageInitiator()
	{
		if( msgInitiator == null )
		{
			msgInitiator = getDefaultInitiator();
		}

		return msgInitiator;
	}

	// /////////////////////////////////////////////////////////////////////////
	// / hooks
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * Method to be implemented by sub classes. The name of the external system
	 * that should be the message initiator.
	 * 
	 */
	abstract protected String getDefaultInitiator();

	/**
	 * Method to be implemented by sub classes. Extracts the correlation id
	 * from the message data.
	 * 
	 */
	abstract protected String getCorrellationID( Serializable i_data );

	// /////////////////////////////////////////////////////////////////////////
	// / message creation
	// /////////////////////////////////////////////////////////////////////////

	public ExternalMessage createExternalMessage( Serializable i_data )
	{
		ExternalMessage			msg = (ExternalMessage)
										Factory.Create( ExternalMessage.class, null );

		msg.setMessageType( getMessageType() );
		msg.setCorrelationId( getCorrellationID( i_data ) );
		msg.setData( i_data );
		msg.setInitiatorSystem( getMessageInitiator() );
		msg.setMessageReceivedTime( getMessageDateTime() );
		
		return msg;
	}

	// /////////////////////////////////////////////////////////////////////////
	// / message handling
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * returns the translated error code.
	 * 
	 */
	abstract protected String getErrorCode( 
		ExternalMessage i_message, 
		OmOrderAction oa ) throws AsyncMessageHandlingException;

	/**
	 * This method is used as a template method to create an object of
	 * type MessageContextObj
	 * 
	 * @param message - the message which was received
	 * @param oa - the order action which is correlated to the message (according
	 * to the correlation id)
	 * @param i_activity - the activity that is waiting for the the message
	 * @return a newly created object of type MessageContextObj
	 */
	protected MessageContextObj createMsgContextObj( 
		ExternalMessage message, 
		OmOrderAction oa, 
		Activity i_activity )
	{
		MessageContextObj o_tmp = (MessageContextObj)
								Factory.CreateAnon( MessageContextObj.class );

		o_tmp.setExternalMessage( message );
		o_tmp.setProcessObject( oa );
		o_tmp.setRefActivity( i_activity );
		o_tmp.setActivityName( getMessageType() );
		
		return o_tmp;
	}
	
	/**
	 * General logic to be applied on messages
	 */
	public void handleMessage( 
		ExternalMessage i_message, 
		ProcessObject i_po, 
		Activity i_activity )
		throws AsyncMessageHandlingException
	{
		String			errorCode = getErrorCode( i_message, (OmOrderAction)i_po );

		if( errorCode != null )
		{
			mellano.oms.infra.Error.reportError( 
				mellano.oms.infra.Error.class,
				ErrorInfo.getDefaultDataClass(),
				errorCode,
				mellano.oms.infra.Error.functionalErrorTypeCN,
				createMsgContextObj( i_message, (OmOrderAction) i_po, i_activity ), 
				getMessageType() );
		}
	}
}
