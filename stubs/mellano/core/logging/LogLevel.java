// Stand-in for the maker's core types (outside code, not available): LogLevel.
package mellano.core.logging;

public final class LogLevel {

  private final String name;

  private LogLevel(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }
}
