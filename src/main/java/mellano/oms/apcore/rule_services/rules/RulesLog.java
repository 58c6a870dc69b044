/*
 * Buffers rule debug messages per thread and writes them to the class log as a single formatted
 * block. Callers obtain the buffer through getLog, append messages through the inherited logging
 * calls, and call flushRuleMessages at the end of a rule run to emit and clear them.
 */
package mellano.oms.apcore.rule_services.rules;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.params.IntegerHolder;
import mellano.oms.connector.BaseLog;
import mellano.oms.connector.Message;
import mellano.oms.infra.DateTime;
import mellano.oms.pc.PCInitializer;

import java.util.ArrayList;
import java.util.Iterator;

public class RulesLog extends BaseLog {

    /**
     * Each thread gets its own RulesLog, so messages buffered by concurrent rule runs are not
     * interleaved.
     */
    private static final ThreadLocal logPerThread = new ThreadLocal();
    public static final Log log = LogManagerFactory.get().find(RulesLog.class);

    public static RulesLog getLog() {
        RulesLog log = (RulesLog) logPerThread.get();
        if (log == null) {
            log = new RulesLog();
            logPerThread.set(log);
        }
        return log;
    }
    
    public RulesLog() {
        super();
        messages = new ArrayList();
        // Severity 3 is set only when rule debug messages are switched on; otherwise the inherited
        // default stays.
        if(PCInitializer.getdisplayRuleDebugMessages())
            this.setSeverity(3);
    }
    
    public void flushRuleMessages() {
        int[] indent = new int[100];
        // The header holds the current date and time, and each message is appended after it by
        // formatLogMessage using the indent table.
        StringBuffer formatMessage = new StringBuffer("*** Starting Rule Debug Messages " + dateFormat.format(DateTime.getDate()) + " ***");
        IntegerHolder intH = new IntegerHolder();
        IntegerHolder currentValueH = new IntegerHolder();
        currentValueH.value = 0;
        
        if (messages == null || messages.isEmpty()){
            return;
        }
        Message message;
        Iterator iter = messages.iterator();
        while (iter.hasNext()) {
            message = (Message) iter.next();
            
            // Format messages
            formatLogMessage(indent,message,formatMessage,intH,currentValueH);
        }
        formatMessage.append("\n-------------------\n\n");
        // Output and clearing happen only when the formatting step leaves a positive count in
        // intH; otherwise the messages stay buffered for the next flush.
        if (intH.value > 0){
            log.info(formatMessage.toString());
            messages.clear();
        }
    }
}
