/*
 * Offers the create and update operations of the remote AssignedProductInterface as plain methods
 * with the same request, response and Context types. ProcessingException is the only exception
 * they list, so anything else they throw is unchecked.
 */
package mellano.oms.api;

import mellano.oms.api.services.AssignedProductServices;
import mellano.oms.infra.IlSession;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.CreateAssignedProductRequest;
import mellano.oms.omsinterface.CreateAssignedProductResponse;
import mellano.oms.omsinterface.UpdateAssignedProductRequest;
import mellano.oms.omsinterface.UpdateAssignedProductResponse;
import javax.ejb.SessionContext;

/**
 * Methods of the AssignedProduct service implementation (AssignedProductInterfaceCls), called by its bean.
 */
public interface AssignedProductInterfaceEx {
    public CreateAssignedProductResponse createAssignedProduct(CreateAssignedProductRequest parameter, Context context) throws ProcessingException;
    /**
     * Takes the javax.ejb.SessionContext, which the EJB container gives a session bean before its
     * first business method runs.
     */
    public void setSessionContext(SessionContext context);
    public UpdateAssignedProductResponse updateAssignedProduct(UpdateAssignedProductRequest parameter, Context context) throws ProcessingException;
}
