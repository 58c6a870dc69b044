// Stand-in for the platform's time manager factory (outside code, not available): gives the time
// manager that was set, a rounding system clock until then.
package mellano.epi.util;

public class TimeManagerFactory {
    private static TimeManager manager;

    public static synchronized TimeManager get() {
        if (manager == null) {
            manager = new RoundingSystemTimeManager();
        }
        return manager;
    }

    public static synchronized void set(TimeManager m) {
        manager = m;
    }
}
