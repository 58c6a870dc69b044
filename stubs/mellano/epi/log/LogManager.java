// Stand-in for the platform's log manager (outside code, not available): gives the log of a class.
package mellano.epi.log;

public interface LogManager {

    Log find(Class cls);

    /** The log of the class that calls. */
    Log find();

    void setExceptionLoggingSuppressed(boolean suppressed);

    boolean isExceptionLoggingSuppressed();
}
