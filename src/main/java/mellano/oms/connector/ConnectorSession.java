package mellano.oms.connector;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A session of a connector with the outside system of one interface. The functions of the outside
 * system are registered by the interface name and their function id; invoke calls one of them.
 */
public class ConnectorSession {

    /** A function of an outside system. */
    public interface Function {
        Serializable call(Object[] params, String option) throws Exception;
    }

    private static final Map<String, Map<Integer, Function>> functions = new ConcurrentHashMap<String, Map<Integer, Function>>();

    private final String interfaceName;

    public ConnectorSession(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    /** Registers the function with the id for the interface. */
    public static void register(String interfaceName, int functionId, Function function) {
        Map<Integer, Function> byId;
        synchronized (functions) {
            byId = functions.get(interfaceName);
            if (byId == null) {
                byId = new ConcurrentHashMap<Integer, Function>();
                functions.put(interfaceName, byId);
            }
        }
        byId.put(Integer.valueOf(functionId), function);
    }

    public Serializable invoke(int functionId, Object[] params) throws ConnectorSessionException, FunctionNotFoundException {
        return invoke(functionId, params, null);
    }

    /** Calls the function; its failure is given as a ConnectorSessionException around it. */
    public Serializable invoke(int functionId, Object[] params, String option)
            throws ConnectorSessionException, FunctionNotFoundException {
        Map<Integer, Function> byId = interfaceName == null ? null : functions.get(interfaceName);
        Function function = byId == null ? null : byId.get(Integer.valueOf(functionId));
        if (function == null)
            throw new FunctionNotFoundException("No function " + functionId + " for interface " + interfaceName);
        try {
            return function.call(params, option);
        } catch (Exception e) {
            throw new ConnectorSessionException("Function " + functionId + " of interface " + interfaceName + " failed", e);
        }
    }
}
