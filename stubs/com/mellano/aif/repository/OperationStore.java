// Stand-in for the maker's adapter integration framework (outside code, not available): the adapter integration framework's operation repository; it holds the operations of its configuration (the resource /aif/operations.xml, read when it is first used) and those put into it.
package com.mellano.aif.repository;

import com.mellano.aif.datamodel.Operation;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OperationStore {
    /** The configuration of the operations that the repository holds from the start. */
    public static final String OPERATIONS_RESOURCE = "/aif/operations.xml";

    private static final OperationStore INSTANCE = new OperationStore();

    private final Map<String, Operation> operations = new ConcurrentHashMap<String, Operation>();

    private OperationStore() {
        try (InputStream in = OperationStore.class.getResourceAsStream(OPERATIONS_RESOURCE)) {
            if (in == null) {
                return;
            }
            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getDocumentElement().getElementsByTagName("operation");
            for (int i = 0; i < list.getLength(); i++) {
                Element op = (Element) list.item(i);
                Map<String, String> properties = new HashMap<String, String>();
                NodeList props = op.getElementsByTagName("property");
                for (int j = 0; j < props.getLength(); j++) {
                    Element p = (Element) props.item(j);
                    properties.put(p.getAttribute("name"), p.getAttribute("value"));
                }
                addOperation(new Operation(op.getAttribute("id"), op.getAttribute("results"), properties));
            }
        } catch (Exception e) {
            throw new IllegalStateException("the operations of " + OPERATIONS_RESOURCE + " are not readable", e);
        }
    }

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
