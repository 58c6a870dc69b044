/*
 * Hands a stored asynchronous response to the response manager. inputMapping stamps the current
 * time and the context's system id, and executeImpl then builds a handler of the type the subclass
 * chooses, carrying both values, and passes the response to it. Output is null and no messages are
 * handled for the error code.
 */
package com.mellano.ordering.services.base;

import mellano.ofc.async.AsyncResponseManager;
import mellano.ofc.async.IAsyncMsgHandler;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;

import com.mellano.ordering.mapping.AsyncMsgHandlerBase;

import java.io.Serializable;
import java.util.Date;

public abstract class AsyncResponseServiceBase extends OmsPortfolioServiceBase
{
	private Serializable asyncResponse;
	private Date activationDateTime;
	private String msgInitiator;

	
	protected void setAsyncResponse(Serializable msg) {asyncResponse = msg;}
	protected Serializable getAsyncResponse() {return asyncResponse;}
	protected void setActivationDateTime(Date date) {activationDateTime = date;}
	protected Date getActivationDateTime() {return activationDateTime;}
	public void setMessageInitiator(String system) {msgInitiator = system;}
	public String getMessageInitiator() {return msgInitiator;}
	
	
	/**
	 * A new handler is created on every call; the class the subclass returns must extend
	 * AsyncMsgHandlerBase, or the cast fails.
	 */
	public IAsyncMsgHandler getMsgHandler()
	{	
		AsyncMsgHandlerBase handler = (AsyncMsgHandlerBase) Factory.CreateAnon(getMsgHandlerImplementationClass());
		handler.setMessageDateTime(getActivationDateTime());
		handler.setMessageInitiator(getMessageInitiator());
		return handler;
	}
	
	//abstract method
	protected abstract Class<? extends AsyncMsgHandlerBase> getMsgHandlerImplementationClass();
	
	@Override
	protected void inputMapping() throws Exception
	{
		
		// Runs before executeImpl in the inherited execute, so getMsgHandler sees these values;
		// getAppCtx must already be set when this runs.
		setActivationDateTime(new Date());
		setMessageInitiator(getAppCtx().getSystemId());
		
	}

	@Override
	protected ErrorCode executeImpl() throws Exception
	{
		AsyncResponseManager.getInstance().handleResponse(getAsyncResponse(),this.getMsgHandler());
		// Success is reported whenever handleResponse returns without throwing.
		return ErrorCode.successCN;
	}

	@Override
	protected Object outputMapping() throws Exception
	{
		return null;
	}

	@Override
	protected void handleMessages(ErrorCode errCode) throws Exception
	{
	}

}
