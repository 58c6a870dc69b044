// Stand-in for the platform's JmsManager (outside code, not available).
package mellano.epi.jms;

public interface JmsManager {
}
