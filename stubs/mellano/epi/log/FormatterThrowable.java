// Stand-in for the platform's log formatter (outside code, not available): formats log entries,
// with or without the error that came with them.
package mellano.epi.log;

import java.util.HashMap;

public interface FormatterThrowable {

    void init(HashMap initialConfigData);

    void format(StringBuffer b, LogLevel level, String message);

    void format(StringBuffer b, LogLevel level, String message, Throwable throwable);

    void format(StringBuffer b, Throwable throwable);
}
