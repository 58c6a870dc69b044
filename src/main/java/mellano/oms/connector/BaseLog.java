package mellano.oms.connector;

import mellano.epi.util.params.IntegerHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A log of messages kept in memory until flushed. A message is kept when its severity is at least
 * the severity of the log (0, the lowest, keeps all).
 */
public class BaseLog {

    protected List messages = new ArrayList();
    protected DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private int severity = 0;

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public int getSeverity() {
        return severity;
    }

    public void logMessage(int severity, String text) {
        logMessage(severity, 0, text);
    }

    public void logMessage(int severity, int indent, String text) {
        if (severity >= this.severity)
            messages.add(new Message(severity, indent, text));
    }

    /**
     * Appends the message on a new line, indented by its level (two spaces a level), and counts
     * it in ioCount. ioCurrent keeps the level of the last message; indent[level] counts the
     * messages written at each level.
     */
    protected void formatLogMessage(int[] indent, Message message, StringBuffer buf, IntegerHolder ioCount,
            IntegerHolder ioCurrent) {
        int level = Math.max(0, Math.min(message.getIndent(), indent.length - 1));
        indent[level]++;
        ioCurrent.value = level;
        buf.append('\n');
        for (int i = 0; i < level; i++)
            buf.append("  ");
        buf.append(message.getText());
        ioCount.value++;
    }
}
