// Stand-in for the maker's core types (outside code, not available): Logger.
package mellano.core.logging;

public class Logger {
}
