package com.mellano.ordering.mapping;

import mellano.ofc.async.ExternalMessage;
import mellano.ofc.async.exceptions.AsyncMessageHandlingException;
import mellano.ofc.process.ProcessObject;
import mellano.oms.algorithms.mapping.ExtStatusTranslation;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;

import com.mellano.services.servicedomain.ErrorResponse;
import com.mellano.services.servicedomain.FulfillmentOperationResponse;
import com.mellano.services.servicedomain.ProductOrderItemResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NotifyFulfillmentOrderMessageHandler extends AsyncMsgHandlerBase
{
	protected static final String	msgTypeCN = "NotifyFulfillmentOrderMessage";
	protected static final String	initiatorCN = "ASMS";
	protected static final String	errorCodeQueryCN = "HighestPriorityTranslation";

	@Override
	public String getMessageType()
	{
		return msgTypeCN;
	}

	@Override
	protected String getDefaultInitiator()
	{
		return initiatorCN;
	}

	@Override
	public List<ExternalMessage> resolveSpecificMessages( 
		Serializable i_message )
		throws AsyncMessageHandlingException
	{
		List<ExternalMessage>		messages = null;
		FulfillmentOperationResponse	response = (FulfillmentOperationResponse)
														i_message;
		ProductOrderItemResponse[]	individualResponses = response.
												getProductOrderItemResponse();
		
		if( individualResponses.length > 0 )
		{
			messages = new ArrayList<ExternalMessage>( individualResponses.length );
			
			// create message per item. later, the handler will be notified
			// for each message and it will call the appropriate process 
			// object (order action) that is corellated with the message
			for( int i = 0; i < individualResponses.length; i++ )
			{
				ProductOrderItemResponse		poi = individualResponses[i];
				ExternalMessage					msg = createExternalMessage( poi );
				
				messages.add( msg );
			}
		}
		
		return messages;
	}

	/**
	 * We subscribe with the order action id as sender id, so no need to apply
	 * query here
	 */
	public List<String> getProcessObjIDsBySenderID( String i_senderId )
	{
		return Collections.singletonList( i_senderId );
	}

	/**
	 * The message is regarded as unsolicited if the order action is in
	 * TC or BA status.
	 */
	public boolean isUnsolicitedDueToProcessObjectStatus(
		ExternalMessage i_message,
		ProcessObject i_po )
	{
		OrderActionStatusTP.OrderActionStatus	status = ( (OmOrderAction)i_po ).
															getStatus();
		boolean									returnValue = false;
		
		if( ( status == OrderActionStatusTP.TC) ||
			( status == OrderActionStatusTP.BA ) )
		{
			returnValue = true;
		}
		
		return returnValue;
	}

	/**
	 * Resolves the order action by correlation id and handles the message.
	 * 
	 */
	@Override
	public void handleSpecificUnsolicitedMessage( ExternalMessage i_message )
	{
		try
		{
			handleMessage( i_message, resolveOrderAction( i_message ), null );
		}
		catch( Exception exc )
		{
			// log and absorb exception. nothing much else we can do...
			Logger.getLogger( NotifyFulfillmentOrderMessageHandler.class.getName() ).log(
				Level.SEVERE, "Failed to handle unsolicited message " +
				i_message.getCorrelationId(), exc );
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// / hooks implementation
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * extract the correlation id from the message data
	 * 
	 */
	@Override
	protected String getCorrellationID( Serializable i_message )
	{
		return ( (ProductOrderItemResponse)i_message ).getExternalID().getKey();
	}
	
	/**
	 * Using the query to map to LOV or set of LOVS...
	 * 
	 */
	@Override
	protected String getErrorCode( 
		ExternalMessage i_message, 
		OmOrderAction oa )
		throws AsyncMessageHandlingException
	{
		IlQuery							algQuery = null;
		IlQueryHolder					o_query = new IlQueryHolder();
		
		if( IlQuery.getTheQuery( errorCodeQueryCN, o_query ) != 
			ErrorCode.successCN )
		{
			IlMessage msg = new IlMessage(
				3100, errorCodeQueryCN );
			
			IlSession.getSession().getMessageStack().push( msg );
			
			throw new AsyncMessageHandlingException( msg.getMsgText() );
		}
		
		algQuery = o_query.value;
		
		ProductOrderItemResponse		response = (ProductOrderItemResponse)
													i_message.getData();
		String							status = getExternalStatus( response );
		List<String>					errors = getExternalErrors( response );
		StringBuffer					strBuf = new StringBuffer();
		
		strBuf.append( " ('" );
		
		// Build 'in' clause; quotes in the codes are escaped
		if( ( errors != null ) && ( ! errors.isEmpty() ) )
		{
			for( String err : errors )
			{
				strBuf.append( err == null ? null : err.replace( "'", "''" ) ).append( "', '" );
			}
		}
		
		strBuf.append( "ANY'))" );
		
		String			whereClause = algQuery.getwhereClause();
		
		// Add the generated "in" clause. Note the prerequisite that we have
		// 'XXX in (' and not just exists in the where clause.
		whereClause += strBuf.toString();
		algQuery.setwhereClause( whereClause );
		
		// NOTE: the order of parameters is important !!!!!
		algQuery.addParameter( status );
		algQuery.addParameter( status );
		algQuery.addParameter( oa.getOrderTypeNameVal().getCode() );
		
		finalizeTheQuery( algQuery, response );
		
		List translations = new ArrayList();
		
		if( algQuery.executeQuery( translations ) != ErrorCode.successCN )
		{
			IlMessage msg = new IlMessage(
				725, errorCodeQueryCN );
			
			IlSession.getSession().getMessageStack().push( msg );
			
			throw new AsyncMessageHandlingException( msg.getMsgText() );
		}
		
		if( translations.isEmpty() )
		{
			IlMessage msg = new IlMessage(
				420,
				errorCodeQueryCN,
				"ExtStatusTranslation",
				"ExtStatus, OaType",
				status + ", " + oa.getOrderTypeNameVal().getCode() );
							
			IlSession.getSession().getMessageStack().push( msg );
			return null;
		}

		// apply the highest priority, which is the first in current example...
		return ( (ExtStatusTranslation)translations.get( 0 ) ).getTargetCode();
	}

	protected String getExternalStatus( ProductOrderItemResponse i_response )
	{
		return i_response.getStatusResponse().getStatus();
	}

	protected List<String> getExternalErrors( ProductOrderItemResponse i_response )
	{
		List<String>						errors = null;
		ErrorResponse[]						errorResponses = i_response.getErrorResponse();
		
		if( errorResponses != null )
		{
			errors = new ArrayList<String>( errorResponses.length );
			
			for( int i = 0; i < errorResponses.length; i++ )
			{
				errors.add( errorResponses[i].getCode() );
			}
		}
		
		return errors;
	}

	/**
	 * Hook for extensions
	 * 
	 */
	protected void finalizeTheQuery( 
		IlQuery i_algQuery, 
		ProductOrderItemResponse response )
	{
		// do nothing here
	}

	/**
	 * to be called from "handle unsolicited message" where we have no other
	 * context to restore the order. so, we search by correlation id.
	 * 
	 */
	protected OmOrderAction resolveOrderAction( ExternalMessage i_message )
	{
		String							oaRefNum = i_message.getCorrelationId();
		
		@SuppressWarnings( "deprecation" )
		List<OmOrderAction>				orderActions = OmOrderUnit.
			getOrderActionByReferenceNumber( oaRefNum );
		OmOrderAction					oa = null;
		
		if( ( orderActions != null ) && ( ! orderActions.isEmpty() ) )
		{
			oa = orderActions.get( 0 );
		}
		
		return oa;
	}
}
