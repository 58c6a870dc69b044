// Stand-in for the platform's JmsProducer (outside code, not available).
package mellano.epi.jms;

public interface JmsProducer {
}
