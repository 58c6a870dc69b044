// Stand-in for the platform's EventConsumer (outside code, not available).
package mellano.epi.event;

public interface EventConsumer {
}
