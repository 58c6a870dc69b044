package mellano.oms.ocs;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.management.ManagementException;
import mellano.epi.management.SerialSchedulableCls;

import java.util.HashMap;

/**
 * Sends, on each period, the auto-launch requests that are due (AutoLaunch.sendDueRequests) to
 * AutoLaunchQueue, whose message bean (AutoLaunchMDB) runs their operations: the mass request
 * jobs, the held activities that wait for a date.
 */
public class AutoLaunchCls extends SerialSchedulableCls {

    private static final Log log = LogManagerFactory.get().find(AutoLaunchCls.class);

    public AutoLaunchCls(HashMap initialSettings) throws ManagementException {
        super(initialSettings);
    }

    protected void doSerialScheduledTask() {
        try {
            int sent = AutoLaunch.getInstance().sendDueRequests();
            if (sent > 0)
                log.info("sent " + sent + " due auto-launch requests to AutoLaunchQueue");
        } catch (Exception e) {
            log.error("sending the due auto-launch requests failed", e);
        }
    }
}
