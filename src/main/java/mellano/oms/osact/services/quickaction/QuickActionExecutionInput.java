package mellano.oms.osact.services.quickaction;

import mellano.oms.npc.NPCMainNode;

/**
 * Input of a quick action execution: the activity it runs in and the main node of the product it acts on.
 */
public class QuickActionExecutionInput implements java.io.Serializable {
    private Object activity;
    private NPCMainNode mainNode;

    public Object getActivity() {
        return activity;
    }

    public void setActivity(Object val) {
        activity = val;
    }

    public NPCMainNode getMainNode() {
        return mainNode;
    }

    public void setMainNode(NPCMainNode val) {
        mainNode = val;
    }
}
