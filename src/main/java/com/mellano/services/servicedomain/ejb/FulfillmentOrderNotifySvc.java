package com.mellano.services.servicedomain.ejb;

import com.mellano.services.common.ApplicationContext;
import com.mellano.services.servicedomain.FulfillmentOperationResponse;
import java.rmi.RemoteException;

/**
 * Remote interface of the FulfillmentOrderNotifySvc bean: its business methods.
 */
public interface FulfillmentOrderNotifySvc extends javax.ejb.EJBObject {
  void notifyFulfillmentOrderItem(ApplicationContext appCtx, FulfillmentOperationResponse fplItem) throws RemoteException;
}
