// Stand-in for the maker's adapter integration framework (outside code, not available): the adapter integration framework's base of a custom adapter.
package com.mellano.aif.consumer;

import mellano.core.CoreSession;

public abstract class CustomAdapter {
    protected String resourceName;

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public abstract void execute(CoreSession coreSession, OperationInputs input, OperationResults result) throws Exception;
}
