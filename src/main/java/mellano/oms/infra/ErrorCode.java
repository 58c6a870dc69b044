package mellano.oms.infra;

import java.io.Serializable;

/**
 * Result code of the program's operations, ordered by severity: success, informational,
 * confirmation, warning, error, fatal. The grid and commit codes are kinds of their base severity.
 * Each code has one instance, so callers compare with ==.
 */
public final class ErrorCode implements Serializable {

    private static final ErrorCode[] byValue = new ErrorCode[9];

    public static final ErrorCode successCN = new ErrorCode(0, "success", 0);
    public static final ErrorCode informationalCN = new ErrorCode(1, "informational", 1);
    public static final ErrorCode confirmationCN = new ErrorCode(2, "confirmation", 2);
    public static final ErrorCode warningCN = new ErrorCode(3, "warning", 3);
    public static final ErrorCode errorCN = new ErrorCode(4, "error", 4);
    public static final ErrorCode fatalCN = new ErrorCode(5, "fatal", 5);
    public static final ErrorCode informationalGridCN = new ErrorCode(6, "informationalGrid", 1);
    public static final ErrorCode confirmationGridCN = new ErrorCode(7, "confirmationGrid", 2);
    public static final ErrorCode commitWithoutCompleteCN = new ErrorCode(8, "commitWithoutComplete", 0);

    public static final ErrorCode SUCCESS = successCN;
    public static final ErrorCode ERROR = errorCN;

    public final int value;
    private final String name;
    private final int severity;

    private ErrorCode(int value, String name, int severity) {
        this.value = value;
        this.name = name;
        this.severity = severity;
        byValue[value] = this;
    }

    public int getValue() {
        return value;
    }

    public String toString() {
        return name;
    }

    /** The code with the given value; an unknown value throws IllegalArgumentException. */
    public static ErrorCode valueOf(int value) {
        if (value < 0 || value >= byValue.length)
            throw new IllegalArgumentException("ErrorCode " + value);
        return byValue[value];
    }

    /** The more severe of the two codes; null counts as success, and a tie keeps the current one. */
    public static ErrorCode computeMostSevereSeverity(ErrorCode current, ErrorCode other) {
        if (current == null)
            return other == null ? successCN : other;
        if (other == null)
            return current;
        return other.severity > current.severity ? other : current;
    }

    private Object readResolve() {
        return byValue[value];
    }
}
