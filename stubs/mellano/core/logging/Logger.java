// Stand-in for the maker's core types (outside code, not available): Logger, a named log (written through java.util.logging).
package mellano.core.logging;

public class Logger {

  private final java.util.logging.Logger log;

  private Logger(String name) {
    log = java.util.logging.Logger.getLogger(name);
  }

  public static Logger getLogger(String name) {
    return new Logger(name);
  }

  public boolean isLoggable(LogLevel level) {
    return log.isLoggable(level.toJdkLevel());
  }

  public void log(LogLevel level, Object message) {
    log.log(level.toJdkLevel(), String.valueOf(message));
  }
}
