// Stand-in for the platform's log manager (outside code, not available): gives the log of a class.
package mellano.epi.log;

public interface LogManager {

    Log find(Class cls);

    /** The log of the class that calls. */
    Log find();

    /** The log that the performance entries of the class go to. */
    Log findPerformance(Class cls);

    /** Suppresses (or writes again) the errors that come with log entries; returns the former setting. */
    boolean setExceptionLoggingSuppressed(boolean suppressed);

    boolean isExceptionLoggingSuppressed();
}
