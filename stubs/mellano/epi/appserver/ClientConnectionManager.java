// Stand-in for the platform's client connection manager (outside code, not available): the client
// connections by id.
package mellano.epi.appserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClientConnectionManager {
    private final Map<String, ClientConnection> connections = new ConcurrentHashMap<>();

    ClientConnectionManager() {
    }

    public void add(ClientConnection c) {
        connections.put(c.getConnectionId(), c);
    }

    /** The connection with that id; ClientConnectionException when there is none. */
    public ClientConnection get(String id) throws ClientConnectionException {
        ClientConnection c = connections.get(id);
        if (c == null) {
            throw new ClientConnectionException("no client connection " + id);
        }
        return c;
    }
}
