// Stand-in for the maker's adapter integration framework (outside code, not available): the adapter integration framework's call context; no outside system is reachable from here, so every call reports it as not available.
package com.mellano.aif.consumer;

public class ServiceContext {
    protected final Object session;

    protected ServiceContext(Object session) {
        this.session = session;
    }

    public static ServiceContext createContext(Object session) {
        return new ServiceContext(session);
    }

    public OperationResults executeOperation(String operationName, OperationInputs inputs, OperationInfo info)
            throws ExternalSystemNotAvailableException, ExternalSystemSecurityException {
        throw new ExternalSystemNotAvailableException("No outside system is reachable for operation " + operationName
                + (info != null && info.getServiceName() != null ? " of service " + info.getServiceName() : ""));
    }
}
