// Stand-in for the platform's AuthorizationManager (outside code, not available).
package mellano.epi.security;

public interface AuthorizationManager {
}
