// Stand-in for the platform's event manager factory (outside code, not available).
package mellano.epi.event;

public class EventManagerFactory {
    private static final EventManager manager = new EventManager();

    public static EventManager get() {
        return manager;
    }
}
