// Stand-in for the resource management system's client library (outside code, not available): the UnifiedResourceActivityInfo type; it keeps the values it is given.
package mellano.rm3g.interfaces.datatypes;

import mellano.gen3g.datatypes.DataInfo;

public class UnifiedResourceActivityInfo extends DataInfo {
    protected ParamsData[] activityParameters;

    public ParamsData[] getActivityParameters() {
        return activityParameters;
    }

    public void setActivityParameters(ParamsData[] activityParameters) {
        this.activityParameters = activityParameters;
        assigned("activityParameters");
    }

    protected ActivityInfo activity;

    public ActivityInfo getActivity() {
        return activity;
    }

    public void setActivity(ActivityInfo activity) {
        this.activity = activity;
        assigned("activity");
    }

    protected RMEntityIdInfo unifiedResource;

    public RMEntityIdInfo getUnifiedResource() {
        return unifiedResource;
    }

    public void setUnifiedResource(RMEntityIdInfo unifiedResource) {
        this.unifiedResource = unifiedResource;
        assigned("unifiedResource");
    }
}
