// Stand-in for the platform's event type (outside code, not available): the type of the events of
// one event class.
package mellano.epi.event;

public final class EventType implements java.io.Serializable {
    private final Class eventClass;

    EventType(Class eventClass) {
        this.eventClass = eventClass;
    }

    public Class getEventClass() {
        return eventClass;
    }

    public String toString() {
        return eventClass.getName();
    }
}
