// Stand-in for the platform's ClientConnection (outside code, not available).
package mellano.epi.appserver;

public interface ClientConnection {
}
