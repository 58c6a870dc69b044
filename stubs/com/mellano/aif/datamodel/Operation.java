// Stand-in for the maker's adapter integration framework (outside code, not available): an operation of the adapter integration framework's repository.
package com.mellano.aif.datamodel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Operation implements Serializable {
    protected final String id;
    protected final String operationResultsClassName;
    protected final Map<String, String> properties = new HashMap<String, String>();

    public Operation(String id, String operationResultsClassName, Map<String, String> properties) {
        this.id = id;
        this.operationResultsClassName = operationResultsClassName;
        if (properties != null) {
            this.properties.putAll(properties);
        }
    }

    public String getId() {
        return id;
    }

    public String getOperationResultsClassName() {
        return operationResultsClassName;
    }

    public String getProperty(String name) {
        return properties.get(name);
    }
}
