// Stand-in for the platform's event manager (outside code, not available): hands each reported
// event to the consumers of its type, at once or in a thread of its own for async consumers, which
// handle it in a session of their own, made by the program's session manager and ended after.
package mellano.epi.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionContext;

public class EventManager {
    private final Map<Class, EventType> types = new ConcurrentHashMap<>();
    private final Map<EventType, List<Object[]>> consumers = new ConcurrentHashMap<>();
    private final ExecutorService async = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "epi-events");
        t.setDaemon(true);
        return t;
    });

    EventManager() {
    }

    public EventType createEventType(Class eventClass) {
        return types.computeIfAbsent(eventClass, EventType::new);
    }

    public void addConsumer(EventConsumer consumer, EventType type, EventMode mode) {
        consumers.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(new Object[] {consumer, mode});
    }

    public void removeConsumer(EventConsumer consumer, EventType type) {
        List<Object[]> l = consumers.get(type);
        if (l != null) {
            l.removeIf(e -> e[0] == consumer);
        }
    }

    public boolean hasConsumers(EventType type) {
        List<Object[]> l = consumers.get(type);
        return l != null && !l.isEmpty();
    }

    public void report(Event event) {
        List<Object[]> l = consumers.get(event.getEventType());
        if (l == null) {
            return;
        }
        for (Object[] e : l) {
            EventConsumer c = (EventConsumer) e[0];
            if (e[1] == EventMode.asyncCN) {
                async.execute(() -> deliver(c, event));
            } else {
                c.eventAvailable(event);
            }
        }
    }

    private static void deliver(EventConsumer c, Event event) {
        try {
            EpiSessionContext.runInSession("Events", () -> c.eventAvailable(event));
        } catch (RuntimeException ex) {
            LogManagerFactory.get().find(EventManager.class).error("event consumer failed on " + event.getEventType(), ex);
        }
    }
}
