// Stand-in for the platform's ClientConnectionManagerFactory (outside code, not available).
package mellano.epi.appserver;

public class ClientConnectionManagerFactory {
}
