/*
 * Display view for a component that adds no fields of its own, so its copy is exactly the base
 * copy of flags and dynamic properties.
 */
package mellano.oms.npc;

public class NPCComponentDisplayView extends NPCDisplayViewBase {


    // =============================================================================================
    // === PUBLIC METHODS ===
    // =============================================================================================

	@Override
    public NPCDisplayViewBase cloneObj() {
    	if (!(this instanceof NPCComponentDisplayView)){
    		return null;
    	}
    	// The base copy instantiates through getClass, which is why this cast holds.
    	NPCComponentDisplayView clone = (NPCComponentDisplayView)super.cloneObj();
    	
		return clone;
    }
}
