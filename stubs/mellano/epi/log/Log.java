// Stand-in for the platform's log (outside code, not available): writes messages of one class at
// a level.
package mellano.epi.log;

public interface Log {

    boolean canLogDebug();

    boolean canLogInfo();

    boolean canLogWarning();

    boolean canLogError();

    boolean canLogPerformance();

    /** True when a performance entry that took elapsedMillis is to be written. */
    boolean canLogPerformance(long elapsedMillis);

    void debug(String msg);

    void debug(String msg, Throwable t);

    void info(String msg);

    void info(String msg, Throwable t);

    void warning(String msg);

    void warning(String msg, Throwable t);

    void error(String msg);

    void error(String msg, Throwable t);

    void performance(long elapsedMillis, String msg);
}
