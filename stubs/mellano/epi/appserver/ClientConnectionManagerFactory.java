// Stand-in for the platform's client connection manager factory (outside code, not available).
package mellano.epi.appserver;

public class ClientConnectionManagerFactory {
    private static final ClientConnectionManager manager = new ClientConnectionManager();

    public static ClientConnectionManager get() {
        return manager;
    }
}
