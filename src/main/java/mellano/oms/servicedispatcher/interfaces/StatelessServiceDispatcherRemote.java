/*
 * Remote view of the stateless dispatcher, offering only the plain executeService: no asmTicket,
 * results returned unwrapped, and CihBaseException declared besides RemoteException.
 */
package mellano.oms.servicedispatcher.interfaces;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.consumer.OperationResults;
import com.mellano.cih.exception.CihBaseException;
import mellano.oms.servicedispatcher.OrderingOperationResult;

import java.rmi.RemoteException;

/**
 * Remote interface of the stateless service dispatcher bean.
 */
public interface StatelessServiceDispatcherRemote extends javax.ejb.EJBObject {
    OperationResults executeService(String commandClassName, String resultsClassName, OperationInputs inputs)
            throws CihBaseException, RemoteException;
}
