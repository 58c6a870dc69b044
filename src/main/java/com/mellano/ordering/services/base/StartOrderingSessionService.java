/*
 * Starts an ordering session: executeImpl creates a random UUID string, and outputMapping returns
 * it as the ID of a new OrderingSession. There is no input to map, and getOrderingSession yields
 * null until outputMapping has run.
 */
package com.mellano.ordering.services.base;

import mellano.oms.infra.ErrorCode;

import com.mellano.services.customerdomain.customerorder.OrderingSession;

import java.util.UUID;

public class StartOrderingSessionService extends BusinessServiceBase
{
  private String routingInfo;

  private OrderingSession orderingSession;

  @Override
  protected ErrorCode
  executeImpl ()
      throws Exception
  {
    routingInfo = UUID.randomUUID().toString();
    return ErrorCode.successCN;
  }

  @Override
  protected void
  inputMapping()
      throws Exception
  {
    return;
  }

  @Override
  protected Object
  outputMapping ()
      throws Exception
  {
    orderingSession = new OrderingSession();
    orderingSession.setOrderingSessionID(routingInfo);
    return orderingSession;
  }

  public OrderingSession getOrderingSession ()
  {
    return orderingSession;
  }
}
