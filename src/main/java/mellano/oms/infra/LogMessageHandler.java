package mellano.oms.infra;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;

/**
 * Writes a message to the log: errors and fatal ones as errors, warnings as warnings, the rest as
 * information.
 */
public class LogMessageHandler implements MessageHandler {

    private static final Log log = LogManagerFactory.get().find(LogMessageHandler.class);

    public void displayMsg(IlMessage msg) {
        if (msg == null)
            return;
        int severity = msg.getErrorSeverity().getValue();
        String text = msg.getMsgId() + ": " + msg.localize(java.util.Locale.getDefault());
        if (severity == ErrorCode.errorCN.getValue() || severity == ErrorCode.fatalCN.getValue())
            log.error(text);
        else if (severity == ErrorCode.warningCN.getValue())
            log.warning(text);
        else
            log.info(text);
    }
}
