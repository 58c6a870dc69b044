// Stand-in for the platform's EpiSessionId (outside code, not available).
package mellano.epi.session;

public class EpiSessionId implements java.io.Serializable {
}
