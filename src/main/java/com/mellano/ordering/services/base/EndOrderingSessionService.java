/*
 * Service whose mapping and execution steps do nothing, so execute only checks the session
 * language, runs the base hooks and reports success.
 */
package com.mellano.ordering.services.base;

import mellano.oms.infra.ErrorCode;

import com.mellano.services.customerdomain.customerorder.OrderingSession;

public class EndOrderingSessionService extends BusinessServiceBase
{
	@Override
	protected ErrorCode executeImpl() throws Exception
	{
		// The error code ends as success unless the language check in execute throws first, which
		// sets errorCN instead.
		return ErrorCode.successCN;
	}

	@Override
	protected void inputMapping() throws Exception
	{

	}

	@Override
	protected Object outputMapping() throws Exception
	{
		return null;
	}

	private OrderingSession orderingSession;

	public void setOrderingSession(OrderingSession aOrderingSession)
	{
		this.orderingSession = aOrderingSession;
	}

}
