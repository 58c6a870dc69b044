// Stand-in for the sign-in system's client library (outside code, not available): the sign-in system's service locator; no sign-in server is reachable from here, so no service is found.
package mellano.uams;

public class UamsSystem {
    public static Object getService(Object context, String serviceName) throws UamsSecurityException, UamsNotFoundException {
        throw new UamsNotFoundException("No sign-in service " + serviceName + " is reachable");
    }
}
