// Stand-in for the maker's adapter integration framework (outside code, not available): the adapter integration framework's operation repository; it holds the operations put into it.
package com.mellano.aif.repository;

import com.mellano.aif.datamodel.Operation;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OperationStore {
    private static final OperationStore INSTANCE = new OperationStore();

    private final Map<String, Operation> operations = new ConcurrentHashMap<String, Operation>();

    public static OperationStore get() {
        return INSTANCE;
    }

    public void addOperation(Operation operation) {
        operations.put(operation.getId(), operation);
    }

    /** The operation of that id, or null when the repository has none. */
    public Operation queryOperationById(String id) {
        return operations.get(id);
    }
}
