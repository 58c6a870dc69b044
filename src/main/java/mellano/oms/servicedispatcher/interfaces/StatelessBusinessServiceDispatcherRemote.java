/*
 * Remote view of the stateless business dispatcher, with a single dispatch method.
 */
package mellano.oms.servicedispatcher.interfaces;

import com.mellano.aif.consumer.OperationInputs;
import com.mellano.aif.consumer.OperationResults;
import com.mellano.cih.exception.CihBaseException;
import mellano.oms.servicedispatcher.OrderingOperationResult;

import java.rmi.RemoteException;

/**
 * Remote interface of the stateless business service dispatcher bean.
 */
public interface StatelessBusinessServiceDispatcherRemote extends javax.ejb.EJBObject {
    /**
     * Takes the command and results class names, the inputs and an asmTicket; results come wrapped
     * in OrderingOperationResult, and plain Exception is declared.
     */
    OrderingOperationResult executeService(String commandClassName, String resultsClassName, OperationInputs inputs,
            String asmTicket) throws RemoteException, Exception;
}
