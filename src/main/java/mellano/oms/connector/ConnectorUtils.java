package mellano.oms.connector;

/**
 * Calls the functions of an interface's connector.
 */
public class ConnectorUtils {

    public static Object invoke(String interfaceName, int functionId, Object... params)
            throws ConnectorSessionException, FunctionNotFoundException {
        return new ConnectorSession(interfaceName).invoke(functionId, params);
    }
}
