/*
 * Remote view of the assigned product bean, got from AssignedProductInterfaceHome.create(), with
 * one call that creates an assigned product and one that updates it. Each call takes its own
 * request type and the caller's Context and returns its own response type.
 */
package mellano.oms.api;

import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.CreateAssignedProductRequest;
import mellano.oms.omsinterface.CreateAssignedProductResponse;
import mellano.oms.omsinterface.UpdateAssignedProductRequest;
import mellano.oms.omsinterface.UpdateAssignedProductResponse;

import java.rmi.RemoteException;

/**
 * Remote interface of the assigned product interface bean.
 */
public interface AssignedProductInterface extends javax.ejb.EJBObject {
    /**
     * As in any remote EJB call, the request, Context and response travel as copies, so the caller
     * never sees changes the server makes to the request.
     */
    CreateAssignedProductResponse createAssignedProduct(CreateAssignedProductRequest parameter, Context context)
            throws ValidationException, ProcessingException, RemoteException;

    UpdateAssignedProductResponse updateAssignedProduct(UpdateAssignedProductRequest parameter, Context context)
            throws ValidationException, ProcessingException, RemoteException;
}
