// Stand-in for the platform's ClientConnectionManager (outside code, not available).
package mellano.epi.appserver;

public interface ClientConnectionManager {
}
