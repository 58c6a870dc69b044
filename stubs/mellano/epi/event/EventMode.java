// Stand-in for the platform's event mode (outside code, not available): a consumer gets events in
// the reporting thread (sync) or in a thread of the event manager (async).
package mellano.epi.event;

public final class EventMode {
    public static final EventMode syncCN = new EventMode("sync");
    public static final EventMode asyncCN = new EventMode("async");

    private final String name;

    private EventMode(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
