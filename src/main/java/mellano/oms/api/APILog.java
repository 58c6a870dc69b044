package mellano.oms.api;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.connector.BaseLog;
import mellano.oms.connector.Message;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Iterator;

/**
 * Log of the API calls: each thread keeps its messages until flush writes them to the log file
 * that initLog named. Messages below the severity set by initLog are not kept.
 */
public class APILog extends BaseLog {

    private static final Log log = LogManagerFactory.get().find(APILog.class);
    private static final ThreadLocal<APILog> logPerThread = new ThreadLocal<APILog>();
    private static String fileName = null;
    private static String encoding = "UTF-8";
    private static int minSeverity = 0;

    public static synchronized void initLog(String fullFileName, String fileEncoding, int severity) {
        fileName = fullFileName;
        encoding = fileEncoding;
        minSeverity = severity;
    }

    /** The log of the current thread; the name is not used to tell logs apart. */
    public static APILog getLog(String name) {
        APILog apiLog = logPerThread.get();
        if (apiLog == null) {
            apiLog = new APILog();
            logPerThread.set(apiLog);
        }
        apiLog.setSeverity(minSeverity);
        return apiLog;
    }

    public void logMessage(int severity, int indent, String text) {
        super.logMessage(severity, indent, dateFormat.format(new Date()) + " " + text);
    }

    public void logRequest(String operation, Object request, Object context) {
        logMessage(0, 0, "Request " + operation + ": " + request + " context: " + context);
    }

    public void logResponse(String operation, Object response) {
        logMessage(0, 0, "Response " + operation + ": " + response);
    }

    /** Appends the kept messages to the log file and forgets them. */
    public void flush() {
        if (messages.isEmpty())
            return;
        if (fileName != null) {
            synchronized (APILog.class) {
                try (Writer out = new OutputStreamWriter(new FileOutputStream(fileName, true), encoding)) {
                    for (Iterator it = messages.iterator(); it.hasNext();)
                        out.write(((Message) it.next()).getText() + System.lineSeparator());
                } catch (Exception e) {
                    log.error("Failed to write the API log: " + e.getMessage());
                }
            }
        }
        messages.clear();
    }
}
