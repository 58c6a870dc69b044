/*
 * Mutable holder that passes an order action, the current process activity and a main node
 * together to quick activity code. Each field is null until its setter is called, and subclasses
 * can reach the fields directly because they are protected.
 */
package mellano.oms.customerview;

import mellano.ofc.process.Activity;
import mellano.oms.npc.NPCMainNode;
import mellano.oms.oem.OmOrderAction;

public class QuickActivityInputs
{
    protected OmOrderAction orderAction; 
    protected Activity currentActivity;
    protected NPCMainNode mainNode;
    
    public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}

    public OmOrderAction getOrderAction() {
		return orderAction;
	}
	
    public void setOrderAction(OmOrderAction orderAction) {
		this.orderAction = orderAction;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}
	
	public NPCMainNode getMainNode()
    {
        return mainNode;
    }

    public void setMainNode(NPCMainNode mainNode)
    {
        this.mainNode = mainNode;
    }
	
}
