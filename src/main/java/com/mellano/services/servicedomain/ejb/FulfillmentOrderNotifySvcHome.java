package com.mellano.services.servicedomain.ejb;

/**
 * Home interface of the FulfillmentOrderNotifySvc bean.
 */
public interface FulfillmentOrderNotifySvcHome extends javax.ejb.EJBHome {
  FulfillmentOrderNotifySvc create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
