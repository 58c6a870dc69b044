// Stand-in for the platform's event consumer (outside code, not available).
package mellano.epi.event;

public interface EventConsumer {

    void eventAvailable(Event event);
}
