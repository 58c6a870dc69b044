package mellano.oms.connector;

/**
 * Calls the functions of an interface's connector. A failure of the call is given as an abnormal
 * flow of that interface.
 */
public class ConnectorUtils {

    public static Object invoke(String interfaceName, int functionId, Object... params)
            throws AbnormalFlowException {
        try {
            return new ConnectorSession(interfaceName).invoke(functionId, params);
        } catch (ConnectorSessionException | FunctionNotFoundException e) {
            throw new AbnormalFlowException(e, ErrorType.TECHNICALCN, interfaceName);
        }
    }
}
