// Stand-in for the platform's EpiSessionContext (outside code, not available).
package mellano.epi.session;

public class EpiSessionContext {
}
