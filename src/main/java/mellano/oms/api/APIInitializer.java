/*
 * Sets up the API log file from management settings and reports those settings back through the
 * MBean accessors. The constructor reads the prefix, severity, directory and encoding into static
 * fields. It builds a timestamped file name, creates the file and hands it to APILog. The static
 * getters and the instance getters and setter all read or write those same static fields. A later
 * construction or a severity change therefore affects every reader.
 */
package mellano.oms.api;

import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.oms.connector.LogSeverity;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlSession;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.HashMap;

/**
 * Initializes the API log file from the management settings and exposes the log settings
 * through the MBean interface
 */

public class APIInitializer extends ConfigurableCls implements APIInitializerMBean {
    /**
     * Static, so each constructor call overwrites the values seen by every getter; they stay null
     * until the first construction.
     */
    private static String logDirName;
    private static String logFilePrefix;
    private static String logEncoding;
    /**
     * Used when the settings map has no severity entry.
     */
    private static LogSeverity logSeverity = LogSeverity.debugCN;

    private static final String LOG_FILE_PREFIX = "logFilePrefix";
    private static final String DEFAULT_LOG_FILE_PREFIX = "API";
    private static final String LOG_SEVERITY = "logSeverity";
    private static final String LOG_DIR_NAME = "logDirName";
    private static final String LOG_ENCODING = "logEncoding";

    public APIInitializer(HashMap initialSettings) throws ManagementException
    {
        super(initialSettings);

        String logFilePrefixVal = (String) initialSettings.get(LOG_FILE_PREFIX);
        if (logFilePrefixVal != null) logFilePrefix = logFilePrefixVal;
        else logFilePrefix = DEFAULT_LOG_FILE_PREFIX;

        String logSeverityVal = (String) initialSettings.get(LOG_SEVERITY);
        // The setting is a severity name; when it is absent the current value is kept.
        if (logSeverityVal != null) logSeverity = LogSeverity.valueOf(logSeverityVal);

        logDirName    = (String) initialSettings.get(LOG_DIR_NAME);
        logEncoding    = (String) initialSettings.get(LOG_ENCODING);
        // Encoding falls back to UTF-8 when the setting is absent.
        if (logEncoding == null) logEncoding = "UTF-8";

        // Generate log file name
        DateFormat format = IlSession.getSession().getSimpleDateFormat("yyyyMMddHHmmss");
        String creationDateTime = format.format(DateTime.getDate());
        // Produces <dir>/<prefix>_<logical server name>_<14-digit yyyyMMddHHmmss timestamp>.log,
        // e.g. with the default prefix: <dir>/API_<server>_<timestamp>.log.
        String fullFileName = logDirName+File.separator+logFilePrefix+"_"+IlSession.getLogicalServerName()+"_"+creationDateTime+".log";

        File logFile = new File(fullFileName);
        try
        {
            // createNewFile returns false without error if the file already exists; only an
            // IOException aborts construction.
            logFile.createNewFile();
        }
        catch (IOException e)
        {
            throw new ManagementException("Failed to create the log file: '"+fullFileName+"'", e);
        }

        // APILog receives the numeric severity value, not the enum.
        APILog.initLog(fullFileName, logEncoding, logSeverity.value);
    }

    public static String getLogDirName() { return logDirName; }
    public static String getFilePrefix() { return logFilePrefix; }
    public static String getLogEncoding() { return logEncoding; }
    public static int getLogSeverity() { return logSeverity.getValue(); }

    /**
     * Instance forms of the static getters, exposed through the MBean interface.
     */
    public String getLogDirNameInst() { return logDirName; }
    public String getFilePrefixInst() { return logFilePrefix; }
    public String getLogEncodingInst() { return logEncoding; }
    public int getLogSeverityInst() { return logSeverity.getValue(); }
    /**
     * Converts the integer back to a LogSeverity and replaces the shared static value.
     */
    public void setLogSeverityInst(int severity) { logSeverity = LogSeverity.valueOf(severity); }
}
