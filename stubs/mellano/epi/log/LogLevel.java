// Stand-in for the platform's log level (outside code, not available): the levels a log entry is
// written at, from debug to error.
package mellano.epi.log;

public final class LogLevel implements java.io.Serializable {
    public static final LogLevel debugCN = new LogLevel("debug", 0);
    public static final LogLevel performanceCN = new LogLevel("performance", 1);
    public static final LogLevel infoCN = new LogLevel("info", 2);
    public static final LogLevel warningCN = new LogLevel("warning", 3);
    public static final LogLevel errorCN = new LogLevel("error", 4);
    public static final LogLevel DEBUG = debugCN;

    public final int value;
    private final String name;

    private LogLevel(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String toString() {
        return name;
    }
}
