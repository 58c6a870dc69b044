/*
 * Management-facing view of the API log settings, where only severity can be changed.
 */
package mellano.oms.api;

import mellano.epi.management.Configurable;

public interface APIInitializerMBean extends Configurable {
    String getLogDirNameInst();
    String getFilePrefixInst();
    String getLogEncodingInst();
    int    getLogSeverityInst();
    void   setLogSeverityInst(int severity);
}
