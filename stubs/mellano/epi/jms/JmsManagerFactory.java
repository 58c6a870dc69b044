// Stand-in for the platform's JmsManagerFactory (outside code, not available).
package mellano.epi.jms;

public class JmsManagerFactory {
}
