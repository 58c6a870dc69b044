// Stand-in for the platform's authorization manager (outside code, not available): the groups
// that a user belongs to.
package mellano.epi.security;

public interface AuthorizationManager {

    String[] getGroupNames(String principalName);
}
