package mellano.oms.connector;

/**
 * A message of a connector log: its severity, its indentation level, its text and when it was made.
 */
public class Message implements java.io.Serializable {
    private final int severity;
    private final int indent;
    private final String text;
    private final java.util.Date date = new java.util.Date();

    public Message(int severity, int indent, String text) {
        this.severity = severity;
        this.indent = indent;
        this.text = text;
    }

    public int getSeverity() {
        return severity;
    }

    public int getIndent() {
        return indent;
    }

    public String getText() {
        return text;
    }

    public java.util.Date getDate() {
        return date;
    }
}
