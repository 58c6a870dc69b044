// Stand-in for the platform's log manager factory (outside code, not available).
package mellano.epi.log;

public class LogManagerFactory {
    private static LogManager manager;

    public static synchronized LogManager get() {
        if (manager == null) {
            manager = new LogManagerCls();
        }
        return manager;
    }

    public static synchronized void set(LogManager m) {
        manager = m;
    }
}
