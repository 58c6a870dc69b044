package mellano.oms.bpaproxy;

import mellano.bpm.AlarmInst;

/**
 * An alarm instance of a case of the server: it keeps the id of the case it belongs to.
 */
public class OmsAlarmInst extends AlarmInst {
    private String procInstId;

    public String getProcInstIdVal() {
        return procInstId;
    }

    public void setProcInstIdVal(String val) {
        procInstId = val;
    }
}
