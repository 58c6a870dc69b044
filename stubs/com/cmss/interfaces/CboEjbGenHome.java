// Stand-in for the CRM system's client library (outside code, not available): the CRM system's remote home.
package com.cmss.interfaces;

import java.rmi.RemoteException;
import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface CboEjbGenHome extends EJBHome {
    CboEjbGen create() throws RemoteException, CreateException;
}
