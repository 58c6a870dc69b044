// Stand-in for the maker's core types (outside code, not available): LogLevel, the levels of the core log.
package mellano.core.logging;

import java.util.logging.Level;

public final class LogLevel {

  public static final LogLevel ERROR = new LogLevel(Level.SEVERE);
  public static final LogLevel WARNING = new LogLevel(Level.WARNING);
  public static final LogLevel INFO = new LogLevel(Level.INFO);
  public static final LogLevel DEBUG = new LogLevel(Level.FINE);

  private final Level level;

  private LogLevel(Level level) {
    this.level = level;
  }

  Level toJdkLevel() {
    return level;
  }

  public String toString() {
    return level.getName();
  }
}
