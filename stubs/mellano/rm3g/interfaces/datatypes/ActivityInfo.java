// Stand-in for the resource management system's client library (outside code, not available): the ActivityInfo type; it keeps the values it is given.
package mellano.rm3g.interfaces.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class ActivityInfo extends DataInfo {
    protected String activityName;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
        assigned("activityName");
    }
}
