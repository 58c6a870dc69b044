// Stand-in for the platform's AuthorizationManagerFactory (outside code, not available).
package mellano.epi.security;

public class AuthorizationManagerFactory {
}
