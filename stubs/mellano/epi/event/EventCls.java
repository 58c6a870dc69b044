// Stand-in for the platform's event base (outside code, not available): notes when the event was
// made.
package mellano.epi.event;

public abstract class EventCls implements Event, java.io.Serializable {
    private final long created = System.currentTimeMillis();

    public long getCreated() {
        return created;
    }
}
