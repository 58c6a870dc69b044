// Stand-in for the maker's adapter integration framework (outside code, not available): the adapter integration framework's call context. It runs the operation of the repository (OperationStore) that has the name called: an operation that names its Implementation runs that operation on the inputs that the data map of the inputs' class gives; an operation that names its Adapter runs that adapter on its ResourceName (with the call's resource name suffix). An operation that the repository lacks, or that names no adapter, has no outside system reachable from here and is reported as not available, as is an adapter that can not reach its resource.
package com.mellano.aif.consumer;

import com.mellano.aif.datamodel.Operation;
import com.mellano.aif.repository.OperationStore;
import javax.jms.JMSException;
import javax.naming.NamingException;
import mellano.core.CoreSession;
import mellano.epi.mapping.DataMapper;
import mellano.epi.session.EpiSessionContext;

public class ServiceContext {
    /** The property of an operation that names the operation that implements it. */
    public static final String IMPLEMENTATION = "Implementation";
    /** The property of an operation that names the class of its adapter. */
    public static final String ADAPTER = "Adapter";
    /** The property of an operation that names the resource (the queue) of its adapter. */
    public static final String RESOURCE_NAME = "ResourceName";

    protected final Object session;

    protected ServiceContext(Object session) {
        this.session = session;
    }

    public static ServiceContext createContext(Object session) {
        return new ServiceContext(session);
    }

    public OperationResults executeOperation(String operationName, OperationInputs inputs, OperationInfo info)
            throws ExternalSystemNotAvailableException, ExternalSystemSecurityException {
        Operation op = OperationStore.get().queryOperationById(operationName);
        if (op != null && op.getProperty(IMPLEMENTATION) != null) {
            OperationInputs implInputs = (OperationInputs) DataMapper.map(
                    session instanceof EpiSessionContext ? (EpiSessionContext) session : null, inputs);
            return executeOperation(op.getProperty(IMPLEMENTATION), implInputs, info);
        }
        if (op == null || op.getProperty(ADAPTER) == null) {
            throw new ExternalSystemNotAvailableException("No outside system is reachable for operation " + operationName
                    + (info != null && info.getServiceName() != null ? " of service " + info.getServiceName() : ""));
        }
        try {
            CustomAdapter adapter = (CustomAdapter) Class.forName(op.getProperty(ADAPTER)).getDeclaredConstructor().newInstance();
            String suffix = info != null && info.getResourceNameSuffix() != null ? info.getResourceNameSuffix() : "";
            adapter.setResourceName(op.getProperty(RESOURCE_NAME) + suffix);
            OperationResults results = (OperationResults) Class.forName(op.getOperationResultsClassName())
                    .getDeclaredConstructor().newInstance();
            adapter.execute(session instanceof CoreSession ? (CoreSession) session : null, inputs, results);
            return results;
        } catch (JMSException | NamingException e) {
            throw new ExternalSystemNotAvailableException("The resource of operation " + operationName + " is not reachable", e);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("operation " + operationName + ": " + e, e);
        }
    }
}
