// Stand-in for the CRM system's client library (outside code, not available): the CRM system's remote request interface.
package com.cmss.interfaces;

import java.rmi.RemoteException;
import javax.ejb.EJBObject;

public interface CboEjbGen extends EJBObject {
    String processRequest(String contractName, String data, String context) throws RemoteException;
}
