// Stand-in for the platform's log manager (outside code, not available): one log per class that
// writes through java.util.logging; performance entries go to the log "performance.<class>" and are
// written at FINE level when they took at least the threshold set by the
// "mellano.epi.log.performanceMillis" property (default 0).
package mellano.epi.log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogManagerCls implements LogManager {
    private final ConcurrentHashMap<String, Log> logs = new ConcurrentHashMap<>();
    private volatile boolean exceptionLoggingSuppressed;

    public static Log findLog(Class cls) {
        return LogManagerFactory.get().find(cls);
    }

    public Log find(Class cls) {
        String name = cls == null ? "mellano" : cls.getName();
        return logs.computeIfAbsent(name, n -> new JulLog(Logger.getLogger(n)));
    }

    public Log find() {
        return find(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass());
    }

    public Log findPerformance(Class cls) {
        String name = "performance." + (cls == null ? "mellano" : cls.getName());
        return logs.computeIfAbsent(name, n -> new JulLog(Logger.getLogger(n)));
    }

    public synchronized boolean setExceptionLoggingSuppressed(boolean suppressed) {
        boolean was = exceptionLoggingSuppressed;
        exceptionLoggingSuppressed = suppressed;
        return was;
    }

    public boolean isExceptionLoggingSuppressed() {
        return exceptionLoggingSuppressed;
    }

    private final class JulLog implements Log {
        private final Logger logger;
        private final long performanceMillis = Long.getLong("mellano.epi.log.performanceMillis", 0L);

        JulLog(Logger logger) {
            this.logger = logger;
        }

        private void write(Level level, String msg, Throwable t) {
            if (t == null || exceptionLoggingSuppressed) {
                logger.logp(level, logger.getName(), null, msg);
            } else {
                logger.logp(level, logger.getName(), null, msg, t);
            }
        }

        public boolean canLogDebug() {
            return logger.isLoggable(Level.FINE);
        }

        public boolean canLogInfo() {
            return logger.isLoggable(Level.INFO);
        }

        public boolean canLogWarning() {
            return logger.isLoggable(Level.WARNING);
        }

        public boolean canLogError() {
            return logger.isLoggable(Level.SEVERE);
        }

        public boolean canLogPerformance() {
            return logger.isLoggable(Level.FINE);
        }

        public boolean canLogPerformance(long elapsedMillis) {
            return canLogPerformance() && elapsedMillis >= performanceMillis;
        }

        public void debug(String msg) {
            write(Level.FINE, msg, null);
        }

        public void debug(String msg, Throwable t) {
            write(Level.FINE, msg, t);
        }

        public void info(String msg) {
            write(Level.INFO, msg, null);
        }

        public void info(String msg, Throwable t) {
            write(Level.INFO, msg, t);
        }

        public void warning(String msg) {
            write(Level.WARNING, msg, null);
        }

        public void warning(String msg, Throwable t) {
            write(Level.WARNING, msg, t);
        }

        public void error(String msg) {
            write(Level.SEVERE, msg, null);
        }

        public void error(String msg, Throwable t) {
            write(Level.SEVERE, msg, t);
        }

        public void performance(long elapsedMillis, String msg) {
            if (canLogPerformance(elapsedMillis)) {
                write(Level.FINE, msg + " (" + elapsedMillis + " ms)", null);
            }
        }
    }
}
