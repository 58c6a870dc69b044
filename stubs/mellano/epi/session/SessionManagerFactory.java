// Stand-in for the platform's SessionManagerFactory (outside code, not available).
package mellano.epi.session;

public class SessionManagerFactory {
}
