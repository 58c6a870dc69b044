// Stand-in for the customer management system's client library (outside code, not available): the ActivityInfo type; it keeps the values it is given.
package mellano.csm3g.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class ActivityInfo extends DataInfo {
    protected String activityReason;

    public String getActivityReason() {
        return activityReason;
    }

    public void setActivityReason(String activityReason) {
        this.activityReason = activityReason;
        assigned("activityReason");
    }

    protected String waiveReason;

    public String getWaiveReason() {
        return waiveReason;
    }

    public void setWaiveReason(String waiveReason) {
        this.waiveReason = waiveReason;
        assigned("waiveReason");
    }

    protected byte waiveIndicator;

    public byte getWaiveIndicator() {
        return waiveIndicator;
    }

    public void setWaiveIndicator(byte waiveIndicator) {
        this.waiveIndicator = waiveIndicator;
        assigned("waiveIndicator");
    }

    protected ClientInfo enclosedClientInfo;

    public ClientInfo getEnclosedClientInfo() {
        return enclosedClientInfo;
    }

    public void setEnclosedClientInfo(ClientInfo enclosedClientInfo) {
        this.enclosedClientInfo = enclosedClientInfo;
        assigned("enclosedClientInfo");
    }

    protected int activityPcn;

    public int getActivityPcn() {
        return activityPcn;
    }

    public void setActivityPcn(int activityPcn) {
        this.activityPcn = activityPcn;
        assigned("activityPcn");
    }
}
