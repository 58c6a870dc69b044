// Stand-in for the platform's event (outside code, not available): something that happened, of
// an event type, handed to the consumers of that type.
package mellano.epi.event;

public interface Event {

    EventType getEventType();

    int getType();
}
